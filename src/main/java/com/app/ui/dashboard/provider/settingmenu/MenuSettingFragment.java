/*
 * Shows the provider's settings menu: a profile header filled from the stored user model, plus
 * five rows that each lead somewhere. initializeComponent binds every view and registers this
 * fragment as the click listener, then fills the header, so the views exist before setuserProfile
 * uses them. Three rows swap in another fragment through the host ProviderActivity. The profile
 * row starts a separate activity, and the logout row shows a confirmation dialog.
 */
package com.app.ui.dashboard.provider.settingmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.liaison.providerprofile.ProvideViewProfileActivity;
import com.app.ui.dashboard.liaison.settingmenu.BioMatricSetting;
import com.app.ui.dashboard.patient.reportproblem.ReportProblemFragment;
import com.app.ui.dashboard.provider.settingmenu.password.ProviderChangePassword;

public class MenuSettingFragment extends AppBaseFragment
{
    /**
     * These fields are assigned only in initializeComponent, so onClick and setuserProfile depend
     * on it having run first.
     */
    LinearLayout ll_profile,ll_change_password,ll_logout,ll_report_a_problm,ll_biometric;
    TextView tv_user_name,tv_email;
    ImageView profile_image;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fargment_setting;
    }

    @Override
    public void initializeComponent() {
        ll_profile=getView().findViewById(R.id.ll_profile);
        ll_change_password=(LinearLayout)getView().findViewById(R.id.ll_change_password);
        ll_logout=(LinearLayout)getView().findViewById(R.id.ll_logout);
        tv_user_name=getView().findViewById(R.id.tv_user_name);
        tv_email=getView().findViewById(R.id.tv_email);
        profile_image=getView().findViewById(R.id.profile_image);
        ll_report_a_problm=getView().findViewById(R.id.ll_report_a_problm);
        ll_biometric=getView().findViewById(R.id.ll_biometric);
        ll_logout.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_report_a_problm.setOnClickListener(this);
        ll_biometric.setOnClickListener(this);
        // The layout is shared with the liaison's settings; its intake and room rows are not the
        // provider's.
        getView().findViewById(R.id.ll_start_intake).setVisibility(View.GONE);
        getView().findViewById(R.id.my_room).setVisibility(View.GONE);
        // This must follow the lookups above, because it writes into tv_user_name, tv_email and
        // profile_image.
        setuserProfile();
    }

    private void setuserProfile()
    {
        // With no stored user model, the header keeps whatever the layout shows by default.
        if (getUserModel()!=null)
        {
            tv_user_name.setText(getUserModel().getFullname());
            tv_email.setText(getUserModel().getEmail());
           // Both branches pass the same dummy drawable for all three image slots and the same
           // size, 100. Only the URL differs: the avatar when it is non-empty, otherwise "".
           if (!TextUtils.isEmpty(getUserModel().getAvatar()))
            {
                loadImage(getActivity(), profile_image,null, getUserModel().getAvatar(), R.drawable.dummy_user_images,
                        R.drawable.dummy_user_images, R.drawable.dummy_user_images,100);
            }else
            {
                loadImage(getActivity(), profile_image,null,"", R.drawable.dummy_user_images,
                        R.drawable.dummy_user_images, R.drawable.dummy_user_images,100);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks on ids not listed here fall through and do nothing.
        switch (view.getId())
        {
            case R.id.ll_logout:
                ShowLogoutAlertDialog(getActivity());
                break;
            case R.id.ll_change_password:
                goToChangePassword();
                break;
            case R.id.ll_profile:
                callProfileAcivity(null);
                break;
            case R.id.ll_report_a_problm:
                goToReportProblem();
                break;
            case R.id.ll_biometric:
                goToBiometricSetting();
                break;
        }
    }
    /**
     * Casting getActivity() to ProviderActivity requires this fragment to be hosted by
     * ProviderActivity. The same holds for the two navigation methods below.
     */
    public void goToBiometricSetting() {
        BioMatricSetting changePassword=new BioMatricSetting();
        ((ProviderActivity) getActivity()).changeFragment(changePassword, true, false, 0,false);
    }
    public void goToChangePassword() {
        ProviderChangePassword changePassword=new ProviderChangePassword();
        ((ProviderActivity) getActivity()).changeFragment(changePassword, true, false, 0,false);
    }
    public void goToReportProblem() {
        ReportProblemFragment changePassword=new ReportProblemFragment();
        ((ProviderActivity) getActivity()).changeFragment(changePassword, true, false, 0,false);
    }

    /**
     * Its only caller passes null, so the profile activity currently starts with no extras.
     */
    private void callProfileAcivity(Bundle bundle)
    {
        Intent intent=new Intent(getActivity(), ProvideViewProfileActivity.class);
        if(bundle!=null)
        {
            intent.putExtras(bundle);
        }
        // The second argument is a null options Bundle, so the activity starts with default launch
        // options.
        startActivity(intent,null);
    }
}
