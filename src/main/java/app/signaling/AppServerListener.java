package app.signaling;

/**
 * Interface for listener to AppServer which provides room parameters
 */
public interface AppServerListener {

  /**
   * Called when room parameters are obtained.
   */
  void onObtainedRoomParameters(RoomParameters parameters);

  /**
   * Called when App Server responds with a message.
   * Will be called if there is an error.
   */
  void onObtainedServerResponse(String message);

  /**
   * Called when there is an error that prevents
   * room parameters from being obtained.
   */
  void onErrorAppServer(String errorMessage);
}
