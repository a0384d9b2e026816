/*
 * Supplies empty bodies for every LifeCycleListener room event, so a subclass overrides only the
 * events it uses. These run from connection success or failure through lock changes, errors, info,
 * warnings and disconnection.
 */
package sg.com.norreto.skylink.sdk.adapter;

import java.util.HashMap;

import sg.com.norreto.skylink.sdk.listener.LifeCycleListener;
import sg.com.norreto.skylink.sdk.rtc.SkylinkError;
import sg.com.norreto.skylink.sdk.rtc.SkylinkEvent;
import sg.com.norreto.skylink.sdk.rtc.SkylinkInfo;

/**
 * A no-op implementation of the {@link LifeCycleListener} interface.
 */
public class LifeCycleAdapter implements LifeCycleListener {

    @Override
    public void onChangeRoomLockStatus(boolean status, String remotePeerId) {}

    @Override
    public void onConnectToRoomFailed(String errorMessage) {}

    @Override
    public void onConnectToRoomSucessful() {}

    @Override
    public void onDisconnectFromRoom(SkylinkEvent skylinkEvent, String disconnectMessage) {}

    /**
     * The error map is neither read nor kept, so errors reported here are lost unless a subclass
     * overrides this method.
     */
    @Override
    public void onReceiveError(SkylinkError errorCode, HashMap<String, Object> errorMessage) {}

    @Override
    public void onReceiveInfo(SkylinkInfo infoCode, HashMap<String, Object> infoMessage) {}

    @Override
    public void onReceiveWarning(SkylinkError warningCode, HashMap<String, Object> warningMessage) {}
}
