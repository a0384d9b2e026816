/*
 * Lists the user's current and past episodes in two recyclers, both filled by a single review-list
 * request. Each adapter starts on an empty list. handelreviewdata then points the list fields at
 * the server's lists and hands those to the adapters. The click listeners read the fields at click
 * time, so index i resolves against whichever list is current. Tapping an episode either opens its
 * review details or goes to the next rating screen, as chosen by checkGoToactitviy.
 */
package com.app.ui.dashboard.patient.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.dashboard.patient.model.ReviewListModelPatient;
import com.app.ui.dashboard.patient.model.response.ReviewListResponseModel;
import com.app.ui.dashboard.patient.review.adapter.ReviewPastAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ReviewListingActivity extends AppBaseActivity {
    TextView tv_create_current, tv_past_current;
    RecyclerView recycler_view, recycler_view_past;
    ImageView tv_menu, iv_back;
    ReviewPastAdapter pastAdapter, currentadapter;
    /**
     * handelreviewdata reassigns both fields. The click listeners below index into them by field,
     * not into the lists created here.
     */
    ArrayList<ReviewListModelPatient> current_list = new ArrayList<>(), past_list = new ArrayList<>();


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_create_current = findViewById(R.id.tv_create_current);
        tv_past_current = findViewById(R.id.tv_past_current);
        tv_menu = findViewById(R.id.tv_menu);
        iv_back = findViewById(R.id.iv_back);
        tv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_past = findViewById(R.id.recycler_view_past);
        recycler_view_past.setLayoutManager(new LinearLayoutManager(this));
        currentadapter = new ReviewPastAdapter(this, current_list);
        recycler_view.setAdapter(currentadapter);
        pastAdapter = new ReviewPastAdapter(this, past_list);
        recycler_view_past.setAdapter(pastAdapter);
        callReviewList();
        ItemClickSupport.addTo(recycler_view_past).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                ReviewListModelPatient listModel = past_list.get(i);
                Bundle bundle = new Bundle();
                // Every target screen receives the episode id as a string under "episodeid", the
                // key ReviewDetailsActivity reads.
                bundle.putString("episodeid", listModel.getEpisodeid() + "");
                // A past episode with exactly four rating entries opens details. With three
                // entries, or none, checkGoToactitviy picks the screen instead.
                if (listModel.getRate_user_type() != null && listModel.getRate_user_type().size() == 4) {//thn goto detsil
                    goToReviewDetails(bundle);
                } else {
                    checkGoToactitviy(bundle, past_list.get(i));
                }
            }
        });
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                ReviewListModelPatient listModel = current_list.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("episodeid", listModel.getEpisodeid() + "");
                // Current episodes go by the is_reted flag rather than the entry count, and the
                // flag is compared only when rate_user_type is non-null.
                if (listModel.getRate_user_type() != null && listModel.getIs_reted().equalsIgnoreCase("1")) {//thn goto detsil
                    goToReviewDetails(bundle);
                } else {
                    checkGoToactitviy(bundle, current_list.get(i));
                }
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_review_listing;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void callReviewList() {
        // Without a helper or user model no request is sent and both lists stay empty.
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getReviewList(getUserModel().getUserid() + "", this);
        }
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // After a 401 only the progress bar is dismissed, and the reply is otherwise dropped.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            // Only id 103 is handled as the review list. Failures do nothing further here.
            switch (webRequest.getWebRequestId()) {
                case 103:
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

    /**
     * Picks the next rating screen from the types already rated. Screens are chosen in the order
     * hospital, then therapist, then overall.
     */
    private void checkGoToactitviy(Bundle bundle, ReviewListModelPatient listModelPatient) {
        if (listModelPatient.getRate_user_type() != null && listModelPatient.getRate_user_type().size() != 0) {
            boolean is_fill_therapist_form = false, is_fill_hospital_form = false;
            for (int i = 0; i < listModelPatient.getRate_user_type().size(); i++) {
                // Type "4" matches but sets no flag, so it never changes which screen is chosen.
                if (listModelPatient.getRate_user_type().get(i).getType_id().equalsIgnoreCase("4")) {//privder form

                } else if (listModelPatient.getRate_user_type().get(i).getType_id().equalsIgnoreCase("1")) {
                    is_fill_therapist_form = true;
                } else if (listModelPatient.getRate_user_type().get(i).getType_id().equalsIgnoreCase("2")) {
                    is_fill_hospital_form = true;
                }
            }
            // For example, entries "4" and "2" mark the hospital as filled but not the therapist,
            // so ReviewRatingPhysicalTherist opens. Entries "1" and "2" lead to
            // ReviewRatingOverAll.
            if (!is_fill_hospital_form) {// hospital form not filled yet
                goToReviewHospital(bundle);
            } else if (!is_fill_therapist_form) {
                goToTherapist(bundle);
            } else {
                goToOverAll(bundle);
            }


        } else {// nothing rated yet, start from the first form
            goToReviewStart(bundle);
        }
    }

    /**
     * This and the four helpers below share one shape: copy the bundle into an intent when it is
     * non-null, then start the target activity.
     */
    private void goToOverAll(Bundle b) {
        Intent i = new Intent(this, ReviewRatingOverAll.class);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i, null);
    }

    private void goToTherapist(Bundle b) {
        Intent i = new Intent(this, ReviewRatingPhysicalTherist.class);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i, null);
    }

    private void goToReviewHospital(Bundle b) {
        Intent i = new Intent(this, ReviewRatingHostpital3.class);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i, null);
    }

    private void goToReviewStart(Bundle b) {
        Intent i = new Intent(this, ReviewRatingStart.class);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i, null);
    }

    private void goToReviewDetails(Bundle b) {
        Intent i = new Intent(this, ReviewDetailsActivity.class);
        if (b != null) {
            i.putExtras(b);
        }
        startActivity(i, null);
    }

    private void handelreviewdata(WebRequest webRequest) {
        ReviewListResponseModel responseModel = webRequest.getResponsePojo(ReviewListResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            // A missing or empty current list in the reply keeps the previous current list and
            // adapter data. The past list follows the same rule below.
            if (responseModel.getData().getCurrent_episode() != null && responseModel.getData().getCurrent_episode().size() > 0) {
                if (current_list != null && current_list.size() > 0) {
                    // The old list, which the adapter also holds, is cleared before the field is
                    // pointed at the server's list.
                    current_list.clear();
                }
                // The field now refers to the list the adapter gets, so click positions line up
                // with what is shown.
                current_list = responseModel.getData().getCurrent_episode();
                currentadapter.updateData(current_list);

            }
            if (responseModel.getData().getPast_episode() != null && responseModel.getData().getPast_episode().size() > 0) {
                if (past_list != null && past_list.size() > 0) {
                    past_list.clear();
                }
                // The past list is replaced the same way, keeping the past listener's indexes in
                // step with pastAdapter.
                past_list = responseModel.getData().getPast_episode();
                pastAdapter.updateData(past_list);
            }

        }
    }

}
