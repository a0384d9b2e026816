/*
 * Shows the saved reviews for one episode, whose id is read from the "episodeid" intent extra. The
 * review-details request returns entries that setUpData sorts into four slots: provider,
 * tharapist, hospital and overall. The slot is chosen by the type of each entry's first provider
 * record. Filled slots are listed in that fixed order, and the screen switches between the list
 * and a no-data text. Tapping one of four views plays that slot's video in VideoPlayActvity,
 * provided the slot has both a video image and a video path.
 */
package com.app.ui.dashboard.patient.review;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.dashboard.patient.model.response.ReviewDetailsResponseModel;
import com.app.ui.dashboard.patient.review.adapter.ReviewDetailsAdapter;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class ReviewDetailsActivity extends AppBaseActivity {
TextView tv_provider,tv_tharapit,tv_hospital,tv_comment,tv_no_data;
    ImageView iv_overall,iv_provider,iv_tharapit,iv_hospital;
    RelativeLayout rl_over_all;
    LinearLayout ll_over_all,ll_provider,ll_tharapit,ll_hospital;
    RecyclerView recycler_view;
    ArrayList<ReviewDetailsResponseModel.DataBean> list=new ArrayList<>();
    ReviewDetailsAdapter adapter;
    /**
     * These slots stay null until a reply contains an entry of that type. onClick reads them to
     * find a video path.
     */
    ReviewDetailsResponseModel.DataBean provider,tharapist,hospital,overall;
    ImageView tv_menu,iv_back;
String episodeid="";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_provider=findViewById(R.id.tv_provider);
        tv_tharapit=findViewById(R.id.tv_tharapit);
        tv_hospital=findViewById(R.id.tv_hospital);
        tv_comment=findViewById(R.id.tv_comment);
        iv_overall=findViewById(R.id.iv_overall);
        iv_provider=findViewById(R.id.iv_provider);
        iv_tharapit=findViewById(R.id.iv_tharapit);
        iv_hospital=findViewById(R.id.iv_hospital);
        rl_over_all=findViewById(R.id.rl_over_all);
        ll_over_all=findViewById(R.id.ll_over_all);
        ll_provider=findViewById(R.id.ll_provider);
        ll_tharapit=findViewById(R.id.ll_tharapit);
        ll_hospital=findViewById(R.id.ll_hospital);
        tv_no_data=findViewById(R.id.tv_no_data);
        tv_menu=findViewById(R.id.tv_menu);
        iv_back=findViewById(R.id.iv_back);
        tv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        recycler_view=findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Launching without extras throws here. A missing key leaves episodeid null, and that null
        // is passed to the request.
        episodeid=getIntent().getExtras().getString("episodeid");

        // The adapter is attached to the empty list before the request, so the later updateData
        // has an adapter to refresh.
        setAdapter();
        getCallReviewDetails();
        rl_over_all.setOnClickListener(this);
        iv_provider.setOnClickListener(this);
        iv_tharapit.setOnClickListener(this);
        iv_hospital.setOnClickListener(this);
    }
    private void setAdapter(){
        adapter=new ReviewDetailsAdapter(this,list);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_view_all_review;
    }
    private void getCallReviewDetails(){
    if(getWebRequestHelper()!=null){
        displayProgressBar(false);
        getWebRequestHelper().getReviewDetails(episodeid,this);
    }
}

    @Override
    public void onClick(View v) {

        // Each click gets a new bundle holding only "videourl", for the slot that matches the
        // tapped view.
        Bundle b = new Bundle();
        switch (v.getId()){
            case  R.id.iv_back:
                onBackPressed();
                break;
                case  R.id.iv_hospital:
                // A tap plays video only when the slot exists and both its video image and path
                // are non-empty. Otherwise the tap does nothing.
                if (hospital != null&&!TextUtils.isEmpty(hospital.getVideo_image())&&!TextUtils.isEmpty(hospital.getVideo_path())){
                    b.putString("videourl",hospital.getVideo_path());

                    gotoVideoplay(b);
                }
                break;
                case  R.id.iv_provider:
                if (provider != null&&!TextUtils.isEmpty(provider.getVideo_image())&&!TextUtils.isEmpty(provider.getVideo_path())){
                    b.putString("videourl",provider.getVideo_path());

                    gotoVideoplay(b);
                }
                break;
            case  R.id.iv_tharapit:
                if (tharapist != null&&!TextUtils.isEmpty(tharapist.getVideo_image())&&!TextUtils.isEmpty(tharapist.getVideo_path())){
                    b.putString("videourl",tharapist.getVideo_path());

                    gotoVideoplay(b);
                }
                break;
                case R.id.rl_over_all:
                    // The overall slot is opened from the rl_over_all layout, not from an image
                    // view like the other three.
                    if (overall != null&&!TextUtils.isEmpty(overall.getVideo_image())&&!TextUtils.isEmpty(overall.getVideo_path())){
                        b.putString("videourl",overall.getVideo_path());

                        gotoVideoplay(b);
                    }
                break;
        }
    }
    private void gotoVideoplay(Bundle b){
        Intent i = new Intent(this, VideoPlayActvity.class);
        // A null bundle starts the player without extras.
        if (b != null)
        {
            i.putExtras(b);
        }
        startActivity(i, null);
    }


    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // After a 401 only the progress bar is dismissed, and the reply is otherwise dropped.
        if (webRequest.getResponseCode() == 401){
            return;
        }
        if (webRequest.checkSuccess()) {
            // Only id 104 is handled as review details. Failures do nothing beyond dismissing the
            // progress bar.
            switch (webRequest.getWebRequestId()) {
                case 104:
                   handelreviewdata(webRequest);
                    break;

            }
        } else {
            String message = webRequest.getErrorMessageFromResponse();
            if (isValidString(message)) {
                return;
            }


        }

    }

    private void handelreviewdata(WebRequest webRequest) {
        ReviewDetailsResponseModel responseModel = webRequest.getResponsePojo(ReviewDetailsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // An error or empty reply leaves the list and the no-data text untouched.
        if(!responseModel.isError()&&responseModel.getData()!=null&&responseModel.getData().size()>0){
            setUpData(responseModel.getData());
        }
    }

    private void setUpData(ArrayList<ReviewDetailsResponseModel.DataBean> arrayList){
        // type of the first provider entry tells which review this is
        for(int i=0;i<arrayList.size();i++){
            // Entries with no provider data are skipped. Types other than "1" to "4" are ignored,
            // and a later entry of the same type replaces an earlier one. For example, types 4, 3,
            // 4 give provider = the third entry and overall = the second.
            if(arrayList.get(i).getProviderData()!=null&&arrayList.get(i).getProviderData().size()>0){
                if(arrayList.get(i).getProviderData().get(0).getType().equalsIgnoreCase("4")){
                    provider=arrayList.get(i);
                }
                else  if(arrayList.get(i).getProviderData().get(0).getType().equalsIgnoreCase("1")){
                    tharapist=arrayList.get(i);
                }
                else  if(arrayList.get(i).getProviderData().get(0).getType().equalsIgnoreCase("2")){
                   hospital=arrayList.get(i);
                }
                else  if(arrayList.get(i).getProviderData().get(0).getType().equalsIgnoreCase("3")){
                   overall=arrayList.get(i);
                }
            }
        }
        // The list order is fixed whatever the reply order. A reply of overall then provider is
        // shown as provider, overall.
        if(provider!=null){
            list.add(provider);
        }
        if(tharapist!=null){
            list.add(tharapist);
        }
        if(hospital!=null){
            list.add(hospital);
        }
        if(overall!=null){
            list.add(overall);
        }
        // The list is never null here. It is empty only when no entry matched a slot, and then the
        // no-data text is shown.
        if(list!=null&&list.size()>0){
            // The same list object the adapter was built with is passed back in.
            adapter.updateData(list);
            updateViewVisibitity(recycler_view, View.VISIBLE);
            updateViewVisibitity(tv_no_data, View.GONE);
        }
        else {
            updateViewVisibitity(recycler_view, View.GONE);
            updateViewVisibitity(tv_no_data, View.VISIBLE);
        }
    }
}
