/*
 * The activity hosts a Bluetooth DSP control screen. onCreate builds seven fragments (title bar,
 * main, delay, EQ, settings, mixer, music player), hands each a listener object that holds this
 * activity, and binds the Bluetooth and audio services. Page numbers in currentPage and
 * previousPage drive switchPage, which shows one fragment and hides the one left. Once a device is
 * connected, initFromDevice reads device slots through btService, fills every fragment from them
 * and starts a PollThread a single time. timerGetDSPData reads the input source and reacts when it
 * changes, which includes starting folder and track list loads for source 7. Dialogs are created
 * on first use, reused while the field is non-null, and set back to null when dismissed.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bravevel.rkeqchart_application_10.util.A2dpCallback;
import com.bravevel.rkeqchart_application_10.util.A2dpConnector;
import com.bravevel.rkeqchart_application_10.util.ToastHelper;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.delay.DelayFragment;
import com.bravevel.rkeqchart_application_10.delay.DeviceController;
import com.bravevel.rkeqchart_application_10.delay.EqFragment;
import com.bravevel.rkeqchart_application_10.delay.MainController;
import com.bravevel.rkeqchart_application_10.delay.MainFragment;
import com.bravevel.rkeqchart_application_10.delay.MixerFragment;
import com.bravevel.rkeqchart_application_10.delay.MixerValueListener;
import com.bravevel.rkeqchart_application_10.delay.EqWriter;
import com.bravevel.rkeqchart_application_10.delay.DelayWriter;
import com.bravevel.rkeqchart_application_10.delay.SettingsFragment;
import com.bravevel.rkeqchart_application_10.delay.TitleBarCallback;
import com.bravevel.rkeqchart_application_10.delay.TitleBarFragment;
import com.bravevel.rkeqchart_application_10.dialog.BluetoothDeviceDialog;
import com.bravevel.rkeqchart_application_10.dialog.DeviceSelectListener;
import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_10.dialog.LoadingDialog;
import com.bravevel.rkeqchart_application_10.dialog.MessageCallback;
import com.bravevel.rkeqchart_application_10.dialog.MessageDialog;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.music.AudioPlayService;
import com.bravevel.rkeqchart_application_10.player.MusicPlayerFragment;
import com.bravevel.rkeqchart_application_10.player.PlayerCallback;
import com.bravevel.rkeqchart_application_10.receiver.CallStateCallback;
import com.bravevel.rkeqchart_application_10.receiver.PhoneReceiver;
import com.bravevel.rkeqchart_application_10.service.BTCallback;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_10.service.FolderEntry;
import com.bravevel.rkeqchart_application_10.service.TrackEntry;
import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

public class MainActivity extends FragmentActivity {
    // MainFragment should be home
    int currentPage = 5;
    /**
     * Starts equal to currentPage, so a first switchPage takes the else branch that shows
     * mainFragment and hides the other five. Pages are numbered 0 delay, 1 EQ, 2 settings, 3
     * mixer, 4 music player and 5 main.
     */
    private int previousPage = 5;

    /**
     * Read from slot 3093 in initFromDevice and kept in 1..6; a raw value of 0 or anything above 6
     * becomes 1.
     */
    int settingMode = 1;
    /**
     * Input source, taken from the low four bits of slot 3099. Two values get special handling
     * here: 2 works with the A2DP connector, and 7 drives the folder and track lists of the music
     * page.
     */
    int dspMode = 2;
    /**
     * Source seen on the previous pass. A change is detected by comparing it with dspMode, so the
     * exit and entry steps for a source run once per change and not on every pass.
     */
    int lastDspMode = 2;

    /**
     * Set together with updateRunning when the PollThread starts and cleared in stopUpdate.
     * timerGetDSPData only takes a new source while it is true.
     */
    boolean dspReady;
    boolean playing = false;
    boolean randomMode = false;
    /**
     * seekPending and playCounter form a short settle window after playback starts. The
     * updatePlayState call that sees playback begin counts 1, the next counts 2, and the third
     * pushes playCounter past 2, which ends the window.
     */
    boolean seekPending = false;
    int playCounter = 0;

    int selectedFolder;
    int trackIndexBase;
    int trackTotal;
    /**
     * Treated as 1-based: restoreMediaCounts looks up the cached track name under the key
     * playTrackIndex - 1.
     */
    int playTrackIndex;
    /**
     * Compared with each track's getKind() to find and highlight the track that is playing.
     */
    int playingTrack;

    /**
     * Receives the messages sent by sendMessage and runs the delayed runnables posted in this
     * class. onDestroy clears both kinds.
     */
    Handler uiHandler = new MainHandler(this);

    /**
     * Guards the PollThread start in initFromDevice, so a second connect does not start a second
     * thread while this is true.
     */
    boolean updateRunning;
    /**
     * Counts timerGetDSPData passes spent on the folder list. It is reset when a folder is opened
     * or a folder load starts.
     */
    int idleCounter = 0;
    PollThread updateThread;
    private AudioServiceBinder audioServiceBinder;
    AudioPlayService playService;

    TitleBarFragment titleFragment;
    MainFragment mainFragment;
    DelayFragment delayFragment;
    EqFragment eqFragment;
    SettingsFragment settingFragment;
    MixerFragment mixerFragment;
    MusicPlayerFragment musicFragment;
    ToastHelper toastHelper;
    private PhoneReceiver phoneReceiver;
    /**
     * Each listener is built with this activity at field init, so it already exists when onCreate
     * passes it to its fragment.
     */
    private TitleBarCallback titleListener = new ConnectionListener(this);
    private DelayWriter delayWriter = new GeneralControlListener(this);

    private EqWriter eqWriter = new EqControlListener(this);

    private DeviceController settingListener = new SettingListener(this);
    private MixerValueListener mixerListener = new MixerControlListener(this);

    private MainController mainListener = new MainControlListener(this);
    private PlayerCallback musicListener = new MusicPlayerListener(this);

    boolean receiverRegistered = false;

    private CallStateCallback phoneListener = new AudioRouteListener(this);
    private A2dpCallback a2dpListener = new BtAudioListener(this);

    A2dpConnector a2dpConnector;
    BTService btService;
    BTCallback btListener = new DeviceEventListener(this);

    BluetoothBinder bluetoothBinder;
    boolean folderLoading = false;
    boolean folderRefreshing = false;
    boolean pendingUpdate = false;
    BluetoothDeviceDialog deviceDialog;
    LoadingDialog loadingDialog;
    ListDialog listDialog;
    MessageDialog messageDialog;
    DeviceSelectListener deviceSelectListener = new ScanListener(this);
    ListCallback dialogListener = new InputListener(this);
    MessageCallback messageListener = new DialogResultListener(this);

    /**
     * Writes a default set of values to the device. Slot defaultIds[0] gets encode(false, 106),
     * each band's bar slot gets encode(false, 100), and the eight xIds slots get the fixed values
     * 6, 12, 15, 18, 22, 23, 0 and 0. Every band's flag is then cleared, and the EQ page is
     * redrawn so it shows the values just written.
     */
    final void resetDefaults() {
        int mainValue = ValueConverter.encode(false, 106);
        btService.setSlotAndEnable(IdTables.defaultIds[0], mainValue);
        int channelValue = ValueConverter.encode(false, 100);
        for (int i = 0; i < DisplayConstants.bandCount; i++) {
            btService.setSlotAndEnable(IdTables.barIds[i], channelValue);
        }
        btService.setSlotAndEnable(IdTables.xIds[0], 6);
        btService.setSlotAndEnable(IdTables.xIds[1], 12);
        btService.setSlotAndEnable(IdTables.xIds[2], 15);
        btService.setSlotAndEnable(IdTables.xIds[3], 18);
        btService.setSlotAndEnable(IdTables.xIds[4], 22);
        btService.setSlotAndEnable(IdTables.xIds[5], 23);
        btService.setSlotAndEnable(IdTables.xIds[6], 0);
        btService.setSlotAndEnable(IdTables.xIds[7], 0);
        for (int i = 0; i < DisplayConstants.bandCount; i++) {
            btService.applySlotFlag(i, false);
        }
        eqFragment.refreshAll();
    }

    /**
     * The dialog cannot be cancelled, so it stays up until a choice is made or dismissDeviceDialog
     * runs. The isAdded check keeps a repeated call from showing the same fragment a second time.
     */
    final void showDeviceDialog() {
        if (deviceDialog == null) {
            deviceDialog = new BluetoothDeviceDialog(this);
            deviceDialog.setListener(deviceSelectListener);
            deviceDialog.setCancelable(false);
        }

        if (!deviceDialog.isAdded()) {
            deviceDialog.show(getSupportFragmentManager(), "dialog_style");
        }
    }

    final void initFromDevice() {
        // Slot 3607 holds the volume in device units. decodeGain turns it into the value the music
        // page expects.
        int volume = ValueConverter.decodeGain(btService.getSlotValue(3607));
        musicFragment.setVolume(volume);
        // Only the low four bits give the source; for example a raw 0x27 gives 7. A result of 0
        // leaves dspMode and every source view as they were.
        int input = btService.getSlotValue(3099) & 0xf;
        if (input > 0) {
            dspMode = input;
            titleFragment.setInputLabel(dspMode);
            mainFragment.selectInput(dspMode);
            musicFragment.setMode(dspMode);
            mixerFragment.setSourceType(dspMode);
            if (dspMode != lastDspMode) {
                // When the last source was 2, local audio is toggled off as the device moves to
                // another source.
                if (lastDspMode == 2) {
                    musicFragment.toggleAudio();
                }
                lastDspMode = dspMode;
            }
        }

        settingMode = btService.getSlotValue(3093);
        if (settingMode == 0 || settingMode > 6) {
            settingMode = 1;
        }
        mainFragment.setDspMode(settingMode);
        settingFragment.setModeIndex(settingMode);
        // Clears the flag of each band, the same step that resetDefaults ends with.
        for (int i = 0; i < DisplayConstants.bandCount; i++) {
            btService.applySlotFlag(i, false);
        }

        mainFragment.refresh();
        delayFragment.refreshAll();
        eqFragment.refreshAll();
        settingFragment.refreshValues();
        mixerFragment.setSourceType(dspMode);
        MusicPlayerFragment.setUp();
        playingTrack = 0;
        // playing starts from the device status, and playingTrack is reset to 0 so that no track
        // row matches until the device reports one.
        playing = btService.isStatusOk();
        musicFragment.setMediaPresent(playing);
        // On a reconnect while polling is already running, the folder refresh is deferred to the
        // next timerGetDSPData pass through pendingUpdate. On a first connect, slots 0 to 5 are
        // started.
        if (updateRunning) {
            pendingUpdate = true;
            dismissLoadingDialog();
        } else {
            for (int i = 0; i < 6; i++) {
                btService.startSlot(i);
            }
        }

        // start the polling thread once
        if (!updateRunning) {
            // dspReady is raised together with updateRunning so that the new thread's first pass
            // already takes on source changes.
            updateRunning = true;
            dspReady = true;
            updateThread = new PollThread(this);
            updateThread.start();
        }
        titleFragment.setDevConnected(true);
        musicFragment.setConnected(true);
    }

    /**
     * Called once per status check; it moves playing, seekPending and playCounter with the device
     * status. When a source 7 session ends its settle window, pendingUpdate asks the next
     * timerGetDSPData pass to reload the folder list. When the status drops, every play flag is
     * cleared and btService is reset. The music page always gets the latest status code.
     */
    final void updatePlayState() {
        if (btService.isStatusOk()) {
            if (!playing) {
                playing = true;
                seekPending = true;
                playCounter = 0;
            }
            if (seekPending) {
                playCounter++;
                if (playCounter > 2) {
                    playCounter = 0;
                    seekPending = false;
                    if (dspMode == 7) {
                        pendingUpdate = true;
                    }
                }
            }
        } else if (playing) {
            playing = false;
            randomMode = false;
            seekPending = false;
            playCounter = 0;
            btService.resetState();
        }
        musicFragment.setPlayingState(btService.getStatusCode());
        musicFragment.setMediaPresent(btService.isStatusOk());
    }

    /**
     * Stores the folder and track counts in the "app_data" preferences and has btService save both
     * lists. restoreMediaCounts reads them back.
     */
    final void saveMediaCounts() {
        AppUtils.putPref(this, "app_data", "folder_max", btService.getFolderCount());
        AppUtils.putPref(this, "app_data", "track_max", btService.getTrackCount());
        btService.saveFolders();
        btService.saveTracks();
    }

    /**
     * Reuses the saved lists only when they still match the device. Both counts must be above 0,
     * the track count must equal trackTotal and be above 10, and the saved names must match the
     * device's ID3 texts. For example, with trackTotal 25 and playTrackIndex 3, "2-trackString"
     * must equal the current track's ID3 text. That entry's folder index then selects the
     * "N-folderString" that must equal the folder's ID3 text. Returning false leaves the lists to
     * be read from the device again.
     */
    final boolean restoreMediaCounts() {
        int folderMax = (Integer) AppUtils.getPref(this, "app_data", "folder_max", 0);
        int trackMax = (Integer) AppUtils.getPref(this, "app_data", "track_max", 0);
        if (folderMax > 0 && trackMax > 0 && trackMax == trackTotal && trackMax > 10) {
            String trackStr = (String) AppUtils.getPref(this, "track_data",
                    String.format("%d-trackString", playTrackIndex - 1), "");
            String trackStrId3 = btService.getTrackId3().getText();
            if (trackStr.equals(trackStrId3)) {
                int folderIndex = (Integer) AppUtils.getPref(this, "track_data",
                        String.format("%d-folderIndex", playTrackIndex - 1), 0);
                String folderStr = (String) AppUtils.getPref(this, "folder_data",
                        String.format("%d-folderString", folderIndex), "");
                String folderId3 = btService.getFolderId3().getText();
                if (folderStr.equals(folderId3)) {
                    btService.loadFolders(folderMax);
                    btService.loadTracks(trackMax);
                    return true;
                }
            }
        }
        return false;
    }

    final void dismissDeviceDialog() {
        if (deviceDialog != null) {
            // Setting the field to null means the next show call builds a new dialog and does not
            // reuse the dismissed one.
            deviceDialog.dismiss();
            deviceDialog = null;
        }
    }

    final void dismissListDialog() {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
    }

    final void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Starts an ID3 read from a reset state and sets folderRefreshing. It puts the music page back
     * to the empty folder list, in play state 0.
     */
    final void refreshFolderList() {
        randomMode = false;
        idleCounter = 0;
        btService.resetState();
        btService.startId3Read();
        folderRefreshing = true;
        musicFragment.setUsbPlayState(0, getResources().getString(R.string.folder_list));
        musicFragment.resetUsbView();
        musicFragment.clearUsbPlaylist();
    }

    /**
     * The argument is not read; the message code is always 0.
     */
    final void sendDefaultMessage(int ignored) {
        sendMessage(0);
    }

    /**
     * Copies both the delay and the EQ settings of one channel to another, then redraws both
     * pages.
     */
    final void copyChannel(int from, int to) {
        delayFragment.copyTrack(from, to);
        delayFragment.refreshAll();
        eqFragment.copyChannel(from, to);
        eqFragment.refreshAll();
    }

    /**
     * The type and text are set after show on every call, so a dialog that is already open is
     * updated in place.
     */
    final void showMessageDialog(int type, String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog();
            messageDialog.setCallback(messageListener);
            messageDialog.setCancelable(false);
        }

        if (!messageDialog.isAdded()) {
            messageDialog.show(getSupportFragmentManager(), "message_dialog");
        }

        messageDialog.setIndex(type);
        messageDialog.setMessage(message);
    }

    /**
     * Enables slots 3595, 3607 (the volume slot read in initFromDevice) and 3619, then starts a
     * sync. The argument is not read.
     */
    final void requestStatus(boolean ignored) {
        btService.enableSlot(3595);
        btService.enableSlot(3607);
        btService.enableSlot(3619);
        btService.startSync(true);
    }

    void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }

        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "dialog_style");
        }

        // The title is set and the progress cleared on every call, so a reused dialog starts again
        // from zero.
        loadingDialog.setTitle(message);
        loadingDialog.clearProgress();
    }

    /**
     * Message.obtain takes a message from the pool. The handler processes it on its own thread, so
     * callers on other threads do not touch the UI directly.
     */
    final synchronized void sendMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        uiHandler.sendMessage(message);
    }

    /**
     * Copies delay settings, then EQ settings, from source to the first four entries of
     * channelIndexes, skipping source itself. If source is one of those four, three copies of each
     * kind are made; otherwise four. Unlike copyChannel, this does not redraw the pages.
     */
    final void copyToLinkedChannels(int source) {
        for (int i = 0; i < 4; i++) {
            if (source != DisplayConstants.channelIndexes[i]) {
                delayFragment.copyTrack(source, DisplayConstants.channelIndexes[i]);
            }
        }

        for (int i = 0; i < 4; i++) {
            if (source != DisplayConstants.channelIndexes[i]) {
                eqFragment.copyChannel(source, DisplayConstants.channelIndexes[i]);
            }
        }
    }

    /**
     * The address goes to the binder and the A2DP connector first. The slot table, custom id and
     * address slot are then set up, and connect runs last.
     */
    final void startBTService(String address) {
        bluetoothBinder.setBtAddress(address);
        a2dpConnector.startAudio(address);
        btService.configureTable(3643, 3102);
        btService.setCustomId(DisplayConstants.baseValue);
        btService.setAddress(3095);
        btService.connect(address);
    }

    /**
     * The back key returns any page from 0 to 4 to main. On main it asks before finishing, and any
     * other page value is ignored.
     */
    final void handleBack() {
        switch (currentPage) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                currentPage = 5;
                switchPage();
                break;
            case 5:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.exit_warn));
                builder.setPositiveButton(getResources().getString(R.string.ok), new FinishOnClickListener(this));
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DismissOnClickListener(this));
                builder.show();
                break;
        }
    }

    /**
     * Fills the track list of one folder. Tracks are stored contiguously from the folder's first
     * track, and a track whose kind equals playingTrack is marked and scrolled to; otherwise
     * the list goes back to the top.
     */
    final void loadFolder(int index) {
        selectedFolder = index;

        musicFragment.setUsbPlayState(1,
                btService.getFolder(selectedFolder).getText() + "/");
        musicFragment.resetUsbView();
        musicFragment.clearUsbPlaylist();

        // getLevel gives the index of the folder's first track and getOffset the number of tracks.
        // For example, level 40 with offset 3 shows tracks 40, 41 and 42 as rows 0, 1 and 2.
        int folderBase = btService.getFolder(selectedFolder).getLevel();
        int trackCount = btService.getFolder(selectedFolder).getOffset();
        boolean selected = false;
        TrackEntry track;
        for (int i = 0; i < trackCount; i++) {
            track = btService.getTrack(folderBase + i);
            musicFragment.updateUsbTrack(i, i, track.getText());
            // If more than one row matches, the last match is the one left scrolled to.
            if (playingTrack == track.getKind()) {
                musicFragment.setUsbSelected(i);
                musicFragment.scrollUsbList(i);
                selected = true;
            }
        }

        if (!selected) {
            musicFragment.scrollUsbList(0);
        }
    }

    /**
     * Does nothing until btService reports ready. It takes on source changes, re-enables slot 3099
     * for the next read, and jumps from an idle folder list to the playing track's folder. It then
     * handles a pending folder refresh, including one set earlier in the same call.
     */
    final void timerGetDSPData() {
        if (btService.isReady()) {
            int input = btService.getSlotValue(3099) & 0xf;
            if (dspReady && input > 0) {
                dspMode = input;
                titleFragment.setInputLabel(dspMode);
                mainFragment.selectInput(dspMode);
                if (dspMode != lastDspMode) {
                    // Each source handles its own exit: source 2 pauses local audio, and source 7
                    // leaves music mode and closes any loading dialog still open.
                    if (lastDspMode == 2) {
                        musicFragment.toggleAudio();
                    } else if (lastDspMode == 7) {
                        btService.setRunning(false);
                        dismissLoadingDialog();
                    }
                    musicFragment.setMode(dspMode);
                    mixerFragment.setSourceType(dspMode);
                    // When entering source 2, audio resumes if A2DP is already connected;
                    // otherwise a bond is started.
                    if (dspMode == 2) {
                        if (a2dpConnector.isConnected()) {
                            musicFragment.resumeAudio();
                        } else {
                            a2dpConnector.bond();
                        }
                    } else if (dspMode == 7 && playing) {
                        pendingUpdate = true;
                        btService.setRunning(true);
                        seekPending = false;
                        playCounter = 0;
                    }
                    lastDspMode = dspMode;
                }
            }
            // Slot 3099 is enabled again on every ready pass, so the source is read afresh next
            // time.
            btService.enableSlot(3099);

            // after a while on the folder list, jump to the folder of the current track
            if (dspMode == 7 && playing) {
                // Play state 0 is the folder list and 1 is a folder's track list. The jump happens
                // on the 11th pass in state 0, once idleCounter exceeds 10. A folder index below 0
                // means the track was not found, and the list stays as it is.
                if (musicFragment.getPlayState() == 0) {
                    idleCounter++;
                    if (idleCounter > 10) {
                        idleCounter = 0;
                        int folder = btService.findTrackFolder(playingTrack);
                        if (folder >= 0) {
                            loadFolder(folder);
                        }
                    }
                } else if (musicFragment.getPlayState() == 1) {
                    idleCounter = 0;
                }
            }

            // The flag is consumed on every pass, but it only acts on the music page with source 7
            // playing. In random mode only the ID3 text is read again; otherwise the whole folder
            // list is reloaded.
            if (pendingUpdate) {
                pendingUpdate = false;
                if (currentPage == 4 && dspMode == 7 && playing) {
                    if (!randomMode) {
                        startFolderUpdate();
                        showLoadingDialog(getResources().getString(R.string.folder_info_updating));
                    } else {
                        btService.startId3Read();
                    }
                }
            }
        }
    }

    /**
     * previousPage tells which fragment to hide. Only the move to main hides a page other than
     * main, and every other move hides main.
     */
    final void switchPage() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentPage != previousPage) {
            // Leaving the music page resets the browse state and empties its list, except in
            // random mode.
            if (previousPage == 4 && !randomMode) {
                btService.resetState();
                musicFragment
                        .setUsbPlayState(0,
                                getResources().getString(R.string.folder_list));
                musicFragment.resetUsbView();
                musicFragment.clearUsbPlaylist();
            }

            switch (currentPage) {
                case 5:
                    switch (previousPage) {
                        case 0:
                            fragmentTransaction.show(mainFragment).hide(delayFragment).commit();
                            break;
                        case 1:
                            fragmentTransaction.show(mainFragment).hide(eqFragment).commit();
                            // load portrait layout
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case 2:
                            fragmentTransaction.show(mainFragment).hide(settingFragment).commit();
                            break;
                        case 3:
                            fragmentTransaction.show(mainFragment).hide(mixerFragment).commit();
                            break;
                        case 4:
                            fragmentTransaction.show(mainFragment).hide(musicFragment).commit();
                            break;
                    }

                    mainFragment.refresh();
                    titleFragment.setLayoutVisible(true);
                    break;
                case 0:
                    fragmentTransaction.show(delayFragment).hide(mainFragment).commit();
                    delayFragment.refreshAll();
                    break;
                case 1:
                    fragmentTransaction.show(eqFragment).hide(mainFragment).commit();
                    // load EQ active layout
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    titleFragment.setLayoutVisible(false);
                    break;
                case 2:
                    fragmentTransaction.show(settingFragment).hide(mainFragment).commit();
                    settingFragment.setModeIndex(settingMode);
                    settingFragment.refreshValues();
                    break;
                case 3:
                    fragmentTransaction.show(mixerFragment).hide(mainFragment).commit();
                    mixerFragment.setSourceType(dspMode);
                    break;
                case 4:
                    fragmentTransaction.show(musicFragment).hide(mainFragment).commit();
                    // pendingUpdate is cleared here because this branch starts the same load
                    // itself, which stops the next poll pass from starting it a second time.
                    MusicPlayerFragment.setUp();
                    pendingUpdate = false;
                    if (dspMode == 7 && playing) {
                        if (randomMode) {
                            btService.startId3Read();
                        } else {
                            startFolderUpdate();
                            showLoadingDialog(getResources().getString(R.string.folder_info_updating));
                        }
                    }

                    break;
            }
            // The input selector is hidden on every page except main.
            if (currentPage != 5) {
                titleFragment.setInputVisible(false);
            }

            // Recording the page only after the transaction lets the next call find the fragment
            // to hide.
            previousPage = currentPage;
        } else if (currentPage == 5) {
            fragmentTransaction.show(mainFragment).hide(delayFragment).hide(eqFragment).hide(settingFragment)
                    .hide(mixerFragment).hide(musicFragment).commit();
        }
    }

    /**
     * The query itself runs from DelayedQueryRunnable one second later, after btService has been
     * reset. folderLoading marks the load as started.
     */
    final void startFolderUpdate() {
        idleCounter = 0;
        btService.resetState();
        uiHandler.postDelayed(new DelayedQueryRunnable(this), 1000L);
        folderLoading = true;
        musicFragment.setUsbPlayState(0,
                getResources().getString(R.string.folder_list));
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A progress value is dropped if no loading dialog is open.
     */
    final void setFolderProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(progress);
        }
    }

    final void showListDialog() {
        if (listDialog == null) {
            listDialog = new ListDialog();
            listDialog.setCallback(dialogListener);
        }

        if (!listDialog.isAdded()) {
            listDialog.show(getSupportFragmentManager(), "dialog_style");
        }
    }

    /**
     * Clearing updateRunning also lets the next initFromDevice start a new PollThread.
     */
    final void stopUpdate() {
        updateRunning = false;
        dspReady = false;
    }

    /**
     * Math.random() is below 1, so the index lies in 0..count-1; for example, 25 tracks give 0 to
     * 24. Random mode picks from all tracks (getTrackCount), and otherwise the pick comes from
     * getTrackCounter. Nothing is set when the count is 0.
     */
    final void setRandomPlay() {
        if (randomMode) {
            if (btService.getTrackCount() > 0) {
                int track = (int) (Math.random() * btService.getTrackCount());
                btService.setPendingTrack(track);
            }
        } else if (btService.getTrackCounter() > 0) {
            int track = (int) (Math.random() * btService.getTrackCounter());
            btService.setPendingTrack(track);
        }
    }

    final void updateFolderNames() {
        // Folders 0 up to and including getCurrentFolder() are checked; for example, 4 gives five
        // folders. Only those marked done get their name shown.
        int folderCount = btService.getCurrentFolder() + 1;
        for (int i = 0; i < folderCount; i++) {
            FolderEntry folder = btService.getFolder(i);
            if (folder.isDone()) {
                musicFragment.updateUsbItem(i, folder.getText());
            }
        }
    }

    final void resetIdleCounter() {
        idleCounter = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Bluetooth binder sees the result before the base class does.
        BluetoothBinder.onActivityResult(bluetoothBinder, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (currentPage == 1) {
                // Back on the EQ page in landscape, the refresh is posted 100 ms later on
                // uiHandler and not run in this call.
                uiHandler.postDelayed(new RefreshRunnable(this), 100L);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }

        /**
         * 检测实体键盘的状态：推出或者合上
         */
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            //实体键盘处于推出状态
        } else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            //实体键盘处于合上状态
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The activity always starts in portrait. Only the EQ page asks for landscape, in
        // switchPage.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        titleFragment = new TitleBarFragment();
        titleFragment.setCallback(titleListener);

        mainFragment = new MainFragment();
        mainFragment.setController(mainListener);

        delayFragment = new DelayFragment();
        delayFragment.setParamWriter(delayWriter);

        eqFragment = new EqFragment();
        eqFragment.setDeviceWriter(eqWriter);

        settingFragment = new SettingsFragment();
        settingFragment.setSettingsListener(settingListener);

        mixerFragment = new MixerFragment();
        mixerFragment.setOutputListener(mixerListener);

        musicFragment = new MusicPlayerFragment();
        musicFragment.setPlayerCallback(musicListener);

        // All seven fragments are added in one transaction, each to its own container.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_titlebar, titleFragment).add(R.id.layout_main, mainFragment)
                .add(R.id.layout_general, delayFragment).add(R.id.layout_eq, eqFragment)
                .add(R.id.layout_setting, settingFragment).add(R.id.layout_mixer, mixerFragment)
                .add(R.id.layout_musicplayer, musicFragment).commit();

        toastHelper = new ToastHelper(this);
        // Both service bindings start here and are undone in onDestroy.
        bluetoothBinder = new BluetoothBinder(this, this);
        bluetoothBinder.bindService();
        audioServiceBinder = new AudioServiceBinder(this, this);
        audioServiceBinder.bindAudioService();
        a2dpConnector = new A2dpConnector(this);
        a2dpConnector.setCallback(a2dpListener);
        phoneReceiver = new PhoneReceiver();
        PhoneReceiver.setCallback(phoneListener);
        // On API 23 and above, a single missing permission makes the app request all six together.
        // Request code 0x0A00 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.PROCESS_OUTGOING_CALLS,
                                Manifest.permission.RECORD_AUDIO},
                        0x0A00);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The poll thread ends, and pending delayed runnables and messages are dropped first, so
        // none runs after the services are unbound.
        stopUpdate();
        uiHandler.removeCallbacksAndMessages(null);
        bluetoothBinder.unbindService();
        audioServiceBinder.unbindAudioService();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x0A00) {
            if (grantResults != null && permissions != null) {
                for (int i = 0; i < grantResults.length; i++) {
                    String result = String.format("permissions[%d]: ", i) + permissions[i]
                            + String.format(" grantResults: %d", grantResults[i]);
                    // When storage read access has been granted, the music page's local audio is
                    // stopped.
                    if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        musicFragment.stopAudio();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to the EQ page posts a controller refresh 100 ms later.
        if (currentPage == 1) {
            uiHandler.postDelayed(new ControllerRefreshRunnable(this), 100L);
        }
    }

    /**
     * Nothing is written and super is not called, so the framework gets no saved state from this
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
