// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary): hears how one video
// compression goes.
package com.abedelazizshe.lightcompressorlibrary;

public interface CompressionListener {

    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    /** percent runs 0..100. */
    void onProgress(float percent);

    void onCancelled();
}
