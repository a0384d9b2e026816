/*
 * Acts as the process-wide entry point. It builds one shared instance and its service objects,
 * then forwards each public call for rooms, messages, media, data and file transfer, recording and
 * stats to those services after common abort checks. Work is spread over three threads: the
 * Android main looper, labelled UI, and two single-thread scheduled executors whose threads are
 * captured as PC and SC. Static state is shared by every instance and guarded by skylinkInitLock:
 * the instance, the initialized flag, the thread handles, the saved connect and init runnables and
 * the pending listener setters. The required order is init before connectToRoom. init clears and
 * rebuilds the services, then wires them on PC, sets initialized, replays saved listener setters
 * and posts any saved connect to UI, so calls made too early are stored rather than failed.
 */
package sg.com.norreto.skylink.sdk.rtc;

import app.signaling.PeerConnectionHolder;
import app.signaling.ChannelHandle;
import app.signaling.MessageProcessor;
import app.signaling.TimeFetchTask;
import app.signaling.P2PNotEnabledTask;
import app.signaling.TimeFetchListener;
import app.signaling.StoredMessageTimer;
import app.signaling.FileSendRequestTask;
import app.signaling.CandidateUtils;
import app.signaling.PeerManager;
import app.signaling.PeerSessionHandler;
import app.signaling.PermissionManager;
import app.signaling.NamedValue;
import app.signaling.Logger;
import app.signaling.RecordingManager;
import app.signaling.MediaManager;
import app.signaling.MediaDeviceTask;
import app.signaling.MediaDeviceAltTask;
import app.signaling.StartLocalMediaTask;
import app.signaling.MediaService;
import app.signaling.CameraSwitchCallback;
import app.signaling.SkylinkValueService;
import app.signaling.StatsReporter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaSource;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

import sg.com.norreto.skylink.sdk.adapter.DataTransferAdapter;
import sg.com.norreto.skylink.sdk.adapter.FileTransferAdapter;
import sg.com.norreto.skylink.sdk.adapter.LifeCycleAdapter;
import sg.com.norreto.skylink.sdk.adapter.MediaAdapter;
import sg.com.norreto.skylink.sdk.adapter.MessagesAdapter;
import sg.com.norreto.skylink.sdk.adapter.OsAdapter;
import sg.com.norreto.skylink.sdk.adapter.RecordingAdapter;
import sg.com.norreto.skylink.sdk.adapter.RemotePeerAdapter;
import sg.com.norreto.skylink.sdk.listener.DataTransferListener;
import sg.com.norreto.skylink.sdk.listener.FileTransferListener;
import sg.com.norreto.skylink.sdk.listener.LifeCycleListener;
import sg.com.norreto.skylink.sdk.listener.MediaListener;
import sg.com.norreto.skylink.sdk.listener.MessagesListener;
import sg.com.norreto.skylink.sdk.listener.OsListener;
import sg.com.norreto.skylink.sdk.listener.RecordingListener;
import sg.com.norreto.skylink.sdk.listener.RemotePeerListener;

/**
 * Most fields are public and are read or written directly by the service classes, which receive
 * this instance in their constructors. clearInstance nulls the instance fields but keeps the
 * static instance reference, so getInstance later refills services on the same object.
 */
public class SkylinkConnection {
    // Identifiers
    public static SkylinkConnection instance;
    public static final SkylinkConnection.SdkType sdkType = SkylinkConnection.SdkType.AND_JAVA;
    /**
     * getSkylinkVersion reports this value and init logs it; AND_LATEST takes its string from
     * AND_2_1_0.
     */
    public static final SkylinkConnection.SdkVersion sdkVersion = SkylinkConnection.SdkVersion.AND_LATEST;
    /**
     * Holds the first '/'-separated segment of the string passed to the string-based
     * connectToRoom, or the key argument of the five-argument overload; clearInstance sets it to
     * null.
     */
    public String appKey;

    // static, others
    public static final int DEFAULT_DURATION = 24;

    /**
     * Set only by the constructor, and only when still null, from the main looper, so
     * runOnUiThread keeps posting to the main thread across clearInstance and new instances.
     */
    public static Handler uiHandler; // For dispatching message to UI.
    /**
     * The PC and SC executors each have one thread, so tasks submitted through runOnPcThread or
     * runOnScThread run one at a time in submission order. The constructor creates each one only
     * when its field is null.
     */
    public static ScheduledExecutorService executorSc;
    /**
     * The init task, delayed getters, resolution changes, media start-up, media destruction and
     * resetConnection all run here, so each sees the effects of earlier PC tasks.
     */
    public static ScheduledExecutorService executorPc;
    /**
     * Captured by identity: threadUi from the main looper, threadPc and threadSc by the first task
     * each executor runs. Until that task has run, getThreadName reports the raw Java thread name
     * for that executor instead of PC or SC.
     */
    public static Thread threadUi, threadPc, threadSc;

    /**
     * The disconnect lock chain. doDisconnect acquires it as Msg, MediaLocal, Media, SdpDrain,
     * SdpSend, SdpSet, SdpCreate, Sdp, then disconnectLock. This is not the declaration order, so
     * code that nests any of these must follow the doDisconnect order to avoid deadlock. The data,
     * file and cancel error paths take only disconnectLock.
     */
    public static final NamedValue disconnectLock = new NamedValue("Disconnect");
    public static final NamedValue disconnectMsgLock = new NamedValue("DisconnectMsg");
    public static final NamedValue disconnectMediaLocalLock = new NamedValue("DisconnectMediaLocal");
    public static final NamedValue disconnectMediaLock = new NamedValue("DisconnectMedia");
    public static final NamedValue disconnectSdpLock = new NamedValue("DisconnectSdp");
    public static final NamedValue disconnectSdpCreateLock = new NamedValue("DisconnectSdpCreate");
    public static final NamedValue disconnectSdpSetLock = new NamedValue("DisconnectSdpSet");
    public static final NamedValue disconnectSdpDrainLock = new NamedValue("DisconnectSdpDrain");
    public static final NamedValue disconnectSdpSendLock = new NamedValue("DisconnectSdpSend");
    /**
     * Guards creation of the instance and its services in getInstance. That method is also static
     * synchronized, so it holds the class monitor as well.
     */
    public static final NamedValue skylinkLock = new NamedValue("Skylink");
    /**
     * Guards initialized, initRunnable, connectRunnable and the choice to run or queue listener
     * setters. isInstanceCreated, clearInstance, init, the init task, connectToRoom and
     * setListener all take it. Every use shown is through synchronized, which is reentrant, so the
     * init task can call setListener while holding it.
     */
    public static final NamedValue skylinkInitLock = new NamedValue("SkylinkInit");
    // Locks of peer connection set-up, remote candidates and user data; outside the disconnect
    // lock chain, so they can be taken while holding any of those.
    public static final NamedValue CONNECTION_LOCK = new NamedValue("Connection");
    public static final NamedValue CANDIDATE_LOCK = new NamedValue("Candidate");
    public static final NamedValue USER_DATA_LOCK = new NamedValue("UserData");
    // Tracker to check if SC has been init or not
    public static boolean initialized;
    // Configs
    public SkylinkConfig config;
    /**
     * Built in the init task as a copy of the caller's config with sending and receiving both set
     * to NO_AUDIO_NO_VIDEO. getConfig returns it only for the peer id "LoopbackPeer".
     */
    public SkylinkConfig loopbackConfig;
    // Services
    public PeerConnectionHolder pcShared;

    /**
     * getInstance fills each service only when it is null, and clearInstance nulls all of them
     * together. Several public methods dereference them after only the Utils.shouldAbortnLog
     * check, so the gap between clearInstance and getInstance is where they read null.
     */
    public PeerManager peerService;
    public SkylinkConnectionService connectionService;
    /**
     * cameraService and mediaManager refer to each other. mediaManager is built from
     * cameraService, and getInstance then sets cameraService.mediaStateNotifier back to it.
     * setInputVideoResolution reaches the local media list through that back-reference.
     */
    public MediaService cameraService;
    public MediaManager mediaManager;
    /**
     * Source of getLocalPeerId. It is built from peerService and connectionService, so getInstance
     * creates it after both.
     */
    public SkylinkValueService selfPeerService;
    public PermissionManager permissionService;
    public RecordingManager recordingManager;
    public SkylinkStatsService statsService;
    /**
     * Constructed in getInstance, but its context and Volley request queue are only set by the
     * init task.
     */
    public StatsReporter httpService;
    /**
     * Holds the state behind the message-persistence methods: the secrets map, the selected secret
     * id (currentPeerId), the persist flag (active) and the pending stored-messages callback.
     */
    public MessageProcessor messageService;
    public PeerSessionHandler skylinkContext;
    /**
     * Created only by the init task, and only when the config enables the data channel;
     * getInstance does not rebuild it. It stays null otherwise, and the P2P message, data and file
     * methods call into it.
     */
    public DataChannelManager dataChannelManager;

    /**
     * Starts true and is overwritten by the init task from the caller config's multiTrackCreate.
     */
    public boolean multiTrackCreateEnabled = true;

    // Listeners
    public DataTransferListener dataTransferListener;
    /**
     * The listener fields are written only by the runnables that setListener builds.
     * resetListeners fills each one with its adapter, so after the init task has run they hold an
     * adapter or a user listener rather than null.
     */
    public FileTransferListener fileTransferListener;
    public LifeCycleListener lifeCycleListener;
    public MediaListener mediaListener;
    public MessagesListener messagesListener;
    public OsListener osListener;
    public RecordingListener recordingListener;
    public RemotePeerListener remotePeerListener;

    // Supporting/working vars
    public boolean logsEnabled = false;
    /**
     * When true, a broadcast P2P message goes through dataChannelManager once with a null peer,
     * refreshConnection targets "MCU", and sendData and sendFileTransfer fail with their SMR
     * errors. resetConnection and clearInstance set it back to false.
     */
    public boolean mcuRoom;

    /**
     * Flipped by lockRoom and unlockRoom right after the lock message is sent, without waiting for
     * a reply. It is also what those methods use to refuse a repeated request.
     */
    public boolean roomLocked;

    /**
     * A connect task saved by connectToRoom while not initialized or while disconnecting. The init
     * task takes it, nulls it and posts it to UI. Only one is kept, so a later saved request
     * replaces an earlier one.
     */
    public static Runnable connectRunnable;
    /**
     * An init task saved when init found no instance or found initialized already true.
     * clearInstance takes it, nulls it and posts it to PC after the teardown. Only the latest is
     * kept.
     */
    public static Runnable initRunnable;
    // For SkylinkConnection.runListeners()
    public static ConcurrentHashMap<Class, Runnable> listenerRunnables;

    // Non-callback methods
    public static String getLogTag() {
        // Every log line from this class uses the fully qualified class name as its tag.
        return "sg.com.norreto.skylink.sdk.rtc.SkylinkConnection";
    }

    /**
     * Maps the current thread to "UI", "SC" or "PC" by identity with the captured thread fields,
     * and otherwise returns the Java thread name. checkThread compares these labels as strings, so
     * callers must pass exactly "UI", "SC" or "PC".
     */
    public static String getThreadName() {
        Thread thread = Thread.currentThread();

        String threadName;
        if (thread == threadUi) {
            threadName = "UI";
        } else if (thread == threadSc) {
            threadName = "SC";
        } else if (thread == threadPc) {
            threadName = "PC";
        } else {
            threadName = thread.getName();
        }

        return threadName;
    }

    /**
     * Checks whether the caller runs on the expected thread.
     * If not, it may throw, depending on the SDK advanced option.
     */
    public static boolean checkThread(String message, String expectedThread) {
        // The crash flag is resolved only on a mismatch, and only while Logger.crashOnWrongThread
        // is still null. It is read from the advanced options when an instance exists, otherwise
        // it defaults to false. Once set it is not recomputed here.
        String currentThread = getThreadName();
        String threadMessage = message + " Should run on " + expectedThread + " thread ";
        if (currentThread.equals(expectedThread)) {
            Logger.debug(getLogTag(), threadMessage + "and it is.");
            return true;
        }
        String errorMessage = threadMessage + "BUT is running on " + currentThread + " thread instead!!!";
        Logger.debug(getLogTag(), errorMessage);
        Logger.error(getLogTag(), errorMessage);
        if (Logger.crashOnWrongThread == null) {
            if (isInstanceCreated()) {
                Logger.crashOnWrongThread = Utils.getAdvancedOption(null, "SdkAdvancedOption)@");
            }
            if (Logger.crashOnWrongThread == null) {
                // A non-null default is stored so the unboxing in the check below cannot throw a
                // NullPointerException.
                Logger.crashOnWrongThread = new Boolean(false);
            }
        }
        // When crashing is enabled, the mismatch throws after both log lines. Otherwise the caller
        // gets false and carries on, so the return value is only advisory.
        if (Logger.crashOnWrongThread) {
            throw new RuntimeException(errorMessage);
        }
        return false;
    }

    // Check if instance has been created
    public static boolean isInstanceCreated() {
        // Reads instance under skylinkInitLock, the lock that clearInstance and init hold, so the
        // answer is not taken in the middle of one of those blocks.
        Utils.lockWaitingU(skylinkInitLock);
        boolean result;
        synchronized (skylinkInitLock) {
            Utils.lockAcquiredU(skylinkInitLock);
            result = instance != null;
        }
        Utils.lockReleasedU(skylinkInitLock);
        return result;
    }


    // This is the only place to instantiate services.
    public static synchronized SkylinkConnection getInstance() {
        // Creates the singleton if it is absent, then creates each null service in dependency
        // order. skylinkContext and pcShared come first, then peerService and connectionService,
        // then cameraService, then mediaManager, which needs cameraService. selfPeerService needs
        // peerService and connectionService, and httpService needs statsService and
        // selfPeerService. Because only null services are created, a call after clearInstance
        // rebuilds them on the same object, and a call on a complete instance changes nothing.
        Utils.lockWaitingU(skylinkLock);
        synchronized (skylinkLock) {
            Utils.lockAcquiredU(skylinkLock);
            String message = "[SC][getInstance]<" + getThreadName() + "> ";
            if (instance == null) {
                Logger.dMarked(getLogTag(), message + "Creating NEW Instance...", "U");

                // Makes sure the pending-listener map exists from the moment an instance is first
                // created.
                getListenerRunnables(message);

                // The constructor creates the UI handler and the two executors only when their
                // static fields are null, so they are shared by every instance.
                instance = new SkylinkConnection();

                Logger.dMarked(getLogTag(), message + "New instance created (" + instance + ").",
                            "U");

                message += "Skylink Services initialised. Returning new instance (" + instance;
            } else {
                message += "Returning existing Instance (" + instance;
            }
            message += ").";

            // Create any service that is not yet available.
            if (instance.skylinkContext == null) {
                // skylinkContext must exist before most of the services below, because they take
                // it as a constructor argument.
                instance.skylinkContext = new PeerSessionHandler(instance);
            }
            if (instance.pcShared == null) {
                instance.pcShared = new PeerConnectionHolder(instance);
            }
            if (instance.peerService == null) {
                instance.peerService = new PeerManager(instance, instance.skylinkContext);
            }
            if (instance.connectionService == null) {
                instance.connectionService = new SkylinkConnectionService(instance, instance.skylinkContext);
            }
            if (instance.cameraService == null) {
                instance.cameraService = new MediaService(instance, instance.skylinkContext);
            }
            if (instance.mediaManager == null) {
                instance.mediaManager = new MediaManager(instance, instance.cameraService, instance.skylinkContext);

                // Assign circular dependency
                instance.peerService.mediaManager = instance.mediaManager;
                // Both back-references are assigned only when mediaManager is newly created in
                // this call.
                instance.cameraService.mediaStateNotifier = instance.mediaManager;
            }
            if (instance.selfPeerService == null) {
                instance.selfPeerService = new SkylinkValueService(instance, instance.peerService, instance.connectionService);
            }
            if (instance.permissionService == null) {
                instance.permissionService = new PermissionManager(instance);
            }
            if (instance.recordingManager == null) {
                instance.recordingManager = new RecordingManager(instance);
            }
            if (instance.statsService == null) {
                instance.statsService = new SkylinkStatsService(instance);
            }
            if (instance.httpService == null) {
                instance.httpService = new StatsReporter(instance, instance.statsService, instance.selfPeerService);
            }
            if (instance.messageService == null) {
                instance.messageService = new MessageProcessor(instance, instance.skylinkContext);
            }

            Logger.dMarked(getLogTag(), message, "U");
        }
        Utils.lockReleasedU(skylinkLock);
        return instance;
    }

    // Get the current SDK version being used
    public static String getSkylinkVersion() {
        // Returns the string of AND_LATEST, which copies AND_2_1_0.
        return sdkVersion.version;
    }

