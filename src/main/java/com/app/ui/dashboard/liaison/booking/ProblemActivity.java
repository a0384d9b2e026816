/*
 * Lets the user choose one or more problems (sub-categories) for the categories picked earlier,
 * plus optionally one typed custom problem, and passes them to SelectPhaseTypeActivity. On start
 * it reads the BookingRequestModel from "bookingdata" and requests sub-categories for all chosen
 * category ids (request id 6). The reply is shown in the list. Toggling a row, or adding or
 * removing the custom entry, rebuilds the comma-joined problem text in tv_problem and activates
 * Next when that text is not empty. Next stores the selected items and that text in the model and
 * opens the phase-type screen.
 */
package com.app.ui.dashboard.liaison.booking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.SubCateoryModel;
import com.app.model.webrequestmodel.BookingRequestModel;
import com.app.model.webresponsemodel.SubcategoryResposemodel;
import com.app.ui.dashboard.liaison.booking.adapter.ProblemAdapter;
import com.app.ui.dialogs.CustomRegionAddDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ProblemActivity extends AppBaseActivity {
    RecyclerView recycler_view;
    TextView tv_next, tv_problem, tv_region;
    ProblemAdapter adapter;
    ImageView img_add_custom;
    TextView tv_custom_region;
    BookingRequestModel requestmodel;
    /**
     * Shared with the adapter and the click listener. The response handler clears and refills it
     * in place, so both keep seeing the same list.
     */
    ArrayList<SubCateoryModel> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_problem_booking;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        InitData();
    }

    private void InitData() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_problem = (TextView) findViewById(R.id.tv_problem);
        tv_region = (TextView) findViewById(R.id.tv_region);
        img_add_custom = (ImageView) findViewById(R.id.img_add_custom);
        tv_custom_region = (TextView) findViewById(R.id.tv_custom_region);
        img_add_custom.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ProblemAdapter(this, list);
        recycler_view.setAdapter(adapter);

        // Throws if the intent has no extras, because getExtras() then returns null.
        requestmodel = (BookingRequestModel) getIntent().getExtras().getSerializable("bookingdata");
        if (requestmodel != null) {
            // Sub-categories are only requested when categories were chosen. Otherwise the list
            // stays empty and only a custom problem can be entered.
            if (requestmodel.categorylist != null && requestmodel.categorylist.size() > 0) {
                callsubcatgory();
            }

            if (!TextUtils.isEmpty(requestmodel.region_name)) {
                tv_region.setText(requestmodel.region_name);
            }
        }
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Only taps on a row's img_add view toggle selection; taps elsewhere in the row
                // are ignored.
                if (id == R.id.img_add) {
                    if (list.get(position).isIsselected()) {
                        list.get(position).setIsselected(false);
                    } else {
                        list.get(position).setIsselected(true);
                    }
                    adapter.updateData(list);
                    getListSelected();
                }
            }
        });
    }

    // Builds the comma-separated problem text from the custom entry and the selected items
    private void getListSelected() {
        String title = "";
        // The placeholder text "+ Write new problem name" means no custom problem exists. Any
        // other text is the custom entry and comes first. For example, custom "Leak" with items
        // "A" and "B" selected gives "Leak,A,B".
        if (!tv_custom_region.getText().toString().equalsIgnoreCase("+ Write new problem name")) {
            title = tv_custom_region.getText().toString();
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isIsselected()) {
                    if (title.isEmpty()) {
                        title = list.get(i).getTitle();
                    } else {
                        title = title + "," + list.get(i).getTitle();
                    }
                }
            }
        }

        tv_problem.setText(title);
        // Activation only changes the button's state. The tv_next click handler checks the problem
        // text again by itself.
        if (!TextUtils.isEmpty(title)) {
            tv_next.setActivated(true);
        } else {
            tv_next.setActivated(false);
        }

    }


    /**
     * Joins every chosen category id with commas: ids 3 and 5 give "3,5". The reply arrives as
     * request id 6.
     */
    private void callsubcatgory() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            String catid = "";
            if (requestmodel.categorylist != null && requestmodel.categorylist.size() > 0) {
                for (int i = 0; i < requestmodel.categorylist.size(); i++) {
                    if (TextUtils.isEmpty(catid)) {
                        catid = "" + requestmodel.categorylist.get(i).getId();
                    } else {
                        catid = catid + "," + requestmodel.categorylist.get(i).getId();
                    }
                }
            }
            getWebRequestHelper().getSubCategoryList(catid, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_custom:
                // One button both adds and removes. With the placeholder showing, it opens the
                // entry dialog; otherwise it restores the placeholder and add icon and rebuilds
                // the problem text without the custom entry.
                if (tv_custom_region.getText().toString().equalsIgnoreCase("+ Write new problem name")) {
                    showDialogAddCustom();
                } else {
                    tv_custom_region.setText("+ Write new problem name");
                    img_add_custom.setImageResource(R.drawable.ic_add_prob);
                    getListSelected();
                }
                break;
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                // A fresh list on each tap, so pressing Next again after returning does not
                // duplicate items.
                requestmodel.subcategorylist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isIsselected()) {
                        requestmodel.subcategorylist.add(list.get(i));
                    }
                }
                // The check uses the displayed text, so a custom problem alone passes even when
                // subcategorylist ends up empty.
                if (TextUtils.isEmpty(tv_problem.getText().toString())) {
                    showErrorMsg("please select atleast one problem");
                    return;
                }
                requestmodel.problem_name = tv_problem.getText().toString();
                bundle.putSerializable("bookingdata", requestmodel);
                goToNextActivity(bundle);
                break;
        }
    }

    private void showDialogAddCustom() {
        CustomRegionAddDialog   customRegionAddDialog = new CustomRegionAddDialog();
        customRegionAddDialog.setDetails("PROBLEM");
        customRegionAddDialog.setOnClickListener(new CustomRegionAddDialog.OnclickData() {
            @Override
            public void Ondata(View v, String data) {
                if (customRegionAddDialog != null) {
                    customRegionAddDialog.dismiss();
                    // The entered text replaces the placeholder, and the icon switches to delete
                    // so the next tap removes it.
                    tv_custom_region.setText(data);
                    img_add_custom.setImageResource(R.drawable.ic_delete);
                    getListSelected();
                }
            }
        });
        customRegionAddDialog.show(getFm(), customRegionAddDialog.getClass().getSimpleName());
    }

    private void goToNextActivity(Bundle bundle) {
        Intent homeIntent = new Intent(this, SelectPhaseTypeActivity.class);
        if (bundle != null) {
            homeIntent.putExtras(bundle);
        }
        startActivity(homeIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401)
            return;
        if (!webRequest.checkSuccess()) {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) showErrorMsg(msg);
            return;
        }
        // Only request id 6, the sub-category list, is handled.
        switch (webRequest.getWebRequestId()) {
            case 6:
                hadelsubcategorylist(webRequest);
                break;
        }
    }

    private void hadelsubcategorylist(WebRequest webRequest) {
        SubcategoryResposemodel models = (SubcategoryResposemodel)
                webRequest.getResponsePojo(SubcategoryResposemodel.class);
        if (models == null) {
            return;
        }
        // An empty list counts as a failure and shows the server message, unless the activity is
        // finishing.
        if (models.isError() || models.getData() == null || models.getData().size() <= 0) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(models.getMessage());
        } else {
            // Clearing and adding in place keeps the list instance that the adapter and the click
            // listener already hold.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(models.getData());
            updateAdapter();
        }
    }

    private void updateAdapter() {
        adapter.updateData(list);
    }
}
