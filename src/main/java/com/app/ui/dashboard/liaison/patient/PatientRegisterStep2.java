/*
 * Collects a patient's primary address and an optional secondary address as one step of a
 * registration flow. The registration model arrives in the "registermodel" extra, and any address
 * JSON it already holds is restored into the primary fields. Addresses are picked in an
 * autocomplete dialog that uses a bound location service. Each picked LocationModel is kept as the
 * tag of its address field, and validation depends on those tags. On next, the fields become a
 * JSON array in requestmodel.address, and the model is passed on to PatientRegisterStep3.
 */
package com.app.ui.dashboard.liaison.patient;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseActivity;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.AddressModel;
import com.app.model.StateModel;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.app.model.webresponsemodel.StateResposeModel;
import com.app.ui.dialogs.AutoCompleteDialog;
import com.app.ui.dialogs.StateDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.GoogleApiClientHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientRegisterStep2 extends AppBaseActivity {

    LinearLayout ll_back;
    TextView tv_next;
    TextView et_address, et_sec_address;
    EditText et_zip, et_sec_zip;
    EditText tv_state, tv_sec_state;
    EditText et_city, et_sec_city;
    /**
     * Only the service connection callbacks and unBindLocationService change this. It is true
     * while the service is connected.
     */
    private boolean isServiceBound = false;
    /**
     * True from bindService until unbindService, whether or not the service is connected. It
     * keeps unbindService from being called when nothing is bound.
     */
    private boolean isBindRequested = false;
    /**
     * Null until onServiceConnected runs. It is handed to AutoCompleteDialog when the dialog
     * opens, so a dialog opened before the connection receives null.
     */
    private AppBaseLocationservice locationService;

    TextView tv_add_new_address;

    EditText et_address_line2, et_sec_address_line2;
    LinearLayout ll_sec_address;
    PatientregisterRequestmodel requestmodel;
    /**
     * Last state chosen in the state dialog. Only the dialog callbacks assign it.
     */
    StateModel stateModel;
    /**
     * State choices for the state dialog, filled only by handelstatelist. They are cleared and
     * replaced only when a response carries a non-empty list.
     */
    ArrayList<StateModel> list = new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        InitData();
        bindLocationService();
    }

    private void InitData() {
        ll_back = findViewById(R.id.ll_back);
        tv_next = findViewById(R.id.tv_next);
        et_address = findViewById(R.id.et_address);
        et_address_line2 = findViewById(R.id.et_address_line2);
        et_zip = findViewById(R.id.et_zip);
        tv_state = findViewById(R.id.tv_state);
        et_city = findViewById(R.id.et_city);


        et_sec_address = findViewById(R.id.et_sec_address);
        et_sec_address_line2 = findViewById(R.id.et_sec_address_line2);
        tv_sec_state = findViewById(R.id.tv_sec_state);
        et_sec_city = findViewById(R.id.et_sec_city);
        et_sec_zip = findViewById(R.id.et_sec_zip);
        ll_sec_address = findViewById(R.id.ll_sec_address);
        tv_add_new_address=findViewById(R.id.tv_add_new_address);
        tv_add_new_address.setOnClickListener(this);

        ll_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        et_address.setOnClickListener(this);
        et_sec_address.setOnClickListener(this);

        // Requires the launching intent to carry extras. The model travels between steps under the
        // "registermodel" key.
        requestmodel = (PatientregisterRequestmodel) getIntent().getExtras().getSerializable("registermodel");
        if (requestmodel != null) {
            Log.e("requestmodel", requestmodel.firstname);
            setUpUi();
        }

    }

    /**
     * Restores only the first entry of requestmodel.address, which is expected to be a JSON array
     * of address objects. Any parse or index failure is caught before the tag is set, so the
     * fields and the tag stay empty and checkValidtion blocks next.
     */
    private void setUpUi() {
        if (requestmodel != null) {
            if (requestmodel.address != null && !TextUtils.isEmpty(requestmodel.address)) {
                try {
                    // Removes every backslash so escaped JSON such as [{\"zip\":\"1\"}] parses as
                    // [{"zip":"1"}]. Backslashes inside values are removed too.
                    String rawJsonString = requestmodel.address.replace("\\", "");

                    Type listType = new TypeToken<Collection<AddressModel>>() {
                    }.getType();
                    // Gson builds an ArrayList for a Collection type. An empty array makes get(0)
                    // throw, and the catch below handles it.
                    ArrayList<AddressModel> addressModels = new Gson().fromJson(rawJsonString, listType);
                    AddressModel model = addressModels.get(0);
                    LocationModelFull.LocationModel locationModel = new LocationModelFull.LocationModel();
                    // Missing coordinates default to 0.0. A non-numeric value throws
                    // NumberFormatException, which the catch below handles, so nothing is filled
                    // in.
                    if (TextUtils.isEmpty(model.getLat())) {
                        locationModel.setLatitude(0.0);
                    } else {
                        locationModel.setLatitude(Double.parseDouble(model.getLat()));
                    }

                    if (TextUtils.isEmpty(model.getLongi())) {
                        locationModel.setLongitude(0.0);
                    } else {
                        locationModel.setLongitude(Double.parseDouble(model.getLongi()));
                    }

                    if (!TextUtils.isEmpty(model.getZip())) {
                        locationModel.setPostalCode(model.getZip());
                    } else {
                        // The fixed zip is used only in the tag's model. et_zip still receives the
                        // possibly empty model.getZip().
                        locationModel.setPostalCode("79381");
                    }
                    locationModel.setCity(model.getCity());
                    if (!TextUtils.isEmpty(model.getStateName())) {
                        locationModel.setStateFull(model.getStateName());
                    } else {
                        locationModel.setStateFull("");
                    }
                    // checkValidtion and onClick read this tag, so a restored address passes
                    // validation without reopening the dialog. onClick takes zip, city and state
                    // from the text fields.
                    et_address.setTag(locationModel);
                    et_address.setText(model.getSuite());
                    et_address_line2.setText(model.getStreet());
                    et_zip.setText(model.getZip());
                    // The field shows getState(), while the tag's stateFull holds getStateName().
                    tv_state.setText(model.getState());
                    et_city.setText(model.getCity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The request flag is set whatever
     * bindService returns.
     */
    public void bindLocationService() {
        Intent intent = new Intent(PatientRegisterStep2.this, AppBaseLocationservice.class);
        this.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        isBindRequested = true;
    }

    /**
     * Both flags are cleared, but locationService keeps its last reference.
     */
    public void unBindLocationService() {
        if (isBindRequested) {
            this.unbindService(serviceConnection);
            isBindRequested = false;
            isServiceBound = false;
        }
    }

    /**
     * Framework callbacks. onServiceConnected runs after bindService, and onServiceDisconnected
     * runs if the service goes away while bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the bound service to return an
            // AppBaseLocationservice.LocationBinder.
            AppBaseLocationservice.LocationBinder myBinder = (AppBaseLocationservice.LocationBinder) binder;
            locationService = myBinder.getLocationService();
            isServiceBound = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isBindRequested makes a repeated call a no-op.
        unBindLocationService();
    }

    /**
     * Returns null until the service has connected.
     */
    public GoogleApiClientHelper getGoogleApiClientHelper() {
        if (getLocationService() != null) {
            return getLocationService().getGoogleApiClientHelper();
        } else {
            return null;
        }
    }

    public AppBaseLocationservice getLocationService() {
        return locationService;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_2;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.tv_state:
                showStateDialog();
                break;

            case R.id.tv_next:

                // The empty branch is intentional in effect: checkValidtion has already shown its
                // error message.
                if (!checkValidtion()) {

                } else {
                    Bundle bundle = new Bundle();
                    // These tags are set by setPrimaryAddress, setSecAddress or setUpUi. The
                    // secondary tag is null until a secondary address is picked.
                    LocationModelFull.LocationModel locationModel = (LocationModelFull.LocationModel) et_address.getTag();
                    LocationModelFull.LocationModel secLocationModel = (LocationModelFull.LocationModel) et_sec_address.getTag();


                    // This check is separate from the tag check, because a tag can exist with
                    // empty text, for example after setUpUi restores an entry with an empty suite.
                    if (TextUtils.isEmpty(et_address.getText().toString())) {
                        showCustomToast("please enter primary address");
                        return;
                    }

                    // Entries go in order primary then secondary, marked by status "1" and "2".
                    // The secondary is added when its tag is set and its section is visible.
                    JSONArray jsonArray = new JSONArray();
                    if (locationModel != null) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("suite", et_address.getText().toString());
                            jsonObject.put("street", et_address_line2.getText().toString());
                            // Zip, city and state are sent as shown, edits included. An empty zip
                            // is replaced by the fixed "79381", matching setUpUi.
                            if (!TextUtils.isEmpty(et_zip.getText().toString())) {
                                jsonObject.put("zip", et_zip.getText().toString());
                            } else {
                                jsonObject.put("zip", "79381");
                            }
                            jsonObject.put("city", et_city.getText().toString());
                            jsonObject.put("status", "1");
                            jsonObject.put("state", tv_state.getText().toString());
                            // Coordinates are turned into strings by concatenation, so 12.5
                            // becomes "12.5" and a defaulted coordinate becomes "0.0".
                            jsonObject.put("lat", locationModel.getLatitude()  + "");
                            jsonObject.put("long",  locationModel.getLongitude()+ "");
                            jsonArray.put(jsonObject);



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A secondary section that has been hidden is left out even when a tag remains
                    // from an earlier pick.
                    if (secLocationModel != null && ll_sec_address.getVisibility() == View.VISIBLE) {

                        try{
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("suite", et_sec_address.getText().toString());
                            jsonObject.put("street", et_sec_address_line2.getText().toString());
                            if (!TextUtils.isEmpty(et_sec_zip.getText().toString())) {
                                jsonObject.put("zip", et_sec_zip.getText().toString());
                            } else {
                                jsonObject.put("zip", "79381");
                            }
                            jsonObject.put("city", et_sec_city.getText().toString());
                            jsonObject.put("status", "2");
                            jsonObject.put("state", tv_sec_state.getText().toString());
                            jsonObject.put("lat", secLocationModel.getLatitude() + "");
                            jsonObject.put("long", secLocationModel.getLongitude() + "");
                            jsonArray.put(jsonObject);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }


                    // Concatenation calls JSONArray.toString(), which gives compact JSON such as
                    // [{"suite":"..","status":"1",..}]. It replaces any earlier address string
                    // completely.
                    requestmodel.address = jsonArray + "";



                    // The same model object goes into a new bundle for step 3.
                    bundle.putSerializable("registermodel",requestmodel);
                    goToNextActivity(bundle);



                }
                break;


            case R.id.et_address:
                // The type string selects the target in the dialog callback. Any value other than
                // "primary" (case-insensitive) fills the secondary fields.
                showAutoCompleteDiaog("primary");
                break;

            case R.id.et_sec_address:
                showAutoCompleteDiaog("secondary");

                break;


            case R.id.tv_add_new_address:
                // Toggles the secondary section. Hiding it leaves its fields and tag in place, but
                // next ignores them while the section is hidden.
                if(ll_sec_address.getVisibility()==View.VISIBLE){
                    updateViewVisibitity(ll_sec_address,View.GONE);
                }else{
                    updateViewVisibitity(ll_sec_address,View.VISIBLE);
                }

                break;

        }
    }

    /**
     * Does nothing while the state list is empty. The close button and the OK button both accept
     * the model passed to the callback and show its name.
     */
    private void showStateDialog() {

        if (list != null && list.size() > 0) {


            StateDialog stateDialog = new StateDialog();
            stateDialog.setData(list);
            stateDialog.setOnclickLinear(new StateDialog.OnclickLinear() {
                @Override
                public void onclick(View view, StateModel model) {
                    switch (view.getId()) {

                        case R.id.img_close:
                            stateModel = model;
                            stateDialog.dismiss();
                            tv_state.setText(stateModel.getName());
                            break;
                        case R.id.tv_ok:
                            stateModel = model;
                            stateDialog.dismiss();
                            tv_state.setText(stateModel.getName());
                            break;
                    }


                }
            });
            stateDialog.show(getFm(), stateDialog.getClass().getSimpleName());


        }

    }

    /**
     * Only the primary address tag is required. The secondary address is optional.
     */
    private boolean checkValidtion() {
        if (et_address.getTag() == null) {
            showErrorMsg("please select address");
            return false;
        }

        return true;
    }

    /**
     * The current activity is not finished, so going back returns here with the entered fields
     * intact.
     */
    private void goToNextActivity(Bundle bundle) {
        Intent intent = new Intent(PatientRegisterStep2.this, PatientRegisterStep3.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // unauthorized
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {

            // state list request
            if (webRequest.getWebRequestId() == 88) {

                handelstatelist(webRequest);
            }


        } else {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }

        }

    }

    /**
     * A null body is ignored. An error, or null data, shows the server message unless the activity
     * is finishing. An empty data list keeps the previous states.
     */
    private void handelstatelist(WebRequest webRequest) {
        StateResposeModel responsePojo = webRequest.getResponsePojo(StateResposeModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError() || responsePojo.getData() == null) {
            if (isFinishing()) return;
            showErrorMsg(responsePojo.getMessage());
        } else {
            if (responsePojo.getData() != null && responsePojo.getData().size() > 0) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                list.addAll(responsePojo.getData());
            }
        }
    }


    /**
     * The dialog receives locationService as it is at the moment the dialog opens. The dialog is
     * dismissed before any fields change, and a null model changes nothing.
     */
    private void showAutoCompleteDiaog(final String type) {
        final AutoCompleteDialog completeDialog = new AutoCompleteDialog();
        completeDialog.setData(locationService);
        completeDialog.setOnclickLinear(new AutoCompleteDialog.OnclickLinear() {
            @Override
            public void onclick(LocationModelFull.LocationModel model) {
                if (completeDialog != null) {
                    completeDialog.dismiss();
                }
                if(model!=null) {
                    if (type.equalsIgnoreCase("primary")) {
                        setPrimaryAddress(model);
                    } else {
                        setSecAddress(model);
                    }
                }

            }
        });
        completeDialog.show(getFm(), completeDialog.getClass().getSimpleName());

    }

    /**
     * Keeps the part of the full address before the city. For "12 Main St, Springfield, IL", city
     * "Springfield": name[0] is "12 Main St, ", trimming gives "12 Main St,", and removing the
     * comma gives "12 Main St". If the address starts with the city, name[0] is "" and the whole
     * full address is shown instead.
     */
    private void setPrimaryAddress(LocationModelFull.LocationModel model) {
        String[] name = TextUtils.isEmpty(model.getCity())
                ? new String[]{model.getFulladdress()}
                : model.getFulladdress().split(model.getCity());


        String fulladdress = name[0].trim();
        if (TextUtils.isEmpty(name[0])) {

        } else {
            if (name[0] == null || name[0].length() <= 0) ;
            else {
                // The comma test uses the trimmed text, so "12 Main St, " becomes "12 Main St".
                if (fulladdress.length() > 0 && fulladdress.charAt(fulladdress.length() - 1) == ',') {
                    fulladdress = fulladdress.substring(0, fulladdress.length() - 1);
                }
            }
        }


        // Clearing and then appending puts the cursor at the end of the address text.
        et_address.setText("");
        et_zip.setText(model.getPostalCode());
        tv_state.setText(model.getStateFull());
        et_city.setText(model.getCity());
        // The tag is the picked model itself. onClick later reads its coordinates.
        et_address.setTag(model);
//        And finally set the Full addrees after all (zip,state,city setted up)
        if (!TextUtils.isEmpty(fulladdress)) {
            et_address.append(fulladdress);
        } else {
            et_address.append(model.getFulladdress());
        }

    }

    /**
     * Same trimming as setPrimaryAddress, applied to the secondary fields. Here the text is
     * written before zip, state and city, and the tag is set last.
     */
    private void setSecAddress(LocationModelFull.LocationModel model) {
        String[] name = TextUtils.isEmpty(model.getCity())
                ? new String[]{model.getFulladdress()}
                : model.getFulladdress().split(model.getCity());


        String fulladdress = name[0].trim();
        if (TextUtils.isEmpty(name[0])) {

        } else {
            if (name[0] == null || name[0].length() <= 0) ;
            else {
                if (fulladdress.length() > 0 && fulladdress.charAt(fulladdress.length() - 1) == ',') {
                    fulladdress = fulladdress.substring(0, fulladdress.length() - 1);
                }
            }
        }


        et_sec_address.setText("");
        if (!TextUtils.isEmpty(fulladdress)) {
            et_sec_address.append(fulladdress);
        } else {
            et_sec_address.append(model.getFulladdress());
        }
        et_sec_zip.setText(model.getPostalCode());
        tv_sec_state.setText(model.getStateFull());
        et_sec_city.setText(model.getCity());
        et_sec_address.setTag(model);
    }


}
