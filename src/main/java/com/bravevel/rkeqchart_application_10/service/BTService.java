/*
 * Runs a bound Android service that scans for a Bluetooth LE device, connects to it over GATT and
 * exchanges framed commands through one write and one notify characteristic. Outgoing frames are
 * built in txBuf by the send methods and written by sendFrame with a start byte, a length, a
 * command byte and a CRC16 tail. handleNotification rebuilds incoming notifications in rxFrame,
 * checks the same CRC and dispatches on the command byte; command 113 carries a nested byte stream
 * that processMusicFrame parses into the folder and track lists. onTick turns flags set by the
 * public request methods into command buffers and, on every third call, pushes slot-table entries,
 * busy polls and command slots. startSession must run first, since request methods such as
 * setPlayCommand, startSync and loadSlotData ignore calls while started is false; results leave
 * only as Message codes posted to handler or as listener callbacks.
 */
package com.bravevel.rkeqchart_application_10.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.config.CommandBytes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

public class BTService extends Service {

	/**
	 * GATT service that setupCharacteristics looks up; the write and notify characteristics are
	 * taken only from this service.
	 */
	static UUID serviceUuid = UUID
			.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
	static UUID writeCharUuid = UUID
			.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
	static UUID notifyCharUuid = UUID
			.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
	/**
	 * Descriptor on the notify characteristic; setupCharacteristics writes
	 * ENABLE_NOTIFICATION_VALUE to it so that the device starts sending notifications.
	 */
	static UUID descriptorUuid = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	BluetoothAdapter adapter = null;
	private BluetoothDevice remoteDevice = null;
	BluetoothGatt gatt = null;
	BluetoothGattCharacteristic writeChar = null;
	BluetoothGattCharacteristic notifyChar = null;
	private LocalBinder binder;
	BTCallback listener;
	/**
	 * Created in onCreate and cleared by startScan, so startScan needs onCreate to have run first.
	 */
	ArrayList scanResults;
	private int progressTick;
	boolean running;
	private String deviceAddress;
	int connectRetry;
	/**
	 * Counts onTick calls; the alive, slot-table and command-slot work runs on every third call,
	 * called a slow tick below.
	 */
	int tickDivider;
	/**
	 * Slow ticks left before the idle keep-alive writes state 2 to the service's own slot; it is
	 * reloaded with 6.
	 */
	int aliveCountdown;
	boolean autoAlive;
	boolean aliveOk;
	/**
	 * Set by startSession and cleared by a command-0 reply or after 30 slow ticks; while set, a
	 * state-1 report for the own slot sets aliveOk.
	 */
	boolean awaitingAlive;
	int aliveTicks;
	/**
	 * While set, pollSlots reads slots back in blocks with command 97 instead of polling busy
	 * slots one by one.
	 */
	boolean inRecovery;
	int recoverTicks;
	int retryCount;
	/**
	 * First slot index of the next command-97 block read; each matching reply advances it, and it
	 * returns to 0 once it reaches slotLimit.
	 */
	int readOffset;
	boolean listening;
	PollingThread connectionThread;
	/**
	 * Used 1-based: the alive logic always addresses slotStates[addressIndex - 1].
	 */
	int addressIndex;
	/**
	 * Number of leading slots that startSync marks busy and that the recovery read covers.
	 */
	int slotLimit;
	boolean ready;
	boolean started = false;
	private boolean musicFrameOpen;
	int totalSeconds;
	/**
	 * Index where the next sendTableUpdate scan resumes, so that more than three active entries
	 * are sent over successive ticks.
	 */
	private int slotCursor = 0;
	int totalMinutes;
	int statusFlags;
	boolean scanningTable;
	boolean scanning = false;
	BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);
	private Runnable scanTimeout = new StopScanTask(this);
	Runnable connectTimeout = new ConnectTimeoutTask(this);
	private BluetoothGattCallback gattCallback = new GattCallback(this);
	Handler handler = new MessageHandler(this);
	boolean waitingReport;
	int maxRetries;
	int elapsedMinutes;
	int elapsedSeconds;
	int trackBase;
	int trackTotal;
	int scanTicks;
	int scanRetries;
	boolean folderScanActive;
	boolean listDirty;
	boolean folderChanging;
	boolean sendPending;
	boolean id3Pending;
	int id3Ticks;
	int id3Retries;
	int activeSlot;
	int pendingSlot;
	int lastSlot;
	int waitCounter;
	/**
	 * 0 means idle and 1 means a connect is in progress, both set here; frames are sent and parsed
	 * only while it is 2.
	 */
	int connectState = 0;
	int txIndex = 0;
	int rxLength = 0;
	int txLength = 0;
	/**
	 * Receive parser state for notify frames; it persists across notifications, so one frame may
	 * arrive split over several of them.
	 */
	boolean rxFrameOpen = false;
	int rxIndex = 0;
	int rxFrameLength = 0;
	int pendingPlayMode;
	int custom;
	boolean playPending;
	boolean trackPending;
	int pendingTrackIndex;
	boolean txReady;
	boolean rxBusy;
	int pollTick;
	boolean ackPending;
	boolean commandPending;
	private int musicRxIndex;
	private int musicRxLength;
	/**
	 * Resume point for the busy-slot poll in pollSlots, used the same way as slotCursor.
	 */
	private int slotFlagCursor = 0;
	/**
	 * Upper bound of every slot-table scan; it starts at 4096, the length of slotStates, and
	 * configureTable lowers it.
	 */
	private int tableSize = 4096;
	/**
	 * Eleven bands; getBand sends any index of 10 or more to the last one.
	 */
	private KeyMapper eqBands[] = new KeyMapper[11];
	private FolderEntry folderId3;
	private TrackEntry trackId3;
	ConnState slotStates[];
	private byte musicRxBuf[];
	byte rxBuf[];
	byte txBuf[];
	byte rxFrame[];
	/**
	 * Eight 14-byte command slots, numbered 1 to 8 on the wire; their writable, readable and
	 * notified flags select which sender handles them.
	 */
	FrameBuffer commandSlots[];
	private int rxPhase;
	/**
	 * Scratch array for the 14 payload bytes of a command-4 reply before they go to the slot.
	 */
	byte dataToSend[];
	int folderCount = 0;
	/**
	 * The saved counts are a snapshot taken before each folder-scan request; on a timeout onTick
	 * cuts the lists back to these sizes.
	 */
	int savedFolderCount = 0;
	int folderTotal = 0;
	int savedFolderTotal = 0;
	int currentFolder = 0;
	int trackCount = 0;
	int savedTrackCount = 0;
	int pageIndex = 0;
	ArrayList<FolderEntry> folders;
	ArrayList<TrackEntry> tracks;
	/**
	 * Five three-byte command buffers; every buffer marked ready is packed into one command-114
	 * frame by sendCmdBuffers.
	 */
	ByteStore cmdBases[];

	/**
	 * Allocates every table up front, so later code can index slotStates, commandSlots and
	 * cmdBases without null checks.
	 */
	public BTService() {
		for (int i = 0; i < 11; i++) {
			eqBands[i] = new KeyMapper();
		}

		slotStates = (new ConnState[4096]);
		for (int i = 0; i < 4096; i++) {
			slotStates[i] = new ConnState();
		}

		commandSlots = (new FrameBuffer[8]);
		for (int i = 0; i < 8; i++) {
			commandSlots[i] = new FrameBuffer();
		}

		dataToSend = (new byte[14]);
		folders = new ArrayList<>();
		tracks = new ArrayList<>();
		folderId3 = new FolderEntry();
		trackId3 = new TrackEntry();
		cmdBases = (new ByteStore[5]);
		for (int i = 0; i < 5; i++) {
			cmdBases[i] = new ByteStore();
		}

		musicRxBuf = (new byte[80]);
		rxBuf = (new byte[512]);
		txBuf = (new byte[512]);
		rxFrame = (new byte[512]);
		rxPhase = 0;
		activeSlot = 0;
		pendingSlot = 0;
		lastSlot = 0;
	}

	/**
	 * Packs the three bytes of each ready buffer after the header. For example, two ready buffers
	 * fill txBuf[3..8], giving txLength 6 + 5 = 11 bytes: 3 header bytes, 6 payload bytes and 2
	 * CRC bytes. sendPending is cleared even when no buffer is ready, and then nothing is sent.
	 */
	final void sendCmdBuffers() {
		if (sendPending) {
			sendPending = false;
			txLength = 0;
			txIndex = 3;
			for (int i = 0; i < cmdBases.length; i++) {
				if (cmdBases[i].isReady()) {
					cmdBases[i].setReady(false);
					txBuf[txIndex++] = cmdBases[i].getByte(0);
					txBuf[txIndex++] = cmdBases[i].getByte(1);
					txBuf[txIndex++] = cmdBases[i].getByte(2);

					txLength += 3;
				}
			}

			if (txLength > 0) {
				txLength += 5;
				sendFrame(txLength, 114);
			}
		}
	}

	/**
	 * Clears only the first tableSize entries; entries above a lowered tableSize keep their flags.
	 */
	private synchronized void resetSlots() {
		for (int i = 0; i < tableSize; i++) {
			slotStates[i].setActive(false);
			slotStates[i].setBusy(false);
			slotStates[i].resetTick();
		}

	}

	private synchronized void resetCmdSlots() {
		for (int i = 0; i < 8; i++) {
			commandSlots[i].setWritable(false);
			commandSlots[i].setReadable(false);
			commandSlots[i].setNotified(false);
			commandSlots[i].resetCounter();
		}

	}

	/**
	 * Each post method builds a Message for handler; the code in what tells the receiver how to
	 * read arg1, arg2 or obj.
	 */
	final synchronized void postMessage(int what, int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		handler.sendMessage(msg);
	}

	private synchronized void postText(int what, String text) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	/**
	 * Posts the text under code 100.
	 */
	static void notifyDeviceFound(BTService service, int value, String text) {
		service.postText(100, text);
	}

	// Parses frames received on the notify characteristic (start byte 0x80, length, command, payload, CRC).
	static void handleNotification(BTService service, byte data[]) {
		// Bytes that arrive while not connected are dropped, and any partial frame already
		// collected stays open.
		if (service.connectState == 2) {
			service.rxLength = data.length;
			if (service.rxLength > 0) {
				System.arraycopy(data, 0, service.rxBuf, 0, service.rxLength);
				for (int i = 0; i < service.rxLength; i++) {
					byte value = service.rxBuf[i];
					// rxIndex is advanced before the byte is stored, so an overflowing frame is
					// abandoned and the byte is written at index 0.
					if (service.rxFrameOpen) {
						service.rxIndex++;
						if (service.rxIndex >= service.rxFrame.length) {
							service.rxIndex = 0;
							service.rxFrameOpen = false;
						}
						service.rxFrame[service.rxIndex] = value;
						// Byte 1 counts the bytes before the CRC, so a frame holds rxFrameLength +
						// 2 bytes. For example, byte 1 = 9 completes the frame at rxIndex 10, with
						// the CRC over bytes 0 to 8 and stored high byte first in bytes 9 and 10.
						if (service.rxIndex == 1) {
							service.rxFrameLength = value & 0xff;
						}
						if (service.rxFrameLength > 0
								&& service.rxIndex == service.rxFrameLength + 2 - 1) {
							if (AppUtils.crc16(service.rxFrame, service.rxFrameLength)
									== ((service.rxFrame[service.rxIndex - 1] & 0xff) << 8
											| service.rxFrame[service.rxIndex] & 0xff)) {
								switch (service.rxFrame[2]) {
								case 0: {
									// Command 0 answers the alive probe; the 16-bit id in bytes 3
									// and 4 is compared with the one given to setCustomId.
									int customId = (service.rxFrame[3] & 0xff) << 8 | service.rxFrame[4] & 0xff;
									if (customId != service.custom) {
										service.postEvent(2);
									} else if (service.aliveOk) {
										service.postEvent(2);
									} else {
										service.postEvent(1);
									}
									service.awaitingAlive = false;
									service.aliveTicks = 0;
									break;
								}
								case 1: {
									// Byte 3 holds a 1-based slot number. The comparison with
									// lastSlot (0 to 7) comes first, so an out-of-range number
									// never indexes the array.
									int slot = service.rxFrame[3] - 1;
									if (slot == service.lastSlot && service.commandSlots[slot].isNotified()) {
										service.commandSlots[slot].setNotified(false);
										service.commandSlots[slot].resetCounter();
										service.postEvent(8);
										service.commandPending = false;
									}
									break;
								}
								case 3:
									// Four-byte records of address and state run from byte 3 up to
									// the CRC; for example, rxFrameLength 11 gives two records. An
									// entry stops being resent only when the echoed state matches
									// the stored one.
									for (int j = 3; j < service.rxFrameLength; j += 4) {
										int address = (service.rxFrame[j] & 0xff) << 8 | service.rxFrame[j + 1] & 0xff;
										if (address >= service.slotStates.length) {
											continue;
										}
										if (((service.rxFrame[j + 2] & 0xff) << 8 | service.rxFrame[j + 3] & 0xff)
												== service.slotStates[address].getState()) {
											service.slotStates[address].setActive(false);
										}
										service.slotStates[address].resetTick();
									}
									break;
								case 4: {
									// Reply to sendSlotStatus: the slot number is in byte 3 and
									// its 14 data bytes follow from byte 4; the data is posted
									// under code 5.
									int slot = service.rxFrame[3] - 1;
									if (slot < 0 || slot >= service.commandSlots.length) {
										break;
									}
									for (int j = 0; j < 14; j++) {
										service.dataToSend[j] = service.rxFrame[j + 4];
									}
									service.commandSlots[slot].setData(service.dataToSend);
									service.commandSlots[slot].setReadable(false);
									service.commandSlots[slot].resetCounter();
									service.activeSlot = slot;
									service.postBytes(5, service.commandSlots[service.activeSlot].getData());
									if (service.allSlotsIdle()) {
										service.commandPending = false;
									}
									break;
								}
								case 6:
									// Reply to the busy poll from pollSlots, in the same four-byte
									// record layout as command 3; each reported state is stored
									// and clears the slot's busy flag.
									for (int j = 3; j < service.rxFrameLength; j += 4) {
										int address = (service.rxFrame[j] & 0xff) << 8 | service.rxFrame[j + 1] & 0xff;
										if (address >= service.slotStates.length) {
											continue;
										}
										int state = (service.rxFrame[j + 2] & 0xff) << 8 | service.rxFrame[j + 3] & 0xff;
										if (address == service.addressIndex - 1 && service.awaitingAlive) {
											if (state == 1) {
												service.aliveOk = true;
											}
										}
										service.slotStates[address].setState(state);
										service.slotStates[address].setBusy(false);
										service.slotStates[address].resetTick();
									}
									break;
								case 16: {
									// Commands 16 and 17 acknowledge the slot write from
									// sendSlotData; they act on whichever slot pendingSlot names
									// when the reply arrives.
									int slot = service.pendingSlot;
									service.commandSlots[slot].setWritable(false);
									service.commandSlots[slot].resetCounter();
									service.postEvent(6);
									service.commandPending = false;
									break;
								}
								case 17: {
									int slot = service.pendingSlot;
									service.commandSlots[slot].setWritable(false);
									service.commandSlots[slot].resetCounter();
									service.postWithArg(9, slot);
									service.commandPending = false;
									service.rxBusy = false;
									break;
								}
								case 49:
									// A 5-byte frame carries a base address high byte first; up to
									// six entries from there stop being resent, with the loop
									// bounded by the array length.
									if (service.rxFrameLength == 5) {
										int high = (service.rxFrame[3] & 0xff) << 8;
										int base = service.rxFrame[4] & 0xff | high;
										for (int j = 0; j < 6 && base + j < service.slotStates.length; j++) {
											service.slotStates[base + j].setActive(false);
											service.slotStates[base + j].resetTick();
										}
									}
									break;
								case 97: {
									// The block is accepted only if its echoed start address
									// equals readOffset. Values are 2 bytes each from byte 5,
									// capped at the slots left below slotLimit. For example, with
									// slotLimit 3102 and readOffset 3096, a 25-byte frame offers
									// 10 values, 6 are used, and recovery ends.
									int address = (service.rxFrame[3] & 0xff) << 8 | service.rxFrame[4] & 0xff;
									if (address == service.readOffset) {
										int count = (service.rxFrameLength - 5) / 2;
										if (count - (service.slotLimit - service.readOffset) >= 0) {
											count = service.slotLimit - service.readOffset;
										}
										for (int j = 0; j < count; j++) {
											int state = (service.rxFrame[(j << 1) + 5] & 0xff) << 8
													| service.rxFrame[(j << 1) + 5 + 1] & 0xff;
											service.slotStates[address + j].setState(state);
											service.slotStates[address + j].setBusy(false);
											service.slotStates[address + j].resetTick();
										}
										service.readOffset = count + service.readOffset;
										if (service.slotLimit == service.readOffset) {
											service.inRecovery = false;
											service.readOffset = 0;
										}
										service.retryCount = 0;
										// Setting recoverTicks to 7 lets the next pollSlots
										// increment reach 8, so the following block is requested
										// on the next slow tick.
										service.recoverTicks = 7;
									}
									break;
								}
								case 113:
									// A byte 3 of -126 (0x82) means byte 4 counts nested stream
									// bytes starting at byte 5, which processMusicFrame reads.
									if (service.rxFrame[3] == -126) {
										service.processMusicFrame(5, service.rxFrame[4] & 0xff);
										break;
									}
									if (service.rxFrame[3] == -128) {
										// Time frame: byte 4 is sent as seconds with the minutes
										// stored from an earlier status frame, bytes 5 and 6 carry
										// the total time, and bytes 7 to 10 form a big-endian int
										// posted under code 19.
										service.elapsedSeconds = service.rxFrame[4] & 0xff;
										service.postMessage(14, service.elapsedMinutes, service.elapsedSeconds);
										service.totalMinutes = service.rxFrame[5] & 0xff;
										service.totalSeconds = service.rxFrame[6] & 0xff;
										service.postMessage(15, service.totalMinutes, service.totalSeconds);
										service.postWithArg(19,
												(service.rxFrame[7] & 0xff) << 24 | (service.rxFrame[8] & 0xff) << 16
														| (service.rxFrame[9] & 0xff) << 8 | service.rxFrame[10] & 0xff);
										break;
									}
									// Status frame: a zero in byte 3 forces bit 0x80, which makes
									// isStatusOk return false. Bytes 8 to 11 hold two
									// little-endian 16-bit values, unlike the big-endian fields
									// elsewhere.
									service.statusFlags = service.rxFrame[5] & 0xff;
									if ((service.rxFrame[3] & 0xff) == 0) {
										service.statusFlags |= 0x80;
									}
									service.postMessage(17, (service.rxFrame[7] & 0xf0) >> 4, service.rxFrame[7] & 0xf);
									service.trackBase = (service.rxFrame[11] & 0xff) << 8 | service.rxFrame[10] & 0xff;
									service.trackTotal = (service.rxFrame[9] & 0xff) << 8 | service.rxFrame[8] & 0xff;
									service.postMessage(16, service.trackBase, service.trackTotal);
									service.elapsedMinutes = service.rxFrame[12] & 0xff;
									service.elapsedSeconds = service.rxFrame[13] & 0xff;
									service.postMessage(14, service.elapsedMinutes, service.elapsedSeconds);
									service.postMessage(18, service.rxFrame[14] & 8, service.rxFrame[14] & 0xf0);
									break;
								default:
									break;
								}
							}
							// The parser resets after every complete frame, whether or not its CRC
							// matched.
							service.rxIndex = 0;
							service.rxFrameOpen = false;
						}
					} else if (service.rxIndex == 0 && value == -128) {
						service.rxFrameOpen = true;
						service.rxFrameLength = 0;
						service.rxFrame[service.rxIndex] = value;
					}
				}
			}
		}
	}

	/**
	 * Clears the scanning flag and returns false in every case.
	 */
	static boolean clearScanning(BTService service, boolean flag) {
		service.scanning = false;
		return false;
	}

	/**
	 * The message always carries code 5 with the array as obj.
	 */
	private synchronized void postBytes(int what, byte data[]) {
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	/**
	 * State 0 reports connecting and state 1 connected; any other value reports failure and runs
	 * shutdown, which also calls listener.onShutdown.
	 */
	static void onConnectionState(BTService service, int state) {
		if (state == 0) {
			service.listener.onConnecting();
		} else if (state == 1) {
			service.listener.onConnected();
			service.ready = true;
		} else {
			service.listener.onConnectFailed();
			service.shutdown();
		}
	}

	final synchronized void postWithArg(int what, int arg) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg;
		handler.sendMessage(msg);
	}

	// Parses music player frames (start byte 0xAA, 16-bit length, sum checksum) embedded in command 113.
	final synchronized void processMusicFrame(int offset, int length) {
		// Reads from rxFrame starting at byte 5, where a command-113 frame puts its nested bytes.
		// The parser state stays between calls, so one stream frame may span several command-113
		// frames.
		for (int i = 0; i < length; i++) {
			byte data = rxFrame[i + 5];
			if (musicFrameOpen) {
				musicRxIndex++;
				if (musicRxIndex >= musicRxBuf.length) {
					resetMusicFrame();
				}

				musicRxBuf[musicRxIndex] = data;
				// Bytes 1 and 2 give a big-endian length, and the frame ends at index length + 2.
				// For example, length 12 makes a 15-byte frame whose last byte must equal the low
				// 8 bits of the sum of bytes 0 to 13.
				if (musicRxIndex == 1) {
					musicRxLength = (data & 0xff) << 8;
				} else if (musicRxIndex == 2) {
					musicRxLength |= data & 0xff;
					if (musicRxLength >= musicRxBuf.length) {
						resetMusicFrame();
					}
				}
				if (musicRxLength > 0
						&& musicRxIndex == (musicRxLength + 3) - 1) {
					int checksum = musicRxBuf[musicRxIndex] & 0xff;
					int calc = 0;
					for (int j = 0; j < musicRxLength + 2; j++) {
						calc += musicRxBuf[j];
					}

					byte temp = (byte) calc;
					calc = temp & 0xff;
					boolean isOk = calc == checksum;
					frame: {
						if (isOk) {
							boolean isFolderFrame = true;
							// Byte 3 selects the kind of frame: 0 is an ID3 text, 2 marks the
							// current folder as complete, and any other value is a listing entry.
							if ((musicRxBuf[3] & 0xff) == 0) {
								isFolderFrame = false;
							} else if ((musicRxBuf[3] & 0xff) == 2) {
								folders.get(currentFolder)
										.setReady(true);
								listDirty = true;
								break frame;
							}
							// Fixed header: byte 6 holds type bits and bytes 8 to 11 a big-endian
							// cluster; the name fills bytes 12 up to the checksum, which is length
							// - 10 bytes.
							int index = ((musicRxBuf[4] & 0xff) << 8) | musicRxBuf[5] & 0xff;
							int type = musicRxBuf[6] & 0xff;
							int cluster = ((musicRxBuf[8] & 0xff) << 24)
									| ((musicRxBuf[9] & 0xff) << 16)
									| ((musicRxBuf[10] & 0xff) << 8)
									| musicRxBuf[11] & 0xff;
							int nameLength = musicRxLength - 10;
							// A frame too short for its header carries no entry.
							if (nameLength < 0) {
								break frame;
							}
							byte nameBytes[];
							// With type bit 0x80 the name is stored in two-byte units and each
							// pair is swapped; otherwise single bytes are widened to two bytes
							// with a zero high byte. Listing entries drop their last unit, so 5
							// single bytes become 4 characters in 8 bytes.
							if ((type & 0x80) == 128) {
								if (isFolderFrame) {
									nameLength -= 2;
								}
								nameBytes = new byte[nameLength];
								for (int j = 0; j < nameLength / 2; j++) {
									nameBytes[(j << 1) + 1] = musicRxBuf[12 + (j << 1)];
									nameBytes[j << 1] = musicRxBuf[12 + (j << 1) + 1];
								}

							} else {
								if (isFolderFrame) {
									nameLength--;
								}
								nameBytes = new byte[nameLength << 1];
								for (int j = 0; j < nameLength; j++) {
									nameBytes[j << 1] = 0;
									nameBytes[(j << 1) + 1] = musicRxBuf[12 + j];
								}

								nameLength <<= 1;
							}
							if (isFolderFrame) {
								// The folder's level is the track count at the moment it was
								// selected, so trackCount == level picks out its first track.
								int count = folders
										.get(currentFolder).getLevel();
								// Type bit 0 separates subfolders from tracks. Subfolders are
								// inserted at folderCount, which onTick sets just past the current
								// folder, so children sit right after their parent in the list.
								if ((type & 1) == 0) {
									folders.add(folderCount,
											new FolderEntry());
									folders.get(folderCount)
											.decodeText(nameBytes, 0, nameLength);
									folders.get(folderCount)
											.setMode(cluster);
									folders.get(folderCount)
											.setReady(false);
									folders.get(folderCount)
											.setDone(false);
									folderCount++;
									folderTotal++;
								} else if ((type & 1) == 1) {
									tracks.add(trackCount, new TrackEntry());
									tracks.get(trackCount)
											.setIndex(currentFolder);
									tracks.get(trackCount).setKind(cluster);
									tracks.get(trackCount).decodeText(
											nameBytes, 0, nameLength);
									if (trackCount == count) {
										folders
												.get(currentFolder).setDone(true);
										postWithArg(20, currentFolder);
									}
									postWithArg(21, trackCount);
									trackCount++;
									// The offset becomes the number of tracks listed so far for
									// this folder; for example, level 7 after tracks 7, 8 and 9
									// gives 3.
									folders
											.get(currentFolder)
											.setOffset(trackCount - count);
								}
								// Bit 0x40 marks the last entry of a folder page; listDirty
								// prompts onTick to pick the next request.
								if ((type & 0x40) == 64) {
									folders
											.get(currentFolder).setReady(true);
								}
								listDirty = true;
								break frame;
							}
							// ID3 texts lose a trailing pair of zero bytes. id3Pending ends only
							// once both the folder text and the track text have arrived.
							if (nameLength >= 2 && nameBytes[nameLength - 1] == 0
									&& nameBytes[nameLength - 2] == 0) {
								nameLength -= 2;
							}
							if ((type & 1) == 0) {
								folderId3.decodeText(nameBytes, 0, nameLength);
								folderId3.setReady(true);
								postEvent(23);
							} else if ((type & 1) == 1) {
								trackId3.decodeText(nameBytes, 0, nameLength);
								trackId3.setValid(true);
								postEvent(24);
							}
							if (folderId3.isReady() && trackId3.isValid()) {
								id3Pending = false;
							}
						}
					}
					// Reset after every complete frame, whether or not the checksum matched.
					resetMusicFrame();
				}
			} else if (musicRxIndex == 0 && data == -86) {
				musicFrameOpen = true;
				musicRxLength = 0;
				musicRxBuf[musicRxIndex] = data;
			}
		}
	}

	/**
	 * The caller must leave txIndex at len - 2, right after the payload, because the CRC over
	 * bytes 0 to len - 3 is appended there. Outside state 2 the frame is built but not sent.
	 */
	final void sendFrame(int len, int msgId) {
		txBuf[0] = -128;
		txBuf[1] = (byte) (len - 2);
		txBuf[2] = (byte) msgId;
		int checksum = AppUtils.crc16(txBuf, len - 2);
		txBuf[txIndex++] = (byte) (checksum >> 8);
		txBuf[txIndex++] = (byte) checksum;
		if (connectState == 2) {
			byte[] toSend = new byte[len];
			System.arraycopy(txBuf, 0, toSend, 0, len);
			writeChar.setValue(toSend);
			// The stack refuses a write while the last one waits for its acknowledgement, so the
			// frame is offered again until it is taken or the link is gone.
			while (!gatt.writeCharacteristic(writeChar) && connectState == 2) {
				SystemClock.sleep(2);
			}
		}
	}

	static boolean setupCharacteristics(BTService service) {
		List<BluetoothGattService> services = service.gatt.getServices();
		services.toString();
		for (BluetoothGattService gattService : services) {
			String serviceId = gattService.getUuid().toString();
			for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
				String characteristicId = characteristic.getUuid().toString();
			}
		}
		// Returns false if either characteristic is missing. If the notify descriptor is absent,
		// code 2 is posted but true is still returned.
		BluetoothGattService mainService = service.gatt.getService(serviceUuid);
		if (mainService != null) {
			service.writeChar = mainService.getCharacteristic(writeCharUuid);
			service.notifyChar = mainService.getCharacteristic(notifyCharUuid);
		}
		boolean found;
		if (service.writeChar != null && service.notifyChar != null) {
			BluetoothGattCharacteristic characteristic = service.notifyChar;
			service.gatt.setCharacteristicNotification(characteristic, true);
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				service.gatt.writeDescriptor(descriptor);
			} else {
				service.postEvent(2);
			}
			found = true;
		} else {
			found = false;
		}
		return found;
	}

	static boolean refreshGattCache(BTService service) {
		return false;
	}

	/**
	 * Clears the parser and the handshake flags, sets awaitingAlive so the first slow ticks run
	 * the alive probe, clears pending requests and lists through resetState, and then starts a new
	 * PollingThread.
	 */
	static void startSession(BTService service) {
		service.ready = false;
		service.started = true;
		service.rxFrameOpen = false;
		service.rxIndex = 0;
		service.rxFrameLength = 0;
		service.listening = true;
		service.maxRetries = 5;
		service.tickDivider = 0;
		service.awaitingAlive = true;
		service.aliveTicks = 0;
		service.aliveOk = false;
		service.autoAlive = true;
		service.aliveCountdown = 6;
		service.waitingReport = false;
		service.scanningTable = false;
		service.inRecovery = false;
		service.commandPending = false;
		service.ackPending = false;
		service.txReady = false;
		service.rxBusy = false;
		service.running = true;
		service.resetState();
		service.connectionThread = new PollingThread(service);
		service.connectionThread.start();
	}

	// Periodic work driven by the polling thread.
	static void onTick(BTService service) {
		if (service.running) {
			// Only one request kind is handled per call, in the order play, track, ID3, folder
			// scan; a later kind waits while an earlier one is pending.
			if (service.playPending) {
				service.playPending = false;
				int mode = service.pendingPlayMode;
				byte command[] = null;
				switch (mode) {
				case 0:
					command = CommandBytes.commandA;
					break;
				case 1:
					command = CommandBytes.commandB;
					break;
				case 2:
					command = CommandBytes.commandC;
					break;
				case 3:
					command = CommandBytes.commandD;
					break;
				case 4:
					command = CommandBytes.commandE;
					break;
				case 5:
					command = CommandBytes.commandF;
					break;
				case 8:
					command = CommandBytes.commandG;
					break;
				case 10:
					command = CommandBytes.commandH;
					break;
				default:
					break;
				}
				// A mode missing from the switch loads no buffer, so the following sendCmdBuffers
				// sends nothing.
				if (command != null) {
					for (int i = 0; i < 3; i++) {
						service.cmdBases[0].setByte(i, command[i]);
						service.cmdBases[0].setReady(true);
					}
				}
				service.sendPending = true;
			} else if (service.trackPending) {
				service.trackPending = false;
				int index = service.pendingTrackIndex;
				// The 32-bit cluster is split into two 16-bit halves in buffers 0 and 1.
				// sendCmdBuffers sends byte 0, then 1, then 2, so each half goes out low byte
				// first, followed by its marker byte.
				int cluster = service.tracks.get(index).getKind();
				service.cmdBases[0].setByte(2, (byte) -47);
				service.cmdBases[0].setByte(1, (byte) (cluster >> 24));
				service.cmdBases[0].setByte(0, (byte) (cluster >> 16));
				service.cmdBases[1].setByte(2, (byte) -46);
				service.cmdBases[1].setByte(1, (byte) (cluster >> 8));
				service.cmdBases[1].setByte(0, (byte) cluster);
				service.cmdBases[2].setByte(2, (byte) -48);
				service.cmdBases[2].setByte(1, (byte) 0);
				service.cmdBases[2].setByte(0, (byte) 1);
				service.cmdBases[0].setReady(true);
				service.cmdBases[1].setReady(true);
				service.cmdBases[2].setReady(true);
				service.sendPending = true;
			} else if (service.id3Pending) {
				// Repeats the play-mode-8 request each time the counter passes 50. After six
				// repeats code 2 is posted and the retries start over. startId3Read presets the
				// counter to 50 so the first request goes out on the next call.
				service.id3Ticks++;
				if (service.id3Ticks > 50) {
					service.id3Ticks = 0;
					service.id3Retries++;
					if (service.id3Retries > 5) {
						service.id3Retries = 0;
						service.postEvent(2);
					}
					service.setPlayCommand(8);
				}
			} else if (service.folderScanActive) {
				if (service.listDirty) {
					service.listDirty = false;
					service.scanTicks = 0;
					service.scanRetries = 0;
					// With only the root folder and no tracks yet, the root is selected. Otherwise
					// the first folder not yet ready is found: if it is a different folder it is
					// selected, and if it is the current one the next page is asked for.
					if (service.folderTotal != 1 || service.trackCount != 0) {
						boolean finished = true;
						for (int i = 0; i < service.folderTotal; i++) {
							if (service.folders.get(i).isReady()) {
								continue;
							}
							if (i != service.currentFolder) {
								service.currentFolder = i;
								service.folderCount = service.currentFolder + 1;
								service.folders.get(service.currentFolder).setLevel(service.trackCount);
								service.folderChanging = true;
								service.resetMusicFrame();
								service.sendFolderSelect(service.currentFolder);
								service.pageIndex = 0;
							} else {
								service.folderChanging = false;
								service.setPlayCommand(10);
								service.pageIndex++;
							}
							// Snapshot taken before each request, for the rollback below.
							service.savedFolderCount = service.folderCount;
							service.savedFolderTotal = service.folderTotal;
							service.savedTrackCount = service.trackCount;
							finished = false;
							break;
						}
						// Once every folder is ready, code 22 is posted and the scan stops.
						if (finished) {
							service.postEvent(22);
							service.folderScanActive = false;
						}
					} else {
						service.folders.get(service.currentFolder).setLevel(service.trackCount);
						service.folderChanging = true;
						service.resetMusicFrame();
						service.sendFolderSelect(service.currentFolder);
					}
				}
				service.scanTicks++;
				// 51 ticks without a new entry count as a lost reply. Entries added since the
				// snapshot are dropped and the same select or page request is sent again, and code
				// 2 is posted after six such timeouts.
				if (service.scanTicks > 50) {
					service.scanTicks = 0;
					service.scanRetries++;
					if (service.scanRetries > 5) {
						service.scanRetries = 0;
						service.postEvent(2);
					}
					// Under the service's lock, as processMusicFrame adds to the lists from the GATT
					// thread.
					synchronized (service) {
						for (int count = service.folderCount; count > service.savedFolderCount; count--) {
							service.folders.remove(count - 1);
						}
						for (int count = service.trackCount; count > service.savedTrackCount; count--) {
							service.tracks.remove(count - 1);
						}
						service.folderCount = service.savedFolderCount;
						service.folderTotal = service.savedFolderTotal;
						service.trackCount = service.savedTrackCount;
						service.resetMusicFrame();
					}
					if (service.folderChanging) {
						service.sendFolderSelect(service.currentFolder);
					} else {
						int page = service.pageIndex;
						service.cmdBases[0].setByte(2, (byte) -47);
						service.cmdBases[0].setByte(1, (byte) (page >> 8));
						service.cmdBases[0].setByte(0, (byte) page);
						service.cmdBases[1].setByte(2, (byte) -48);
						service.cmdBases[1].setByte(1, (byte) 0);
						service.cmdBases[1].setByte(0, (byte) 8);
						service.cmdBases[0].setReady(true);
						service.cmdBases[1].setReady(true);
						service.sendPending = true;
					}
				}
			}
			service.sendCmdBuffers();
		}
		service.tickDivider++;
		if (service.tickDivider >= 3) {
			service.tickDivider = 0;
			if (service.scanningTable && service.waitCounter > 0) {
				service.waitCounter--;
			}
			if (service.awaitingAlive) {
				// Ticks 2, 4, 6 and 8 mark the own slot busy so pollSlots reads it; from tick 10,
				// each even tick sends a 6-byte command-0 frame with one zero payload byte. Tick
				// 30 gives up with code 2.
				service.aliveTicks++;
				if (service.aliveTicks >= 30) {
					service.aliveTicks = 0;
					service.awaitingAlive = false;
					service.postEvent(2);
				} else if (service.aliveTicks % 2 == 0) {
					if (service.aliveTicks < 10) {
						service.slotStates[service.addressIndex - 1].setBusy(true);
					} else {
						service.txLength = 6;
						service.txIndex = 3;
						service.txBuf[service.txIndex++] = 0;
						service.sendFrame(service.txLength, 0);
					}
				}
			}
			// While idle, the countdown runs from 6 down to 0, so every seventh slow tick marks
			// the own slot active with state 2 for sendTableUpdate to send.
			if (service.autoAlive && !service.scanningTable && !service.commandPending && !service.awaitingAlive) {
				if (service.aliveCountdown > 0) {
					service.aliveCountdown--;
				} else {
					service.aliveCountdown = 6;
					service.slotStates[service.addressIndex - 1].setState(2);
					service.slotStates[service.addressIndex - 1].setActive(true);
				}
			} else {
				service.aliveCountdown = 6;
			}
			service.pollSlots();
			service.sendTableUpdate();
			service.pollTick++;
			// The command-slot senders run on every third slow tick. The request methods set
			// pollTick to 3 so that they run on the next one.
			if (service.pollTick >= 3) {
				service.pollTick = 0;
				service.sendSlotStatus();
				service.sendSlotData();
				service.sendSelectedSlot();
			}
		}
	}

	final void connectDevice() {
		postEvent(0);
		// The string "bluetooth" is the value of Context.BLUETOOTH_SERVICE.
		adapter = ((BluetoothManager) getSystemService("bluetooth"))
				.getAdapter();
		remoteDevice = adapter.getRemoteDevice(deviceAddress);
		adapter.cancelDiscovery();
		// A new GATT object is made only when none exists and the state is idle; an existing one
		// is reconnected and its services discovered again. Both paths arm connectTimeout for 5
		// seconds.
		if (gatt == null && connectState == 0) {
			gatt = remoteDevice.connectGatt(this, false, gattCallback);

			connectState = 1;
			handler.postDelayed(connectTimeout, 5000L);
		} else if (gatt != null) {
			gatt.connect();
			gatt.discoverServices();
			connectState = 1;
			handler.postDelayed(connectTimeout, 5000L);
		} else {
			postEvent(2);
		}
	}

	final synchronized void postEvent(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * disconnect is called only while connecting or connected, but close always runs; with gatt
	 * set to null and the state back at 0, the next connectDevice builds a new connection.
	 */
	final void disconnectGatt() {
		if (writeChar != null) {
			writeChar = null;
		}
		if (notifyChar != null) {
			notifyChar = null;
		}
		if (gatt != null) {
			if (connectState == 1 || connectState == 2) {
				gatt.disconnect();
			}
			gatt.close();
			gatt = null;
		}
		connectState = 0;
	}

	/**
	 * Uses the same layout as a track request, but with 2 instead of 1 in the last buffer; the
	 * frame goes out on the next sendCmdBuffers.
	 */
	final void sendFolderSelect(int index) {
		int cluster = folders.get(index).getMode();
		cmdBases[0].setByte(2, (byte) -47);
		cmdBases[0].setByte(1, (byte) (cluster >> 24));
		cmdBases[0].setByte(0, (byte) (cluster >> 16));
		cmdBases[1].setByte(2, (byte) -46);
		cmdBases[1].setByte(1, (byte) (cluster >> 8));
		cmdBases[1].setByte(0, (byte) cluster);
		cmdBases[2].setByte(2, (byte) -48);
		cmdBases[2].setByte(1, (byte) 0);
		cmdBases[2].setByte(0, (byte) 2);

		cmdBases[0].setReady(true);
		cmdBases[1].setReady(true);
		cmdBases[2].setReady(true);
		sendPending = true;
	}

	final void resetMusicFrame() {
		musicFrameOpen = false;
		musicRxIndex = 0;
		musicRxLength = 0;
	}

	/**
	 * Sends up to three active entries (12 bytes) per call as address and state pairs, resuming
	 * after the last one sent. Entries stay active until a command-3 or command-49 reply clears
	 * them, so they are resent on every slow tick. If tick() returns false, code 2 is posted and
	 * nothing is sent.
	 */
	final void sendTableUpdate() {
		int i;
		txLength = 0;
		txIndex = 3;
		for (i = slotCursor; i < tableSize; i++) {
			if (slotStates[i].isActive()) {
				if (!slotStates[i].tick()) {
					slotStates[i].resetTick();
					postEvent(2);
					return;
				}
				txBuf[txIndex++] = (byte) (i >> 8);
				txBuf[txIndex++] = (byte) i;
				txBuf[txIndex++] = (byte) (slotStates[i].getState() >> 8);
				txBuf[txIndex++] = (byte) slotStates[i].getState();
				txLength += 4;
				if (txLength >= 12) {
					slotCursor = i + 1;
					break;
				}
			}
		}

		if (i == tableSize) {
			slotCursor = 0;
		}
		if (txLength > 0) {
			txLength += 5;
			sendFrame(txLength, 3);
		}
	}

	/**
	 * Does nothing while waitCounter is above zero. Normally it sends up to seven busy slot
	 * addresses (14 bytes) with command 6; during recovery it requests the block at readOffset
	 * every eighth call and posts code 2 after five requests without a reply.
	 */
	final void pollSlots() {
		int flag = 0;
		if (waitCounter == 0) {

			if (!inRecovery) {
				txLength = 0;
				txIndex = 3;
				int slot;
				for (slot = slotFlagCursor; slot < tableSize; slot++) {
					if (slotStates[slot].isBusy()) {
						if (!slotStates[slot].tick()) {
							slotStates[slot].resetTick();
							postEvent(2);
							return;
						}
						txBuf[txIndex++] = (byte) (slot >> 8);
						txBuf[txIndex++] = (byte) slot;
						txLength += 2;
						if (txLength >= 14) {
							slotFlagCursor = slot + 1;
							break;
						}
					}
				}

				if (slot == tableSize) {
					slotFlagCursor = 0;
				}
				if (txLength > 0) {
					txLength += 5;
					sendFrame(txLength, 6);
				}
			} else {
				recoverTicks++;
				if (recoverTicks >= 8) {
					recoverTicks = 0;
					retryCount++;
					if (retryCount >= 5) {
						retryCount = 0;
						postEvent(2);
						return;
					}
					txIndex = 3;
					txBuf[txIndex++] = (byte) (readOffset >> 8);
					txBuf[txIndex++] = (byte) readOffset;
					sendFrame(7, 97);
				}
			}
			// The table sync ends with code 4 once no slot is busy; until then code 13 carries the
			// percentage of slots that are not busy. For example, after startSync marks 3102 of
			// 3643 slots, it starts at 541/3643, which gives 14.
			if (scanningTable) {

				boolean allClear = true;
				int i = 0;
				do {
					if (i >= tableSize) {
						break;
					}
					if (slotStates[i].isBusy()) {
						allClear = false;
						break;
					}
					i++;
				} while (true);
				if (allClear) {
					scanningTable = false;
					postEvent(4);
					return;
				}
				progressTick++;
				if (progressTick > 0) {
					progressTick = 0;
					int progress = 0;
					do {
						if (flag >= tableSize) {
							break;
						}
						if (!slotStates[flag].isBusy()) {
							progress++;
						}
						flag++;
					} while (true);
					postWithArg(13,
							(int) ((double) progress / (double) tableSize * 100D));
					return;
				}
			}
		}
	}

	/**
	 * Sends the first writable slot only, as its number plus 14 data bytes (20 bytes with command
	 * 16); the slot stays writable, and is resent, until a reply of 16 or 17 arrives.
	 */
	final void sendSlotData() {
		int slot = 0;
		txIndex = 3;
		do {
			if (slot >= 8) {
				break;
			}
			if (commandSlots[slot].isWritable()) {
				if (!commandSlots[slot].tick()) {
					commandSlots[slot].resetCounter();
					postEvent(2);
					break;
				}
				txBuf[txIndex++] = (byte) (slot + 1);
				txIndex = 4;
				byte[] data = commandSlots[slot].getData();
				for (int i = 0; i < 14; i++) {
					txBuf[txIndex++] = data[i];
				}

				sendFrame(20, 16);
				break;
			}
			slot++;
		} while (true);
	}

	/**
	 * Asks for the first readable slot with command 4; a command-4 reply clears the flag.
	 */
	final void sendSlotStatus() {
		txIndex = 3;
		int i = 0;
		do {
			if (i >= 8) {
				break;
			}
			if (commandSlots[i].isReadable()) {
				if (!commandSlots[i].tick()) {
					commandSlots[i].resetCounter();
					postEvent(2);
				} else {
					txBuf[txIndex++] = (byte) (i + 1);
					sendFrame(6, 4);
				}
				break;
			}
			i++;
		} while (true);
	}

	/**
	 * lastSlot records which slot was asked for, because a command-1 reply is accepted only for
	 * that slot.
	 */
	final void sendSelectedSlot() {
		txIndex = 3;
		int slot = 0;
		do {
			if (slot >= 8) {
				break;
			}
			if (commandSlots[slot].isNotified()) {
				if (!commandSlots[slot].tick()) {
					commandSlots[slot].resetCounter();
					postEvent(2);
				} else {
					lastSlot = slot;
					txBuf[txIndex++] = (byte) (slot + 1);
					sendFrame(6, 1);
				}
				break;
			}
			slot++;
		} while (true);
	}

	public final KeyMapper getBand(int index) {
		if (index < 10) {
			return eqBands[index];
		}
		return eqBands[10];
	}

	/**
	 * A 5-second scanTimeout is armed before scanning starts.
	 */
	public final void startScan() {
		if (!scanResults.isEmpty()) {
			scanResults.clear();
		}
		adapter = ((BluetoothManager) getSystemService("bluetooth"))
				.getAdapter();
		handler.postDelayed(scanTimeout, 5000L);
		scanning = true;

		adapter.startLeScan(scanCallback);
	}

	public final void configureTable(int tableIndex, int slotCount) {
		// tableSize must stay no greater than 4096, the length of slotStates; slotLimit must stay
		// no greater than tableSize, or the recovery read would pass the scanned range.
		tableSize = 3643;
		slotLimit = 3102;
	}

	public final void applySlotFlag(int index, boolean remove) {
		// The slot number comes from IdTables.xIds and is 1-based. A key code of 10 is skipped;
		// bit 0x80 chooses the end index over the start, and the low 7 bits choose the band.
		int value = getSlotValue(IdTables.xIds[index]);
		int id = KeyMapper.toKeyCode(value);
		if (id != 10) {
			if ((id & 0x80) == 0) {
				if (remove) {
					getBand(id & 0x7f).resetStartIndex();
				} else {
					getBand(id & 0x7f).setStartIndex(index);
				}
			} else {
				if (remove) {
					getBand(id & 0x7f).resetEndIndex();
				} else {
					getBand(id & 0x7f).setEndIndex(index);
				}
			}
		}
	}

	/**
	 * Only one write can be in flight: a second call before the reply moves pendingSlot, and the
	 * reply then clears the newer slot.
	 */
	public final void loadSlotData(int index, byte data[]) {
		if (started) {
			pendingSlot = index;
			commandPending = true;
			commandSlots[index].setData(data);
			commandSlots[index].setWritable(true);
			pollTick = 3;
		}
	}

	public final void setListener(BTCallback callback) {
		listener = callback;
	}

	public final void connect(String device) {
		deviceAddress = device;
		connectRetry = 0;
		connectDevice();
	}

	public final synchronized void setRunning(boolean state) {
		running = state;
	}

	/**
	 * Returns the other end of the first band among 0 to 9 whose range starts or ends at id, or -1
	 * if there is none.
	 */
	public final int findBandPair(int id) {
		for (int i = 0; i < 10; i++) {
			KeyMapper band = getBand(i);
			if (band.hasRange()) {
				int start = band.getStartIndex();
				int end = band.getEndIndex();
				if (id == start) {
					return end;
				}
				if (id == end) {
					return start;
				}
			}
		}

		return -1;
	}

	public final void stopScan() {
		if (adapter != null && scanning) {
			scanning = false;
			adapter.stopLeScan(scanCallback);
			handler.removeCallbacks(scanTimeout);
		}
	}

	/**
	 * The index is 1-based.
	 */
	public final void setSlotValue(int index, int value) {
		slotStates[index - 1].setState(value);
	}

	public final synchronized void startSync(boolean fast) {
		if (started) {
			// Marks the leading slotLimit slots busy and starts recovery with recoverTicks at 7,
			// so the first block request goes out as soon as waitCounter reaches 0. A slow start
			// waits 5 slow ticks, which is 15 onTick calls.
			for (int i = 0; i < slotLimit; i++) {
				slotStates[i].setBusy(true);
			}

			progressTick = 0;
			scanningTable = true;
			if (fast) {
				waitCounter = 0;
			} else {
				waitCounter = 5;
			}
			inRecovery = true;
			recoverTicks = 7;
			readOffset = 0;
			retryCount = 0;
			postEvent(3);
		}
	}

	public final FolderEntry getFolder(int index) {
		return folders.get(index);
	}

	/**
	 * The polling thread is joined before the tables are reset, so no tick runs while they change.
	 * listener must be set, because onShutdown is called at the end.
	 */
	public final void shutdown() {
		ready = false;
		if (started) {
			started = false;
			autoAlive = false;
			listening = false;
			try {
				connectionThread.join();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			resetSlots();
			resetCmdSlots();
			resetState();
		}
		stopScan();
		disconnectGatt();
		handler.removeCallbacksAndMessages(null);
		listener.onShutdown();
	}

	/**
	 * Only an active entry is sent by sendTableUpdate, so before startSession the value is stored
	 * but not sent.
	 */
	public final void setSlotAndEnable(int index, int value) {
		slotStates[index - 1].setState(value);
		if (started) {
			slotStates[index - 1].setActive(true);
		}
	}

	public final TrackEntry getTrack(int index) {

		return tracks.get(index);
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		binder = new LocalBinder(this);
		scanResults = new ArrayList();
	}

	public void onDestroy() {
		// shutdown runs before listener is cleared, because it calls listener.onShutdown.
		shutdown();
		listener = null;
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public final boolean isReady() {
		return ready;
	}

	public final FolderEntry getFolderId3() {
		return folderId3;
	}

	public final void setCurrentFolder(int index) {
		currentFolder = index;
	}

	/**
	 * Tracks are matched on the cluster stored from their listing frame; this returns the folder
	 * index, while indexOfTrack returns the list position.
	 */
	public final int findTrackFolder(int trackId) {
		for (int i = 0; i < tracks.size(); i++) {
			if (trackId == tracks.get(i).getKind()) {
				return tracks.get(i).getIndex();
			}
		}

		return -1;
	}

	public final TrackEntry getTrackId3() {
		return trackId3;
	}

	public final int getTrackCount() {
		return tracks.size();
	}

	public final int indexOfTrack(int trackId) {
		for (int i = 0; i < tracks.size(); i++) {
			if (trackId == tracks.get(i).getKind()) {
				return i;
			}
		}

		return -1;
	}

	public final int getFolderCount() {
		return folders.size();
	}

	public final synchronized void setPlayCommand(int command) {
		if (started) {
			pendingPlayMode = command;
			playPending = true;
		}
	}

	public final int getCurrentFolder() {
		return currentFolder;
	}

	public final synchronized void setPendingTrack(int index) {
		if (started) {
			pendingTrackIndex = index;
			trackPending = true;
		}
	}

	public final int getTrackCounter() {
		return trackCount;
	}

	/**
	 * Rebuilds the list from the preferences that saveFolders wrote: trackStartIndex holds the
	 * level, trackEndIndex the count, trackNum the offset, isChecked ready and isListed done.
	 * Missing keys default to 0, an empty text or false.
	 */
	public final void loadFolders(int count) {
		folders.clear();
		for (int i = 0; i < count; i++) {
			folders.add(i, new FolderEntry());
			folders.get(i).setMode((Integer) AppUtils.getPref(this, "folder_data",
					String.format("%d-folderCluster", i), 0));
			folders.get(i).setLevel((Integer) AppUtils.getPref(this, "folder_data",
					String.format("%d-trackStartIndex", i), 0));
			folders.get(i).setCount((Integer) AppUtils.getPref(this, "folder_data",
					String.format("%d-trackEndIndex", i), 0));
			folders.get(i).setOffset((Integer) AppUtils.getPref(this, "folder_data",
					String.format("%d-trackNum", i), 0));
			folders.get(i).setText((String) AppUtils.getPref(this, "folder_data",
					String.format("%d-folderString", i), ""));
			folders.get(i).setReady((Boolean) AppUtils.getPref(this, "folder_data",
					String.format("%d-isChecked", i), false));
			folders.get(i).setDone((Boolean) AppUtils.getPref(this, "folder_data",
					String.format("%d-isListed", i), false));
		}

	}

	/**
	 * Low nibble of byte 5 of the last status frame.
	 */
	public final int getStatusCode() {
		return statusFlags & 0xf;
	}

	/**
	 * Reads back the keys that saveTracks writes, with the same defaults as loadFolders.
	 */
	public final void loadTracks(int count) {
		tracks.clear();
		for (int i = 0; i < count; i++) {
			tracks.add(i, new TrackEntry());
			tracks.get(i).setKind((Integer) AppUtils.getPref(this, "track_data",
					String.format("%d-trackCluster", i), 0));
			tracks.get(i).setIndex((Integer) AppUtils.getPref(this, "track_data",
					String.format("%d-folderIndex", i), 0));
			tracks.get(i).setText((String) AppUtils.getPref(this, "track_data",
					String.format("%d-trackString", i), ""));
			tracks.get(i).setValid((Boolean) AppUtils.getPref(this, "track_data",
					String.format("%d-isChecked", i), false));
		}

	}

	public final FrameBuffer getCmdSlot(int index) {
		return commandSlots[index];
	}

	public final boolean isStatusOk() {
		return (statusFlags & 0x80) != 128;
	}

	/**
	 * Seeds a folder scan with a ROOT entry at cluster 0; setting listDirty makes the next onTick
	 * send the first folder select.
	 */
	public final synchronized void initRootFolder() {
		if (started) {
			folderCount = 1;
			savedFolderCount = 1;
			folderTotal = 1;
			savedFolderTotal = 1;
			currentFolder = 0;
			trackCount = 0;
			savedTrackCount = 0;
			pageIndex = 0;
			folders.add(0, new FolderEntry());
			folders.get(0).setText("ROOT");
			folders.get(0).setMode(0);
			folders.get(0).setReady(false);
			folders.get(0).setDone(false);
			scanTicks = 0;
			scanRetries = 0;
			listDirty = true;
			folderScanActive = true;
		}
	}

	/**
	 * Compared with the id in each command-0 reply.
	 */
	public final void setCustomId(int id) {
		custom = id;
	}

	public final synchronized void startId3Read() {
		if (started) {
			folderId3.setReady(false);
			trackId3.setValid(false);
			id3Ticks = 50;
			id3Retries = 0;
			id3Pending = true;
		}
	}

	public final void setAddress(int address) {
		// With this value the alive logic uses slotStates[3094].
		addressIndex = 3095;
	}

	/**
	 * The index is 1-based.
	 */
	public final int getSlotValue(int index) {
		return slotStates[index - 1].getState();
	}

	/**
	 * Clears pending requests, the stream parser, the command buffers and both lists, but leaves
	 * folderCount, trackCount and the other counters as they are.
	 */
	public final synchronized void resetState() {
		sendPending = false;
		folderScanActive = false;
		listDirty = false;
		scanTicks = 0;
		scanRetries = 0;
		id3Pending = false;
		id3Ticks = 0;
		id3Retries = 0;
		playPending = false;
		trackPending = false;
		resetMusicFrame();
		for (int i = 0; i < cmdBases.length; i++) {
			cmdBases[i].setReady(false);
			cmdBases[i].setByte(0, (byte) 0);
			cmdBases[i].setByte(1, (byte) 0);
			cmdBases[i].setByte(2, (byte) 0);
		}

		folders.clear();
		tracks.clear();
	}

	/**
	 * Each entry is stored under keys prefixed with its list index, which loadFolders reads back;
	 * an empty list writes nothing.
	 */
	public final void saveFolders() {
		if (folders.size() > 0) {
			for (int i = 0; i < folders.size(); i++) {
				FolderEntry data = folders.get(i);
				AppUtils.putPref(this, "folder_data", String.format("%d-folderCluster", i), data.getMode());
				AppUtils.putPref(this, "folder_data", String.format("%d-trackStartIndex", i), data.getLevel());
				AppUtils.putPref(this, "folder_data", String.format("%d-trackEndIndex", i), data.getCount());
				AppUtils.putPref(this, "folder_data", String.format("%d-trackNum", i), data.getOffset());
				AppUtils.putPref(this, "folder_data", String.format("%d-folderString", i), data.getText());
				AppUtils.putPref(this, "folder_data", String.format("%d-isChecked", i), data.isReady());
				AppUtils.putPref(this, "folder_data", String.format("%d-isListed", i), data.isDone());
			}

		}
	}

	/**
	 * A busy slot is polled by pollSlots until a command-6 or command-97 reply clears it.
	 */
	public final void enableSlot(int index) {
		if (started) {
			slotStates[index - 1].setBusy(true);
		}
	}

	public final void saveTracks() {
		if (tracks.size() > 0) {
			for (int i = 0; i < tracks.size(); i++) {
				TrackEntry data = tracks.get(i);
				AppUtils.putPref(this, "track_data", String.format("%d-trackCluster", i), data.getKind());
				AppUtils.putPref(this, "track_data", String.format("%d-folderIndex", i), data.getIndex());
				AppUtils.putPref(this, "track_data", String.format("%d-trackString", i), data.getText());
				AppUtils.putPref(this, "track_data", String.format("%d-isChecked", i), data.isValid());
			}

		}
	}

	/**
	 * sendSlotStatus then asks for this slot's data, and the command-4 reply posts it under code
	 * 5.
	 */
	public final void startSlot(int index) {
		if (started) {
			commandPending = true;
			commandSlots[index].setReadable(true);
			pollTick = 3;
		}
	}

	/**
	 * sendSelectedSlot then sends this slot number, and a matching command-1 reply posts code 8.
	 */
	public final void requestSlot(int index) {
		if (started) {
			commandPending = true;
			commandSlots[index].setNotified(true);
			pollTick = 3;
			postEvent(7);
		}
	}

	/**
	 * Returns true when no slot is readable; the writable and notified flags are not checked.
	 */
	public final boolean allSlotsIdle() {
		boolean result = false;
		boolean allFalse = true;

		for (int i = 0; i < commandSlots.length; i++) {
			if (!commandSlots[i].isReadable()) {
				continue;
			}
			allFalse = false;
			break;
		}

		if (allFalse) {
			result = true;
		}
		return result;
	}

}
