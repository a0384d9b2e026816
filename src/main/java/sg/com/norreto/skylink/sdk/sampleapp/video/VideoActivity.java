/*
 * Runs a video call on the SDK's connection singleton. initializeComponent gets the room and this
 * side's name from overridable hooks, switches audio to communication mode, connects, and then
 * starts local media once the camera and microphone permissions are settled. The SDK reports back
 * through four listener fields. Their callbacks update the status text, local frame, remote frame
 * and mute label, and pass peer arrivals, departures and remote video to protected hooks, which
 * MultiVideosActivity replaces to show one tile per peer. Hang-up, back and an SDK disconnect all
 * end in finish, and onDestroy detaches the listeners, disconnects if still connected, and
 * restores the saved audio mode and speaker state.
 */
package sg.com.norreto.skylink.sdk.sampleapp.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.VideocallModel;
import com.app.ui.MyApplication;

import org.webrtc.SurfaceViewRenderer;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.adapter.LifeCycleAdapter;
import sg.com.norreto.skylink.sdk.adapter.MediaAdapter;
import sg.com.norreto.skylink.sdk.adapter.OsAdapter;
import sg.com.norreto.skylink.sdk.adapter.RemotePeerAdapter;
import sg.com.norreto.skylink.sdk.rtc.SkylinkCallback;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkEvent;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;
import sg.com.norreto.skylink.sdk.rtc.SkylinkMedia;
import sg.com.norreto.skylink.sdk.rtc.UserInfo;
import sg.com.norreto.skylink.sdk.sampleapp.setting.Config;

/**
 * 1:1 video call. Joins the room its caller saved under Config's "RoomNameVideoSaved" (or, when
 * none is saved, the room of MyApplication's VideocallModel) with the model's name as this side's
 * user data. Shows the local camera in a small frame and the remote peer's video full screen once
 * it arrives, with mute, camera switch and hang-up. Callers pass an empty bundle.
 */
public class VideoActivity extends AppBaseActivity {

    /** Request code of the camera and microphone permission request made before local media. */
    private static final int REQUEST_MEDIA_PERMISSIONS = 100;
    /**
     * Both permissions are asked for in one prompt, even when only one of them is missing.
     */
    private static final String[] MEDIA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Set in joinRoom and stays null when the screen finishes on an empty room, which is why
     * hangUp and onDestroy check it.
     */
    protected SkylinkConnection skylinkConnection;
    protected TextView tv_status;
    private FrameLayout fl_local_video;
    private FrameLayout fl_remote_video;
    private Button btn_mute;

