package com.app.appbase;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.base.BaseRecycleAdapter;

/**
 * Base of the app's RecyclerView adapters; adds image loading to BaseRecycleAdapter.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {

    /**
     * Loads an image into imageView at its original size; see AppBaseActivity.loadImage.
     */
    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url,
                          int placeholder, int error, int fallback) {
        AppBaseActivity.loadImageInto(imageView, progressBar, url, placeholder, error, fallback, 0);
    }
}