    // Re-initialise SkylinkConnection. Runs a pending init afterwards if one was saved.
    public void clearInstance() {
        // Tears down in a fixed order: local media, then remote peers, then the loopback and self
        // peers, then listeners back to adapters, then configs, the app key and every service
        // reference. It runs under skylinkInitLock, so init, connectToRoom and setListener decide
        // either on the old state or on the fully cleared one.
        Utils.lockWaiting(skylinkInitLock);
        synchronized (skylinkInitLock) {
            Utils.lockAcquired(skylinkInitLock);
            String message = "[SC][clearInstance]<" + getThreadName() + "> ";

            Logger.dMarked(getLogTag(), message + "Clearing SC properties now...", "U");
            Logger.dMarked(getLogTag(), message + "Removing all local media objects...", "U");

            // Local media goes first, while mediaManager still exists; it is nulled further down.
            if (mediaManager != null) {
                mediaManager.disposeAllLocalMedia();
            }

            // Dispose of remote and local Peers if not already removed.
            if (peerService != null) {
                // Dispose remote Peers
                peerService.removeAllPeers(true);
                // Dispose local Peers
                peerService.removeRemotePeer(peerService.getLoopbackPeerId(), true);
                // The loopback peer is removed before the self peer, each by the id peerService
                // reports, and both with the same true flag as removeAllPeers.
                peerService.removeRemotePeer(peerService.getSelfPeerId(), true);
            }

            Logger.dMarked(getLogTag(), message + "Removing listeners and setting to adaptors...", "U");
            // set all Listeners with the corresponding Adaptors.
            resetListeners();

            Logger.dMarked(getLogTag(), message + "Removing SkylinkConfigs and appKey...", "U");
            // From here until the init task runs, getConfig returns null for every peer id.
            config = null;
            loopbackConfig = null;
            appKey = null;

            Logger.dMarked(getLogTag(), message + "Removing SkylinkServices and related...", "U");
            // dataChannelManager is recreated only by the init task, and only when the data
            // channel is enabled; getInstance does not rebuild it.
            dataChannelManager = null;

            httpService = null;
            statsService = null;
            recordingManager = null;
            permissionService = null;
            selfPeerService = null;
            cameraService = null;

            mediaManager = null;

            connectionService = null;
            messageService = null;
            peerService = null;

            pcShared = null;
            skylinkContext = null;

            Logger.dMarked(getLogTag(), message + "Resetting variables...", "U");
            roomLocked = false;
            mcuRoom = false;
            // initialized false is what lets the next init run at once instead of being saved.
            // resetConnectionState also makes getSkylinkState read DISCONNECTED, which the next
            // log line reports.
            initialized = false;
            SkylinkConnectionService.resetConnectionState();

            Logger.dMarked(getLogTag(), message + "SC set to uninitialized and disconnected - isInit: " + initialized + ", is disconnected: " + isDisconnected() + ".","U");
            Logger.dMarked(getLogTag(), message + "SC instance is cleared, ready to initialize if required.", "U");

            // A saved init task is posted to the PC thread, where getInstance first rebuilds the
            // services. The field is cleared first, so the task runs at most once. The task takes
            // skylinkInitLock itself once clearInstance has released it.
            if (initRunnable != null) {
                Logger.dMarked(getLogTag(), message + "runInit is present, Initializing Instance...", "U");
                // Run init
                Runnable sc_runnable = initRunnable;
                initRunnable = null;
                Logger.dMarked(getLogTag(), message + "Initializing Instance on PC Thread.","U");
                runOnPcThread(() -> {
                    getInstance();
                    sc_runnable.run();
                });
            } else {
                Logger.dMarked(getLogTag(), message + "runInit is not present, clearing of SC instance is complete.", "U");
            }
        }
        Utils.lockReleased(skylinkInitLock);
    }

