package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

/**
 * Stand-in for the DSP (a device, not rebuilt): a BLE peripheral on Robolectric's Bluetooth shadows
 * that answers the app's frame protocol from its own state, a register map, six preset names and a
 * USB stick of a few folders and tracks.
 */
public final class DspDevice {
    public static final String ADDRESS = "11:22:33:44:55:66";
    /** The audio (A2DP) side of the device. */
    public static final String AUDIO_ADDRESS = "66:55:44:33:22:11";
    /** The id the device reports; the app checks it against its own. */
    public static final int DEVICE_ID = 4236;
    static final UUID SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final Charset GBK = Charset.forName("GBK");

    /** Registers by wire address (the app's number less one). */
    public final int[] registers = new int[3643];
    public final String[] presetNames = new String[6];
    /** A folder or a track of the USB stick. */
    public static final class Entry {
        /** A test may blank it, as for a file with no title. */
        public String name;
        public final int cluster;
        public final boolean folder;
        public final int seconds;
        public final List<Entry> children = new ArrayList<>();

        Entry(String name, int cluster, boolean folder, int seconds) {
            this.name = name;
            this.cluster = cluster;
            this.folder = folder;
            this.seconds = seconds;
        }
    }
    public final Entry root = new Entry("ROOT", 0, true, 0);
    public final List<Entry> tracks = new ArrayList<>();
    public boolean mediaPresent = true;
    public boolean playing;
    public boolean repeatOne;
    public int current;
    public int elapsed;
    /** Set to a wrong value to see the app refuse the device. */
    public int reportedId = DEVICE_ID;
    /** While true the device stops answering, as if out of range. */
    public boolean silent;
    /** GATT connections the app opened. */
    public int connections;
    /** Every frame the app sent, for tests; read it while holding this device. */
    public final List<byte[]> received = new ArrayList<>();

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private int paramHigh;
    private int paramLow;

    public DspDevice() {
        reset();
        for (int i = 0; i < 6; i++) {
            presetNames[i] = "";
        }
        Entry rock = folder(root, "Rock", 100);
        track(rock, "Song A", 101, 185);
        track(rock, "Song B", 102, 203);
        Entry jazz = folder(root, "Jazz", 200);
        track(jazz, "Blue", 201, 244);
        track(jazz, "Night", 202, 131);
        track(jazz, "Rain", 203, 312);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName("Mango DSP");
        shadow.setGattConnectionInterceptor(this::onConnect);
    }

    private Entry folder(Entry parent, String name, int cluster) {
        Entry e = new Entry(name, cluster, true, 0);
        parent.children.add(e);
        return e;
    }

    private void track(Entry parent, String name, int cluster, int seconds) {
        Entry e = new Entry(name, cluster, false, seconds);
        parent.children.add(e);
        tracks.add(e);
    }

    /**
     * Power-on state: plain values; EQ on, its bands at 0 dB and Q 1.0 spread over the frequency
     * axis, the filters off and the limiter at its lowest setting.
     */
    public void reset() {
        java.util.Arrays.fill(registers, 0);
        registers[3098] = 1;
        registers[3092] = 1;
        registers[1376] = 106;
        for (int v : new int[] {3594, 3606, 3618}) {
            registers[v] = 50;
        }
        for (int ch = 0; ch < 12; ch++) {
            registers[1381 + ch] = 100;
            registers[1431 + ch] = 1;
            registers[1444 + ch * 4] = 3;
            registers[1446 + ch * 4] = 200;
            registers[1491 + ch * 4] = 64;
            registers[1539 + ch * 4] = 65;
            registers[1540 + ch * 4] = 357;
            for (int band = 0; band < 31; band++) {
                int base = 1587 + ch * 124 + band * 4;
                registers[base] = 7;
                registers[base + 1] = 10 + band * 11;
                registers[base + 2] = 200;
                registers[base + 3] = 100;
            }
        }
    }

    public BluetoothDevice device() {
        return device;
    }

    public int register(int appAddress) {
        return registers[appAddress - 1];
    }

    /** Reports the device to every LE scan running now. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Each call reports the device once, only to scans running now; a real BLE peripheral
        // keeps advertising, so a later scan would also find it.
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(org.robolectric.Shadows.shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    private void onConnect(BluetoothGatt newGatt) {
        connections++;
        gatt = newGatt;
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                onFrame(c.getValue());
            }
        });
        main.post(() -> connectionChanged(BluetoothProfile.STATE_CONNECTED));
    }

    /** Drops the link from the device's side. */
    public void dropLink() {
        connectionChanged(BluetoothProfile.STATE_DISCONNECTED);
    }

