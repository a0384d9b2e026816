/*
 * Supplies the home slider's pages to a ViewPager. getCount sizes the pager from the slide list.
 * instantiateItem builds a full-size, center-cropped ImageView showing the placeholder drawable
 * and adds it to the container. destroyItem removes that view again. The page view itself is the
 * key object, which isViewFromObject matches by identity.
 */
package com.app.ui.dashboard.patient.HomeDashBoard.slider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.R;
import com.app.ui.dashboard.patient.model.SliderModel;

import java.util.ArrayList;

/**
 * Pager for the patient home slider, one page per slide. A slide has no content of its own yet,
 * so each page shows the placeholder image across the pager.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SliderModel> sliderList;

    public ImagePagerAdapter(Context context, ArrayList<SliderModel> sliderList) {
        this.context = context;
        this.sliderList = sliderList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return sliderList == null ? 0 : sliderList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the added view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position is never read, so every page shows the same image.
        imageView.setImageResource(R.drawable.img_place_holder);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