    /**
     * Initialises SkylinkConnection with the given config.
     * If SC is not ready yet, the init is saved and run later.
     */
    public void init(SkylinkConfig skylinkConfig, Context applicationContext, SkylinkCallback callback) {
        // The part that runs on the caller's thread validates the arguments, clears and rebuilds
        // the services, resets Logger's cached flags and stores a copy of the config. It then
        // posts initTask to PC or saves it. clearInstance sets initialized to false and
        // getInstance makes instance non-null, so the task is normally posted at once. It is saved
        // only if another init has set initialized in between.
        if (skylinkConfig == null) {
            throw new NullPointerException("config is marked @NonNull but is null");
        }
        if (applicationContext == null) {
            throw new NullPointerException("applicationContext is marked @NonNull but is null");
        }
        final String methodName = Utils.getMethodName(0);
        // The services keep the application context rather than whatever context the caller
        // passed, for example an Activity.
        final Context appContext = applicationContext.getApplicationContext();
        clearInstance();
        getInstance();
        // Clearing Logger's cached debug, verbose and crash settings keeps values from an earlier
        // session from carrying into this one.
        Logger.debugEnabled = null;
        Logger.verboseEnabled = null;
        Logger.setRuntimeCrash(null);
        // config is a new object built from the argument. The init task below reads the caller's
        // object itself, skylinkConfig, for its flags and timeouts.
        this.config = new SkylinkConfig(skylinkConfig);
        Logger.debug(getLogTag(), "[setSkylinkConfig] Config:\n" + skylinkConfig);

        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                // The task runs on PC while holding skylinkInitLock. A connectToRoom or
                // setListener that races with it either sees initialized false and saves its work,
                // or sees true after all services are wired.
                Utils.lockWaitingU(skylinkInitLock);
                synchronized (skylinkInitLock) {
                    Utils.lockAcquiredU(skylinkInitLock);
                    String message = "[SC][init]<" + getThreadName() + "> ";
                    Logger.debug(getLogTag(), message + "Starting SC init proper. isInit: " + initialized + ".");
                    // The static setter writes the field on this object from the config's
                    // multiTrackCreate value.
                    setMultiTrackCreateEnabled(SkylinkConnection.this, skylinkConfig.multiTrackCreate);
                    // A separate copy is made so that turning off audio and video for the loopback
                    // peer leaves the common config unchanged.
                    loopbackConfig = new SkylinkConfig(skylinkConfig);
                    loopbackConfig.setAudioVideoSendConfig(SkylinkConfig.AudioVideoConfig.NO_AUDIO_NO_VIDEO);
                    loopbackConfig.setAudioVideoReceiveConfig(SkylinkConfig.AudioVideoConfig.NO_AUDIO_NO_VIDEO);
                    // Listeners are reset with runAsap true, so the adapters are assigned
                    // immediately. User listeners saved in listenerRunnables are applied a few
                    // steps later and replace them.
                    resetListeners();
                    Logger.info(getLogTag(), message + "Skylink SDK for " + sdkType + " is at version: "
                            + getSkylinkVersion() + ".");
                    Logger.verbose(getLogTag(), "Log level enabled: Verbose | isEnableLogs: " + isEnableLogs());
                    Logger.debug(getLogTag(), "Log level enabled: Debug   | isEnableLogs: " + isEnableLogs());
                    Logger.info(getLogTag(), "Log level enabled: Info    | isEnableLogs: " + isEnableLogs());
                    Logger.warn(getLogTag(), "Log level enabled: Warn    | isEnableLogs: " + isEnableLogs());
                    Logger.error(getLogTag(), "Log level enabled: Error   | isEnableLogs: " + isEnableLogs());
                    Logger.debug(getLogTag(), message + "Init pcShared with ApplicationContext (" + String.valueOf(appContext) + ").");
                    // The order matters: the context goes into pcShared, pcShared is handed to
                    // peerService and cameraService, media constraints are built from the config,
                    // and only then are the local peers created.
                    pcShared.initContext(appContext);
                    peerService.setPcShared(pcShared);
                    Logger.debug(getLogTag(), message + "Starting SkylinkMediaService.");
                    cameraService.pcShared = pcShared;
                    cameraService.generateMediaConstraints(skylinkConfig);
                    peerService.createLocalPeers(skylinkConfig);
                    // dataChannelManager is built with the FILE_SEND_REQUEST timeout and the P2P
                    // messaging and file transfer flags of this config.
                    if (skylinkConfig.isEnableDataChannel()) {
                        Logger.debug(getLogTag(), message + "Starting DataChannelManager.");
                        dataChannelManager = new DataChannelManager(instance, skylinkContext,
                                skylinkConfig.getTimeout(SkylinkConfig.SkylinkAction.FILE_SEND_REQUEST),
                                skylinkConfig.hasP2PMessaging(), skylinkConfig.hasFileTransfer());
                        dataChannelManager.connection = instance;
                    }
                    StatsReporter statsReporter = httpService;
                    Context context = appContext;
                    statsReporter.context = context;
                    // The Volley request queue is created only for a non-null context; otherwise
                    // requestQueue keeps whatever value it had.
                    if (context != null) {
                        statsReporter.requestQueue = Volley.newRequestQueue(context);
                    }
                    Logger.dMarked(getLogTag(), message + "Setting isInit to true.", "U");
                    // initialized is set before the saved setters run. A saved setter calls
                    // setListener again, which queues itself while initialized is false, so
                    // running it earlier would only put it back into the map.
                    initialized = true;
                    int size = getListenerRunnables(message).size();
                    if (size > 0) {
                        Logger.dMarked(getLogTag(), message + "Running the " + size + " set Listeners in runListeners now.", "U");
                        // Each entry is removed before its runnable runs. The map is keyed by
                        // listener class, so only the latest setter per listener type is replayed.
                        Iterator<Map.Entry<Class, Runnable>> iterator = listenerRunnables.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Runnable listenerRunnable = iterator.next().getValue();
                            iterator.remove();
                            Logger.dMarked(getLogTag(), message + "Running runListener (" + listenerRunnable + ") now.", "U");
                            listenerRunnable.run();
                        }
                    } else {
                        Logger.dMarked(getLogTag(), message + "Not running set Listeners from runListeners as there are none.", "U");
                    }
                    // The saved connect is taken and nulled under the lock, so it runs at most
                    // once. It is posted to UI, the thread its connect task checks for.
                    if (connectRunnable != null) {
                        Logger.dMarked(getLogTag(), message + "runConnect is present, running connectToRoom...", "U");
                        Runnable runnable = connectRunnable;
                        connectRunnable = null;
                        Logger.dMarked(getLogTag(), message + "Starting connectToRoom on <UI> Thread...", "U");
                        runOnUiThread(runnable);
                        return;
                    }
                    Logger.dMarked(getLogTag(), message + "No runConnect to run, finishing SC init().", "U");
                }
                Utils.lockReleased(skylinkInitLock, methodName);
            }
        };

        Utils.lockWaiting(skylinkInitLock);
        synchronized (skylinkInitLock) {
            Utils.lockAcquired(skylinkInitLock);
            String message = "[SC][init]<" + getThreadName() + "> ";
            Logger.dMarked(getLogTag(), message + "Checking if SC init can be run now. isInit: " + initialized + ".", "U");
            // Runs now only when an instance exists and it is not yet initialized; otherwise the
            // task is saved for clearInstance to post.
            if (instance != null && !initialized) {
                Logger.dMarked(getLogTag(), message + "SC instance (" + instance + ") available and is NOT initialized, can run now.", "U");
                // A saved init from earlier is dropped, because this one is posted in its place.
                initRunnable = null;
                runOnPcThread(initTask);
            } else {
                Logger.dMarked(getLogTag(), message + "SC instance (" + instance + ") is not available, is initialized (" + initialized
                        + "), or both, save first as runInit.", "U");
                // Replaces any earlier saved init; clearInstance will post only this one.
                initRunnable = initTask;
            }
        }
        Utils.lockReleased(skylinkInitLock);
    }

    /**
     * Connects to the room with a ready connection string.
     * If SC is not initialized or is disconnecting, the request is saved and run after init.
     */
    public void connectToRoom(final String skylinkConnectionString, final Object userData, final SkylinkCallback callback) {
        // A ready instance runs the connect task inline on the caller's thread, so callers are
        // expected to be on UI; otherwise checkThread logs, or throws when crashing is enabled. A
        // saved task is later posted to UI by the init task.
        if (skylinkConnectionString == null) {
            throw new NullPointerException("skylinkConnectionString is marked @NonNull but is null");
        }
        // Reads connectionService when it runs, not when it is built, so a saved task uses the
        // services rebuilt by init.
        Runnable connectTask = new Runnable() {
            @Override
            public void run() {
                String message = "[SC][connectToRoom]<" + getThreadName() + "> ";
                checkThread(message, "UI");
                Logger.debug(getLogTag(), message + "Starting to initiate connectToRoom...");
                // A false return, which the log describes as already connecting or connected or
                // currently disconnecting, is only logged here; any callback is left to
                // connectionService.
                if (!connectionService.connectToRoom(skylinkConnectionString, userData, callback)) {
                    Logger.debug(getLogTag(), message
                            + "Skipping this attempt to connectToRoom, as we either have no need to do it (already connecting/connected, or are unable to do it right now (in process of disconnecting).");
                }
            }
        };
        // appKey becomes the text before the first '/', e.g. "abc/room1" gives "abc". A string
        // without '/' is kept whole.
        String[] parts = skylinkConnectionString.split("/");
        // split never returns null, but it drops trailing empty strings, so an input made only of
        // slashes, such as "/", gives an empty array and leaves appKey unchanged.
        if (parts != null && parts.length > 0) {
            appKey = parts[0];
        }
        Utils.lockWaiting(skylinkInitLock);
        synchronized (skylinkInitLock) {
            Utils.lockAcquired(skylinkInitLock);
            String message = "[SC][connectToRoom]<" + getThreadName() + "> ";
            String stateMessage = message + "SC is ";
            // Both values are read under skylinkInitLock, the lock the init task holds while it
            // sets initialized and drains connectRunnable. A connect therefore cannot fall between
            // those two steps and be lost.
            boolean isInit = initialized;
            boolean disconnecting = isDisconnecting();
            if (isInit && !disconnecting) {
                Logger.debug(getLogTag(), stateMessage + "already initialized and is not disconnecting, Send connectToRoom to <UI> now.");
                // Running now cancels any earlier saved connect, so the init task will not run it
                // again later.
                connectRunnable = null;
                connectTask.run();
            } else {
                if (!isInit) {
                    stateMessage = stateMessage + "NOT initialized; ";
                }
                Logger.debug(getLogTag(), (disconnecting ? stateMessage + "Disconnecting; " : stateMessage)
                        + "Hence saving connectToRoom Runnable for later.");
                // Overwrites any earlier saved connect; only the latest request survives until
                // init.
                connectRunnable = connectTask;
            }
        }
        Utils.lockReleased(skylinkInitLock);
    }

    /**
     * Connects to a room after getting the current time from a server,
     * or the device's time if that fails.
     */
    public void connectToRoom(final String mApiKey, final String mSecret, final String mRoomName, final Object userdata, final SkylinkCallback callback) {
        // appKey is set before the asynchronous time fetch; the string-based overload later sets
        // it again from the built string.
        if (mApiKey == null) {
            throw new NullPointerException("appKey is marked @NonNull but is null");
        }
        if (mSecret == null) {
            throw new NullPointerException("secret is marked @NonNull but is null");
        }
        if (mRoomName == null) {
            throw new NullPointerException("roomName is marked @NonNull but is null");
        }
        appKey = mApiKey;
        // The fetch runs asynchronously. Both outcomes end in the string-based connectToRoom,
        // which decides whether to connect now or save the request.
        new TimeFetchTask(new TimeFetchListener() {
            @Override
            public void onCurrentTimeFetched(Date date) {
                Logger.info(getLogTag(), "Got time from a server, connecting to room using server's time: " + date + ".");
                connectWithTime(date);
            }

            @Override
            public void onCurrentTimeFetchedFailed() {
                Date timeNow = new Date();
                Logger.warn(getLogTag(), "[WARN] Failed to get time from a server, connecting to room using device's time: " + timeNow + "!");
                connectWithTime(timeNow);
            }

            private void connectWithTime(Date start) {
                // config is read when the time arrives, not when this method was called. init must
                // have set it by then, because getSkylinkRoomSize is called on it.
                // DEFAULT_DURATION is passed along with the fetched start time to build the
                // string.
                String skylinkConnString = Utils.getSkylinkConnectionString(mRoomName, mApiKey, mSecret, start, DEFAULT_DURATION, config.getSkylinkRoomSize());
                connectToRoom(skylinkConnString, userdata, callback);
            }

        }).execute();
    }


    /**
     * Creates local media, optionally with a custom VideoCapturer.
     */
    public void createLocalMedia(final SkylinkConfig.MediaDevice mediaDevice,
                                 final Object userData, final VideoCapturer capturer,
                                 int videoWidth, int videoHeight, int videoFps,  final SkylinkCallback callback) {
        // Registers the media with mediaManager on the caller's thread, optionally writes new
        // default size and frame rate, and then starts capture on PC. The size is written only for
        // a video device, and only when the fps and both dimensions are at least 0. For example,
        // (1280, 720, -1) and (-1, 720, 30) both keep the defaults, while zero passes the check
        // and is written unchanged.
        if (mediaDevice == null) {
            throw new NullPointerException("mediaDevice is marked @NonNull but is null");
        }

        String message = "[SC][createLocalMedia](" + mediaDevice + ") ";
        Logger.debug(getLogTag(),message + "MediaDevice:" + mediaDevice.getDeviceName() + "...");
        // Without mediaManager, as between clearInstance and getInstance, nothing happens and the
        // callback is not called.
        if (mediaManager != null) {
            String method = "CLCM";
            message = "[SMM][" + method + "](" + mediaDevice + ") ";
            SkylinkMedia skylinkMedia = mediaManager.createLocalMedia(mediaDevice, userData, callback);
            if (skylinkMedia != null) {
                // An fps below 0 is checked first, so in that case the width and height are not
                // examined at all.
                if (mediaDevice.isVideo()) {
                    // use default setting if width/height or fps less than 0(invalid)
                    if (videoFps < 0) {
                        message += "The input fps is invalid. The default setting for video resolution will be used to create local media.";
                        Logger.debug(MediaManager.logTag, message);
                    } else {
                        if ((videoWidth < 0) || (videoHeight < 0)) {
                            message += "The input video width or video height is invalid. The default setting for video resolution will be used to create local media.";
                            Logger.debug(MediaManager.logTag, message);
                        } else {
                            // The values go into the shared local config returned by
                            // getLocalConfig, not into this media object alone.
                            mediaManager.getLocalConfig().setDefaultVideoWidth(videoWidth);
                            mediaManager.getLocalConfig().setDefaultVideoHeight(videoHeight);
                            mediaManager.getLocalConfig().setDefaultVideoFps(videoFps);
                        }
                    }
                }

                // A caller-supplied capturer is stored with customMedia set to true. switchCamera
                // and setInputVideoResolution drive capture through customVideoCapturer.
                if (capturer != null) {
                    skylinkMedia.customVideoCapturer = capturer;
                    skylinkMedia.customMedia = true;
                    message += " with customVideoCapturer (" + capturer + ").";
                } else {
                    message += " with SDK's media Capturer.";
                }
                Logger.debug(MediaManager.logTag, message);
                // This overload starts capture with StartLocalMediaTask; the other two overloads
                // use MediaDeviceAltTask and MediaDeviceTask.
                mediaManager.connection.runOnPcThread(new StartLocalMediaTask(mediaManager, skylinkMedia, mediaDevice));
            }
        }
    }


    /**
     * Set all Listeners with the corresponding Adaptors.
     */
    public final void resetListeners() {
        // runAsap true makes each setListener assign its adapter immediately, even before init or
        // while disconnecting. Passing null selects the adapter for that listener type.
        Logger.debug(getLogTag(), "[SC][removeLis] " + "Removing all existing Listeners...");
        setListener(null, DataTransferListener.class, true);
        setListener(null, FileTransferListener.class, true);
        setListener(null, LifeCycleListener.class, true);
        setListener(null, MediaListener.class, true);
        setListener(null, MessagesListener.class, true);
        setListener(null, OsListener.class, true);
        setListener(null, RecordingListener.class, true);
        setListener(null, RemotePeerListener.class, true);
        Logger.debug(getLogTag(), "[SC][removeLis] " + "All Listeners are now replaced with Adaptors.");
    }


    /**
     * Sets the local user data and sends it to the room.
     * @param userData any object associated as user data for connection
     * @param callback result callback. Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void sendLocalUserData(Object userData, SkylinkCallback callback) {
        // The local user data is stored before anything is sent, so it stays set even when no
        // signaling client exists or the JSON fails. The update is sent only when
        // connectionService has a signalingClient, and only a JSON failure reaches the callback
        // here.
        String message = "[SC][sendLocalUserData]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        // set locally first; a null peerId updates the self peer
        peerService.setUserData(null, userData);

        SkylinkConnectionService connectionService = this.connectionService;
        // With no signalingClient the local value is kept, and nothing is sent or reported.
        if(connectionService.signalingClient != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The updateUserEvent message carries the self peer id as mid and the room key as
                // rid.
                jsonObject.put("type", "updateUserEvent");
                jsonObject.put("mid", connectionService.selfPeerId);
                jsonObject.put("rid", connectionService.getRoomKey());
                jsonObject.put("userData", userData);
                connectionService.sendSignalingMessage(jsonObject);

            } catch (JSONException e) {
                message = "[ERROR] Unable to send user data!"
                        + "Details: Could not form updateUserEvent JSON. Exception:\n"
                        + e.getMessage();
                Logger.error("sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService", "[ERROR] Unable to send user data!");
                Logger.debug("sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService", message);

                // The error map carries the short text, while the longer message with the
                // exception details goes only to the debug log.
                if(callback != null) {
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", "[ERROR] Unable to send user data!");
                    callback.onError(SkylinkError.ERROR, errorInfoMap);
                }
            }
        }

    }


    /**
     * Sends a message through the signaling server after a chain of checks, each of which reports
     * its own error and returns. The target must not be a local peer, and msg must be a String,
     * JSONObject or JSONArray. A selected secret id means the message is encrypted with the mapped
     * secret. Persistence (active) requires a selected secret and a broadcast target. A missing
     * message service is reported to the LifeCycleListener instead of the callback.
     */
    public void sendServerMessage(Object msg, String target, SkylinkCallback mCallback) {
        String message = "[SC][sendServerMessage]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            String method = "sendServerMessage";
            message = "[SMS][" + method + "]";
            // A second abort check is made against the MessageProcessor class, on top of the first
            // one against this class.
            if (!Utils.shouldAbortnLog(message, null,
                    MessageProcessor.class)) {

                //check if it is local peer
                if (skylinkMsgService.connection.peerService.isLocalPeer(target)) {
                    message = "Can not send message to local peer!";
                    Logger.error(MessageProcessor.logTag, message);

                    if (mCallback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        mCallback.onError(SkylinkError.ERROR, errorInfoMap);
                    }
                    return;
                }

                String msgString = "";

                // A String is sent unchanged; a JSONObject or JSONArray is sent as its toString
                // text. instanceof is false for null, so a null msg gets MESSAGE_FORMAT_FAILED.
                if ((msg instanceof String)) {
                    msgString = (String) msg;
                } else if (msg instanceof JSONObject) {
                    msgString = (msg).toString();
                } else if (msg instanceof JSONArray) {
                    msgString = (msg).toString();
                } else {
                     message = "Can not send the public message to remote peer(s) because message is not in valid format.The valid " +
                            "supported format are 'java.lang.String', 'org.json.JSONObject' or 'org.json.JSONArray'";

                    if (mCallback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        mCallback.onError(SkylinkError.MESSAGE_FORMAT_FAILED, errorInfoMap);
                    }
                    return;
                }

                String msgLog = "[SMS][" + method + "]" + "Before encryption message : " +
                        "Target: " + target + ". " + "Message: " + msgString;

                // Start message encryption
                String secretId = skylinkMsgService.currentPeerId;
                // currentPeerId holds the secret id chosen by setSelectedSecretId, and encryption
                // happens only when it is non-empty. Example: with secrets {"s1":"k"}, selecting
                // "s1" encrypts with "k", while selecting "s2" fails with
                // MESSAGE_ENCRYPT_FAILED_SECRET_NO.
                if (secretId != null && !secretId.equals("")) {

                    // With persistence on, only broadcasts may be stored. A non-empty target is
                    // refused, and a null target still needs the room's persistent-message flag.
                    if (skylinkMsgService.active) {
                        if (target != null && !target.equals("")) {
                            // Only public messages can be stored on the server.
                            if (mCallback != null) {
                                message = "[SMS][" + method + "]" + "Can not send server message as the user sent private message but wanted to store message on the server. The message can be stored on the server only when it is public message";
                                Logger.warn(MessageProcessor.logTag, message);
                                HashMap<String, Object> errorInfoMap = new HashMap<>();
                                errorInfoMap.put("contextDescription", message);
                                mCallback.onError(SkylinkError.MESSAGE_PERSIST_FAILED_BROADCAST_SET_NOT, errorInfoMap);
                            }
                            return;
                        } else if (target == null &&
                                !skylinkMsgService.connection.connectionService.roomParameters
                                        .hasPersistentMessage()) {
                            // Persistence is not configured for this room.
                            if (mCallback != null) {
                                message = "[SMS][" + method + "]" + "Can not send server message as the user did not configure to persist " +
                                        "message on the Norreto console, but want to persist " +
                                        "message on the server.";
                                Logger.warn(MessageProcessor.logTag, message);
                                HashMap<String, Object> errorInfoMap = new HashMap<>();
                                errorInfoMap.put("contextDescription", message);
                                mCallback.onError(SkylinkError.MESSAGE_PERSIST_FAILED_CONSOLE_SET_NOT, errorInfoMap);
                            }
                            return;
                        }
                    }

                    // The secrets map is checked only after the persistence rules, so a
                    // persistence error takes priority over a missing map.
                    Map<String, String> secretsMap = skylinkMsgService.secrets;
                    if (secretsMap == null) {
                        if (mCallback != null) {
                            message = "[SMS][" + method + "]" + "Can not send server message as the encryption secret map was not specified.";
                            Logger.warn(MessageProcessor.logTag, message);
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            mCallback.onError(SkylinkError.MESSAGE_ENCRYPT_FAILED_SECRET_NO, errorInfoMap);
                        }
                        return;
                    }

                    String encryptionSecret = secretsMap.get(secretId);
                    if (encryptionSecret == null || encryptionSecret.equals("")) {
                        if (mCallback != null) {
                            message = "[SMS][" + method + "]" + "Can not send server message as the secretId is invalid.";
                            Logger.warn(MessageProcessor.logTag, message);
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            mCallback.onError(SkylinkError.MESSAGE_ENCRYPT_FAILED_SECRET_NO, errorInfoMap);
                        }
                        return;
                    }

                    // msgString is replaced by the ciphertext; a null or empty result is treated
                    // as an encryption failure.
                    msgString = Utils.encryptAes256CryptoJs(msgString,
                            encryptionSecret);

                    if (msgString == null || msgString.equals("")) {
                        if (mCallback != null) {
                            message = "[SMS][" + method + "]" + "Can not send server message as there is an error in encryption process.";
                            Logger.warn(MessageProcessor.logTag, message);
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            mCallback.onError(SkylinkError.MESSAGE_ENCRYPT_FAILED_ENCRYPT, errorInfoMap);
                        }
                        return;
                    }

                } else if (skylinkMsgService.active) {
                    // Persistence without a selected secret id is refused, because stored messages
                    // must be encrypted.
                    message = "Can not send server message as the user has not input secretId for the encryption. All persistent message on the server need to be encrypted. Please input the secretId to specify the encryptionSecret.";
                    Logger.warn(MessageProcessor.logTag, message);
                    if (mCallback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        mCallback.onError(SkylinkError.MESSAGE_PERSIST_FAILED_SECURE_SET_NOT, errorInfoMap);
                    }
                    return;
                }

                msgLog = "[SMS][" + method + "]" + "After encryption message (if set) : " +
                        "Target: " +
                        target + ". " + "Message: " + msgString;

                // Sends the final text, encrypted when a secret was selected, together with the
                // secret id, which may be null, and the persist flag. With no secret and
                // persistence off, the message goes out as plain text.
                CandidateUtils.sendServerMessage(target, msgString, secretId,
                        skylinkMsgService.active, mCallback,
                        skylinkMsgService.connection.connectionService);

            }
        } else {
            // Unlike the checks above, a missing message service is reported to the
            // LifeCycleListener rather than to the callback.
            message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
        }
    }


    /**
     * Set the map of encryption secrets, mapping secretId to secret.
     */
    public void setEncryptSecretsMap(Map mSecretMap) {
        // The map reference itself is stored, so later changes the caller makes to it are seen by
        // sendServerMessage. Setting null makes every secret-based send fail with
        // MESSAGE_ENCRYPT_FAILED_SECRET_NO.
        String message = "[SC][setEncryptSecretsMap]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            skylinkMsgService.secrets = mSecretMap;
        } else {
            message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
        }
    }

    /**
     * Select the secretId whose encryption secret will be used.
     */
    public void setSelectedSecretId(String secretId) {
        // An empty string is rejected through the LifeCycleListener and leaves the previous id in
        // place. null is accepted and turns encryption off; with persistence on, sendServerMessage
        // then fails with MESSAGE_PERSIST_FAILED_SECURE_SET_NOT.
        String message = "[SC][setSelectedSecretId]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            // The comparison is written as "".equals(secretId), so a null secretId does not throw
            // here.
            if ("".equals(secretId)) {
                message = "Selected secretId cannot be an empty string!";
                final SkylinkError error = SkylinkError.ERROR;
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                getLifeCycleListener().onReceiveError(error, errorInfoMap);

                Logger.debug(getLogTag(), "[SC][setSelectedSecretId]" + message);
                return;
            }

            skylinkMsgService.currentPeerId = secretId;

            Logger.debug(getLogTag(),"[SC][setSelectedSecretId] " + secretId + ".");

        } else {
            message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
            Logger.debug(getLogTag(), "[SC][setSelectedSecretId]" + message);
        }

    }

    /**
     * Get the current map of encryption secrets.
     * @return secrets Map which has been set.
     */
    public Map<String, String> getEncryptSecretsMap() {
        // Returns the same map object set by setEncryptSecretsMap, not a copy. It returns null
        // when aborted, when no map was set, or when the message service is absent.
        if (Utils.shouldAbortnLog("[SC][getEncryptSecretsMap]", null, SkylinkConnection.class)) {
            return null;
        }

        MessageProcessor skyMsgService = this.messageService;
        if (skyMsgService != null) {
            return skyMsgService.secrets;
        } else {
            String message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
            return null;
        }
    }

    /**
     * Get the selected secretId used for encrypting messages.
     * @return secretId which has been set.
     */
    public String getSelectedSecretId() {
        // Returns null when no secret id has been selected, as well as in the abort and no-service
        // cases.
        if (Utils.shouldAbortnLog("[SC][getSelectedSecretId]", null, SkylinkConnection.class)) {
            return null;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            String tag = "[SC][getSelectedSecretId] ";
            String secId = skylinkMsgService.currentPeerId;
            Logger.debug(getLogTag(), tag + secId + ".");
            return secId;
        } else {
            String message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
            Logger.debug(getLogTag(), "[SC][getSelectedSecretId]" + message);
            return null;
        }
    }

    /**
     * Enable/disable storing messages on the server side.
     *
     * @param val true to enable, false to disable
     */
    public void setMessagePersist(boolean val) {
        // Turning persistence on changes what sendServerMessage accepts: a selected secret id
        // becomes required and targeted messages are refused.
        if (Utils.shouldAbortnLog("[SC][setMessagePersist]", null, SkylinkConnection.class)) {
            return;
        }

        MessageProcessor messageService = this.messageService;
        if (messageService != null) {
            messageService.active = val;
        } else {
            String message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
        }
    }

    /**
     * @return true if message persist is enabled, else false; false if message service is not set
     */
    public boolean isMessagePersist() {
        // Reads the same active flag that sendServerMessage passes when it sends.
        if (Utils.shouldAbortnLog("[SC][isMessagePersist]", null, SkylinkConnection.class)) {
            return false;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            return skylinkMsgService.active;
        } else {
            String message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
            return false;
        }
    }



    /**
     *
     * @param callback result callback to get stored messages.
     */
    public void getStoredMessages(SkylinkCallback.StoredMessages callback) {
        // Only one request may be pending, and storedMessagesCallback serves as the in-flight
        // marker. A second call while one is pending sends
        // MESSAGE_STORED_GET_FAILED_REQUEST_EXISTING to the first request's callback, not to the
        // new one.
        if (Utils.shouldAbortnLog("[SC][getStoredMessages]", null, SkylinkConnection.class)) {
            return;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            String method = "getStoredMessages";
            String message = "[SMS][" + method + "]";
            if (!Utils.shouldAbortnLog(message, null,
                    MessageProcessor.class)) {

                // A null callback is only logged, and no request is sent.
                if (callback == null) {
                    Logger.error(MessageProcessor.logTag,"SkylinkCallback resultCallback is not inputted for storing the result.");
                    return;
                }

                // Results and errors go through skylinkMsgService.listener, each with an empty
                // JSONArray under the error key.
                if (skylinkMsgService.storedMessagesCallback != null) {
                    SkylinkError error = SkylinkError.MESSAGE_STORED_GET_FAILED_REQUEST_EXISTING;
                    HashMap<SkylinkError, JSONArray> map = new HashMap<SkylinkError, JSONArray>();
                    map.put(error, new JSONArray());

                    skylinkMsgService.listener.onStoredMessageObtained(null, map,skylinkMsgService.storedMessagesCallback);

                } else {
                    // The callback is stored before the room check, so when persistence is off the
                    // CONSOLE_SET_NOT error is delivered to this new callback.
                    skylinkMsgService.storedMessagesCallback = callback;

                    // Whether stored messages can be fetched depends on the room parameters held
                    // by connectionService, not on the local persist flag.
                    if (!skylinkMsgService.connection.connectionService.roomParameters
                            .hasPersistentMessage()) {

                        SkylinkError error = SkylinkError.MESSAGE_STORED_GET_FAILED_CONSOLE_SET_NOT;
                        HashMap<SkylinkError, JSONArray> map = new HashMap<SkylinkError, JSONArray>();
                        map.put(error, new JSONArray());

                        skylinkMsgService.listener.onStoredMessageObtained(null, map,skylinkMsgService.storedMessagesCallback);
                    } else {
                        // send our history request message to server.
                        CandidateUtils.sendMessageHistory(skylinkMsgService.connection.connectionService);

                        // The history request has already been sent when the timer starts. The
                        // timer uses the GET_MESSAGE_STORED timeout from the common config, which
                        // getConfig(null) returns, and a 1000 ms interval.
                        final SkylinkConfig config = skylinkMsgService.connection.getConfig(null);

                        // Start our timing thread, checking every second
                        new StoredMessageTimer(skylinkMsgService,
                                config.getTimeout(SkylinkConfig.SkylinkAction.GET_MESSAGE_STORED), 1000L).start();
                    }
                }
            }
        } else {
            String  message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);

        }
    }

    /**
     * @return true if the connection state is DISCONNECTED.
     */
    public boolean isDisconnected() {
        // The state lives in static fields of SkylinkConnectionService, so every instance reads
        // the same value.
        return getSkylinkState() == SkylinkState.DISCONNECTED;
    }

    /**
     * @return true if the connection state is DISCONNECTING.
     */
    public boolean isDisconnecting() {

        return getSkylinkState() == SkylinkState.DISCONNECTING;
    }

    /**
     * Destroys the local media with the given mediaId on the PC thread.
     * @param mediaId ID of the SkylinkMedia object to destroy
     * @param callback result callback.
     */
    public void destroyLocalMedia(final String mediaId, final SkylinkCallback callback) {
        // Destruction is queued on PC, so the media still exists when this returns. mediaManager
        // is read only when the task runs; if it is null by then, the task does nothing and the
        // callback is not called.
        if (mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }
        String message = "[SC][destroyLocalMedia](" + mediaId + ") ";
        // The log message built above is not used; the lambda carries only the id and the
        // callback.
        runOnPcThread(() -> destroyLocalMediaNow(mediaId, callback));
    }


    /**
     * @return array of peerIds in the format [selfPeerId, remotePeerId, ...], or null if not available.
     */
    public String[] getPeerIdList(){
        // Check 1st to allow console logging
        if (Utils.shouldAbortnLog("[SC][getPeerIdList]", null, SkylinkConnection.class)) {
            return null;
        }
        PeerManager peerService = this.peerService;
        if (peerService == null) {
            return null;
        }
        // Without a self peer id the method returns null, even when remote peers exist.
        String selfId = peerService.getSelfPeerId();
        if (selfId != null) {
            // The array is sized from getPeerCount before iterating getPeers, so the two must
            // agree. For example, self "A" with peers "B" and "C" gives ["A","B","C"].
            String[] peerIdList = new String[peerService.getPeerCount() + 1];
            peerIdList[0] = selfId;
            int i = 1;
            for (Peer peer : peerService.getPeers()) {
                peerIdList[i++] = peer.peerId;
            }
            return peerIdList;
        } else {
            return null;
        }
    }

    /**
     * @return peerId of the local client
     */
    public String getLocalPeerId() {
        // Returns null until getInstance has built selfPeerService.
        SkylinkValueService skylinkPeerService = this.selfPeerService;
        if (skylinkPeerService != null) {
            return skylinkPeerService.getPeerId();
        }
        return null;
    }

    /**
     * Get user information of a peer.
     * @param peerId peerId of the peer. A value of "null" will return self user information.
     */
    public UserInfo getUserInfo(String peerId) {
        // The id is resolved first, so null becomes the self peer id. With no peerService it
        // becomes "", and that value is what the abort check sees.
        String mPeerId = resolvePeerId(peerId);
        if (Utils.shouldAbortnLog("[SC][getUserInfo]", mPeerId, SkylinkConnection.class)) {
            return null;
        }
        return peerService.getUserInfo(mPeerId);
    }


    /**
     * doDisconnect runs on the calling thread after the abort check; only a failure is reported to
     * the callback.
     */
    public void disconnectFromRoom(final SkylinkCallback callback) {
        if (Utils.shouldAbortnLog("[SC][disconnectFromRoom]", null, SkylinkConnection.class)) {
            return;
        }
        doDisconnect(callback);
    }

    /**
     * Starts the disconnection after acquiring all disconnect locks.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public final boolean doDisconnect(SkylinkCallback callback) {
        // All nine locks are taken in a fixed order and released in reverse, so
        // connectionService.tryDisconnect runs while no other holder of any of them is inside its
        // block. A null connectionService counts as a failure. canDisconnect true means only that
        // the disconnect has been allowed to proceed.
        String message;
        boolean canDisconnect = false;
        Utils.lockWaiting(disconnectMsgLock);
        synchronized (disconnectMsgLock) {
            Utils.lockAcquired(disconnectMsgLock);
            Utils.lockWaiting(disconnectMediaLocalLock);
            synchronized (disconnectMediaLocalLock) {
                Utils.lockAcquired(disconnectMediaLocalLock);
                Utils.lockWaiting(disconnectMediaLock);
                synchronized (disconnectMediaLock) {
                    Utils.lockAcquired(disconnectMediaLock);
                    Utils.lockWaiting(disconnectSdpDrainLock);
                    synchronized (disconnectSdpDrainLock) {
                        Utils.lockAcquired(disconnectSdpDrainLock);
                        Utils.lockWaiting(disconnectSdpSendLock);
                        synchronized (disconnectSdpSendLock) {
                            Utils.lockAcquired(disconnectSdpSendLock);
                            Utils.lockWaiting(disconnectSdpSetLock);
                            synchronized (disconnectSdpSetLock) {
                                Utils.lockAcquired(disconnectSdpSetLock);
                                Utils.lockWaiting(disconnectSdpCreateLock);
                                synchronized (disconnectSdpCreateLock) {
                                    Utils.lockAcquired(disconnectSdpCreateLock);
                                    Utils.lockWaiting(disconnectSdpLock);
                                    synchronized (disconnectSdpLock) {
                                        Utils.lockAcquired(disconnectSdpLock);
                                        Utils.lockWaiting(disconnectLock);
                                        synchronized (disconnectLock) {
                                            Utils.lockAcquired(disconnectLock);
                                            Logger.debug(getLogTag(), "[SC][disconnectFromRoom] Starting method after passing locks and checks.");
                                            // call procDisconnect in SCS
                                            if (this.connectionService != null) {
                                                // tryDisconnect decides whether a disconnect can
                                                // start; the rest of the work happens outside this
                                                // method.
                                                canDisconnect = this.connectionService.tryDisconnect();
                                            } else {
                                                canDisconnect = false;
                                            }
                                        }
                                        // synchronized disconnectLock
                                        Utils.lockReleased(disconnectLock);
                                    }
                                    // synchronized disconnectSdpLock
                                    Utils.lockReleased(disconnectSdpLock);
                                }
                                // synchronized disconnectSdpCreateLock
                                Utils.lockReleased(disconnectSdpCreateLock);
                            }
                            // synchronized disconnectSdpSetLock
                            Utils.lockReleased(disconnectSdpSetLock);
                        }
                        // synchronized disconnectSdpSendLock
                        Utils.lockReleased(disconnectSdpSendLock);
                    }
                    // synchronized disconnectSdpDrainLock
                    Utils.lockReleased(disconnectSdpDrainLock);
                }
                // synchronized disconnectMediaLock
                Utils.lockReleased(disconnectMediaLock);
            }
            // synchronized disconnectMediaLocalLock
            Utils.lockReleased(disconnectMediaLocalLock);
        }
        // synchronized disconnectMsgLock
        Utils.lockReleased(disconnectMsgLock);

        // The result is logged either way, but the callback hears only about failure.
        if (canDisconnect) {
            message = "[SkylinkConnection.disconnectFromRoom] " + "Proceeding with disconnection.";
        } else {
            message = "[SkylinkConnection.disconnectFromRoom] " + "Unable to disconnect due to internal error.";

            if (callback != null) {
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            }
        }

        Logger.debug(getLogTag(), message);
        return canDisconnect;
    }

    /**
     * To lock the room to prevent new peers from joining the room.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void lockRoom(final SkylinkCallback callback) {
        // roomLocked becomes true right after the lock message is sent. A second call is then
        // refused locally with "The room is already locked."
        if (Utils.shouldAbortnLog("[SC][lockRoom]", null, SkylinkConnection.class)) {
            return;
        }

        String message;
        // isRoomLocked runs its own abort check before returning the flag.
        if (!isRoomLocked()) {
            CandidateUtils.sendRoomLock(connectionService, true);
            roomLocked = true;
        } else {
            if (callback != null) {
                message = "The room is already locked.";
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            }
        }
    }

    /**
     * To unlock the room to allow new peers to join the room.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void unlockRoom(final SkylinkCallback callback) {
        // Mirrors lockRoom: the unlock message is sent and the flag cleared, or an error is
        // reported when the flag is already false.
        String message = "[SC][unlockRoom]";
        if(Utils.shouldAbortnLog(message, null , SkylinkConnection.class)) {
            return;
        }

        if(isRoomLocked()) {
            CandidateUtils.sendRoomLock(connectionService, false);
            roomLocked = false;
        }else {
            if(callback != null) {
                message = "The room is not locked.";
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            }
        }
    }

    /**
     * @return true if the room is locked.
     */
    public boolean isRoomLocked() {
        // Returns false when aborted, which lockRoom would read as unlocked.
        if(Utils.shouldAbortnLog("[SC][isRoomLocked]", null, SkylinkConnection.class)) {
            return false;
        }
        return roomLocked;
    }

    /**
     * To send a peer-to-peer message over the data channel.
     * @param val message content, allowed types are {@link String}, {@link JSONObject} and {@link JSONArray}
     * @param remotePeerId peerId of the peer to whom to send this message. A value of "null" would send to all peers.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void sendP2PMessage(Object val, String remotePeerId, SkylinkCallback callback) {
        // Checks run in order: local target, message type, P2P enabled in the config, then
        // routing. A local target is only logged; the callback is not told.
        String message = "[SC][sendP2PMessage]";
        if(Utils.shouldAbortnLog(message ,null , SkylinkConnection.class)) {
            return;
        }

        MessageProcessor skylinkMsgService = this.messageService;
        if (skylinkMsgService != null) {
            // The method name is used both for the second abort check against MessageProcessor and
            // for the P2PNotEnabledTask message.
            String methodName = Utils.getCurrentMethodName();
            if (Utils.shouldAbortnLog(methodName, null, MessageProcessor.class)) {
                return;
            }
            // isLocalPeer receives the raw target, which may be null here.
            if (skylinkMsgService.connection.peerService.isLocalPeer(remotePeerId)) {
                Logger.error(MessageProcessor.logTag, "Can not send message to local peer!");
                return;
            }

            // Same accepted types as sendServerMessage; a null value fails this check and gets
            // MESSAGE_FORMAT_FAILED.
            if (!(val instanceof String) && !(val instanceof JSONObject) && !(val instanceof JSONArray)) {
                if (callback != null) {
                    message = "Unable to send the message with the type because currently SDK just supports message in String, JSONObject, or JSONArray.";
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", message);
                    callback.onError(SkylinkError.MESSAGE_FORMAT_FAILED, errorInfoMap);
                }
                return;
            }

            // The enabled flag comes from the common config. The not-enabled report is posted to
            // UI as a task instead of calling the callback directly.
            if (!skylinkMsgService.connection.getConfig(null).hasP2PMessaging()) {
                skylinkMsgService.connection.runOnUiThread(new P2PNotEnabledTask(skylinkMsgService, methodName, callback));
                return;
            }

            // A null target means a broadcast. An MCU room sends once with a null peer; otherwise
            // each remote peer is sent to in turn.
            if (remotePeerId == null) {
                SkylinkConnection connection = skylinkMsgService.connection;
                if (connection.mcuRoom) {
                    // The first argument is false for both broadcast forms and true for the
                    // targeted send below.
                    connection.dataChannelManager.sendP2PMessage(false, val, null, callback);
                    return;
                }
                // The first peer without PeerInfo or without a data channel stops the loop with an
                // error. Peers earlier in the iteration have already been sent the message.
                for (Peer peer : connection.peerService.getPeers()) {
                    String peerId = peer.peerId;
                    ChannelHandle peerInfo = peer.peerInfo;
                    if (peerInfo == null) {
                        message = "Unable to send the message to Peer " + peerId
                                + " as the Peer is no longer in room or has missing PeerInfo.";
                        if (callback != null) {
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.ERROR, errorInfoMap);
                        }
                        return;
                    }
                    if (!peerInfo.isEnableDataChannel()) {
                        message = "Unable to send the message via data channel to Peer " + peerId
                                + " as the Peer has not enabled data channel.";
                        if (callback != null) {
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG, errorInfoMap);
                        }
                        return;
                    }
                    skylinkMsgService.connection.dataChannelManager.sendP2PMessage(false, val, peerId, callback);
                }
                return;
            }

            // A peer that getPeer cannot find and a peer without peerInfo are reported the same
            // way.
            Peer targetPeer = skylinkMsgService.connection.peerService.getPeer(remotePeerId);
            ChannelHandle peerInfo = targetPeer == null ? null : targetPeer.peerInfo;
            if (peerInfo == null) {
                message = "Unable to send the message to Peer " + remotePeerId
                        + " as the Peer is no longer in room or has missing PeerInfo.";
                if (callback != null) {
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", message);
                    callback.onError(SkylinkError.ERROR, errorInfoMap);
                }
                return;
            }
            // Only peers whose ChannelHandle reports the data channel enabled are sent to;
            // otherwise the send fails with PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG.
            if (peerInfo.isEnableDataChannel()) {
                skylinkMsgService.connection.dataChannelManager.sendP2PMessage(true, val, remotePeerId, callback);
                return;
            }
            message = "Unable to send the message via data channel to Peer " + remotePeerId
                    + " as the Peer has not enabled data channel.";
            if (callback != null) {
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.PEER_COMMUNICATION_P2P_SEND_FAILED_SKYLINKCONFIG, errorInfoMap);
            }
        } else {
            // Without a message service the LifeCycleListener is told, and the callback is not.
            message = "Skylink Message Service is unavailable!";
            final SkylinkError error = SkylinkError.ERROR;
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            getLifeCycleListener().onReceiveError(error, errorInfoMap);
        }
    }


    /**
     * Creates local media with the given video resolution.
     * @param mediaDevice Built-in MediaDevice objects.
     * @param videoWidth the desired width to use for the video source
     * @param videoHeight the desired height to use for the video source
     * @param videoFps the desired fps to use for the video source
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void createLocalMedia(final SkylinkConfig.MediaDevice mediaDevice, final Object mUserData ,  int videoWidth, int videoHeight, int videoFps, final SkylinkCallback callback) {
        // Same flow as the overload that takes a capturer, but without one, and capture starts
        // with MediaDeviceAltTask. The same rule applies: the size is written only for video, and
        // only when the fps, width and height are all at least 0.
        if (mediaDevice == null) {
            throw new NullPointerException("mediaDevice is marked @NonNull but is null");
        }
        String message = "[SC][createLocalMedia](" + mediaDevice + ") ";
        Logger.debug(getLogTag(),message + "MediaDevice:" + mediaDevice.getDeviceName() + "...");
        if (mediaManager != null) {
            String method = "CLM";
            message = "[SMM][" + method + "](" + mediaDevice + ") ";
            SkylinkMedia skylinkMedia = mediaManager.createLocalMedia(mediaDevice, mUserData, callback);
            if (skylinkMedia != null) {
                if (mediaDevice.isVideo()) {
                    // use default setting if width/height or fps less than 0(invalid)
                    if (videoFps < 0) {
                        message += "The input fps is invalid. The default setting for video resolution will be used to create local media.";
                        Logger.debug(MediaManager.logTag, message);
                    } else {
                        if ((videoWidth < 0) || (videoHeight < 0)) {
                            message += "The input video width or video height is invalid. The default setting for video resolution will be used to create local media.";
                            Logger.debug(MediaManager.logTag, message);
                        } else {
                            mediaManager.getLocalConfig().setDefaultVideoWidth(videoWidth);
                            mediaManager.getLocalConfig().setDefaultVideoHeight(videoHeight);
                            mediaManager.getLocalConfig().setDefaultVideoFps(videoFps);
                        }
                    }
                }
                // Capture starts on PC after the registration above has returned on the caller's
                // thread.
                mediaManager.connection.runOnPcThread(new MediaDeviceAltTask(mediaManager, skylinkMedia, mediaDevice));
            }
        }
    }


    /**
     * Takes no size and no capturer. The media is registered on the caller's thread, and capture
     * starts with MediaDeviceTask on PC.
     */
    public void createLocalMedia(final SkylinkConfig.MediaDevice mediaDevice, final Object mUserData, final SkylinkCallback callback) {
        if (mediaDevice == null) {
            throw new NullPointerException("mediaDevice is marked @NonNull but is null");
        }
        String message = "[SC][createLocalMedia](" + mediaDevice + ") ";
        Logger.debug(getLogTag(),message + "MediaDevice:" + mediaDevice.getDeviceName() + "...");
        if (mediaManager != null) {
            SkylinkMedia skylinkMedia = mediaManager.createLocalMedia(mediaDevice, mUserData, callback);
            if (skylinkMedia != null) {
                // Nothing is queued when createLocalMedia returns null.
                mediaManager.connection.runOnPcThread(new MediaDeviceTask(mediaManager, skylinkMedia, mediaDevice));
            }

        }
    }


    /**
     * Runs on PC when destroyLocalMedia queues it. If mediaManager is null it does nothing and the
     * callback is not called.
     */
    private void destroyLocalMediaNow( String mediaId, SkylinkCallback callback) {
        MediaManager mediaManager = this.mediaManager;
        if(mediaManager != null) {
            mediaManager.destroyLocalMediaById(mediaId, callback);
        }
    }

    /**
     * To switch the camera of the first local camera media.
     * @param callback result callback.  If error occurs, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void switchCamera(final SkylinkCallback callback) {
        // Acts only on the first VIDEO_CAMERA media in mediaManager's list. No camera media goes
        // to the callback. A stopped source or a non-camera capturer becomes a warning through
        // MediaService.connection. A null capturer or fewer than two cameras on non-custom media
        // becomes a LifeCycleListener error. Otherwise the capturer switches, and the result goes
        // to CameraSwitchCallback.
        if (Utils.shouldAbortnLog("[SC][switchCamera]", getLocalPeerId(), SkylinkConnection.class)) {
            return;
        }

        MediaManager mediaManager = this.mediaManager;
        SkylinkError error = null;
        String message;
        String method = "switchCamera";
        // mediaManager is used without a null check, so this depends on getInstance having built
        // it.
        List<SkylinkMedia> camSkylinkMediaList = mediaManager.getAvailableLocalMediaList(SkylinkMedia.MediaType.VIDEO_CAMERA);
        if (camSkylinkMediaList != null && (camSkylinkMediaList.size() != 0)) {
            SkylinkMedia skylinkMedia = camSkylinkMediaList.get(0);
            message = "[SMM][" + method + "] ";
            message += " Using skylinkMedia with mediaId: " + skylinkMedia.getMediaId() + ".";
            Logger.debug(MediaManager.logTag, message);

            // localMediaHandler supplies the camera count and the object that receives the switch
            // result.
            MediaService mediaService = mediaManager.localMediaHandler;
            SkylinkError switchError = SkylinkError.MEDIA_CAMERA_SWITCH_FAILED;
            MediaSource videoSource = skylinkMedia.mediaSource;
            String stateMessage = "[SMS][switch] VideoSource state: "
                    + (videoSource != null ? videoSource.state().toString() : "NotStarted") + " | ";
            Logger.debug("a.a.a.a.a.a.u2", stateMessage + "videoCaptureStarted: " + skylinkMedia.local + ".");
            String abortMessage;
            // skylinkMedia.local is treated as capture started: false means the source is stopped
            // or not started, as the log line says.
            if (!skylinkMedia.local) {
                abortMessage = "[ERROR:" + switchError.getCode()
                        + "] [SMS][switch] Unable to switch camera now as video source is stopped or not started!";
            } else if (!(skylinkMedia.customVideoCapturer instanceof CameraVideoCapturer)) {
                abortMessage = "[ERROR:" + switchError.getCode()
                        + "] [SMS][switch] Unable to switch camera now as video source is not a camera!";
            } else {
                abortMessage = null;
            }
            // These cases produce a warning with MEDIA_CAMERA_SWITCH_FAILED, not an error, and the
            // callback is not called.
            if (abortMessage != null) {
                new HashMap<String, Object>().put("contextDescription", abortMessage);
                MediaService.connection.notifyWarning(switchError, abortMessage, "a.a.a.a.a.a.u2");
            } else {
                CameraSwitchCallback switchCallback = new CameraSwitchCallback(mediaService);
                String switchMessage = "[SMS][switchCamera]<" + getThreadName() + "> ";
                String reason = switchMessage + "Starting... ";
                Logger.debug("a.a.a.a.a.a.u2", reason);
                // A null capturer sets the error first, so the camera count is not evaluated for
                // it.
                if (skylinkMedia.customVideoCapturer == null) {
                    error = SkylinkError.MEDIA_CAMERA_SWITCH_FAILED_VIDEO_NONE;
                    reason = "we have not obtained local video.";
                }
                boolean customMedia = skylinkMedia.isCustomMedia();
                int numberOfCameras = mediaService.getCameraCount();
                // The two-camera rule is skipped for custom media. For example, with one camera
                // and customMedia true, the capturer is still asked to switch.
                if (error == null && numberOfCameras < 2 && !customMedia) {
                    reason = "we have less than 2 cameras (no. of cameras on device: " + numberOfCameras + ").";
                    error = SkylinkError.MEDIA_CAMERA_SWITCH_FAILED_CAMERA_LESS_THAN_2;
                }
                if (error != null) {
                    String failMessage = "Failed to switch camera as " + reason;
                    Logger.debug("a.a.a.a.a.a.u2", switchMessage + failMessage);
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", "Failed to switch camera.");
                    MediaService.connection.getLifeCycleListener().onReceiveError(error, errorInfoMap);
                } else {
                    // The cast is sound here, because reaching this branch required the capturer
                    // to be a CameraVideoCapturer.
                    Logger.debug("a.a.a.a.a.a.u2", switchMessage + "Switching camera.");
                    ((CameraVideoCapturer) skylinkMedia.customVideoCapturer).switchCamera(switchCallback);
                }
            }
        } else {
            message = "[SMM][" + method + "] ";
            message += "FAILED! No local SkylinkMedia of camera type available!";
            Logger.debug(MediaManager.logTag, message);

            // Only this branch uses the callback; the other outcomes go to warnings, errors or
            // CameraSwitchCallback.
            if (callback != null) {
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            }
        }
    }

    /**
     * Start a recording session.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void startRecording(final SkylinkCallback callback) {
        // When recordingManager is null the call returns silently, and the callback is not told.
        String message = "[SC][startRecording]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        // The field is copied to a local, so a concurrent clearInstance cannot turn it null
        // between the check and the call.
        RecordingManager recordingManager = this.recordingManager;
        if (recordingManager == null) {
            return;
        }
        recordingManager.startRecording(callback);
    }

    /**
     * Stop a recording session.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void stopRecording(final SkylinkCallback callback) {
        // Same rule as startRecording: no manager means a silent return.
        String message = "[SC][stopRecording]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        final RecordingManager recordingManager = this.recordingManager;
        if (recordingManager == null) {
            return;
        }
        recordingManager.stopRecording(callback);
    }

    /**
     * Check if client is in a recording session.
     * @return boolean
     */
    public boolean isRecording() {
        // Returns false when recordingManager is absent, as it is after clearInstance.
        final RecordingManager recordingManager = this.recordingManager;
        if (recordingManager == null) {
            return false;
        }
        // The first two recording states mean no recording.
        int ordinal = recordingManager.state.ordinal();
        return ordinal != 0 && ordinal != 1;
    }

    /**
     * To refresh the connection with one or all peers.
     * @param remotePeerId  peerId of the peer to reconnect. A value of "null" would restart connections with all peers in the room.
     * @param iceRestart Set to true to indicate you want an ICE restart.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void refreshConnection(String remotePeerId, boolean iceRestart, final SkylinkCallback callback) {
        // In an MCU room, any target passed in is replaced by "MCU".
        String message = "[SC][refreshConnection]";
        if (Utils.shouldAbortnLog(message, null, SkylinkConnection.class)) {
            return;
        }

        // The value returned by getMcuPeerId is discarded; the fixed id "MCU" is used instead.
        if (mcuRoom) {
            PeerManager.getMcuPeerId();
            remotePeerId = "MCU";
        }

        // numPeers excludes self: it is the list length minus one, and -1 when the list is null.
        // For example, self plus two peers gives 2.
        String[] peerIdList = getPeerIdList();
        // With no remote peers the call fails before the target is examined, even when a specific
        // peer id was given.
        int numPeers = (peerIdList == null ? 0 : peerIdList.length) - 1;

        if (numPeers < 1) {
            message = "[refreshConnection] " + "Unable to refresh connection for all Peers as we have no Peer connected!";
            Logger.debug(getLogTag(), message);
            if (callback != null) {
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            }
            return;
        }

        // A null target restarts every peer, each with the same iceRestart flag and callback.
        if (remotePeerId == null) {
            // A HashSet copy of the keys is iterated, so sendRestart may change the peer map
            // without causing a ConcurrentModificationException.
            for (String key : new HashSet<String>(peerService.peerMap.peers.keySet())) {
                peerService.sendRestart(key, iceRestart, callback);
            }
        } else {
            // The local check runs before sendRestart; the error map also carries the rejected id
            // under "remotePeerId".
            if(peerService.isLocalPeer(remotePeerId)) {
                message = "The input remote peer id is not actually remote peer. We can not refresh the connection with local peer.";
                if(callback != null) {
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", message);
                    errorInfoMap.put("remotePeerId", remotePeerId);
                    callback.onError(SkylinkError.ERROR, errorInfoMap);
                }
                return;
            }
            peerService.sendRestart(remotePeerId, iceRestart, callback);
        }
    }


    /**
     * To change the MediaState of a local media.
     * @param newMediaState new MediaState.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void changeLocalMediaState(String mediaId, SkylinkMedia.MediaState newMediaState,
                                      SkylinkCallback callback) {
        // Forwards on the caller's thread after the abort check; handling of the id and the state
        // change is left to mediaManager.
        if (newMediaState == null) {
            throw new NullPointerException("newMediaState is marked @NonNull but is null");
        }

        String methodName = "[SC][changeLocalMediaState]";
        if (Utils.shouldAbortnLog(methodName, getLocalPeerId(), SkylinkConnection.class)) {
            return;
        }

        // mediaManager is used without a null check here.
        mediaManager.changeLocalMediaStateInternal(mediaId, newMediaState, callback);
    }

    /**
     * Only the exact id "LoopbackPeer" selects the loopback config; any other id, including null,
     * returns the common config. Both are null between clearInstance and the init task.
     */
    public SkylinkConfig getConfig(String peerId) {
        boolean loopback = "LoopbackPeer".equals(peerId);
        if (loopback) {
            return this.loopbackConfig;
        }

        return this.config;
    }

    public PeerManager getPeerService() { return peerService; }

    /**
     * -1 is Android's Activity.RESULT_OK, so a success result becomes true. The Intent is
     * forwarded and the permissions are passed as null.
     */
    public boolean processActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Utils.shouldAbortnLog("[SC][processActivityResult]", getLocalPeerId(), SkylinkConnection.class)) {
            return false;
        }
        // permissionService is used without a null check.
        return permissionService.handlePermissionResult(requestCode, -1 == resultCode, null, intent);
    }

    /**
     * Only the first permission and the first result are read. 0 is
     * PackageManager.PERMISSION_GRANTED, so grantResults {0, -1} counts as granted. Empty arrays
     * throw ArrayIndexOutOfBoundsException.
     */
    public boolean processPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Utils.shouldAbortnLog("[SC][processPermissionsResult]", getLocalPeerId(), SkylinkConnection.class)) {
            return false;
        }
        PermissionManager permissionService = this.permissionService;
        String message = "[SPS][procPermRes][requestCode:" + requestCode + "] ";
        String resultMessage = message + " was found. Android Permission " + permissions[0] + " was ";
        // The permission name is logged, but handlePermissionResult receives the full array
        // together with this single granted flag.
        boolean granted = grantResults[0] == 0;
        if (granted) {
            resultMessage += "GRANTED";
        } else {
            resultMessage += "DENIED";
        }
        Logger.debug("a.a.a.a.a.a.l3", resultMessage);
        return permissionService.handlePermissionResult(requestCode, granted, permissions, null);
    }

    /**
     * Posted to UI, so listeners receive errors on the main thread. The listener is fetched when
     * the task runs, so one set in the meantime receives the error.
     */
    public void notifyError(final SkylinkError error, final String description, final String logTag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets the task do nothing when the listener field was never set;
                // the error is then not logged either.
                LifeCycleListener lifeCycleCallback = getLifeCycleListener();
                if (lifeCycleCallback != null) {
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", description);
                    lifeCycleCallback.onReceiveError(error, errorInfoMap);
                    Logger.debug(logTag, error.toString());
                    Logger.error(logTag, error.toString());
                }
            }
        });
    }

    /**
     * This is to notify warning events.
     *
     * @param warning Id of warning event.
     * @param description    Description of warning event.
     */
    public void notifyWarning(final SkylinkError warning, final String description, final String logTag) {
        // Same delivery as notifyError, but through onReceiveWarning. It is logged at both debug
        // and error level.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LifeCycleListener lifeCycleCallback = getLifeCycleListener();
                if (lifeCycleCallback != null) {
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", description);
                    lifeCycleCallback.onReceiveWarning(warning, errorInfoMap);
                    Logger.debug(logTag, warning.toString());
                    Logger.error(logTag, warning.toString());
                }
            }
        }); // end UI thread post
    }

    /**
     * Sends binary data over the data channel.
     * @param remotePeerId peerId of the peer to send to. A value of "null" will send to all peers.
     */
    public void sendData(byte[] data, String remotePeerId, final SkylinkCallback callback) {
        // Fails with DATA_SEND_FAILED when peerService is absent or the target is a local peer.
        // With data transfer enabled, MCU rooms are refused; a null target sends to each remote
        // peer, stopping at the first one without PeerInfo or a data channel; a specific target is
        // checked the same way. With it disabled, the error goes to UI.
        final String methodName = Utils.getCurrentMethodName();
        if (Utils.shouldAbortnLog(methodName, null, SkylinkConnection.class)) {
            return;
        }

        String message;
        final PeerManager skylinkPeerService = this.peerService;
        // This condition covers both the absent service and a local target. Everything else falls
        // through to the DATA_SEND_FAILED report at the end.
        if (skylinkPeerService != null && !skylinkPeerService.isLocalPeer(remotePeerId)) {
            final SkylinkConfig commonConfig = this.config;
            // A null config is treated the same as data transfer disabled.
            if (commonConfig != null && commonConfig.hasDataTransfer()) {
                boolean isMcuRoom = mcuRoom;
                // Binary data is refused in MCU rooms before the target is looked at, with
                // DATA_SEND_FAILED_SMR.
                if (isMcuRoom) {
                    if (callback != null) {
                        message = "In this SDK version, we are unable to send binary data when using Skylink Media Relay.";
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        callback.onError(SkylinkError.DATA_SEND_FAILED_SMR, errorInfoMap);
                    }
                    return;
                }
                // Peers earlier in the iteration have already been sent the data when a later peer
                // fails a check.
                if (remotePeerId == null) {
                    if (isMcuRoom) {
                        dataChannelManager.sendData(null, data, callback);
                    } else {
                        for (final Peer peer : peerService.getPeers()) {
                            final String remotePeerId1 = peer.peerId;
                            final ChannelHandle peerInfo = peer.peerInfo;
                            if (peerInfo == null) {
                                message = "Unable to send data to Peer " + remotePeerId1 + " as the Peer is no longer in room or has missing PeerInfo.";
                                if (callback != null) {
                                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                                    errorInfoMap.put("contextDescription", message);
                                    callback.onError(SkylinkError.DATA_SEND_FAILED, errorInfoMap);
                                }
                                return;
                            }
                            if (!peerInfo.isEnableDataChannel()) {
                                message = "Unable to send data to Peer " + remotePeerId1 + " as the Peer has not enabled data channel.";
                                if (callback != null) {
                                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                                    errorInfoMap.put("contextDescription", message);
                                    callback.onError(SkylinkError.DATA_SEND_FAILED, errorInfoMap);
                                }
                                return;
                            }
                            dataChannelManager.sendData(remotePeerId1, data, callback);
                        }
                    }
                } else {
                    // A peer that cannot be found and a peer without PeerInfo give the same
                    // DATA_SEND_FAILED error.
                    final Peer peer1 = peerService.getPeer(remotePeerId);
                    final ChannelHandle peerInfo1 = peer1 == null ? null : peer1.peerInfo;
                    if (peerInfo1 == null) {
                        message = "Unable to send data to Peer " + remotePeerId + " as the Peer is no longer in room or has missing PeerInfo.";
                        if (callback != null) {
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.DATA_SEND_FAILED, errorInfoMap);
                        }
                        return;
                    }
                    if (!peerInfo1.isEnableDataChannel()) {
                        message = "Unable to send data to Peer " + remotePeerId + " as the Peer has not enabled data channel.";
                        if (callback != null) {
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.DATA_SEND_FAILED, errorInfoMap);
                        }
                        return;
                    }
                    dataChannelManager.sendData(remotePeerId, data, callback);
                }
            } else {
                // The disabled-config error is delivered on UI while holding disconnectLock. It is
                // dropped when isUnavailable is true, so the callback is not called during a
                // disconnect.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.lockWaiting(disconnectLock, methodName);
                        synchronized (disconnectLock) {
                            Utils.lockAcquired(disconnectLock, methodName);

                            // The availability check is made inside the lock, after any disconnect
                            // holding disconnectLock has left its block.
                            if (isUnavailable()) {
                                return;
                            }

                            if (callback != null) {
                                HashMap<String, Object> errorInfoMap = new HashMap<>();
                                errorInfoMap.put("contextDescription",
                                        "Cannot do data transfer as it was not enabled in the configuration.\nUse setDataTransfer( true ) on SkylinkConfig before creating SkylinkConnection.");
                                callback.onError(SkylinkError.DATA_SEND_FAILED_SKYLINKCONFIG, errorInfoMap);
                            }
                        }
                        Utils.lockReleased(disconnectLock, methodName);
                    }
                });
            }
            return;
        }
        message = "Either skylinkPeerService(" + peerService + ") is unavailable, or the Peer provided(" + remotePeerId + ") is invalid!";
        Logger.error(getLogTag(), message);
        if (callback != null) {
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            callback.onError(SkylinkError.DATA_SEND_FAILED, errorInfoMap);
        }
    }

    /**
     * Sends a file transfer request.
     * @param remotePeerId peerId of peer to whom file will be transferred to. A value of "null" will send the file to all peers.
     * @param callback result callback.  Upon failure, there will be a map with the key "contextDescription" and the value is the message.
     */
    public void sendFileTransfer(final String chunkFileName, final String fileId, final String remotePeerId, final SkylinkCallback callback) {
        // Same shape as sendData, except that every accepted peer gets its own FileSendRequestTask
        // posted to UI instead of being sent inline. Failures use FILE_SEND_FAILED, MCU rooms use
        // FILE_SEND_FAILED_SMR, and a disabled config uses FILE_SEND_REQUEST_FAILED_SKYLINKCONFIG.
        final String methodName = Utils.getCurrentMethodName();
        if (Utils.shouldAbortnLog(methodName, null, SkylinkConnection.class)) {
            return;
        }

        String message;
        final PeerManager skylinkPeerService = this.peerService;
        // The local and absent-service cases are checked first here, before the config is read.
        if (skylinkPeerService == null || skylinkPeerService.isLocalPeer(remotePeerId)) {
            message = "Either skylinkPeerService(" + skylinkPeerService + ") is unavailable, or the Peer provided( " + remotePeerId + ") is invalid!";
            Logger.error(getLogTag(), message);
            if (callback != null) {
                final HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.FILE_SEND_FAILED, errorInfoMap);
            }
            return;
        }

        final SkylinkConfig commonConfig = this.config;
        // config is read without a null check, so this relies on init having set it.
        if (commonConfig.hasFileTransfer()) {
            if (mcuRoom) {
                if (callback != null) {
                    message = "In this SDK version, we are unable to send file when using Skylink Media Relay.";
                    HashMap<String, Object> errorInfoMap = new HashMap<>();
                    errorInfoMap.put("contextDescription", message);
                    callback.onError(SkylinkError.FILE_SEND_FAILED_SMR, errorInfoMap);
                }
                return;
            }

            // A null target posts one task per remote peer. The first peer without PeerInfo or a
            // data channel stops the loop, and tasks already posted still run.
            if (remotePeerId == null) {
                for (final Peer peer : peerService.getPeers()) {
                    final String remotePeerId1 = peer.peerId;

                    final ChannelHandle peerInfo = peer.peerInfo;
                    if (peerInfo == null) {
                        message = "Unable to share the file with Peer " + remotePeerId1 + " as the Peer is no longer in room or has missing PeerInfo.";
                        if (callback != null) {
                            final HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.FILE_SEND_FAILED, errorInfoMap);
                        }
                        return;
                    }
                    final boolean enableDataChannel = peerInfo.isEnableDataChannel();
                    if (!enableDataChannel) {
                        message = "Unable to share the file with Peer " + remotePeerId1 + " as the Peer has not enabled data channel.";
                        if (callback != null) {
                            final HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.FILE_SEND_FAILED, errorInfoMap);
                        }
                        return;
                    }

                    final DataChannelManager skylinkDataService = this.dataChannelManager;
                    // Each task is posted through dataChannelManager's connection, which the init
                    // task sets to this instance.
                    skylinkDataService.connection.runOnUiThread(new FileSendRequestTask(skylinkDataService, remotePeerId1, callback, fileId, chunkFileName));
                }
                // End loop
            } else {
                // Check if ChannelHandle present
                final Peer peer1 = peerService.getPeer(remotePeerId);
                final ChannelHandle peerInfo1 = peer1 == null ? null : peer1.peerInfo;
                if (peerInfo1 == null) {
                    message = "Unable to share the file with Peer " + remotePeerId + " as the Peer is no longer in room or has missing PeerInfo.";
                    if (callback != null) {
                        final HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        callback.onError(SkylinkError.FILE_SEND_FAILED, errorInfoMap);
                    }
                    return;
                }
                boolean enableDataChannel1 = peerInfo1.isEnableDataChannel();
                if (!enableDataChannel1) {
                    message = "Unable to share the file with Peer " + remotePeerId + " as the Peer has not enabled data channel.";
                    if (callback != null) {
                        final HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        callback.onError(SkylinkError.FILE_SEND_FAILED, errorInfoMap);
                    }
                    return;
                }

                final DataChannelManager skylinkDataService1 = this.dataChannelManager;
                skylinkDataService1.connection.runOnUiThread(new FileSendRequestTask(skylinkDataService1, remotePeerId, callback, fileId, chunkFileName));

            }
        } else {
            // The disabled-config error follows the same UI, lock and isUnavailable rules as in
            // sendData.
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    Utils.lockWaiting(disconnectLock, methodName);
                    synchronized (disconnectLock) {
                        Utils.lockAcquired(disconnectLock, methodName);

                        if (isUnavailable()) {
                            return;
                        }

                        if (callback != null) {
                            final String message = "Cannot do file transfer as it was not enabled in the configuration.\nUse setFileTransfer( true ) on SkylinkConfig before creating SkylinkConnection.";
                            HashMap<String, Object> errorInfoMap = new HashMap<>();
                            errorInfoMap.put("contextDescription", message);
                            callback.onError(SkylinkError.FILE_SEND_REQUEST_FAILED_SKYLINKCONFIG, errorInfoMap);
                        }
                    }
                    Utils.lockReleased(disconnectLock, methodName);
                }
            };
            runOnUiThread(r);
        }
    }

    /**
     * Accepts a file transfer request from a remote peer.
     */
    public void acceptFileTransfer(String fileName, String remotePeerId, final SkylinkCallback callback) {
        // An absent peerService or a local target is only logged; the callback is not told. With
        // file transfer enabled, the reply is sent with accept set to true and the file name.
        if (remotePeerId == null) {
            throw new NullPointerException("remotePeerId is marked @NonNull but is null");
        }
        if (Utils.shouldAbortnLog("[SC][acceptFileTransfer]", null, SkylinkConnection.class)) {
            return;
        }

        final PeerManager skylinkPeerService = this.peerService;
        if (skylinkPeerService != null && !skylinkPeerService.isLocalPeer(remotePeerId)) {
            // config is read without a null check here.
            if (this.config.hasFileTransfer()) {
                dataChannelManager.replyFileTransfer(remotePeerId, true, fileName, callback);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.lockWaiting(disconnectLock, "[SC][acceptFileTransfer]");
                        synchronized (disconnectLock) {
                            Utils.lockAcquired(disconnectLock, "[SC][acceptFileTransfer]");

                            if (isUnavailable()) {
                                return;
                            }

                            if (callback != null) {
                                HashMap<String, Object> errorInfoMap = new HashMap<>();
                                errorInfoMap.put("contextDescription",
                                        "Cannot accept file transfer as it was not enabled in the configuration.\nUse setFileTransfer( true ) on SkylinkConfig before creating SkylinkConnection.");
                                callback.onError(SkylinkError.FILE_SEND_REQUEST_FAILED_SKYLINKCONFIG, errorInfoMap);
                            }
                        }
                        Utils.lockReleased(disconnectLock, "[SC][acceptFileTransfer]");
                    }
                });
            }
            return;
        }
        // This log line is the only report in the absent-service and local-target cases.
        Logger.error(getLogTag(), "Either skylinkPeerService (" + peerService + ") is unavailable, or the Peer provided(" + remotePeerId + ") is invalid!");
    }

    /**
     * Rejects a file transfer request from a remote peer.
     */
    public void rejectFileTransfer(String remotePeerId, SkylinkCallback callback) {
        // Unlike acceptFileTransfer, the target is not checked against local peers here.
        if (remotePeerId == null) {
            throw new NullPointerException("remotePeerId is marked @NonNull but is null");
        }
        if (Utils.shouldAbortnLog("[SC][rejectFileTransfer]", null, SkylinkConnection.class)) {
            return;
        }
        // When file transfer is disabled nothing happens, and the callback is not told.
        if (config.hasFileTransfer()) {
            dataChannelManager.replyFileTransfer(remotePeerId, false, null, callback);
        }
    }



    /**
     * Cancel file transfer. Not yet supported after a transfer has started.
     * @param remotePeerId peerId of the peer of the file transfer.
     * @param isSender true if cancelling as the sender.
     * @param callback result callback.  If an error occurs, there will be an error map with a key "contextDescription" and the value is the error message.
     */
    public void cancelFileTransfer(String remotePeerId, boolean isSender, SkylinkCallback callback) {
        // Always reports FEATURE_NOT_AVAILABLE_YET on UI, unless isUnavailable is true at that
        // moment; no transfer is touched.
        if (remotePeerId == null) {
            throw new NullPointerException("remotePeerId is marked @NonNull but is null");
        }

        if (Utils.shouldAbortnLog("[SC][cancelFileTransfer]", null, SkylinkConnection.class)) {
            return;
        }

        final SkylinkCallback mCallback = callback;

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                String mMethodName = "[SC][cancelFileTransfer]";
                Utils.lockWaiting(disconnectLock, mMethodName);
                synchronized (disconnectLock) {
                    Utils.lockAcquired(disconnectLock, mMethodName);

                    if (isUnavailable()) {
                        return;
                    }

                    String message = mMethodName
                            + "This version of the SDK ("
                            + getSkylinkVersion()
                            + ") does not yet support canceling a file transfer after"
                            + " transfer has started.";

                    if (mCallback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", message);
                        mCallback.onError(SkylinkError.FEATURE_NOT_AVAILABLE_YET, errorInfoMap);
                    }
                }
                Utils.lockReleased(disconnectLock, mMethodName);
            }
        };
        // Posted even when already on UI, so the callback runs after this method has returned.
        runOnUiThread(r);
    }

    /**
     * Static, and it relies on uiHandler being set by the constructor, so an instance must have
     * been created first. Handler.post queues the runnable even when called on the main thread, so
     * it runs later and never inline.
     */
    public static void runOnUiThread(Runnable runnable) {

        String caller;
        try {
            // Index 3 of the stack trace is logged as the caller. A shorter trace falls back to
            // the exception's message, so the post is never skipped.
            caller = Thread.currentThread().getStackTrace()[3].getMethodName();
        } catch (ArrayIndexOutOfBoundsException e) {
            caller = e.getMessage();
        }

        Logger.debug(getLogTag(), "[SC][runOnUiThread]<" + getThreadName() + ">[" + caller + "]");
        // Posting goes to the main looper, so order is preserved only among runnables posted to
        // that same looper.
        uiHandler.post(runnable);
    }

    /**
     * Each of the three thread resources is created only when its static field is null, so later
     * instances share the first ones.
     */
    public SkylinkConnection() {
        if (uiHandler == null) {
            Logger.debugAlways(getLogTag(), "[SC][SC] uiHandler & threadUi: Getting new ones.");
            // The UI thread is the main looper's thread, captured here directly because the
            // constructor may run on another thread.
            uiHandler = new Handler(Looper.getMainLooper());
            threadUi = Looper.getMainLooper().getThread();
        } else {
            Logger.debugAlways(getLogTag(), "[SC][SC] uiHandler & threadUi: Using existing ones.");
        }

        if (executorPc == null) {
            Logger.debugAlways(getLogTag(), "[SC][SC] executorPc & threadPc: Getting new ones.");
            // A single-thread scheduled executor keeps PC tasks serial and also supports the
            // delayed runs in runOnPcThreadDelayed.
            executorPc = Executors.newSingleThreadScheduledExecutor();
            // get the thread reference
            Runnable dummy = new Runnable() {
                @Override
                public void run() {
                    Logger.dMarked(getLogTag(), "[SC][SC] Getting threadPc now.", "U");
                    threadPc = Thread.currentThread();
                }
            };
            // It is the first task on this single-threaded executor, so it runs before anything
            // else submitted to it. Until then threadPc stays null.
            executorPc.execute(dummy);

        } else {
            Logger.debugAlways(getLogTag(), "[SC][SC] executorPc & threadPc: Using existing ones.");
        }

        if (executorSc == null) {
            Logger.debugAlways(getLogTag(), "[SC][SC] executorSc & threadSc: Getting new ones.");
            executorSc = Executors.newSingleThreadScheduledExecutor();
            // get the thread reference
            Runnable dummy = new Runnable() {
                @Override
                public void run() {
                    Logger.dMarked(getLogTag(), "[SC][SC] Getting threadSc now.", "U");
                    threadSc = Thread.currentThread();
                }
            };
            executorSc.execute(dummy);
        } else {
            Logger.debugAlways(getLogTag(), "[SC][SC] executorSc & threadSc: Using existing ones.");
        }
    }

    // all Setters
    /**
     * Set the DataTransferListener. Setting to null uses the adapter.
     */
    public void setDataTransferListener(DataTransferListener lis) {
        // The public setters pass runAsap as false. Before init or while disconnecting, they are
        // queued per listener class and replayed by the init task; null installs the adapter.
        setListener(lis, DataTransferListener.class, false);
    }
    /**
     * Set the FileTransferListener. Setting to null uses the adapter.
     */
    public void setFileTransferListener(FileTransferListener lis) {
        setListener(lis, FileTransferListener.class, false);
    }

    /**
     * Set the LifeCycleListener. Setting to null uses the adapter.
     */
    public void setLifeCycleListener(LifeCycleListener lis)	{
        setListener(lis, LifeCycleListener.class, false);
    }

    /** to enable/ disable console logs from the SDK */
    public void setEnableLogs(boolean isEnableLogs)	{
        // Only stored here; isEnableLogs reports it in the init task's log lines.
        logsEnabled = isEnableLogs;
    }

    public void setMediaListener(MediaListener mediaListener) {
        setListener(mediaListener, MediaListener.class, false);
    }

    public void setMessagesListener(MessagesListener messagesListener) {
        setListener(messagesListener, MessagesListener.class, false);
    }

    public void setOsListener(OsListener osListener) {
        setListener(osListener, OsListener.class, false);
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        setListener(recordingListener, RecordingListener.class, false);
    }

    public void setRemotePeerListener(RemotePeerListener remotePeerListener) {
        setListener(remotePeerListener, RemotePeerListener.class, false);
    }

    /**
     * Picks one of the eight listener fields from callbackClass, substituting a new adapter for
     * null, and wraps the assignment in a runnable. With runAsap it runs now. Otherwise it runs
     * now only if initialized and not disconnecting; if not, a runnable that calls setListener
     * again is stored under the class key, replacing any earlier pending setter for that listener.
     * Assignments always target the static instance.
     */
    public static void setListener(final Object callback, final Class callbackClass, final boolean runAsap) {
        // Instantiate SkylinkConnection instance if not already done so.
        if (instance == null) {
            // The runnables below write to instance, so it must exist before any of them runs.
            getInstance();
        }

        String setterCode = "";
        final Object finalCallback;
        Runnable runToSet = null;

        // Classes are compared by equality, so an implementing class passed here is not recognised
        // and falls to the final else.
        if (callbackClass.equals(DataTransferListener.class)) {
            finalCallback = (callback == null) ? new DataTransferAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.dataTransferListener = (DataTransferListener) finalCallback1;
                }
            };
            setterCode = "Dt";
        } else if (callbackClass.equals(FileTransferListener.class)) {
            finalCallback = (callback == null) ? new FileTransferAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.fileTransferListener = (FileTransferListener) finalCallback1;
                }
            };
            setterCode = "Ft";
        } else if (callbackClass.equals(LifeCycleListener.class)) {
            finalCallback = (callback == null) ? new LifeCycleAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.lifeCycleListener = (LifeCycleListener) finalCallback1;
                }
            };
            setterCode = "Lc";
        } else if (callbackClass.equals(MediaListener.class)) {
            finalCallback = (callback == null) ? new MediaAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.mediaListener = (MediaListener) finalCallback1;
                }
            };
            setterCode = "Md";
        } else if (callbackClass.equals(MessagesListener.class)) {
            finalCallback = (callback == null) ? new MessagesAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.messagesListener = (MessagesListener) finalCallback1;
                }
            };
            setterCode = "Msg";
        } else if (callbackClass.equals(OsListener.class)) {
            finalCallback = (callback == null) ? new OsAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.osListener = (OsListener) finalCallback1;
                }
            };
            setterCode = "Os";
        } else if (callbackClass.equals(RecordingListener.class)) {
            finalCallback = (callback == null) ? new RecordingAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.recordingListener = ((RecordingListener) finalCallback1);
                }
            };
            setterCode = "Rcd";
        } else if (callbackClass.equals(RemotePeerListener.class)) {
            finalCallback = (callback == null) ? new RemotePeerAdapter() : callback;
            final Object finalCallback1 = finalCallback;
            runToSet = new Runnable() {
                @Override
                public void run() {
                    instance.remotePeerListener = ((RemotePeerListener) finalCallback1);
                }
            };
            setterCode = "Rmp";
        } else {
            // An unknown class is logged and ignored; no field changes and nothing is queued.
            Logger.debug(getLogTag(), "[SC][setScLtn]<" + getThreadName() + "> Cannot recognise Listener Class! Not setting Listener \"" + null + "\".");
            return;
        }

        // Log setter and run it.
        final Object finalCallback1 = finalCallback;
        // Copies into final locals so the logging runnable can capture them.
        final Runnable finalRunToSet = runToSet;
        final String finalSetterCode = setterCode;
        Runnable runToSetLog = new Runnable() {
            @Override
            public void run() {
                String mMessage = "[SC][set" + finalSetterCode + "Ltn]<" + getThreadName() + "> ";
                // Log setting of default Listener
                if (callback == null) {
                    // callback is the caller's original argument, so the log tells an adapter
                    // apart from a user listener.
                    mMessage += "Set SC (" + instance + ") with Adapter \"" + finalCallback1 + "\".";
                } else {
                    mMessage += "Set SC (" + instance + ") with Listener \"" + finalCallback1 + "\".";
                }
                Logger.debug(getLogTag(), mMessage);

                finalRunToSet.run();
            }
        };

        Utils.lockWaiting(skylinkInitLock);
        synchronized (skylinkInitLock) {
            Utils.lockAcquired(skylinkInitLock);
            String message = "[SC][set" + finalSetterCode + "Ltn]<" + getThreadName() + "> ";

            // Run RunToSet on any Thread if request to run it ASAP.
            if (runAsap) {
                // Runs on the calling thread, whatever thread that is.
                message += "setListener is meant to run asap, can run now.";
                Logger.debug(getLogTag(), message);
                runToSetLog.run();
            } else {
                // Delay setting if disconnecting or is not initialized.
                if (!initialized || instance.isDisconnecting()) {
                    // The stored runnable re-enters setListener with runAsap false. When the init
                    // task replays it after setting initialized, it applies at once, unless the
                    // state is disconnecting again.
                    final Runnable runToDelayFinal = new Runnable() {
                        @Override
                        public void run() {
                            setListener(callback, callbackClass, runAsap);
                        }
                    };
                    message += "SC not initialized or isDisconnecting, or both, run later on <PC>.";
                    Logger.debug(getLogTag(), message);
                    // Store Runnable to be run after init.
                    getListenerRunnables(message).put(callbackClass, runToDelayFinal);
                } else {
                    message += "SC already initialized and is not disconnecting, can run now.";
                    Logger.debug(getLogTag(), message);
                    runToSetLog.run();
                }
            }
        }
        Utils.lockReleased(skylinkInitLock);
    }

    /**
     * Each listener getter returns the field unchanged and logs the read with its own code; after
     * resetListeners the value is an adapter, not null.
     */
    public RecordingListener getRecordingListener() {
        RecordingListener recordingListener = this.recordingListener;

        final String threadName = getThreadName();
        final String callerCode = "Rcd";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + recordingListener + "\".");
        return recordingListener;
    }

    public DataTransferListener getDataTransferListener() {

        DataTransferListener dataTransferListener = this.dataTransferListener;

        final String threadName = getThreadName();
        final String callerCode = "Dt";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + dataTransferListener + "\".");
        return dataTransferListener;
    }

    /**
     * Many error paths call onReceiveError on this result without a null check, which relies on
     * resetListeners having set an adapter.
     */
    public LifeCycleListener getLifeCycleListener() {
        LifeCycleListener lifeCycleListener = this.lifeCycleListener;

        String threadName = getThreadName();
        String callerCode = "Lc";

        Logger.debug(getLogTag(),
                "[SC][get" + callerCode + "Ltn]<" + threadName + "> \""
                        + lifeCycleListener + "\".");
        return lifeCycleListener;
    }

    public boolean isEnableLogs() {
        return logsEnabled;
    }
    public OsListener getOsListener() {
        OsListener osListener = this.osListener;

        String threadName = getThreadName();
        String callerCode = "Os";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + osListener + "\".");
        return osListener;
    }

    public MessagesListener getMessagesListener() {
        MessagesListener messagesListener = this.messagesListener;

        String threadName = getThreadName();
        String callerCode = "Msg";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + messagesListener + "\".");
        return messagesListener;
    }

    public FileTransferListener getFileTransferListener() {
        FileTransferListener fileTransferListener = this.fileTransferListener;

        String threadName = getThreadName();
        String callerCode = "Ft";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + fileTransferListener + "\".");
        return fileTransferListener;
    }

    public MediaListener getMediaListener() {
        MediaListener mediaListener = this.mediaListener;

        String threadName = getThreadName();
        String callerCode = "Md";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + mediaListener + "\".");
        return mediaListener;
    }

    public RemotePeerListener getRemotePeerListener() {
        RemotePeerListener remotePeerListener = this.remotePeerListener;

        String threadName = getThreadName();
        String callerCode = "Rmp";

        Logger.debug(getLogTag(), "[SC][get" + callerCode + "Ltn]<" + threadName + "> \"" + remotePeerListener + "\".");
        return remotePeerListener;
    }

    // end of Callback methods

    // True if there is no self peer yet, or SC is disconnecting or disconnected.
    public boolean isUnavailable() {
        // A self peer still holding the placeholder id "SelfPeer", which resetConnection assigns,
        // is unavailable only while disconnecting. Once a real id is set, DISCONNECTED counts as
        // well. For example, before joining (id "SelfPeer", state DISCONNECTED) the result is
        // false, so the config errors still reach their callbacks.
        PeerManager skylinkPeerService = peerService;
        return skylinkPeerService == null || skylinkPeerService.selfPeer == null
                ||
                (("SelfPeer".equals(skylinkPeerService.selfPeer.peerId))
                        ? (isDisconnecting())
                        : (isDisconnecting() || isDisconnected()));
    }

    // Getters
    public String getCurrentCameraName() {
        // Returns the value of cameraService's noCameraMessage field and logs it.
        if (Utils.shouldAbortnLog("[SC][getCurrentCameraName]", getLocalPeerId(), SkylinkConnection.class)) {
            return null;
        }

        // Get current camera name
        MediaService mediaService = cameraService;
        Logger.debug("a.a.a.a.a.a.u2", "Current camera is: " + mediaService.noCameraMessage + ".");
        return mediaService.noCameraMessage;
    }

    public SkylinkCaptureFormat getCurrentCaptureFormat() {
        if (Utils.shouldAbortnLog("[SC][getCurrentCaptureFormat]", getLocalPeerId(), SkylinkConnection.class)) {
            return null;
        }

        // cameraService is used without a null check after the abort check.
        return cameraService.captureFormat;
    }

    public SkylinkConfig.VideoDevice getCurrentVideoDevice() {
        if (Utils.shouldAbortnLog("[SC][getCurrentVideoDevice]", getLocalPeerId(), SkylinkConnection.class)) {
            return null;
        }

        // Returns mediaManager's videoDevice field directly.
        return mediaManager.videoDevice;
    }

    public SkylinkCaptureFormat[] getAllCaptureFormats(SkylinkConfig.VideoDevice videoDevice) {
        if (Utils.shouldAbortnLog("[SC][getAllCaptureFormats]", getLocalPeerId(), SkylinkConnection.class)) {
            return null;
        }

        return cameraService.getCaptureFormats(videoDevice);
    }

    public String[] getAllCameraNames() {
        // Camera names come from cameraService with no abort check, so this can be called before
        // joining a room.
        String[] cameraNames = cameraService.getCameraNames();
        Logger.debug(getLogTag(), "[SC][getAllCameraNames] Camera names are: \"" + cameraNames.toString() + "\"");
        return cameraNames;
    }

    public CameraEnumerator getCameraEnumerator() {
        // A null enumerator is logged as a failure and returned to the caller.
        CameraEnumerator cameraEnumerator = cameraService.getCameraEnumerator();

        String message = "[SMS][CameraEnumerator] ";
        if (cameraEnumerator == null) {
            message += "FAILED! Unable to get CameraEnumerator.";
        } else {
            message += "Got CameraEnumerator.";
        }
        Logger.debug(getLogTag(), message);

        return cameraEnumerator;
    }

    /**
     * Get the camera name for a specified VideoDevice.
     * @param videoDevice The VideoDevice whose camera name is
     *                    to be returned.
     * @return The name of the VideoDevice's camera.
     */
    public String getCameraName(SkylinkConfig.VideoDevice videoDevice) {
        String message = "[SC][getCamName](" + videoDevice + ") ";

        // A null device is logged and gives null, without calling cameraService.
        if (videoDevice == null) {
            message += "Failed! videoDevice was not provided.";
            Logger.debug(getLogTag(), message);
            return null;
        }

        // Get the name of that VideoDevice's camera.
        String camName = cameraService.getCameraNameForDevice(videoDevice);

        message += camName + ".";
        Logger.debug(getLogTag(), message);
        return camName;
    }

    /**
     * The room id is the room key held by connectionService; null when aborted or when
     * connectionService is absent.
     */
    public String getRoomId() {
        if (Utils.shouldAbortnLog("[SC][getRoomId]", null, SkylinkConnection.class)) {
            return null;
        }
        SkylinkConnectionService connectionService = this.connectionService;
        if (connectionService == null) {
            return null;
        }
        // Same key that sendLocalUserData and the user-data message send as rid.
        return connectionService.getRoomKey();
    }

    /**
     * Reads the static connection state, shared by every instance.
     */
    public SkylinkState getSkylinkState() {
        return SkylinkConnectionService.getSkylinkState();
    }


    /**
     * The arguments are checked on the caller's thread; the abort check and the query run later on
     * PC. When aborted, the callback is not told.
     */
    public void getReceivedVideoResolution(final String mediaId,
                                           final SkylinkCallback.ReceivedVideoResolution callback) {
        if (mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }
        if (callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }

        // Queued behind earlier PC tasks, so a media created just before this call has been
        // started by the time the query runs.
        runOnPcThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.shouldAbortnLog("[SC][getReceivedVideoResolution]", getLocalPeerId(), getClass())) {
                    return;
                }

                cameraService.getReceivedVideoResolution(mediaId, callback);
            }
        });
    }

    /**
     * Same PC pattern as getReceivedVideoResolution, with the remote peer id passed through to
     * cameraService.
     */
    public void getSentVideoResolution(final String remotePeerId,
                                       final String mediaId,
                                       final SkylinkCallback.SentVideoResolution callback) {
        if (remotePeerId == null) {
            throw new NullPointerException("remotePeerId is marked @NonNull but is null");
        }
        if (mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }
        if (callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }

        runOnPcThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.shouldAbortnLog("[SC][getSentVideoResolution]", getLocalPeerId(), getClass())) {
                    return;
                }

                cameraService.getSentVideoResolution(remotePeerId, mediaId, callback);
            }
        });
    }


    /**
     * Change the resolution of the local media with mediaId.
     *
     * @param mediaId The mediaId of the local media to change resolution for.
     * @param width  The new video resolution width to set.
     * @param height The new video resolution height to set.
     * @param fps    The new frames per second to set.
     * @param callback result callback.  If an error occurs, there will be an error map with a key "contextDescription" and the value is the error message.
     */

    public void setInputVideoResolution(final String mediaId, final int width, final int height, final int fps,
                                        final SkylinkCallback callback) {
        // The argument check and the abort check run on the caller's thread; the lookup and the
        // change run on PC.
        if (mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }
        if (Utils.shouldAbortnLog("[SC][setInputVideoResolution]", getLocalPeerId(), SkylinkConnection.class)) {
            return;
        }

        // On PC, finds the local media by id, requires a capturer, then writes the new defaults,
        // changes the capture format and adapts the source output to the same numbers. The
        // callback hears only failures, both reported as STATS_SET_FAILED.
        runOnPcThread(new Runnable() {
            @Override
            public void run() {
                MediaService mediaService = cameraService;
                SkylinkMedia skylinkMedia = null;
                String message = "[SMS][setLocalVidRes]<" + getThreadName() + "> ";
                checkThread(message, "PC");
                // The local media list is reached through cameraService's back-reference to
                // mediaManager, set in getInstance.
                MediaManager localMediaManager = mediaService.mediaStateNotifier;

                // Find the local media with this mediaId.
                String searchMessage = "[SMM][getSkylinkMediaLocal](" + mediaId + ") ";
                if (mediaId != null) {
                    // A linear search that stops at the first media whose id matches.
                    for (SkylinkMedia localMedia : localMediaManager.localMediaList) {
                        if (localMedia.getMediaId().equals(mediaId)) {
                            skylinkMedia = localMedia;
                            break;
                        }
                    }
                    if (skylinkMedia != null) {
                        Logger.debug(MediaManager.logTag, searchMessage + "Found media.");
                    } else {
                        Logger.debug(MediaManager.logTag, searchMessage + "Unable to find media.");
                    }
                } else {
                    Logger.debug(MediaManager.logTag, searchMessage + "Failed! MediaId is null.");
                }

                // An unknown id and media without a capturer both fail; only media with a
                // customVideoCapturer can change resolution.
                if (skylinkMedia == null) {
                    String errorMessage = message + "Not getting res as mediaId is not correct for local media";
                    Logger.debug("a.a.a.a.a.a.u2", errorMessage);
                    if (callback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", errorMessage);
                        callback.onError(SkylinkError.STATS_SET_FAILED, errorInfoMap);
                    }
                } else if (skylinkMedia.customVideoCapturer == null) {
                    String errorMessage = message + "Not getting resolution as localVideoCapturer from videoId (" + mediaId + ") is null.";
                    Logger.debug("a.a.a.a.a.a.u2", errorMessage);
                    if (callback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", errorMessage);
                        callback.onError(SkylinkError.STATS_SET_FAILED, errorInfoMap);
                    }
                } else {
                    // The defaults in cameraService's config are updated before the capturer
                    // changes, so they match the new format.
                    mediaService.getConfig().setDefaultVideoWidth(width);
                    mediaService.getConfig().setDefaultVideoHeight(height);
                    mediaService.getConfig().setDefaultVideoFps(fps);
                    Logger.debug("a.a.a.a.a.a.u2", message + "Changing res with libWebRTC methods...");
                    // The capturer and the VideoSource receive the same values, e.g. 640, 480, 15
                    // for both.
                    skylinkMedia.customVideoCapturer.changeCaptureFormat(width, height, fps);
                    ((VideoSource) skylinkMedia.mediaSource).adaptOutputFormat(width, height, fps);
                    Logger.debug("a.a.a.a.a.a.u2", message + "Changed res.");
                }
            }
        });
    }

    /**
     * Unlike the other resolution getters, an abort here reports STATS_SET_FAILED to the callback.
     * A null cameraService returns silently.
     */
    public void getInputVideoResolution(final String mediaId,
                                        final SkylinkCallback.InputVideoResolution callback) {
        if (mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }
        if (callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }
        runOnPcThread(new Runnable() {
            @Override
            public void run() {
                // The abort check runs on PC, so it sees the state at the time the task runs.
                if (Utils.shouldAbortnLog("[SC][getInputVideoResolution]", getLocalPeerId(), getClass())) {
                    if (callback != null) {
                        HashMap<String, Object> errorInfoMap = new HashMap<>();
                        errorInfoMap.put("contextDescription", "Can not " +
                                "process getting input video resolution as the SDK has " +
                                "error.");
                        callback.onError(SkylinkError.STATS_SET_FAILED, errorInfoMap);
                    }
                    return;
                }

                MediaService mediaService = cameraService;
                // cameraService can be null here if clearInstance ran before this task.
                if (mediaService == null) {
                    return;
                }
                mediaService.getInputVideoResolution(mediaId, callback);
            }
        });
    }


    /**
     * Get the SkylinkMedia for mediaId.
     *
     * @param mediaId The mediaId of the wanted media.
     * @return The SkylinkMedia for mediaId.
     */
    public SkylinkMedia getSkylinkMedia(String mediaId) {
        // Looks only in mediaManager; the result is logged and returned, and is null when the id
        // is unknown.
        String message;

        if(mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }

        // mediaManager is used without a null check here.
        SkylinkMedia skylinkMedia = mediaManager.getSkylinkMedia(mediaId);

        message = "[SC][getSkylinkMedia]" + " (M:" + mediaId + ") ";

        if(skylinkMedia == null) {
            message+="Media is not available!";
        }else{
            message +="Media obtained.";
        }
        Logger.debug(getLogTag(),message);
        return skylinkMedia;
    }

    /**
     * Get list of SkylinkMedia depending on input SkylinkMedia.MediaType and peerId.
     *
     * @param mediaType SkylinkMedia.MediaType.
     * @param peerId The peerId of the Peer whose media is to be returned.
     *               Note that "null" is accepted.
     * @return List of SkylinkMedia depending on input parameters.
     */
    public  List<SkylinkMedia> getSkylinkMediaList(SkylinkMedia.MediaType mediaType, String peerId) {
        // isLocal starts true, so a null peerId, the self peer id and any id that is neither self
        // nor remote all return local media; only isRemoteNotSelf switches to remote. A null
        // mediaType matches every type. The local search returns null instead of an empty list.
        List<SkylinkMedia> mediaList = null;
        boolean isLocal = true;
        String message = "[SC][getSkylinkMediaList]";
        if(peerId == null) {
            message += " Input PeerId as null. So will get media object from all peers in the room.";
            Logger.debug(getLogTag(),message);
            isLocal = true;
        }else{
            // isSelfPeerId is checked before isRemoteNotSelf, so the self id always gives local
            // media.
            if(peerService.isSelfPeerId(peerId)){
                message += " Input PeerId as selfPeer. So will get local media objects.";
                Logger.debug(getLogTag(),message);
                isLocal = true;
            }else if(peerService.isRemoteNotSelf(peerId)){
                message += " Input PeerId as remote peer. So will get remote media objects.";
                Logger.debug(getLogTag(),message);
                isLocal = false;
            }
        }

        // A null type is only logged here; the filters below treat it as matching every media.
        if(mediaType == null) {
            Logger.debug(getLogTag(), message + " Input MediaType as null. So will get all types of local media! ");
        }


        // Local media come straight from mediaManager.localMediaList, not through a Peer object.
        if (isLocal) {
            // get local list
            String localMessage = "[SMM][getAvailableSkylinkMediaListLocal](" + mediaType + ") ";
            List<SkylinkMedia> localList = new ArrayList<>();
            for (SkylinkMedia skylinkMedia : mediaManager.localMediaList) {
                // With mediaType set, entries of other types are skipped, e.g. asking for
                // VIDEO_CAMERA skips audio media.
                if (mediaType != null && skylinkMedia.getMediaType() != mediaType) {
                    continue;
                }
                Logger.debug(MediaManager.logTag, localMessage + "Found media (" + skylinkMedia.getMediaId() + ").");
                localList.add(skylinkMedia);
            }
            // No match leaves mediaList null, so callers must test for null rather than for an
            // empty list.
            if (localList.size() == 0) {
                Logger.debug(MediaManager.logTag, localMessage + "Unable to find media of this mediaType from local media.");
            } else {
                Logger.debug(MediaManager.logTag, localMessage + "Found " + localList.size() + " media of this mediaType from local media.");
                mediaList = localList;
            }

        } else {
            // get remote list
            String remoteMessage = "[SMM][getSkylinkMediaListPeer]" + "[remote] "
                    + " (P:\" + peerId + \")(M:" + mediaType + ") ";
            // Remote media come from the Peer objects in peerService, through mediaManager's
            // connection.
            PeerManager remotePeerService = mediaManager.connection.peerService;
            if (peerId != null) {
                Peer peer = remotePeerService.getPeer(peerId);
                if (peer == null) {
                    Logger.debug(MediaManager.logTag, remoteMessage + "Failed! Peer is not available.");
                } else {
                    // The true argument is passed to getMediaList unchanged, and a non-null list
                    // is returned as is, even when it is empty.
                    List<SkylinkMedia> peerMediaList = peer.getMediaList(mediaType, true);
                    if (peerMediaList != null) {
                        Logger.debug(MediaManager.logTag, remoteMessage + "Found " + peerMediaList.size() + " media from Peer " + peerId + ".");
                        mediaList = peerMediaList;
                    } else {
                        Logger.debug(MediaManager.logTag, remoteMessage + "Unable to find media of this mediaType from given Peer!");
                    }
                }
            } else {
                List<SkylinkMedia> allMediaList = new ArrayList<>();
                for (Peer peer : remotePeerService.getPeers()) {
                    List<SkylinkMedia> peerMediaList = peer.getMediaList(mediaType, true);
                    String peerMessage;
                    if (peerMediaList == null) {
                        peerMessage = remoteMessage + "Found no media of this mediaType from Peer " + peerId + ".";
                    } else {
                        allMediaList.addAll(peerMediaList);
                        peerMessage = remoteMessage + "Found " + peerMediaList.size() + " media of this mediaType from Peer " + peerId + ".";
                    }
                    Logger.debug(MediaManager.logTag, peerMessage);
                }
                if (allMediaList.size() != 0) {
                    Logger.debug(MediaManager.logTag, remoteMessage + "Found " + allMediaList.size() + " media of this mediaType from all Peers!");
                    mediaList = allMediaList;
                } else {
                    Logger.debug(MediaManager.logTag, remoteMessage + "Unable to find media of this mediaType from all Peers!");
                }
            }
        }
        message = "[SC][getSkylinkMediaList]";

        // The final log reports only whether a list was found.
        if (mediaList == null) {
            message += "Media is not available for type (" + mediaType + ")";
        } else {
            message += "Media list obtained.";
        }
        Logger.debug(getLogTag(), message );
        return mediaList;
    }

    /**
     * Checks run in order: the media is known and not UNAVAILABLE, some peer owns it, and that
     * owner is remote. Stats are then requested for the owner's id. The numbers passed differ from
     * the sent variant (11 here, 10 there) and by media kind (8 for video, else 7).
     */
    public void getReceivedWebRtcStats(final String mediaId,
                                      final SkylinkCallback.WebRtcStats callback) {
        if(mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }

        if(callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }

        if(Utils.shouldAbortnLog("[SC][getReceivedWebRtcStats]", null, SkylinkConnection.class)) {
            return;
        }

        MediaManager mediaManager = this.mediaManager;
        String message = "[SMM][getWebrtcStats]<" + getThreadName() + "> ";
        message += "Unable to get stats of ";
        SkylinkMedia skylinkMedia = mediaManager.getSkylinkMedia(mediaId);
        // An UNAVAILABLE state is rejected the same way as an unknown id.
        if (skylinkMedia != null && skylinkMedia.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
            Peer peer = mediaManager.getPeerByMediaId(mediaId);
            if (peer == null) {
                message += "The media does not belong to any peer! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else if (!mediaManager.connection.peerService.isRemoteNotSelf(peer.peerId)) {
                // Received stats are only for media owned by a remote peer.
                message += "The input media id is not a remote media! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else {
                // With no statsService the method returns without calling the callback.
                SkylinkStatsService statsService = mediaManager.connection.statsService;
                if (statsService != null) {
                    // The owner's peer id is used because the media was received from that peer.
                    statsService.getWebRtcStats(peer.peerId, mediaId, 11, skylinkMedia.isVideo() ? 8 : 7, callback);
                }
            }
        } else {
            message += "Media id is not existing or unavailable ";
            Logger.error(MediaManager.logTag, message);
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            callback.onError(SkylinkError.ERROR, errorInfoMap);
        }
    }

    /**
     * Requires the media to belong to a local peer and the given id to be a remote peer. Stats are
     * requested for that remote peer rather than for the owner, with 10 in place of 11.
     */
    public void getSentWebRtcStats(final String mediaId,
                                  final String remotePeerId,
                                  final SkylinkCallback.WebRtcStats callback) {
        if(mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }

        if(remotePeerId == null) {
            throw new NullPointerException("remotePeerId is marked @NonNull but is null");
        }

        if(callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }

        if(Utils.shouldAbortnLog("[SC][getSentWebRtcStats]", null, SkylinkConnection.class)) {
            return;
        }

        MediaManager mediaManager = this.mediaManager;
        String message = "[SMM][getWebrtcStats]<" + getThreadName() + "> ";
        message += "Unable to get stats of ";
        SkylinkMedia skylinkMedia = mediaManager.getSkylinkMedia(mediaId);
        if (skylinkMedia != null && skylinkMedia.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
            Peer peer = mediaManager.getPeerByMediaId(mediaId);
            if (peer == null) {
                message += "The media does not belong to any peer! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else if (!mediaManager.connection.peerService.isLocalPeer(peer.peerId)) {
                message += "The input media id is not a local media! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else if (!mediaManager.connection.peerService.isRemoteNotSelf(remotePeerId)) {
                message += "The input remotePeerId is not actually a remote peer ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else {
                SkylinkStatsService statsService = mediaManager.connection.statsService;
                if (statsService != null) {
                    // The remote peer id is passed because the local media is sent to that peer.
                    statsService.getWebRtcStats(remotePeerId, mediaId, 10, skylinkMedia.isVideo() ? 8 : 7, callback);
                }
            }
        } else {
            message += "Media id is not existing or unavailable ";
            Logger.error(MediaManager.logTag, message);
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            callback.onError(SkylinkError.ERROR, errorInfoMap);
        }
    }

    /**
     * Same checks and numbers as getReceivedWebRtcStats, but ending in getTransferSpeed.
     */
    public void getReceivedTransferSpeed(final String mediaId,
                                        final SkylinkCallback.TransferSpeed callback) {
        if(mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }

        if(callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }

        if(Utils.shouldAbortnLog("[SC][getReceivedTransferSpeed]", null, SkylinkConnection.class)) {
            return;
        }

        MediaManager mediaManager = this.mediaManager;
        String message = "[SMM][getMediaTransferSpeed]<" + getThreadName() + "> ";
        message += "Unable to get Transfer speed of ";
        SkylinkMedia skylinkMedia = mediaManager.getSkylinkMedia(mediaId);
        if (skylinkMedia != null && skylinkMedia.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
            Peer peer = mediaManager.getPeerByMediaId(mediaId);
            if (peer == null) {
                message += "The media does not belong to any peer! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else if (!mediaManager.connection.peerService.isRemoteNotSelf(peer.peerId)) {
                message += "The input media id is not a remote media! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else {
                SkylinkStatsService statsService = mediaManager.connection.statsService;
                if (statsService != null) {
                    statsService.getTransferSpeed(peer.peerId, mediaId, 11, skylinkMedia.isVideo() ? 8 : 7, callback);
                }
            }
        } else {
            message += "Media id is not existing or unavailable ";
            Logger.error(MediaManager.logTag, message);
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            callback.onError(SkylinkError.ERROR, errorInfoMap);
        }
    }

    /**
     * Same checks and numbers as getSentWebRtcStats, but ending in getTransferSpeed.
     */
    public void getSentTransferSpeed(final String mediaId,
                                    final String remotePeerId,
                                    final SkylinkCallback.TransferSpeed callback) {
        if(mediaId == null) {
            throw new NullPointerException("mediaId is marked @NonNull but is null");
        }

        if(remotePeerId == null) {
            throw new NullPointerException("remotePeerId is marked @NonNull but is null");
        }

        if(callback == null) {
            throw new NullPointerException("callback is marked @NonNull but is null");
        }

        if(Utils.shouldAbortnLog("[SC][getSentTransferSpeed]", null, SkylinkConnection.class)) {
            return;
        }

        MediaManager mediaManager = this.mediaManager;
        String message = "[SMM][getMediaTransferSpeed]<" + getThreadName() + "> ";
        message += "Unable to get Transfer speed of ";
        SkylinkMedia skylinkMedia = mediaManager.getSkylinkMedia(mediaId);
        if (skylinkMedia != null && skylinkMedia.getMediaState() != SkylinkMedia.MediaState.UNAVAILABLE) {
            Peer peer = mediaManager.getPeerByMediaId(mediaId);
            if (peer == null) {
                message += "The media does not belong to any peer! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else if (!mediaManager.connection.peerService.isLocalPeer(peer.peerId)) {
                message += "The input media id is not a local media! ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else if (!mediaManager.connection.peerService.isRemoteNotSelf(remotePeerId)) {
                message += "The input remotePeerId is not actually a remote peer ";
                Logger.error(MediaManager.logTag, message);
                HashMap<String, Object> errorInfoMap = new HashMap<>();
                errorInfoMap.put("contextDescription", message);
                callback.onError(SkylinkError.ERROR, errorInfoMap);
            } else {
                SkylinkStatsService statsService = mediaManager.connection.statsService;
                if (statsService != null) {
                    statsService.getTransferSpeed(remotePeerId, mediaId, 10, skylinkMedia.isVideo() ? 8 : 7, callback);
                }
            }
        } else {
            message += "Media id is not existing or unavailable ";
            Logger.error(MediaManager.logTag, message);
            HashMap<String, Object> errorInfoMap = new HashMap<>();
            errorInfoMap.put("contextDescription", message);
            callback.onError(SkylinkError.ERROR, errorInfoMap);
        }
    }

    /**
     * Static, and it uses executorSc directly, so the constructor must have run at least once;
     * tasks run one at a time in submission order.
     */
    public static void runOnScThread(Runnable runnable) {
        Logger.debug(getLogTag(), "[SC][runOnScThread]<" + getThreadName() + ">");
        executorSc.execute(runnable);
    }

    /**
     * The runnable always goes through the executor, even when the caller is already on PC, so it
     * runs after the current task finishes.
     */
    public void runOnPcThread(Runnable runnable) {
        Logger.debug(getLogTag(), "[SC][runOnPcThread]<" + getThreadName() + ">");
        executorPc.execute(runnable);
    }

    /**
     * The delay is in milliseconds; the returned ScheduledFuture can cancel the run before it
     * starts.
     */
    public ScheduledFuture runOnPcThreadDelayed(Runnable runnable, long delay) {
        Logger.debug(getLogTag(), "[SC][runOnPcThread]<" + getThreadName() + ">");
        return executorPc.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * The SC counterpart of runOnPcThreadDelayed, also in milliseconds.
     */
    public ScheduledFuture runOnScThreadDelayed(Runnable runnable, long delay) {
        Logger.debug(getLogTag(), "[SC][runOnScThread]<" + getThreadName() + ">");
        return executorSc.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /*
     Internal disconnect
     */
    public void resetConnection() {
        // Queues a local reset on PC behind tasks already queued. Unlike clearInstance, it keeps
        // services, configs and listeners and only resets the room-level state.
        String message = "[SC][procDisconnect]<" + getThreadName() + "> ";

        Logger.debug(getLogTag(), message + "Going to run on <PC>.");
        // In order: remove all peers, clear roomLocked and mcuRoom, reset the connection state,
        // then rename the self peer.
        final Runnable runToPC = new Runnable() {
            @Override
            public void run() {

                String message = "[SC][procDisconnect]<" + getThreadName() + "> ";

                Logger.debug(getLogTag(), message + "Going to remove all Peers.");
                // Dispose remote Peers
                PeerManager skylinkPeerService = peerService;
                if (skylinkPeerService != null) {
                    // peerService is read when the task runs, so it is null if clearInstance ran
                    // in between.
                    skylinkPeerService.removeAllPeers(true);
                }

                String resetMessage = message + "Reset some variable like roomLocked, isMcuRoom...";
                setRoomLocked(SkylinkConnection.this, false);
                setMcuRoom(SkylinkConnection.this, false);
                Logger.debug(getLogTag(), resetMessage);

                Logger.debug(getLogTag(), message + "Change connection state to DISCONNECTED...");
                // After this, getSkylinkState reads the reset state, and deferred setters and
                // connects no longer see a disconnect in progress.
                SkylinkConnectionService.resetConnectionState();

                Logger.debug(getLogTag(), message + "Update self Peer's name...");
                Peer selfPeer = skylinkPeerService == null ? null : skylinkPeerService.selfPeer;

                if(selfPeer == null) {
                    return;
                }
                // The placeholder id is what makes isUnavailable ignore DISCONNECTED until the
                // self peer gets a real id again.
                selfPeer.peerId = "SelfPeer";
            }
        };

        runOnPcThread(runToPC);
    }

    /**
     * These three static setters each write one field of the given instance and return the value
     * written.
     */
    public static boolean setRoomLocked(SkylinkConnection skylinkConnection, boolean locked) {
        skylinkConnection.roomLocked = locked;
        return locked;
    }

    public static boolean setMcuRoom(SkylinkConnection skylinkConnection, boolean isMcuRoom) {
        skylinkConnection.mcuRoom = isMcuRoom;
        return isMcuRoom;
    }

    public static boolean setMultiTrackCreateEnabled(SkylinkConnection skylinkConnection, boolean enable) {
        skylinkConnection.multiTrackCreateEnabled = enable;
        return enable;
    }

    public boolean isMultiTrackCreateEnable() {
        return multiTrackCreateEnabled;
    }
    /**
     * Get ConcurrentHashMap runListeners<Class, Runnable> for init and run listeners.
     *
     * @return ConcurrentHashMap<Class, Runnable> reference
     */
    public static ConcurrentHashMap getListenerRunnables(String msg) {
        // Lazily creates the shared map. getInstance, the init task and setListener call it, and
        // the latter two do so under skylinkInitLock.
        if (listenerRunnables == null) {
            Logger.dMarked(getLogTag(), msg + "runListeners: Getting new one.", "U");
            // A ConcurrentHashMap lets setListener add an entry while the init task is iterating
            // and removing entries, without a ConcurrentModificationException.
            listenerRunnables = new ConcurrentHashMap<Class, Runnable>();
        } else {
            Logger.dMarked(getLogTag(), msg + "runListeners: Getting existing one.", "U");
        }
        return listenerRunnables;
    }

    /**
     * isDisconnected and isDisconnecting compare against these values; connectToRoom and
     * setListener defer their work while DISCONNECTING.
     */
    public enum SkylinkState {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
    }

    /**
     * Type of SDK being used by the client.
     */
    public enum SdkType {
        /**
         * Each constant carries a display name in typeName; getTypeKey gives the key name that
         * goes with it.
         */
        AND_JAVA("Android_Java"),
        AND_KOTLIN("Android_Kotlin"),
        IOS_OBJC("iOS_ObjC"),
        IOS_SWIFT("iOS_Swift"),
        ;

        public String typeName;

        SdkType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * The key name for the type of SDK being used.
         */
        public static String getTypeKey() {
            // The same key is returned for every type.
            return "Skylink_SDK_type";
        }
    }


    /**
     * SDK versions.
     */
    public enum SdkVersion {
        /**
         * Each constant carries its version string in the version field.
         */
        IOS_1_2_0("1.2.0"),
        AND_0_11_0("0.11.0"),
        AND_0_10_0("0.10.0"),
        AND_0_9_8_1("0.9.8.1"),
        AND_0_9_8("0.9.8"),
        AND_0_9_7("0.9.7"),
        AND_0_9_6("0.9.6"),
        AND_0_9_5("0.9.5"),
        AND_0_9_4("0.9.4"),
        AND_0_9_3("0.9.3"),
        AND_0_9_2("0.9.2"),
        AND_0_9_1("0.9.1"),
        AND_2_0_0_BETA("2.0.0-Beta"),
        AND_2_0_0("2.0.0"),
        AND_2_1_0("2.1.0"),
        /**
         * Reading AND_2_1_0.version here is valid because enum constants are initialised in
         * declaration order and AND_2_1_0 is declared earlier.
         */
        AND_LATEST(AND_2_1_0.version),
        ;

        public String version;

        SdkVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Returns the given peerId, or the self peerId if the input is null or the self peer.
     * Returns an empty string if the peer service is not available.
     */
    public final String resolvePeerId(String id) {
        // Example with self id "A": null gives "A", "A" gives "A", and "B" gives "B". With no
        // peerService, any input gives "".
        PeerManager skylinkPeerService = peerService;
        if (skylinkPeerService == null) {
            return "";
        }
        // isSelfPeerId is checked as well as null, so both spellings of self return the id that
        // getSelfPeerId reports.
        if (id == null || skylinkPeerService.isSelfPeerId(id)) {
            id = skylinkPeerService.getSelfPeerId();
        }
        return id;
    }

}
