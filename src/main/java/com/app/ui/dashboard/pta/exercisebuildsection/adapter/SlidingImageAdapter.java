/*
 * Supplies the pages of a ViewPager from a list of image URLs. Each page inflates
 * slidingimages_layout, shows a placeholder while Picasso loads the URL into its ImageView, and
 * hides the progress bar once loading succeeds or fails. The inflated page itself is the key
 * returned to the pager, so isViewFromObject compares it directly and destroyItem removes it from
 * the container. No pager state is saved or restored.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SlidingImageAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;
private List<String> IMAGES;

    // constructor
    public SlidingImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.IMAGES = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



    @Override
    public int getCount() {
        // Reads the list live, and the list must not be null; the row adapter passes an empty list
        // instead of null.
        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object myOject) {

        return view.equals(myOject);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ProgressBar progressBar = (ProgressBar) imageLayout
                .findViewById(R.id.progressBar1);
        final ImageView image = (ImageView) imageLayout
                .findViewById(R.id.image);

        // A null URL skips loading, so that page keeps the layout's initial image and progress
        // bar.
        if (IMAGES.get(position) != null) {

            Picasso.get().load(IMAGES.get(position)).placeholder(R.drawable.img_place_holder).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }

            // Added at child index 0 of the container, then returned so the pager uses this view
            // as the page's key.
            view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
