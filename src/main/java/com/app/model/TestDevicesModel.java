/*
 * Holds device-check results as public fields: a started flag, an internet flag, two speed
 * strings, and camera, microphone and sound flags.
 */
package com.app.model;

import com.obvavo.retrofitwrapper.BaseModel;

public class TestDevicesModel extends BaseModel {

    public boolean started;
    public boolean isinternet;
    public String netspeed;
    public String netsepped_f;
    public boolean camera;
    public boolean mircrophone;
    public boolean sound;

}
