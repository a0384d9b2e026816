/*
 * Second step of the booking flow. It receives the booking model in the "bookingdata" extra and
 * the patient id in the "id" extra, then loads a category list for that patient into a selectable
 * RecyclerView. Each time a category is toggled or the custom episode name is set or cleared,
 * getListSelected rebuilds the comma-joined reason text and turns the Next button's activated
 * state on or off. Tapping Next copies the selected categories and the reason text into the
 * booking model and forwards it to ProblemActivity.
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
import com.app.model.CategroyModel;
import com.app.model.webrequestmodel.BookingRequestModel;
import com.app.model.webresponsemodel.CategoryResposemodel;
import com.app.ui.dashboard.liaison.booking.adapter.RegionAdapter;
import com.app.ui.dialogs.CustomRegionAddDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ReasonActivity extends AppBaseActivity {

    RegionAdapter adapter;
    TextView tv_reason;
    TextView tv_next;
    RecyclerView recycler_view;
    /**
     * The adapter is built over this same ArrayList instance, and hadelcategorylist refills it in
     * place. Selection toggles and the adapter therefore always work on the same CategroyModel
     * objects.
     */
    ArrayList<CategroyModel> list = new ArrayList<>();
    /**
     * Only this activity's onClick writes member_id, categorylist, region_name and userid into the
     * model; fields set on earlier screens pass through unchanged.
     */
    BookingRequestModel requestModel;
    ImageView img_add_custom;
    TextView tv_custom_region;
    /**
     * The "1" is overwritten by the "id" extra in InitData. The value is sent with the
     * category-list request and is later stored as both member_id and userid.
     */
    String patientid = "1";
    @Override
    public void initializeComponent() {

        super.initializeComponent();
        InitData();

    }

    private void InitData() {

        recycler_view = findViewById(R.id.recycler_view);
        tv_next = findViewById(R.id.tv_next);
        tv_reason = findViewById(R.id.tv_reason);
        img_add_custom = findViewById(R.id.img_add_custom);
        tv_custom_region = findViewById(R.id.tv_custom_region);

        tv_next.setOnClickListener(this);
        img_add_custom.setOnClickListener(this);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new RegionAdapter(this, list);
        recycler_view.setAdapter(adapter);

        // The listener acts only when the clicked view's id is img_add, so other clicks on a row
        // do nothing. It flips the row's selected flag, refreshes the adapter, and then recomputes
        // the reason text so the label and Next state stay in step.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == R.id.img_add)
                {
                    if (list.get(position).isIsselected())
                    {
                        list.get(position).setIsselected(false);
                    }
                    else
                    {
                        list.get(position).setIsselected(true);
                    }
                    adapter.updateData(list);
                    getListSelected();
                }
            }
        });
        // getExtras() is dereferenced directly, so this screen has to be started with extras, as
        // ReferingProviderActivity does through callRegisonActivity.
        requestModel = (BookingRequestModel) getIntent().getExtras().getSerializable("bookingdata");
        patientid = getIntent().getExtras().getString("id");
        // loads the category list for the patient
        callCategorylist();
        // This runs after the category request is sent but before its response arrives, so onClick
        // never meets a null requestModel.
        if(requestModel == null)
        {
            requestModel = new BookingRequestModel();
        }

    }

    /**
     * Builds the reason text from the custom episode name, if one is set, followed by every
     * selected title in list order. For example, custom "Knee" with "Back" and "Neck" selected
     * gives "Knee,Back,Neck"; with no custom name it gives "Back,Neck"; with nothing at all it
     * gives an empty string and deactivates Next.
     */
    private void getListSelected()
    {

        String customText = "";
        // The placeholder text marks that no custom name exists. The comparison ignores case and
        // must match the string set in onClick, or the placeholder itself would be added to the
        // reason.
        if(!tv_custom_region.getText().toString().equalsIgnoreCase("+ Write new episode name"))
        {
            customText = tv_custom_region.getText().toString();
        }
        if(list !=null && list.size()>0)
        {
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).isIsselected())
                {
                    if(customText.isEmpty())
                    customText = list.get(i).getTitle();
                    else
                        customText = customText + "," + list.get(i).getTitle();

                }
            }
        }

        tv_reason.setText(customText);
        if(!TextUtils.isEmpty(customText))
        {
            tv_next.setActivated(true);

        }
        else
        {
            tv_next.setActivated(false);
        }

    }


    private void callCategorylist()
    {
        // When the helper is null nothing is requested and no progress bar is shown. Otherwise the
        // progress bar is dismissed in onWebRequestResponse.
        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            getWebRequestHelper().getCategoryList(patientid, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_next:
                // An empty reason means nothing is selected and no custom name is set, so the tap
                // is ignored.
                if (TextUtils.isEmpty(tv_reason.getText()))
                {
                    return;
                }
                else
                {
                    Bundle bundle = new Bundle();
                    requestModel.member_id = patientid;
                    // A fresh list on each tap stops repeated Next taps from appending the same
                    // categories twice.
                    requestModel.categorylist = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).isIsselected())
                        {
                            requestModel.categorylist.add(list.get(i));
                        }
                    }

                    if(TextUtils.isEmpty(tv_reason.getText().toString()))
                    {
                        showErrorMsg("please select atleast one region");
                        return;
                    }
                    // region_name receives the whole joined string, custom name included, while
                    // categorylist holds only the selected list items.
                    requestModel.region_name = tv_reason.getText().toString();

                    requestModel.userid = patientid;
                    bundle.putSerializable("bookingdata",requestModel);
                    goToNextActivity(bundle);
                }
                break;
            case R.id.img_add_custom:
                // The icon toggles between adding and removing the custom name: with the
                // placeholder showing it opens the dialog, otherwise it restores the placeholder
                // and the add icon.
                if(tv_custom_region.getText().toString().equalsIgnoreCase("+ Write new episode name"))
                {
                    showDialogAddCustom();
                }
                else
                {
                    tv_custom_region.setText("+ Write new episode name");
                    img_add_custom.setImageResource(R.drawable.ic_add_prob);
                    getListSelected();
                }
        }
    }

    private void showDialogAddCustom()
    {
        CustomRegionAddDialog customRegionAddDialog = new CustomRegionAddDialog();
        customRegionAddDialog.setDetails("EPISODE");
        customRegionAddDialog.setOnClickListener(new CustomRegionAddDialog.OnclickData() {
            @Override
            public void Ondata(View view, String text)
            {
                if(customRegionAddDialog != null)
                {
                    customRegionAddDialog.dismiss();
                    // The entered text replaces the placeholder, and the delete icon tells the
                    // next tap on img_add_custom to clear it.
                    tv_custom_region.setText(text);
                    img_add_custom.setImageResource(R.drawable.ic_delete);
                    getListSelected();

                }
            }
        });


        customRegionAddDialog.show(getFm(), customRegionAddDialog.getClass().getSimpleName());
    }

    private void goToNextActivity(Bundle bundle)
    {
        Intent intent = new Intent(this, ProblemActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {

        return R.layout.activity_reason_booking;
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();
        // A 401 response returns here without dismissing anything else and without showing an
        // error message.
        if (request.getResponseCode() == 401)
        {
            return;
        }
        if (request.checkSuccess())
        {
            switch (request.getWebRequestId())
            {
                // Only request id 5 is handled; any other successful request is ignored.
                case 5:
                    hadelcategorylist(request);

                    break;
                default:
            }
        } else {
            if (isValidString(request.getErrorMessageFromResponse())) showErrorMsg(request.getErrorMessageFromResponse());
        }
    }

    private void hadelcategorylist(WebRequest request)
    {
        CategoryResposemodel responseModel = request.getResponsePojo(CategoryResposemodel.class);
        if (responseModel == null)
            return;

        // An error flag, null data or an empty list all count as failure and show the server
        // message, unless the activity is finishing. In that case the existing list is left
        // untouched.
        if (responseModel.isError()||responseModel.getData() == null||responseModel.getData() .size() <= 0)
        {
            if (isFinishing())
            {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
        else
        {
            if(list!=null && list.size()>0)
            {
                list.clear();
            }
            // The list is replaced rather than merged, so earlier selections are lost whenever the
            // categories are reloaded.
            list.addAll(responseModel.getData());
            updateAdapter();
        }
    }

    private void updateAdapter()
    {
        adapter.updateData(list);
    }
}
