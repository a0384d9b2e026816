/*
 * First step of the booking flow. The liaison optionally picks a referring provider and a surgery
 * date, and the screen then opens ReasonActivity with a new booking model. At start it reads the
 * patient id and an optional referral name, then requests the provider list. When the list arrives
 * it preselects the provider whose name matches the referral name. Adding a physician through
 * ProviderAddDialog sends an add request, and a successful reply reloads the list. Skip and Next
 * both fill the same model fields; Skip forces the physician and surgery date to "0", while Next
 * uses the chosen provider and date.
 */
package com.app.ui.dashboard.liaison.booking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ProviderModel;
import com.app.model.webrequestmodel.AddPhysician;
import com.app.model.webrequestmodel.BookingRequestModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.ui.dialogs.ProviderAddDialog;
import com.app.ui.dialogs.ProviderListDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;
import com.utilities.Utills;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReferingProviderActivity extends AppBaseActivity {
    TextView tv_select_provider;
    TextView tv_date_surgery;
    LinearLayout ll_date;
    LinearLayout ll_add;
    TextView tv_next;
    LinearLayout ll_date_piker;
    TextView tv_skip;
    /**
     * This is replaced by the "id" extra whenever extras exist. It is passed on both in the "id"
     * extra and as userid and member_id in the model.
     */
    String patientid = "1";
    ArrayList<ProviderModel> list = new ArrayList<>();
    /**
     * This screen creates the booking model instead of reading one from the intent. The later
     * screens take it over through the "bookingdata" extra.
     */
    BookingRequestModel requestModel = new BookingRequestModel();
    /**
     * When non-empty, handelproviderlist preselects the provider whose name equals this value,
     * ignoring case.
     */
    String referal_name = "";
    /**
     * "0" stays in place until a date is picked, so Next sends the same surgery date as Skip when
     * the picker was never used.
     */
    String sel_date = "0";
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        findView();

        // "referal_name" is optional. Without extras, patientid keeps its default.
        if(getIntent().getExtras()!=null)
        {
            patientid = getIntent().getExtras().getString("id");

            if(getIntent().hasExtra("referal_name"))
            {
                referal_name = getIntent().getExtras().getString("referal_name");
            }

        }

        getProviderList();
    }

    private void findView()
    {
        tv_select_provider = findViewById(R.id.tv_select_provider);
        tv_date_surgery = findViewById(R.id.tv_date_surgery);
        ll_date = findViewById(R.id.ll_date);
        ll_add = findViewById(R.id.ll_add);
        tv_next = findViewById(R.id.tv_next);
        ll_date_piker = findViewById(R.id.ll_date_piker);
        tv_skip = findViewById(R.id.tv_skip);

        ll_date.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tv_select_provider.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        ll_date_piker.setOnClickListener(this);
        tv_date_surgery.setOnClickListener(this);
    }


    /*
     * loads the providers available to the current user
     * */
    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            // Progress is shown only when the request is actually sent; onWebRequestResponse
            // dismisses it.
            getWebRequestHelper().getListAllprovider(getUserModel().getUserid() + "",getUserModel().getType(),"4", this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_provider:
                providerListDialog();
                break;
            case R.id.tv_skip:
                Bundle bundle = new Bundle();
                bundle.putString("id",patientid);
                // Skip ignores any provider or date already chosen on screen and sends "0" for
                // both.
                requestModel.userid = requestModel.member_id = patientid;
                requestModel.refral_physician = "0";
                requestModel.timezone = Utills.getDefaultTimeZone();
                requestModel.sugary_date = "0";
                requestModel.liaison_id = getUserModel().getUserid() + "";
                bundle.putSerializable("bookingdata",requestModel);
                callRegisonActivity(bundle);
                break;
            case R.id.ll_date:
            case R.id.ll_date_piker:
            case R.id.tv_date_surgery:
                showDobPicker();
                break;
            case R.id.ll_add:
                addProvider();
                break;
            case R.id.tv_next:
                // The tag holds the ProviderModel set by the list dialog or by the referral-name
                // preselection. Without one, refral_physician becomes an empty string, not "0" as
                // Skip sends.
                ProviderModel model = (ProviderModel) tv_select_provider.getTag();

                String id = "";
                if (model != null) id = model.getId() + "";
                Bundle bundel = new Bundle();
                bundel.putString("id",patientid);
                requestModel.userid = requestModel.member_id = patientid;
                requestModel.refral_physician = id;
                requestModel.sugary_date = sel_date;
                requestModel.timezone = Utills.getDefaultTimeZone();
                requestModel.liaison_id = getUserModel().getUserid() + "";
                bundel.putSerializable("bookingdata",requestModel);
                callRegisonActivity(bundel);
                break;
        }
    }

    private void callRegisonActivity(Bundle bundle)
    {
        // ReasonActivity reads both "id" and "bookingdata" from these extras. Unlike the other
        // screens, no transition override is applied here.
        Intent intent = new Intent(this,ReasonActivity.class);
        if(bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent,null);
    }

    /* date-only picker for the surgery date; sel_date keeps dd-MM-yyyy, the view shows MM-dd-yyyy */
    private void showDobPicker()
    {
        hideKeyboard();
        Calendar.getInstance();
        DatePickerUtil.getDatePicker(this, tv_date_surgery, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // The Calendar is kept on the view's tag; only sel_date and the displayed text are
                // used when building the model.
                tv_date_surgery.setTag(calendar);
                Date selectedDate = (calendar).getTime();
                SimpleDateFormat dff = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
                // For example, day 5 of month 3 stores "05-03-yyyy" in sel_date and shows
                // "03-05-yyyy" on screen.
                sel_date = dff.format(selectedDate);
                String reportDate = df.format(selectedDate);
                tv_date_surgery.setText(reportDate);
            }
        }).show();
    }



    private void providerListDialog() {
        // An empty or not-yet-loaded list shows a toast instead of opening the dialog.
        if(list !=null && list.size()>0)
        {
            ProviderListDialog dialog = new ProviderListDialog();
            dialog.setProviderList(list);
            dialog.setOnDialogClick(new ProviderListDialog.onDialogClick() {
                @Override
                public void OnClick(View view, String value) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void OnClickProvider(ProviderModel model) {
                    if (dialog != null) {
                        dialog.dismiss();
                        tv_select_provider.setText(model.getName());
                        // The tag, not the text, is what Next reads, so the text and tag must be
                        // set together.
                        tv_select_provider.setTag(model);
                    }
                }
            });

            dialog.show(getFm(), dialog.getClass().getSimpleName());
        }else {
            Utills.displayToast(ReferingProviderActivity.this,"No providers available.");
        }
    }


    private void addProvider() {
        ProviderAddDialog providerAddDialog = new ProviderAddDialog();

        providerAddDialog.setOnDialogClick(new ProviderAddDialog.onDialogClick() {
            @Override
            public void OnClick(View view, AddPhysician value)
            {
                if (providerAddDialog != null)
                {
                    providerAddDialog.dismiss();
                }
                // The add request is sent only after the dialog is dismissed, and its reply
                // arrives as request id 37.
                callAddnewPhysicanApi(value);
            }
        });
        providerAddDialog.show(getFm(), providerAddDialog.getClass().getSimpleName());
    }

    private void callAddnewPhysicanApi(AddPhysician addPhysician)
    {

        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().addPhysician(addPhysician, this);

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();
        // A 401 response returns with no message. Ids 19 and 37 are routed to the list and add
        // handlers; any other successful request is ignored.
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            switch (request.getWebRequestId()) {
                case 19:
                    handelproviderlist(request);
                    break;
                case 37:
                    handeladdprovider(request);
                    break;
                default:
            }
        } else {
            if (isValidString(request.getErrorMessageFromResponse())) showErrorMsg(request.getErrorMessageFromResponse());
        }
    }

    private void handeladdprovider(WebRequest request)
    {

        AppBaseResponseModel responseModel = request.getResponsePojo(AppBaseResponseModel.class);


        if (responseModel == null)
        {
            return;
        }

        if (responseModel.isError()) {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        } else {
            showCustomToast(responseModel.getMessage());
            // After a successful add the whole provider list is fetched again, so the new
            // physician becomes selectable.
            getProviderList();
        }
    }

    private void handelproviderlist(WebRequest request) {
        ProviderListResponseModel responseModel = request.getResponsePojo(ProviderListResponseModel.class);
        if (responseModel == null)
            return;

        // A failed or empty list keeps the previous list and shows the server message, unless the
        // activity is finishing.
        if (responseModel.isError() ||
                responseModel.getData() == null ||
                responseModel.getData() == null ||
                responseModel.getData() .size() <= 0) {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        } else {
            if(list !=null && list.size()>0)
            {
                list.clear();
            }
            // The response list replaces the field reference, so a dialog opened later gets the
            // new list.
            list = responseModel.getData();

            if(!TextUtils.isEmpty(referal_name))
            {
                // The loop does not stop at the first match, so when several names match, the last
                // one becomes the selection.
                for (int i = 0; i < list.size(); i++)
                {
                    if(referal_name.equalsIgnoreCase(list.get(i).getName()))
                    {
                        ProviderModel model = list.get(i);
                        tv_select_provider.setText(model.getName());
                        tv_select_provider.setTag(model);
                    }


                }
            }

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_select_provider;
    }
}
