/*
 * Contract for consuming a room parameters string and registering an AppServerListener.
 */
package app.signaling;

public interface RoomParameterProcessor {

    void processRoomParameters(String roomParameters);

    void setRoomParameterListener(AppServerListener appServerListener);
}
