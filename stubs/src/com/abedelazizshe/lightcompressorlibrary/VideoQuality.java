// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary): the target quality of a
// compression.
package com.abedelazizshe.lightcompressorlibrary;

public enum VideoQuality {
    LOW
}
