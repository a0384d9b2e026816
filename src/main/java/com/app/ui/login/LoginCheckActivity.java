/*
 * Lets the user choose between patient and provider login before the credentials screen. Each
 * button opens LoginActivity with a "login_type" extra of "patient" or "provider". LoginActivity
 * uses that extra for its heading and passes it on to the forget-password screen.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;

public class LoginCheckActivity extends AppBaseActivity {
    TextView tv_login_patient;
    TextView tv_login_provider;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initView();
    }

    private void initView() {
        tv_login_patient = (TextView) findViewById(R.id.tv_login_patient);
        tv_login_provider = (TextView) findViewById(R.id.tv_login_provider);
        tv_login_patient.setOnClickListener(this);
        tv_login_provider.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login_check;
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built on every click. A click on any other view creates the bundle but
        // starts nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_login_patient:
                bundle.putString("login_type", "patient");
                CallLogin(bundle);
                break;
            case R.id.tv_login_provider:
                bundle.putString("login_type", "provider");
                CallLogin(bundle);
                break;
        }
    }

    /**
     * No task flags are set, so this chooser stays on the back stack and back from login returns
     * to it.
     */
    private void CallLogin(Bundle mBundle) {
        Intent intent = new Intent(LoginCheckActivity.this, LoginActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent, null);
    }
}
