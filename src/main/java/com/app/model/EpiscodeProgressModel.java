/*
 * Holds a name, an image, and current and previous values; current and previous read as empty
 * strings when null.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class EpiscodeProgressModel extends AppBaseModel {
    String name;
    String proimg;
    String current,previous;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProimg() {
        return proimg;
    }

    public void setProimg(String proimg) {
        this.proimg = proimg;
    }

    public String getCurrent() {
        return current==null?"":current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getPrevious() {
        return previous==null?"":previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    @Override
    public String toString() {
        // Gives "current--previous", so a null previous with current "3" gives "3--".
        return getCurrent()+"--"+getPrevious();
    }
}
