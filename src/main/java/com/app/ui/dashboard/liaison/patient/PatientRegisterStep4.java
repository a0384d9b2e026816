/*
 * Collects the last step of a patient registration: primary and secondary insurance details, an
 * optional patient photo and up to four insurance card images. It then submits them with the
 * registration model passed in from the previous screen. On success it either updates the linked
 * referral or goes straight to the liaison dashboard. The submit path runs from onClick through
 * callAddPatientApis to onWebRequestResponse, and the request id picks which handler runs. Which
 * images are sent depends on two things: whether each preview container is visible, and whether
 * its ImageView carries a thumbnail path tag set by the picker.
 */
package com.app.ui.dashboard.liaison.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.InsurancesModel;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.app.model.webrequestmodel.UpdateReferalStatus;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.DeviceUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state lives in the views themselves: each picked image's path is stored as a tag
 * on its ImageView, and the visibility of its container decides whether that image counts at
 * submit time.
 */
public class PatientRegisterStep4 extends AppBaseActivity {
    /**
     * Registration data received through the intent extras; it is filled in further here and sent
     * as the body of the register request, so it must be non-null before submit.
     */
    PatientregisterRequestmodel requestmodel;
    LinearLayout ll_back;
    TextView tv_submit, tv_add_patient_photo, tv_insurance;
    EditText et_subsciber_name, et_subsciber_number, et_r_partient, et_group_number, et_payer_name, et_refering_provider,
            et_sec_subsciber_name, et_sec_subsciber_number, et_sec_r_partient, et_sec_group_number, et_sec_payer_name;
    /**
     * Preview containers for the photo and the four card sides; showing one hides its matching
     * "add" text view and hiding one restores it, so exactly one of each pair is visible.
     */
    RelativeLayout rl_patient_photo, rl_patient_insurance, rl_patient_insurance_back, rl_patient_insurance_secondary_front,
            rl_patient_insurance_secondary_back;
    /**
     * Each picker ImageView holds two tags, image_path_tag for the large copy and
     * image_path_thumb_tag for the thumbnail; only the thumbnail tag is read back at submit.
     */
    ImageView img_profile, iv_close, img_insurance, iv_close_insurance, iv_close_insurance_back, iv_close_insurance_sec_front, iv_close_insurance_sec_back, img_insurance_back, img_insurance_sec_front, img_insurance_sec_back;
    TextView tv_insurance_back, tv_insurance_secondary, tv_insurance_card_sec_back, tv_insurance_card_sec_front, tv_insurance_back_sec;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_4;
    }

    /**
     * Runs the base setup first, then binds this screen's views and listeners, so views exist
     * before any click can arrive.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        InitData();
    }

    /**
     * Binds every view, routes clicks for the back, submit, add-image and close controls to this
     * activity's onClick, and then loads the registration model.
     */
    private void InitData() {
        ll_back = findViewById(R.id.ll_back);
        tv_submit = findViewById(R.id.tv_submit);
        et_subsciber_name = findViewById(R.id.et_subsciber_name);
        et_subsciber_number = findViewById(R.id.et_subsciber_number);
        et_r_partient = findViewById(R.id.et_r_partient);
        et_group_number = findViewById(R.id.et_group_number);
        et_payer_name = findViewById(R.id.et_payer_name);
        et_refering_provider = findViewById(R.id.et_refering_provider);
        tv_add_patient_photo = findViewById(R.id.tv_add_patient_photo);
        tv_insurance = findViewById(R.id.tv_insurance);
        rl_patient_photo = findViewById(R.id.rl_patient_photo);
        rl_patient_insurance = findViewById(R.id.rl_patient_insurance);
        img_profile = findViewById(R.id.img_profile);
        img_insurance = findViewById(R.id.img_insurance);
        iv_close = findViewById(R.id.iv_close);
        iv_close_insurance = findViewById(R.id.iv_close_insurance);
        tv_insurance_back = findViewById(R.id.tv_insurance_back);
        tv_insurance_secondary = findViewById(R.id.tv_insurance_secondary);
        tv_insurance_card_sec_front = findViewById(R.id.tv_insurance_card_sec_front);
        tv_insurance_back_sec = findViewById(R.id.tv_insurance_back_sec);
        tv_insurance_card_sec_back = findViewById(R.id.tv_insurance_card_sec_back);
        rl_patient_insurance_back = findViewById(R.id.rl_patient_insurance_back);
        rl_patient_insurance_secondary_front = findViewById(R.id.rl_patient_insurance_secondary_front);
        rl_patient_insurance_secondary_back = findViewById(R.id.rl_patient_insurance_secondary_back);
        img_insurance_back = findViewById(R.id.img_insurance_back);
        img_insurance_sec_front = findViewById(R.id.img_insurance_sec_front);
        iv_close_insurance_back = findViewById(R.id.iv_close_insurance_back);
        iv_close_insurance_sec_front = findViewById(R.id.iv_close_insurance_sec_front);
        iv_close_insurance_sec_back = findViewById(R.id.iv_close_insurance_sec_back);
        img_insurance_sec_back = findViewById(R.id.img_insurance_sec_back);
        et_sec_subsciber_name = findViewById(R.id.et_sec_subsciber_name);
        et_sec_subsciber_number = findViewById(R.id.et_sec_subsciber_number);
        et_sec_r_partient = findViewById(R.id.et_sec_r_partient);
        et_sec_group_number = findViewById(R.id.et_sec_group_number);
        et_sec_payer_name = findViewById(R.id.et_sec_payer_name);

        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_insurance.setOnClickListener(this);
        tv_add_patient_photo.setOnClickListener(this);
        tv_insurance_back.setOnClickListener(this);
        tv_insurance_secondary.setOnClickListener(this);
        tv_insurance_back_sec.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_close_insurance.setOnClickListener(this);
        iv_close_insurance_back.setOnClickListener(this);
        iv_close_insurance_sec_front.setOnClickListener(this);
        iv_close_insurance_sec_back.setOnClickListener(this);
        // Reads the model under the "registermodel" key; the earlier registration steps are
        // expected to supply it as a Serializable.
        requestmodel = (PatientregisterRequestmodel) getIntent().getExtras().getSerializable("registermodel");
        // The prefill runs only when a model arrived; without one, submit would fail because
        // onClick writes into requestmodel.
        if (requestmodel != null) {
            Log.e("requestmodel", requestmodel.firstname);

            setUpUi();
        }
    }

    /**
     * Prefills the primary insurance fields from insurance_detail when that holds a JSON list;
     * only the first entry is used, and the secondary fields stay empty.
     */
    private void setUpUi() {

        if (requestmodel != null && !TextUtils.isEmpty(requestmodel.insurance_detail)) {
            try {
                String json = requestmodel.insurance_detail;
                // Gson needs a TypeToken to keep the generic element type, so the list is parsed
                // into InsurancesModel objects and not into maps.
                Type type = new TypeToken<Collection<InsurancesModel>>() {
                }.getType();
                // Removes every backslash so that escaped quotes become plain ones; for example
                // [{\"payer_name\":\"X\"}] becomes [{"payer_name":"X"}], which Gson can parse.
                json = json.replace("\\", "");
                ArrayList<InsurancesModel> filter_device_index_array = new Gson().fromJson(json, type);
                // An empty array or a null parse result leaves the form blank instead of throwing
                // on get(0).
                if (filter_device_index_array != null && filter_device_index_array.size() > 0) {
                    InsurancesModel model = filter_device_index_array.get(0);
                    et_subsciber_name.setText(model.getSubsciber_name());
                    et_subsciber_number.setText(model.getSubsciber_number());
                    et_r_partient.setText(model.getRelation_partient());
                    et_group_number.setText(model.getGroup_number());
                    et_payer_name.setText(model.getPayer_name());

                }
            } catch (Exception e) {
                // Any parse or cast failure is only logged, so a malformed insurance_detail shows
                // the empty form and does not crash the screen.
                e.printStackTrace();
            }

        }
    }

    /**
     * One handler serves all bound views: submit builds the insurance JSON and sends it, the add
     * buttons open the picker with a key that names the target slot, and the close buttons hide a
     * preview.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String subsciber_name = et_subsciber_name.getText().toString();
                String subsciber_number = et_subsciber_number.getText().toString();
                String r_partient = et_r_partient.getText().toString();
                String group_number = et_group_number.getText().toString();
                String payer_name = et_payer_name.getText().toString();
                // The is_front and is_back flags are "y" only when the preview is visible and a
                // thumbnail path was set; for example, an image that was picked and then closed
                // yields "n".
                String front = "n", back = "n";
                if (rl_patient_insurance.getVisibility() == View.VISIBLE && img_insurance.getTag(R.id.image_path_thumb_tag) != null) {
                    front = "y";
                }
                if (rl_patient_insurance_back.getVisibility() == View.VISIBLE && img_insurance_back.getTag(R.id.image_path_thumb_tag) != null) {
                    back = "y";
                }
                String sec_front = "n";
                String sec_back = "n";
                if (rl_patient_insurance_secondary_front.getVisibility() == View.VISIBLE && img_insurance_sec_front.getTag(R.id.image_path_thumb_tag) != null) {
                    sec_front = "y";
                }
                if (rl_patient_insurance_secondary_back.getVisibility() == View.VISIBLE && img_insurance_sec_back.getTag(R.id.image_path_thumb_tag) != null) {
                    sec_back = "y";
                }
                // Both insurance objects go into one JSON array, primary first, and that array
                // replaces any insurance_detail that came in with the model.
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("subsciber_name", subsciber_name);
                    jsonObject.put("subsciber_number", subsciber_number);
                    jsonObject.put("relation_partient", r_partient);
                    jsonObject.put("group_number", group_number);
                    jsonObject.put("payer_name", payer_name);
                    jsonObject.put("is_front", front);
                    jsonObject.put("is_back", back);
                    // The primary flag is "1" here and "0" for the secondary entry, and this is
                    // what tells the two entries apart in the array.
                    jsonObject.put("primary", "1");
                    // The three path fields are sent as empty strings; the card images travel as
                    // files in insurefront and insureback.
                    jsonObject.put("insurepath", "");
                    jsonObject.put("insurfront", "");
                    jsonObject.put("insurback", "");
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // secondary insurance

                String sec_subsciber_name = et_sec_subsciber_name.getText().toString(),
                        sec_subsciber_number = et_sec_subsciber_number.getText().toString(),
                        sec_r_partient = et_sec_r_partient.getText().toString(),
                        sec_group_number = et_sec_group_number.getText().toString(),
                        sec_payer_name = et_sec_payer_name.getText().toString();
                // The secondary entry is appended even when all its fields are empty, so the array
                // always holds two objects when no JSONException occurs.
                JSONObject sec_jsonObject = new JSONObject();
                try {
                    sec_jsonObject.put("subsciber_name", sec_subsciber_name);
                    sec_jsonObject.put("subsciber_number", sec_subsciber_number);
                    sec_jsonObject.put("relation_partient", sec_r_partient);
                    sec_jsonObject.put("group_number", sec_group_number);
                    sec_jsonObject.put("payer_name", sec_payer_name);
                    sec_jsonObject.put("is_front", sec_front);
                    sec_jsonObject.put("is_back", sec_back);
                    sec_jsonObject.put("primary", "0");
                    sec_jsonObject.put("insurepath", "");
                    sec_jsonObject.put("insurfront", "");
                    sec_jsonObject.put("insurback", "");
                    array.put(sec_jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // This must run before callAddPatientApis, because that method sends requestmodel
                // as it stands.
                requestmodel.insurance_detail = array.toString();
                callAddPatientApis();
                break;
            // Close buttons only hide the preview and show the add button again; the ImageView
            // tags stay set, but callAddPatientApis skips hidden previews, so that image is not
            // uploaded.
            case R.id.iv_close:
                rl_patient_photo.setVisibility(View.GONE);
                tv_add_patient_photo.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_insurance_secondary:
                showImagePickerDialog("insurance_sec_front");
                break;
            case R.id.iv_close_insurance_sec_front:
                rl_patient_insurance_secondary_front.setVisibility(View.GONE);
                tv_insurance_secondary.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_close_insurance_sec_back:
                rl_patient_insurance_secondary_back.setVisibility(View.GONE);
                tv_insurance_back_sec.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_insurance_back:
                showImagePickerDialog("insurance_primary_back");
                break;
            case R.id.tv_insurance:
                showImagePickerDialog("insurance_primary_front");
                break;
            case R.id.iv_close_insurance:
                rl_patient_insurance.setVisibility(View.GONE);
                tv_insurance.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close_insurance_back:
                rl_patient_insurance_back.setVisibility(View.GONE);
                tv_insurance_back.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_insurance_back_sec:
                showImagePickerDialog("insurance_sec_back");
                break;
            case R.id.tv_add_patient_photo:
                showImagePickerDialog("user_photo");
                break;
        }
    }

    /**
     * Completes the model with user, device and image data, then starts the register request;
     * nothing happens if no web request helper is available.
     */
    private void callAddPatientApis() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            // The logged-in user's id fills both userid and provider_id, and the "" + prefix
            // converts it to a string.
            requestmodel.userid = "" + getUserModel().getUserid();
            requestmodel.provider_id = "" + getUserModel().getUserid();
            requestmodel.device_type = "A";
            requestmodel.token = NotificationPrefs.getInstance(this).getNotificationToken();
            requestmodel.deviceid = DeviceUtil.getUniqueDeviceId();
            // Both lists are rebuilt on every submit, so repeated taps do not pile up files from
            // earlier attempts.
            requestmodel.insurefront = new ArrayList<>();
            requestmodel.insureback = new ArrayList<>();
            // The photo is sent as id_proof, and the file is the thumbnail path set by the picker
            // (at most 500x500), not the 1024 copy.
            if (rl_patient_photo.getVisibility() == View.VISIBLE) {
                Object path = img_profile.getTag(R.id.image_path_thumb_tag);
                if (path != null) {
                    File file = new File((String) path);
                    requestmodel.id_proof = file;
                }
            }
            // Primary front and secondary front both go into insurefront, primary first; a list
            // can therefore hold 0, 1 or 2 files, and position alone does not say which card a
            // file came from if the primary one is absent.
            if (rl_patient_insurance.getVisibility() == View.VISIBLE) {
                Object path = img_insurance.getTag(R.id.image_path_thumb_tag);
                if (path != null) {
                    File file = new File((String) path);
                    requestmodel.insurefront.add(file);
                }
            }
            if (rl_patient_insurance_back.getVisibility() == View.VISIBLE) {
                Object path = img_insurance_back.getTag(R.id.image_path_thumb_tag);
                if (path != null) {
                    File file = new File((String) path);
                    requestmodel.insureback.add(file);
                }
            }
            // Secondary images are appended after the primary ones in the same lists; is_front and
            // is_back in each JSON entry record which sides were included.
            if (rl_patient_insurance_secondary_front.getVisibility() == View.VISIBLE) {
                Object path = img_insurance_sec_front.getTag(R.id.image_path_thumb_tag);
                if (path != null) {
                    File file = new File((String) path);
                    requestmodel.insurefront.add(file);
                }
            }
            if (rl_patient_insurance_secondary_back.getVisibility() == View.VISIBLE) {
                Object path = img_insurance_sec_back.getTag(R.id.image_path_thumb_tag);
                if (path != null) {
                    File file = new File((String) path);
                    requestmodel.insureback.add(file);
                }
            }

            // This activity is passed as the callback, so the result comes back through
            // onWebRequestResponse with request id 3.
            getWebRequestHelper().patientRegister(requestmodel, this);

        }
    }
    /**
     * Called only after a successful registration when the model carries a referral id; it sends
     * the referral id with status "3", and the reply arrives as request id 100.
     */
    private void updatereferalStatus() {
        displayProgressBar(false);
        UpdateReferalStatus model=new UpdateReferalStatus();
        model.referral_id=""+requestmodel.referal_id;
        model.status="3";
        getWebRequestHelper().updateReferalStatusLinked(model, this);
    }

    /**
     * Opens the liaison dashboard as the root of a fresh task, so Back cannot return to the
     * registration steps; bundle is optional and is skipped when null.
     */
    private void goToDaskBorad(Bundle bundle) {
        Intent intent = new Intent(PatientRegisterStep4.this, LiasonDashboardActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // CLEAR_TASK together with NEW_TASK clears the existing back stack before the dashboard
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Hides the progress bar for every reply, then sends successful replies by request id: 3 is
     * registration and 100 is the referral update; other ids are ignored.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();
        // A 401 reply returns right after the base class call, with no error message here and no
        // navigation.
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            switch (request.getWebRequestId()) {
                case 3:
                    hadndelpatientregister(request);
                    break;
                case 100:
                    handelrefralstatus(request);
                    break;
            }
        } else {
            // A failed request shows the server message only when isValidString accepts it;
            // otherwise the user sees nothing beyond the progress bar closing.
            String msg = request.getErrorMessageFromResponse();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Any parsed body counts as success here, even one whose error flag is set, and leads to the
     * dashboard; a body that cannot be parsed leaves the user on this screen.
     */
    private void handelrefralstatus(WebRequest request) {
        AppBaseResponseModel responseModel = request.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        goToDaskBorad(null);
    }

    /**
     * Checks the error flag in the body as well as the transport result, since a successful
     * request can still carry an error message from the server.
     */
    private void hadndelpatientregister(WebRequest request) {
        AppBaseResponseModel responseModel = request.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // The success message is shown before either next step, so it is visible while the
        // referral update runs or while the dashboard opens.
        if (!responseModel.isError()) {
            showCustomToast(responseModel.getMessage());
            // update referral status when registering from a referral
            if(!TextUtils.isEmpty(requestmodel.referal_id)){
                updatereferalStatus();
            }else {
                goToDaskBorad(null);
            }
        } else {
            // The error is not shown if the activity is already finishing, which avoids showing UI
            // on a closing screen.
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }


    }

    /**
     * Opens the picker dialog, and key selects which ImageView, preview container and add button
     * the chosen image is applied to; a key that matches no branch dismisses the dialog and
     * changes nothing.
     */
    private void showImagePickerDialog(String key) {
        final ProfilePicDialog profilePicDialog = ProfilePicDialog.getNewInstance(false);
        profilePicDialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation file) {
                profilePicDialog.dismiss();
                // The current millis makes each pick's file names differ, so picking twice for the
                // same slot does not reuse the earlier files.
                String rand_uuid = "_profile_pic_" + System.currentTimeMillis();
                // Writes a copy bounded to 1024x1024 under "large/" and returns its path; it is
                // stored in image_path_tag.
                String new_path = file.getBitmapPathForUpload(PatientRegisterStep4.this, 1024, 1024, "large/" + rand_uuid);
                // Writes a second copy bounded to 500x500 under "thumb/"; this path is used for
                // the preview, for the submit flags and for the uploaded file.
                String new_path_thumb = file.getBitmapPathForUpload(PatientRegisterStep4.this, 500, 500, "thumb/" + rand_uuid);
                // Each branch follows the same order: set both tags, load the thumbnail into the
                // ImageView with a placeholder, then show the preview and hide the add button.
                if (key.equalsIgnoreCase("user_photo")) {
                    img_profile.setTag(R.id.image_path_tag, new_path);
                    img_profile.setTag(R.id.image_path_thumb_tag, new_path_thumb);
                    loadImage(getApplicationContext(), img_profile, null, new_path_thumb, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
                    rl_patient_photo.setVisibility(View.VISIBLE);
                    tv_add_patient_photo.setVisibility(View.GONE);
                } else if (key.equalsIgnoreCase("insurance_primary_front")) {
                    img_insurance.setTag(R.id.image_path_tag, new_path);
                    img_insurance.setTag(R.id.image_path_thumb_tag, new_path_thumb);
                    loadImage(getApplicationContext(), img_insurance, null, new_path_thumb, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
                    rl_patient_insurance.setVisibility(View.VISIBLE);
                    tv_insurance.setVisibility(View.GONE);
                } else if (key.equalsIgnoreCase("insurance_primary_back")) {
                    img_insurance_back.setTag(R.id.image_path_tag, new_path);
                    img_insurance_back.setTag(R.id.image_path_thumb_tag, new_path_thumb);
                    loadImage(getApplicationContext(), img_insurance_back, null, new_path_thumb, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
                    rl_patient_insurance_back.setVisibility(View.VISIBLE);
                    tv_insurance_back.setVisibility(View.GONE);
                } else if (key.equalsIgnoreCase("insurance_sec_front")) {
                    img_insurance_sec_front.setTag(R.id.image_path_tag, new_path);
                    img_insurance_sec_front.setTag(R.id.image_path_thumb_tag, new_path_thumb);
                    loadImage(getApplicationContext(), img_insurance_sec_front, null, new_path_thumb, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
                    rl_patient_insurance_secondary_front.setVisibility(View.VISIBLE);
                    tv_insurance_secondary.setVisibility(View.GONE);
                } else if (key.equalsIgnoreCase("insurance_sec_back")) {

                    img_insurance_sec_back.setTag(R.id.image_path_tag, new_path);
                    img_insurance_sec_back.setTag(R.id.image_path_thumb_tag, new_path_thumb);
                    loadImage(getApplicationContext(), img_insurance_sec_back, null, new_path_thumb, R.drawable.dummy_user_images, R.drawable.dummy_user_images, R.drawable.dummy_user_images, 100);
                    rl_patient_insurance_secondary_back.setVisibility(View.VISIBLE);
                    tv_insurance_back_sec.setVisibility(View.GONE);
                }

            }

            // Removal from the dialog has no effect here; a preview is cleared only through its
            // close button in onClick.
            @Override
            public void onProfilePicRemoved() {

            }
        });
        // The dialog is shown through the support fragment manager; the listener above runs when
        // the user picks an image.
        profilePicDialog.showDialog(PatientRegisterStep4.this, getSupportFragmentManager());
    }
}
