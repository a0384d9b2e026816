/*
 * Holds a capture width, height and frame-rate range. Rates are stored in thousandths of a frame
 * per second (fpks) and converted to whole fps by the fps getters and setters.
 */
package sg.com.norreto.skylink.sdk.rtc;

public class SkylinkCaptureFormat {
  public int width;
  public int height;
  public int fpksMin;
  public int fpksMax;
  
  public SkylinkCaptureFormat() {
  }
  
  public SkylinkCaptureFormat(int width, int height, int fpksMin, int fpksMax) {
    this.width = width;
    this.height = height;
    this.fpksMin = fpksMin;
    this.fpksMax = fpksMax;
  }
  
  public int getFpksMax() {
    return fpksMax;
  }
  
  public int getFpksMin() {
    return fpksMin;
  }
  
  /**
   * Integer division truncates, so 29970 fpks reads as 29 fps.
   */
  public int getFpsMax() {
    return fpksMax / 1000;
  }
  
  public int getFpsMin() {
    return fpksMin / 1000;
  }
  
  public int getHeight() {
    return height;
  }
  
  public int getWidth() {
    return width;
  }
  
  /**
   * Compares the raw fpks values, so 30000 and 30500 differ even though both read as 30 fps;
   * compare must not be null.
   */
  public boolean isEqual(SkylinkCaptureFormat compare) {
    return
        width == compare.width && height == compare.height
            && fpksMin == compare.fpksMin && fpksMax == compare.fpksMax;
  }
  
  public void setFpksMax(int fpksMax) {
    this.fpksMax = fpksMax;
  }
  
  public void setFpksMin(int fpksMin) {
    this.fpksMin = fpksMin;
  }
  
  /**
   * Multiplies by 1000, so setFpsMax(30) stores 30000 and getFpsMax returns 30 again.
   */
  public void setFpsMax(int fpsMax) {
    this.fpksMax = fpsMax * 1000;
  }
  
  public void setFpsMin(int fpsMin) {
    this.fpksMin = fpsMin * 1000;
  }
  
  public void setHeight(int height) {
    this.height = height;
  }
  
  public void setWidth(int width) {
    this.width = width;
  }
  
  
  @Override
  public String toString() {
    return "WxH,FpsMin-FpsMax: [" + width + "x" + height + "," + getFpsMin() + "-" + getFpsMax() + "]";
  }

  public String toStringCompact() {
    return "[" + width + "x" + height + "," + getFpsMin() + "-" + getFpsMax() + "]";
  }
}
