/*
 * Collects an optional emergency contact for the registration model received under
 * "registermodel". Any contact JSON already in the model is restored from its first entry. Next
 * checks the mobile number length, writes a one-contact JSON array into emergency_contact and
 * opens PatientRegisterStep4. Skip writes an array holding one empty object and opens the same
 * step.
 */
package com.app.ui.dashboard.liaison.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.EmergencyModel;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientRegisterStep3 extends AppBaseActivity {

    LinearLayout ll_back;
    TextView tv_next, tv_skip;
    EditText et_r_fname;
    EditText et_r_lname;
    EditText et_r_mobile;
    EditText et_r_partient;

    PatientregisterRequestmodel requestmodel;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        InitData();
    }

    private void InitData() {

        ll_back = findViewById(R.id.ll_back);
        tv_next = findViewById(R.id.tv_next);

        et_r_fname = findViewById(R.id.et_r_fname);
        et_r_lname = findViewById(R.id.et_r_lname);
        et_r_partient = findViewById(R.id.et_r_partient);
        et_r_mobile = findViewById(R.id.et_r_mobile);
        tv_skip = findViewById(R.id.tv_skip);


        ll_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        // Requires the launching intent to carry extras holding the model.
        requestmodel = (PatientregisterRequestmodel) getIntent().getExtras().getSerializable("registermodel");

        if (requestmodel != null) {
            Log.e("requestmodel", requestmodel.firstname);

            setUpUi();
        }

    }

    private void setUpUi() {

        if (requestmodel != null) {
            if (!TextUtils.isEmpty(requestmodel.emergency_contact)) {
                try {
                    // Backslashes are stripped so escaped JSON parses. Any parse failure is
                    // caught, and the fields stay empty.
                    String rawJsonString = requestmodel.emergency_contact.replace("\\", "");
                    Type listType = new TypeToken<Collection<EmergencyModel>>() {
                    }.getType();
                    ArrayList<EmergencyModel> array = new Gson().fromJson(rawJsonString, listType);
                    // Only the first contact is shown. An empty or null array leaves the fields as
                    // they are.
                    if (array != null && array.size() > 0) {
                        EmergencyModel model = array.get(0);
                        et_r_fname.setText(model.getFname());
                        et_r_lname.setText(model.getLname());
                        et_r_partient.setText(model.getRelation());
                        et_r_mobile.setText(model.getMobile());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_3;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                onBackPressed();

                break;
            case R.id.tv_next:

                Bundle bundle = new Bundle();

                String fname = et_r_fname.getText().toString();
                String lastname = et_r_lname.getText().toString();
                String relation = et_r_partient.getText().toString();
                String mobile = et_r_mobile.getText().toString();
                // An empty mobile is accepted. The length counts characters rather than digits, so
                // "555-123-45" has 10 characters and passes.
                if (!TextUtils.isEmpty(mobile)) {
                    if (mobile.length() < 10) {
                        showCustomToast("Please enter valid mobile number. Mobile number must be minimum 10 digit . ");
                        return;
                    }
                }
                // Exactly one object is always written, even when every field is empty, giving
                // [{"fname":"","lname":"","relation":"","mobile":""}].
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fname", fname);
                    jsonObject.put("lname", lastname);
                    jsonObject.put("relation", relation);
                    jsonObject.put("mobile", mobile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                // Replaces any earlier contact string, including one restored by setUpUi.
                requestmodel.emergency_contact = jsonArray.toString();

                bundle.putSerializable("registermodel", requestmodel);
                goToNextActivity(bundle);

                break;

            case R.id.tv_skip:
                Bundle bundle1 = new Bundle();
                JSONArray jsonArray1 = new JSONArray();
                // Skip sends [{}]. Typed text and any earlier contact are discarded.
                jsonArray1.put(new JSONObject());
                requestmodel.emergency_contact = jsonArray1.toString();
                bundle1.putSerializable("registermodel", requestmodel);
                goToNextActivity(bundle1);
                break;

        }
    }


    /**
     * This activity is not finished, so going back from step 4 returns here with the entered
     * values intact.
     */
    private void goToNextActivity(Bundle bundle) {
        Intent intent = new Intent(PatientRegisterStep3.this, PatientRegisterStep4.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


}
