/*
 * Adapter for library entries that builds each row in ViewHolder.setData(position). Each row shows
 * the title, category, subcategory and provider, cleans the description HTML and loads it into a
 * WebView with the app assets as base URL, splits the attachment URLs by extension into slider
 * images and documents, and sets up a VideoView with play and fullscreen buttons. The list is read
 * by getDataCount and setData, and updateData swaps it out and redraws. The context given to the
 * constructor is used for slider views, the media controller and starting VideoPlayActvity.
 */
package com.app.ui.dashboard.patient.library.adapter;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewFragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.LibraryDetailsResponseModel;
import com.app.ui.dashboard.VideoPlayActvity;
import com.base.BaseRecycleAdapter;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;

public class LibararyDetailsAdapter extends AppBaseRecycleAdapter {

    /**
     * Read through its size in getDataCount and by position in setData; updateData replaces the
     * reference.
     */
    ArrayList<LibraryDetailsResponseModel.DataBean> list;
    Context context;

    public LibararyDetailsAdapter(Context context, ArrayList<LibraryDetailsResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same layout, so all the views looked up in ViewHolder are expected in
        // iteam_libarary_details.
        return new ViewHolder(inflateLayout(R.layout.iteam_libarary_details));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }


    /**
     * Keeps the caller's list rather than copying it, then redraws every row.
     */
    public void updateData(ArrayList<LibraryDetailsResponseModel.DataBean> products) {
        this.list = products;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private ProgressBar progressBar;
        private TextView tv_txtappointment, tv_appointment, tv_subcategories, tv_provider_name, tv_descritption;
        private VideoView videoView;
        private SliderLayout viewPager;
        private RelativeLayout rl_images;
        WebView webViewdescription;
        LinearLayout ll_pdf;
        ImageView img_play, img_zoom,img_pdf;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_txtappointment = (TextView) itemView.findViewById(R.id.tv_txtappointment);
            tv_appointment = (TextView) itemView.findViewById(R.id.tv_appointment);
            tv_subcategories = (TextView) itemView.findViewById(R.id.tv_subcategories);
            tv_provider_name = (TextView) itemView.findViewById(R.id.tv_provider_name);
            tv_descritption = (TextView) itemView.findViewById(R.id.tv_descritption);
            webViewdescription = (WebView) itemView.findViewById(R.id.webViewdescription);

            videoView = (VideoView) itemView.findViewById(R.id.videoView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            viewPager = (SliderLayout) itemView.findViewById(R.id.viewPager);
            rl_images = (RelativeLayout) itemView.findViewById(R.id.rl_images);

            img_pdf = (ImageView) itemView.findViewById(R.id.img_pdf);
            ll_pdf = (LinearLayout) itemView.findViewById(R.id.ll_pdf);

            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            img_zoom = (ImageView) itemView.findViewById(R.id.img_zoom);

        }

        @Override
        public void onClick(View view) {
            // Relies on the clicked view's tag holding its Integer position.
            performItemClick((Integer) view.getTag(), view);
        }

        @Override
        public void setData(int position) {

            // The row's fields all come from the DetailBean of the entry at this position.
            final LibraryDetailsResponseModel.DataBean.DetailBean details = list.get(position).getDetail();

            tv_txtappointment.setText(details.getTitle());
            tv_appointment.setText(details.getCategory());
            tv_subcategories.setText(details.getSubcat());
            tv_provider_name.setText(details.getPfullname());
            // Links become tappable only when the description contains "https".
            if (details.getDescription() != null && !details.getDescription().isEmpty()) {
                tv_descritption.setText(Html.fromHtml(details.getDescription()));
                if (details.getDescription().contains("https")) {
                    tv_descritption.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            // The TextView is hidden in every case, so the description reaches the user only
            // through webViewdescription below.
            tv_descritption.setVisibility(View.GONE);

            String htmlslide = details.getDescription();
            if (htmlslide != null && !TextUtils.isEmpty(htmlslide)) {
            if (htmlslide.contains("https://admin.example/avatar/1/9pZQj5queLwvMfQtw18i50I9Z0rdkj95.gif")) {

                htmlslide =htmlslide.replace("https://admin.example/avatar/1/9pZQj5queLwvMfQtw18i50I9Z0rdkj95.gif","video_images.gif");
                Log.e("replase","replase");
            }
                // Removes an inline size block written with backslash-escaped quotes, so the image
                // is no longer forced to 220 by 142 pixels.
                if (htmlslide.contains("style=\\\"width: 220px; height: 142px;\\\" alt=\\\"\\\" width=\\\"220\\\" height=\\\"142\\\"")) {

                    htmlslide = htmlslide.replace("style=\\\"width: 220px; height: 142px;\\\" alt=\\\"\\\" width=\\\"220\\\" height=\\\"142\\\"", "");
                }

                Log.e("details ", htmlslide);


                // JavaScript and DOM storage are on for the description HTML, while every kind of
                // file access is off.
                webViewdescription.getSettings().setJavaScriptEnabled(true);
                webViewdescription.getSettings().setDomStorageEnabled(true);
                webViewdescription.getSettings().setUseWideViewPort(true);
                webViewdescription.getSettings().setLoadsImagesAutomatically(true);
                webViewdescription.getSettings().setAllowFileAccess(false);
                webViewdescription.getSettings().setAllowFileAccessFromFileURLs(false);
                webViewdescription.getSettings().setAllowUniversalAccessFromFileURLs(false);

                // The asset base URL lets relative references such as video_images.gif load from
                // the app's assets.
                webViewdescription.loadDataWithBaseURL("file:///android_asset/",
                        htmlslide,
                        "text/html", "utf-8",
                        null);

            }

            // getImages() is used without a null check here; the later null check on images only
            // guards the loop.
            if (list.get(position).getImages().size() > 0) {

                List<LibraryDetailsResponseModel.DataBean.ImagesBean> images = list.get(position).getImages();
                List<LibraryDetailsResponseModel.DataBean.ImagesBean> image_list = new ArrayList<LibraryDetailsResponseModel.DataBean.ImagesBean>();
                List<LibraryDetailsResponseModel.DataBean.ImagesBean> doc_list = new ArrayList<LibraryDetailsResponseModel.DataBean.ImagesBean>();

                // split attachments into images for the slider and documents
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // URLs containing a listed image extension go to the slider, and otherwise
                        // only those containing ".pdf" or ".doc" become documents. The checks are
                        // case sensitive substring matches: "report.docx" becomes a document,
                        // "photo.JPG" matches none and is dropped, and "clip.mp4" is dropped.
                        if (!images.get(i).getImageUrl().contains(".png")&&
                                !images.get(i).getImageUrl().contains(".jpeg")&&
                                !images.get(i).getImageUrl().contains(".PNG")&&
                                !images.get(i).getImageUrl().contains(".JPEG")&&
                                !images.get(i).getImageUrl().contains(".jpg")&&
                                !images.get(i).getImageUrl().contains(".gif")) {
                            if (images.get(i).getImageUrl().contains(".pdf")||
                                    images.get(i).getImageUrl().contains(".doc")) {
                                doc_list.add(images.get(i));
                            }

                        } else {
                            image_list.add(images.get(i));

                        }
                    }
                }



                if(doc_list.size()>0){

                    img_pdf.setVisibility(View.VISIBLE);
                    ll_pdf.setVisibility(View.VISIBLE);

                    // Only the last document's URL is kept on the icon, so a row with several
                    // documents links to one of them.
                    img_pdf.setTag(doc_list.get(doc_list.size()-1).getImageUrl());
                    img_pdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "" + img_pdf.getTag());
                            bundle.putString("title", "Documents");
                            fragment.setArguments(bundle);

                        }
                    });
                }

                // Rows with no slider images hide the slider.
                if (image_list.size() == 0) {
                    viewPager.setVisibility(View.GONE);
                } else {
                viewPager.setVisibility(View.VISIBLE);
                // Holders are recycled, so slides left over from a previous row are cleared before
                // this row's images are added.
                viewPager.removeAllSliders();

                for (LibraryDetailsResponseModel.DataBean.ImagesBean images2 : image_list
                        ) {

                    DefaultSliderView textSliderView = new DefaultSliderView(context);
                    textSliderView.image(images2.getImageUrl())
                            .setScaleType(BaseSliderView.ScaleType.Fit);

                    viewPager.addSlider(textSliderView);

                }
// set Slider Transition Animation
                viewPager.setPresetTransformer(SliderLayout.Transformer.Default);
                viewPager.setCustomAnimation(new DescriptionAnimation());

                // A single image does not auto-cycle; two or more rotate every 3000 ms.
                if (image_list.size() == 1) {
                    viewPager.stopAutoCycle();
                } else {
                    viewPager.setDuration(3000);
                    viewPager.startAutoCycle();
                }
                }
            } else {
                viewPager.setVisibility(View.GONE);
            }

            String video = details.getVideo();
            String thumnail = details.getBase_url();

            // The video area appears only when both getVideo() and getBase_url() are non-empty,
            // but the URL played is getVideoUrl().
            if (thumnail != null && !thumnail.isEmpty() && video != null && !video.isEmpty()) {

                rl_images.setVisibility(View.VISIBLE);


                final String videoUrl = details.getVideoUrl();

                Log.e("ContentValues", "setData: " + videoUrl);
                MediaController mediaController = new MediaController(context);
                mediaController.setAnchorView(videoView);
                Uri uri = Uri.parse(videoUrl);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(uri);
                videoView.requestFocus();
                // Same prepare, complete and error handling as the fragment: hide the spinner,
                // show the play button, and leave the video prepared but paused.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        progressBar.setVisibility(View.GONE);
                        img_play.setVisibility(View.VISIBLE);
                        videoView.start();
                        videoView.pause();
                    }
                });

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        img_play.setVisibility(View.VISIBLE);
                    }
                });

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });

            } else {
                rl_images.setVisibility(View.GONE);
            }

            // Set on every row, including rows whose video area is hidden.
            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                    img_play.setVisibility(View.GONE);

                }
            });


            img_zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The URL is read again when the button is clicked; fullscreen playback starts
                    // only when it is non-empty.
                    final String videoUrl = details.getVideoUrl();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Intent i = new Intent(context, VideoPlayActvity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videourl", details.getVideoUrl());
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }
                }
            });
        }
    }

}