    private void connectionChanged(int state) {
        if (gatt != null) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, state);
        }
    }

    /** CRC-16 of a frame, as the app computes it. */
    static int crc(byte[] b, int len) {
        return AppUtils.crc16(b, len);
    }

    synchronized void onFrame(byte[] f) {
        received.add(f.clone());
        if (silent || f.length < 5 || (f[0] & 0xff) != 0x80) {
            return;
        }
        int len = f[1] & 0xff;
        if (len + 2 != f.length || crc(f, len) != ((f[len] & 0xff) << 8 | (f[len + 1] & 0xff))) {
            return;
        }
        int id = f[2] & 0xff;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (id) {
            case 0x00:
                send(0x00, reportedId >> 8, reportedId);
                break;
            case 0x01:
                registers[3092] = f[3];
                send(0x01, f[3]);
                break;
            case 0x03:
                for (int i = 3; i + 3 < len; i += 4) {
                    int address = (f[i] & 0xff) << 8 | (f[i + 1] & 0xff);
                    int value = (f[i + 2] & 0xff) << 8 | (f[i + 3] & 0xff);
                    write(address, value);
                    out.write(f, i, 4);
                }
                send(0x03, out.toByteArray());
                break;
            case 0x04: {
                int slot = f[3] - 1;
                out.write(f[3]);
                byte[] name = presetNames[slot].getBytes(GBK);
                for (int i = 0; i < 14; i++) {
                    out.write(i < name.length ? name[i] : 0x20);
                }
                send(0x04, out.toByteArray());
                break;
            }
            case 0x06:
                for (int i = 3; i + 1 < len; i += 2) {
                    int address = (f[i] & 0xff) << 8 | (f[i + 1] & 0xff);
                    out.write(f, i, 2);
                    out.write(registers[address] >> 8);
                    out.write(registers[address]);
                }
                send(0x06, out.toByteArray());
                if ((registers[3098] & 0xf) == 7) {
                    sendStatus();
                }
                break;
            case 0x10:
                presetNames[f[3] - 1] = new String(f, 4, 14, GBK).trim();
                send(0x10, f[3]);
                break;
            case 0x61: {
                int address = (f[3] & 0xff) << 8 | (f[4] & 0xff);
                int count = Math.min(125, 3102 - address);
                out.write(f, 3, 2);
                for (int i = 0; i < count; i++) {
                    out.write(registers[address + i] >> 8);
                    out.write(registers[address + i]);
                }
                send(0x61, out.toByteArray());
                break;
            }
            case 0x72:
                for (int i = 3; i + 2 < len; i += 3) {
                    usbCommand(f[i] & 0xff, f[i + 1] & 0xff, f[i + 2] & 0xff);
                }
                break;
            default:
                break;
        }
    }

    private void write(int address, int value) {
        registers[address] = value;
        if (address == 3084) {
            registers[3098] = value;
        } else if (address == 3096 && value == 0xA5A6) {
            reset();
        } else if (address == 3096 && (value & 0xFF00) == 0xB500) {
            registers[3092] = (value & 0xff) + 1;
        }
    }

    private void usbCommand(int b0, int b1, int op) {
        int param = b1 << 8 | b0;
        switch (op) {
            case 0xA0:
                playing = true;
                break;
            case 0xA1:
                playing = false;
                break;
            case 0xA4:
                select((current + tracks.size() - 1) % tracks.size());
                break;
            case 0xA6:
                select((current + 1) % tracks.size());
                break;
            case 0xAA:
                repeatOne = !repeatOne;
                break;
            case 0xD1:
                paramHigh = param;
                break;
            case 0xD2:
                paramLow = param;
                break;
            case 0xD0:
                int cluster = paramHigh << 16 | paramLow;
                if (b0 == 1) {
                    for (int i = 0; i < tracks.size(); i++) {
                        if (tracks.get(i).cluster == cluster) {
                            select(i);
                        }
                    }
                } else if (b0 == 2 || b0 == 8) {
                    list(find(root, cluster));
                } else if (b0 == 4) {
                    Entry track = tracks.get(current);
                    id3(folderOf(root, track), 0);
                    id3(track, 1);
                } else if (b0 == 7) {
                    music(musicFrame(2, 0, 0, 0, new byte[0]));
                }
                break;
            default:
                break;
        }
        sendStatus();
    }

    private void select(int index) {
        current = index;
        elapsed = 0;
        playing = true;
    }

    private Entry find(Entry in, int cluster) {
        if (in.cluster == cluster) {
            return in;
        }
        for (Entry e : in.children) {
            Entry hit = e.folder ? find(e, cluster) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private Entry folderOf(Entry in, Entry track) {
        for (Entry e : in.children) {
            if (e == track) {
                return in;
            }
            Entry hit = e.folder ? folderOf(e, track) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** A folder's entries, folders first, the last one flagged as the end of the folder. */
    private void list(Entry folder) {
        if (folder == null) {
            return;
        }
        List<Entry> entries = new ArrayList<>();
        for (Entry e : folder.children) {
            if (e.folder) {
                entries.add(e);
            }
        }
        for (Entry e : folder.children) {
            if (!e.folder) {
                entries.add(e);
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            int attr = 0x80 | (e.folder ? 0 : 1) | (i == entries.size() - 1 ? 0x40 : 0);
            music(musicFrame(1, i, attr, e.cluster, utf16le(e.name, true)));
        }
        if (entries.isEmpty()) {
            music(musicFrame(2, 0, 0, 0, new byte[0]));
        }
    }

    private void id3(Entry entry, int attr) {
        music(musicFrame(0, 0, attr | 0x80, entry.cluster, utf16le(entry.name, false)));
    }

    private static byte[] utf16le(String name, boolean terminated) {
        byte[] be = name.getBytes(Charset.forName("UTF-16BE"));
        byte[] le = new byte[be.length + (terminated ? 2 : 0)];
        for (int i = 0; i + 1 < be.length; i += 2) {
            le[i] = be[i + 1];
            le[i + 1] = be[i];
        }
        return le;
    }

    /** AA | length | type | index | attr | 0 | cluster | name | sum. */
    private static byte[] musicFrame(int type, int index, int attr, int cluster, byte[] name) {
        int length = 10 + name.length;
        byte[] m = new byte[length + 3];
        m[0] = (byte) 0xAA;
        m[1] = (byte) (length >> 8);
        m[2] = (byte) length;
        m[3] = (byte) type;
        m[4] = (byte) (index >> 8);
        m[5] = (byte) index;
        m[6] = (byte) attr;
        m[8] = (byte) (cluster >> 24);
        m[9] = (byte) (cluster >> 16);
        m[10] = (byte) (cluster >> 8);
        m[11] = (byte) cluster;
        System.arraycopy(name, 0, m, 12, name.length);
        int sum = 0;
        for (int i = 0; i < length + 2; i++) {
            sum += m[i];
        }
        m[length + 2] = (byte) sum;
        return m;
    }

    private void music(byte[] m) {
        byte[] payload = new byte[m.length + 2];
        payload[0] = (byte) 0x82;
        payload[1] = (byte) m.length;
        System.arraycopy(m, 0, payload, 2, m.length);
        send(0x71, payload);
    }

    /** The USB player's status, then the short frame with the current track. */
    public void sendStatus() {
        if (!mediaPresent) {
            send(0x71, new byte[12]);
            return;
        }
        Entry track = tracks.get(current);
        int number = current + 1;
        send(0x71, 1, 0, playing ? 2 : 3, 0, 0, tracks.size(), tracks.size() >> 8, number, number >> 8,
                elapsed / 60, elapsed % 60, (repeatOne ? 8 : 0) | 0x10);
        send(0x71, 0x80, elapsed % 60, track.seconds / 60, track.seconds % 60,
                track.cluster >> 24, track.cluster >> 16, track.cluster >> 8, track.cluster);
    }

    private void send(int id, int... payload) {
        byte[] b = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            b[i] = (byte) payload[i];
        }
        send(id, b);
    }

    /** Sends the bytes as they are, for a frame the device mangles. */
    public synchronized void sendRaw(byte[] bytes) {
        notify.setValue(bytes);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** One frame to the app through the notify characteristic, 20 bytes a notification. */
    private void send(int id, byte[] payload) {
        int len = 3 + payload.length;
        byte[] f = new byte[len + 2];
        f[0] = (byte) 0x80;
        f[1] = (byte) len;
        f[2] = (byte) id;
        System.arraycopy(payload, 0, f, 3, payload.length);
        int c = crc(f, len);
        f[len] = (byte) (c >> 8);
        f[len + 1] = (byte) c;
        for (int i = 0; i < f.length; i += 20) {
            byte[] part = java.util.Arrays.copyOfRange(f, i, Math.min(f.length, i + 20));
            notify.setValue(part);
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
