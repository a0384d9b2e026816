/*
 * Hosts the patient's messaging screen: a ViewPager with a single recent-chats page, a search bar
 * that toggles, a back control and a create button. onClick dispatches on the view id. The create
 * button opens ChooseProviderActivity with a "patient" type extra, and back defers to
 * onBackPressed. onResume asks the current page to reload its list when that page's view exists.
 */
package com.app.ui.dashboard.patient.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.dashboard.liaison.message.ChoosePatientActivity;
import com.app.ui.dashboard.liaison.message.ChooseProviderActivity;

public class MessagePatientActivity extends AppBaseActivity {
    LinearLayout ll_search;
    ImageView img_create;
    RelativeLayout ll_back, rl_search;

    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_search = findViewById(R.id.ll_search);
        viewPager = findViewById(R.id.viewPager);
        img_create = findViewById(R.id.img_create);
        rl_search = findViewById(R.id.rl_search);
        ll_back = findViewById(R.id.ll_back);

        // Only these three views register this activity as their click listener here.
        ll_search.setOnClickListener(this);
        img_create.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        setupViewPager();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab id maps to a fixed pager position: 0, 1 or 2.
            case R.id.ll_group_chat: {
                viewPager.setCurrentItem(0);
                break;
            }

            case R.id.ll_provider_chat: {
                viewPager.setCurrentItem(1);
                break;
            }

            case R.id.ll_patent_chat: {
                viewPager.setCurrentItem(2);
                break;
            }

            case R.id.ll_search: {
                // Each click flips the search bar between shown and hidden.
                if (rl_search.getVisibility() == View.VISIBLE)
                    updateViewVisibitity(rl_search, View.GONE);
                else
                    updateViewVisibitity(rl_search, View.VISIBLE);
                break;
            }


            case R.id.ll_back: {
                onBackPressed();
                break;
            }


            case R.id.img_create: {
                Bundle sBundle = new Bundle();
                // The chooser receives type "patient" as an extra in its intent.
                sBundle.putString("type", "patient");
                goToProviderList(sBundle);
                break;
            }
        }
    }


    private void setupViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getFm());
        // The pager holds only this fragment, under an empty title, so position 0 is the recent
        // chats list.
        viewPagerAdapter.addFragment(new ChatPatientToProviderFagment(), "");
        viewPager.setAdapter(viewPagerAdapter);
        // Every callback is empty, so a page change triggers no reload; reloads happen in
        // onResume.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void goTopatientList(Bundle mBundle) {
        Intent intent = new Intent(MessagePatientActivity.this, ChoosePatientActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the recent chat list each time the activity resumes, so a conversation opened
        // from here shows up to date on return. The instanceof check also rules out a null
        // fragment; a page whose view is not made yet loads the list itself.
        if (viewPager != null && viewPagerAdapter != null) {
            viewPager.getCurrentItem();
            AppBaseFragment appBaseFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (appBaseFragment instanceof ChatPatientToProviderFagment && appBaseFragment.getView() != null) {
                ChatPatientToProviderFagment chatGroupListFragment = (ChatPatientToProviderFagment)appBaseFragment;
                chatGroupListFragment.updateUi();
            }
        }
    }
    /**
     * A null bundle starts the chooser with no extras.
     */
    private void goToProviderList(Bundle mBundle) {
        Intent intent = new Intent(MessagePatientActivity.this, ChooseProviderActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent, null);
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_patient_message;
    }
}
