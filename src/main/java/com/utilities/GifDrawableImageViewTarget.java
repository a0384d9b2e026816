/*
 * A Glide ImageView target that applies a chosen loop count to animated GIF drawables before
 * showing them; any other drawable is set on the view unchanged.
 */
package com.utilities;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifDrawableImageViewTarget extends ImageViewTarget<Drawable> {
    /**
     * Both constructors overwrite this LOOP_FOREVER default with the caller's loopCount.
     */
    private int mLoopCount = GifDrawable.LOOP_FOREVER;

    public GifDrawableImageViewTarget(ImageView imageView, int loopCount) {
        super(imageView);
        mLoopCount = loopCount;
    }

    public GifDrawableImageViewTarget(ImageView imageView, int loopCount, boolean waitForLayout) {
        super(imageView, waitForLayout);
        mLoopCount = loopCount;
    }

    @Override
    protected void setResource(Drawable resource) {
        if (resource instanceof GifDrawable)
            ((GifDrawable) resource).setLoopCount(mLoopCount);

        view.setImageDrawable(resource);
    }
}
