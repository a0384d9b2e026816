package sg.com.norreto.skylink.sdk.listener;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkEvent;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

/**
 * The App can implement the {@link LifeCycleListener} interface to incept
 * on diverse Skylink Room Lifecycle Events.
 */
public interface LifeCycleListener {
    /**
     * This callback method gets triggered upon a change of the room lock status.
     * @param lockStatus The new lock status of the room.
     * @param remotePeerId The Peer ID of Peer that changed the lock setting.
     */
    void onChangeRoomLockStatus(boolean lockStatus, String remotePeerId);

    /**
     * This callback method gets triggered upon failed connection to the room.
     * For a successful connection, refer to {@link LifeCycleListener#onConnectToRoomSucessful()}
     * @param errorMessage The cause of connection failure.
     */
    void onConnectToRoomFailed(String errorMessage);

    /**
     * This callback method gets triggered upon successful connection to the room.
     * For a failed connection, refer to {@link LifeCycleListener#onConnectToRoomFailed(String)}
     */
    void onConnectToRoomSucessful();

    /**
     * This callback method gets triggered upon disconnection from the room.
     * @param skylinkEvent The Skylink Event describing the disconnection
     * @param message Optional Disconnect message to indicate the exact reason for
     * the event.
     */
    void onDisconnectFromRoom(SkylinkEvent skylinkEvent, String message);

    /**
     * This callback method gets triggered upon an error.
     * @param errorCode The actual ErrorCode recognized by the SDK.
     * @param errorMessage The error details
     */
    void onReceiveError(SkylinkError errorCode, HashMap<String, Object> errorMessage);

    /**
     * This callback method gets triggered upon receiving info.
     * @param infoCode The actual InfoNumber recognized by the SDK.
     * @param infoMessage The info details
     */
    void onReceiveInfo(SkylinkInfo infoCode, HashMap<String, Object> infoMessage);

    /**
     * This callback method gets triggered upon a warning.
     * @param errorCode The actual ErrorCode recognized by the SDK.
     * @param errorMessage The warning details
     */
    void onReceiveWarning(SkylinkError errorCode, HashMap<String, Object> errorMessage);
}
