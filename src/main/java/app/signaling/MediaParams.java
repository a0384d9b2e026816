/*
 * Holds the settings for setting up one media: a media id, width, height and frame rate, plus
 * optional waitNum and waitMs values that stay null until set.
 */
package app.signaling;

/**
 * Value class used for setting up media.
 */
public class MediaParams
{

    /**
     * Boxed Integer so that "not set" is null, which callers must check before unboxing.
     */
    public Integer waitNum;
    public Integer waitMs;
    public int width;
    public int height;
    public int fps;
    public String mediaId;

    public MediaParams(String mediaId, int width, int height, int fps)
    {
        this.mediaId = mediaId;
        // Delegates to setDimensions so the constructor and later resizes assign the three values
        // the same way.
        setDimensions(width, height, fps);
    }
    /**
     * Sets all three values together with no range check, so zero or negative sizes are kept as
     * given.
     */
    public void setDimensions(int width, int height, int fps)
    {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getFps()
    {
        return fps;
    }

    public int getHeight()
    {
        return height;
    }

    public String getMediaId()
    {
        return mediaId;
    }

    public Integer getWaitMs()
    {
        return waitMs;
    }

    public Integer getWaitNum()
    {
        return waitNum;
    }

    public int getWidth()
    {
        return width;
    }

    public void setFps(int fps)
    {
        this.fps = fps;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    public void setWaitMs(Integer waitMs)
    {
        this.waitMs = waitMs;
    }

    public void setWaitNum(Integer waitNum)
    {
        this.waitNum = waitNum;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Formats the values without checking them; for example, describe(640, 480, 30) gives
     * "WxH,Fps: [640x480,30]".
     */
    public static String describe(int width, int height, int fps)
    {
        return "WxH,Fps: [" + width + "x" +
                height + "," +
                fps + "]";
    }

    /**
     * @return the dimensions and frame rate as text
     */
    @Override
    public String toString()
    {
        return describe(width, height, fps);
    }
}
