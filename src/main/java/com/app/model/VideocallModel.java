package com.app.model;

/**
 * What the video call screen needs to join a call: the name shown for this side, the room to
 * join and the call type (callers set "VideoCall"). Kept on the application between screens.
 */
public class VideocallModel {

    String name;
    String roomname;
    String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
