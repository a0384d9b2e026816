/*
 * Supplies ViewPager pages, one for each entry in the image URL list. Each page inflates an item
 * layout, loads its URL into the ImageView with Picasso and shows a progress bar until the load
 * ends. An empty URL gets the placeholder drawable with no spinner. A long press on any page opens
 * the shared link field through a browsable view intent. The inflated view itself is the page key,
 * so it is added here and removed again in destroyItem.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import okhttp3.OkHttpClient;

public class ImageExercisePagerAdapter extends PagerAdapter {


    // Declare Variables
    Context context;
    int[] flag;
    LayoutInflater inflater;
    private List<String> imageArrList;
    private String link;

    /**
     * The list is held by reference, not copied, and getCount reads its size directly, so it must
     * not be null.
     */
    public ImageExercisePagerAdapter(Context context, List<String> imageArrList) {
        this.context = context;
        this.imageArrList = imageArrList;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return imageArrList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the key, so an identity check is
        // enough; the cast expects that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item_layout, container,
                false);

        // Locate the views in viewpager_item_layout.xml
        final ProgressBar pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
        ImageView imgflag = (ImageView) itemView.findViewById(R.id.image);

        String url = imageArrList.get(position);
        // Null and empty values both fall back to the same default address; once assigned, later
        // pages reuse it.
        if (link == null) {
            link = "https://www.company.example/";
        } else if (link.equals("")) {
            link = "https://www.company.example/";
        }
        Log.e("image and link:", link);
        // Null or empty URLs skip the network load, so the spinner is hidden right away and only
        // the placeholder is shown.
        if (TextUtils.isEmpty(url)) {
            Log.e("image is error ", String.valueOf(url));
            pb_image.setVisibility(View.GONE);

            Picasso.get().load(R.drawable.img_place_holder).into(imgflag);
        } else {
            Log.e("image is success", url);
            Log.e("image url", url);
            new OkHttpClient();

            // The spinner stays visible until the Picasso callback runs; success and error both
            // hide it, so a failed load never leaves it spinning.
            pb_image.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.img_place_holder)
                    .into(imgflag, new Callback() {
                        @Override
                        public void onSuccess() {
                            pb_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            pb_image.setVisibility(View.GONE);
                        }
                    });
        }
        // Returning true consumes the long press; the link is read when the press happens, not
        // when the page was built.
        imgflag.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(link));
                context.startActivity(i);
                return true;
            }
        });

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