    /**
     * Set when the SDK reports a non-video local media; until then toggleMute returns at once.
     */
    private String localAudioMediaId;
    /**
     * The peer whose video fills fl_remote_video, so that only that peer's leaving clears the
     * frame.
     */
    private String remoteVideoPeerId;
    private AudioManager audioManager;
    /**
     * The audio mode and speaker state from before the call, put back in onDestroy.
     */
    private int previousAudioMode;
    private boolean previousSpeakerOn;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video;
    }

    @Override
    public void initializeComponent() {
        tv_status = findViewById(R.id.tv_status);
        fl_local_video = findViewById(R.id.fl_local_video);
        fl_remote_video = findViewById(R.id.fl_remote_video);
        btn_mute = findViewById(R.id.btn_mute);
        btn_mute.setOnClickListener(this);
        findViewById(R.id.btn_switch_camera).setOnClickListener(this);
        findViewById(R.id.btn_hang_up).setOnClickListener(this);

        // An empty or null room finishes the screen before any audio change or SDK call, so
        // audioManager and skylinkConnection stay null and onDestroy skips them.
        String roomName = getRoomName();
        if (TextUtils.isEmpty(roomName)) {
            showCustomToast("No room to join");
            finish();
            return;
        }
        tv_status.setText("Connecting to " + roomName);
        // setSpeaker records the previous audio state before it changes anything, and onDestroy
        // restores from that record.
        setSpeaker();
        joinRoom(roomName, getDisplayName());
        // Runs after joinRoom, so skylinkConnection is already set when createLocalMedia runs,
        // including when it runs later from onRequestPermissionsResult.
        startLocalMediaWhenPermitted();
    }

    /** The saved room, else the room of the call model. */
    protected String getRoomName() {
        // The saved room wins even when a call model exists; the model's room is used only when
        // the preference is null or empty, e.g. nothing saved and a model room "A" gives "A".
        String roomName = Config.getPrefString(Config.ROOM_NAME_VIDEO_SAVED, this);
        VideocallModel model = MyApplication.getInstance().getVideocallInfo();
        if (TextUtils.isEmpty(roomName) && model != null) {
            roomName = model.getRoomname();
        }
        return roomName;
    }

    /** This side's name, sent to the room as user data. */
    protected String getDisplayName() {
        VideocallModel model = MyApplication.getInstance().getVideocallInfo();
        return model != null ? model.getName() : null;
    }

    /** Call audio goes to the loudspeaker when the speaker setting says so (on by default). */
    private void setSpeaker() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        previousAudioMode = audioManager.getMode();
        previousSpeakerOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Defaults to true, so with no stored value the loudspeaker is on.
        audioManager.setSpeakerphoneOn(Config.getPrefBoolean(Config.DEFAULT_SPEAKER_VIDEO, true, this));
    }

    /**
     * Starts the SDK for audio and video without a data channel, sets the listeners (the SDK
     * keeps them until its init is done) and connects to the room.
     */
    private void joinRoom(String roomName, String displayName) {
        SkylinkConfig skylinkConfig = new SkylinkConfig();
        skylinkConfig.setAudioVideoSendConfig(SkylinkConfig.AudioVideoConfig.AUDIO_AND_VIDEO);
        skylinkConfig.setAudioVideoReceiveConfig(SkylinkConfig.AudioVideoConfig.AUDIO_AND_VIDEO);
        skylinkConfig.setEnableDataChannel(false);

        skylinkConnection = SkylinkConnection.getInstance();
        skylinkConnection.init(skylinkConfig, getApplicationContext(), new SkylinkCallback() {
            @Override
            public void onError(SkylinkError error, HashMap<String, Object> errorDetails) {
                showSdkError(errorDetails);
            }
        });
        skylinkConnection.setLifeCycleListener(lifeCycleListener);
        skylinkConnection.setRemotePeerListener(remotePeerListener);
        skylinkConnection.setMediaListener(mediaListener);
        skylinkConnection.setOsListener(osListener);
        // Both error callbacks only toast; a failed connection itself closes the screen through
        // onConnectToRoomFailed.
        skylinkConnection.connectToRoom(Config.APP_KEY, Config.APP_SECRET, roomName, displayName,
                new SkylinkCallback() {
                    @Override
                    public void onError(SkylinkError error, HashMap<String, Object> errorDetails) {
                        showSdkError(errorDetails);
                    }
                });
    }

    /**
     * Asks for the camera and microphone once, then creates the local microphone and front
     * camera. The SDK learns the outcome through the OsListener below.
     */
    private void startLocalMediaWhenPermitted() {
        // Stops at the first missing permission and asks for both; when both are granted it goes
        // straight to createLocalMedia.
        for (String permission : MEDIA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, MEDIA_PERMISSIONS, REQUEST_MEDIA_PERMISSIONS);
                return;
            }
        }
        createLocalMedia();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Local media is created whatever the user answered, and the SDK later learns the grant
        // state through osListener. The isFinishing check keeps a result that arrives after
        // hang-up from creating media.
        if (requestCode == REQUEST_MEDIA_PERMISSIONS && !isFinishing()) {
            createLocalMedia();
        }
    }

    private void createLocalMedia() {
        SkylinkCallback callback = new SkylinkCallback() {
            @Override
            public void onError(SkylinkError error, HashMap<String, Object> errorDetails) {
                showSdkError(errorDetails);
            }
        };
        // The microphone comes first, then the front camera, with one shared callback that only
        // toasts. Each arrives in onCreateLocalMedia, where the audio one's id is kept for muting.
        skylinkConnection.createLocalMedia(SkylinkConfig.AudioDevice.MICROPHONE, null, callback);
        skylinkConnection.createLocalMedia(SkylinkConfig.VideoDevice.CAMERA_FRONT, null, callback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mute:
                toggleMute();
                break;
            case R.id.btn_switch_camera:
                skylinkConnection.switchCamera(new SkylinkCallback() {
                    @Override
                    public void onError(SkylinkError error, HashMap<String, Object> errorDetails) {
                        showSdkError(errorDetails);
                    }
                });
                break;
            case R.id.btn_hang_up:
                hangUp();
                break;
        }
    }

    /** Mutes or unmutes the local microphone; the button follows onChangeLocalMedia. */
    private void toggleMute() {
        if (localAudioMediaId == null) {
            return;
        }
        SkylinkMedia audio = skylinkConnection.getSkylinkMedia(localAudioMediaId);
        // A missing media object counts as not muted, so the call below mutes it.
        boolean muted = audio != null && audio.getMediaState() == SkylinkMedia.MediaState.MUTED;
        skylinkConnection.changeLocalMediaState(localAudioMediaId,
                muted ? SkylinkMedia.MediaState.ACTIVE : SkylinkMedia.MediaState.MUTED,
                new SkylinkCallback() {
                    @Override
                    public void onError(SkylinkError error, HashMap<String, Object> errorDetails) {
                        showSdkError(errorDetails);
                    }
                });
    }

    /**
     * Leaves the room; the screen closes on onDisconnectFromRoom, or at once when not connected
     * or when the disconnect fails.
     */
    private void hangUp() {
        if (skylinkConnection == null || skylinkConnection.isDisconnected()) {
            finish();
            return;
        }
        skylinkConnection.disconnectFromRoom(new SkylinkCallback() {
            @Override
            public void onError(SkylinkError error, HashMap<String, Object> errorDetails) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it goes through hangUp so the room is left first.
        hangUp();
    }

    @Override
    protected void onDestroy() {
        // The listeners are cleared before disconnecting, so callbacks from that disconnect do not
        // reach this closing screen's views.
        if (skylinkConnection != null) {
            skylinkConnection.setLifeCycleListener(null);
            skylinkConnection.setRemotePeerListener(null);
            skylinkConnection.setMediaListener(null);
            skylinkConnection.setOsListener(null);
        }
        if (skylinkConnection != null && !skylinkConnection.isDisconnected()) {
            // The callback is null, so errors from this disconnect are not shown.
            skylinkConnection.disconnectFromRoom(null);
        }
        if (fl_local_video != null) {
            fl_local_video.removeAllViews();
        }
        if (audioManager != null) {
            // Restores in reverse of setSpeaker's order: speaker first, then mode.
            audioManager.setSpeakerphoneOn(previousSpeakerOn);
            audioManager.setMode(previousAudioMode);
        }
        super.onDestroy();
    }

    private void showSdkError(HashMap<String, Object> errorDetails) {
        // Only the description entry is shown; with no details or no description, nothing is
        // toasted.
        Object description = errorDetails == null ? null : errorDetails.get(SkylinkEvent.CONTEXT_DESCRIPTION);
        if (description != null) {
            showCustomToast(description.toString());
        }
    }

    /** The remote peer's name from its user data, else its peer id. */
    protected String getPeerName(String peerId, UserInfo userInfo) {
        // E.g. user data "Ann" gives "Ann", and no user data gives the peer id itself.
        if (userInfo != null && userInfo.getUserData() != null) {
            return userInfo.getUserData().toString();
        }
        return peerId;
    }

    /** Puts a video view into a frame, taking it out of any earlier parent first. */
    protected void attachVideoView(ViewGroup parent, View videoView) {
        // addView throws when the child still has a parent, so the view is detached first.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        parent.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The hook for a peer's arrival; MultiVideosActivity calls this and then adds a tile for the
     * peer.
     */
    protected void onRemotePeerJoined(String peerId, String name) {
        tv_status.setText(name + " joined");
    }

    /** Shows the latest remote video full screen. */
    protected void showRemoteVideo(String peerId, SurfaceViewRenderer videoView) {
        // Any earlier remote video is dropped, so with several peers the latest video replaces the
        // others.
        fl_remote_video.removeAllViews();
        attachVideoView(fl_remote_video, videoView);
        remoteVideoPeerId = peerId;
    }

    protected void removeRemotePeer(String peerId) {
        // Another peer's leaving keeps the shown video in place.
        if (peerId.equals(remoteVideoPeerId)) {
            fl_remote_video.removeAllViews();
            remoteVideoPeerId = null;
        }
    }

    private final LifeCycleAdapter lifeCycleListener = new LifeCycleAdapter() {
        @Override
        public void onConnectToRoomSucessful() {
            tv_status.setText("Waiting for others to join");
        }

        @Override
        public void onConnectToRoomFailed(String errorMessage) {
            // Toasts the SDK's message and closes the screen; onDestroy then disconnects only if
            // the SDK does not report itself disconnected.
            showCustomToast(errorMessage);
            finish();
        }

        @Override
        public void onDisconnectFromRoom(SkylinkEvent skylinkEvent, String message) {
            // Every disconnect, whether from hangUp or from the SDK, closes the screen.
            finish();
        }

        @Override
        public void onReceiveError(SkylinkError errorCode, HashMap<String, Object> errorMessage) {
            showSdkError(errorMessage);
        }
    };

    private final RemotePeerAdapter remotePeerListener = new RemotePeerAdapter() {
        @Override
        public void onReceiveRemotePeerJoinRoom(String remotePeerId, UserInfo remotePeerData) {
            // The name is resolved here, so the hooks receive a display string rather than the raw
            // user data.
            onRemotePeerJoined(remotePeerId, getPeerName(remotePeerId, remotePeerData));
        }

        @Override
        public void onReceiveRemotePeerLeaveRoom(String remotePeerId, SkylinkInfo skylinkInfo, UserInfo remotePeerData) {
            // Leaving and a dropped connection both clear the peer, but only leaving updates the
            // status text.
            removeRemotePeer(remotePeerId);
            tv_status.setText(getPeerName(remotePeerId, remotePeerData) + " left");
        }

        @Override
        public void onDisconnectWithRemotePeer(String remotePeerId, UserInfo remotePeerData, boolean disconnectReason) {
            removeRemotePeer(remotePeerId);
        }
    };

    private final MediaAdapter mediaListener = new MediaAdapter() {
        @Override
        public void onCreateLocalMedia(SkylinkMedia skylinkMedia) {
            // Video goes to the local frame; any other local media is taken as the microphone and
            // its id is kept.
            if (skylinkMedia.isVideo()) {
                SurfaceViewRenderer videoView = skylinkMedia.getVideoView();
                if (videoView != null) {
                    // The local frame lies over the remote one, so its surface goes on top.
                    videoView.setZOrderMediaOverlay(true);
                    fl_local_video.removeAllViews();
                    attachVideoView(fl_local_video, videoView);
                }
            } else {
                localAudioMediaId = skylinkMedia.getMediaId();
            }
        }

        @Override
        public void onChangeLocalMedia(SkylinkMedia localSkylinkMedia) {
            // Only the microphone's media changes the mute label; changes to other local media,
            // such as the camera, are ignored.
            if (localSkylinkMedia.getMediaId() != null && localSkylinkMedia.getMediaId().equals(localAudioMediaId)) {
                btn_mute.setText(localSkylinkMedia.getMediaState() == SkylinkMedia.MediaState.MUTED ? "Unmute" : "Mute");
            }
        }

        @Override
        public void onReceiveRemoteMedia(SkylinkMedia skylinkMedia, String remotePeerId) {
            // Remote audio needs no view; only video that comes with a view is shown.
            if (skylinkMedia.isVideo() && skylinkMedia.getVideoView() != null) {
                showRemoteVideo(remotePeerId, skylinkMedia.getVideoView());
            }
        }
    };

    /**
     * The SDK asks for each permission before it opens the microphone or camera. This screen
     * has already asked the user, so the answer is the current grant state.
     */
    private final OsAdapter osListener = new OsAdapter() {
        @Override
        public void onRequirePermission(String[] permissions, int requestCode, SkylinkInfo skylinkInfo) {
            // Answers with a one-entry result built from the grant state of the first permission
            // in the SDK's request.
            int[] grantResults = {ContextCompat.checkSelfPermission(VideoActivity.this, permissions[0])};
            skylinkConnection.processPermissionsResult(requestCode, permissions, grantResults);
        }
    };
}
