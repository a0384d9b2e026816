/*
 * Hosts the messaging screen: a three-page pager of group, provider and patient chats with a tab
 * row, a search bar toggle, a compose dialog, a history menu and a mute button.
 * initializeComponent finds the views, sets click listeners, registers this fragment with the
 * application's push notification helper and builds the pager; onDestroy removes that
 * registration. A push notification, or returning to the screen, makes only the current page
 * refresh its list. The compose dialog opens a chooser activity with a "type" extra, and the mute
 * button sends a request whose reply comes back through onWebRequestResponse.
 */
package com.app.ui.dashboard.liaison.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.webrequestmodel.MuteNotifiction;
import com.app.ui.dialogs.ComposeMessageTypeDialog;
import com.base.BaseApplication;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

public class MessageFragment extends AppBaseFragment implements PushNotificationHelper.PushNotificationHelperListener {


    RelativeLayout ll_back;
    LinearLayout ll_search;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    RelativeLayout rl_search;
    ImageView img_create, iv_back, img_history, img_mute;
    LinearLayout ll_group_chat, ll_provider_chat, ll_patent_chat;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_message;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_search = (LinearLayout) getView().findViewById(R.id.ll_search);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        img_create = (ImageView) getView().findViewById(R.id.img_create);
        rl_search = (RelativeLayout) getView().findViewById(R.id.rl_search);
        ll_group_chat = (LinearLayout) getView().findViewById(R.id.ll_group_chat);
        ll_provider_chat = (LinearLayout) getView().findViewById(R.id.ll_provider_chat);
        ll_patent_chat = (LinearLayout) getView().findViewById(R.id.ll_patent_chat);
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        img_mute = (ImageView) getView().findViewById(R.id.img_mute);
        img_history = (ImageView) getView().findViewById(R.id.img_history);

        ll_search.setOnClickListener(this);
        ll_group_chat.setOnClickListener(this);
        ll_provider_chat.setOnClickListener(this);
        ll_patent_chat.setOnClickListener(this);
        img_create.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        img_history.setOnClickListener(this);
        img_mute.setOnClickListener(this);
        // Registration happens only when the application instance exists, and onDestroy removes it
        // under the same check so the helper stops calling back into a destroyed fragment.
        if (BaseApplication.instance != null) {
            BaseApplication.instance.getPushNotificationHelper().addNotificationHelperListener(this);
        }
        setupViewPager();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_history:
                showMenu(img_history);
                break;
            case R.id.img_mute:
               NotifictionSetting();
                break;
            case R.id.img_create:
                showSelectTypeMessage();
                break;
            case R.id.ll_search:
                // Each tap flips the search bar between shown and gone.
                if (rl_search.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(rl_search, View.GONE);
                } else {
                    updateViewVisibitity(rl_search, View.VISIBLE);
                }
                break;
            case R.id.ll_group_chat:
                // Tab indexes follow the order pages are added in setupViewPager: 0 group, 1
                // provider, 2 patient.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_provider_chat:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_patent_chat:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    private void NotifictionSetting() {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            MuteNotifiction requestModel = new MuteNotifiction();
            // Every call sends is_mute as "1" and user_type as "provider", together with the
            // current user's id.
            requestModel.is_mute="1";
            requestModel.user_id = "" + getUserModel().getUserid();
            requestModel.user_type = "provider";
            getWebRequestHelper().muteNotification(requestModel,MessageFragment.this);
        }
    }

    private void showMenu(View view) {

        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater()
                .inflate(R.menu.history_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            /*
             * Click event implementation
             * */
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId()) {
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * A fresh dialog is built on each tap, and it is dismissed before the choice is acted on.
     */
    private void showSelectTypeMessage() {
        final ComposeMessageTypeDialog dialog = new ComposeMessageTypeDialog();
        dialog.setData("Compose Message");
        dialog.setOnDialogClick(new ComposeMessageTypeDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                Bundle bundle = new Bundle();
                if (dialog != null)
                    dialog.dismiss();
                // Provider goes to the provider chooser; patient and group both open the patient
                // chooser and differ only in the "type" extra.
                switch (view.getId()) {
                    case R.id.tv_provider:
                        bundle.putString("type", "provider");
                        goToProviderList(bundle);
                        break;
                    case R.id.tv_patient:
                        bundle.putString("type", "patient");
                        goTopatientList(bundle);
                        break;
                    case R.id.tv_group_create:
                        bundle.putString("type", "group");
                        goTopatientList(bundle);
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaseApplication.instance != null) {
            BaseApplication.instance.getPushNotificationHelper().removeNotificationHelperListener(this);
        }
    }

    @Override
    public void onPushNotificationReceived(NotificationModal notificationModal) {
        // A null notification is ignored; any other one refreshes the current page whatever its
        // content.
        if (notificationModal != null) {
            printLog(MessageFragment.class.getName(), "notifiction");
            refreshUi();
        }
    }

    private void setupViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        // Pages get empty titles; the order they are added here fixes the indexes used by the tab
        // clicks.
        viewPagerAdapter.addFragment(new ChatGroupFagment(), "");
        viewPagerAdapter.addFragment(new ChatProviderFagment(), "");
        viewPagerAdapter.addFragment(new ChatPatientFagment(), "");
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page on screen, so during a drag from page 1 toward
                // page 2 the provider tab stays highlighted until page 2 fully settles; any
                // position past 1 highlights the patient tab.
                if (position == 0) {
                    ll_group_chat.setBackground(getResources().getDrawable(R.color.colorYellow));
                    ll_provider_chat.setBackground(null);
                    ll_patent_chat.setBackground(null);
                } else if (position == 1) {
                    ll_group_chat.setBackground(null);
                    ll_provider_chat.setBackground(getResources().getDrawable(R.color.colorYellow));
                    ll_patent_chat.setBackground(null);
                } else {
                    ll_group_chat.setBackground(null);
                    ll_provider_chat.setBackground(null);
                    ll_patent_chat.setBackground(getResources().getDrawable(R.color.colorYellow));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();

        // The progress bar is hidden first; a 401 reply is then ignored here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {

            switch (webRequest.getWebRequestId()) {
                // Only id 31 is handled; other successful replies are ignored.
                case 31:
                    handlenotifictionsetting(webRequest);
                    break;

            }
        } else {
            if (isValidString(webRequest.getErrorMessageFromResponse())) showErrorMsg(webRequest.getErrorMessageFromResponse());
        }
    }

    private void handlenotifictionsetting(WebRequest webRequest) {
        AppBaseResponseModel response = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
          // Success only shows the server message; nothing on screen changes.
          Utills.displayToast(getActivity(),response.getMessage());
        } else {
            showErrorMsg(response.getMessage());
        }
    }
    private void goTopatientList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ChoosePatientActivity.class);
        // Extras are copied only when a bundle is given; both callers pass one holding "type".
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }

    /**
     * Returning to this fragment, e.g. from a chooser activity, refreshes only the page at the
     * current index. The other two pages are not touched; a page whose view is not made yet loads
     * its list itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null && viewPagerAdapter != null) {
            AppBaseFragment fragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment != null && fragment.getView() != null) {
                if (fragment instanceof ChatGroupFagment) {
                    ((ChatGroupFagment) fragment).updateUi();
                } else if (fragment instanceof ChatProviderFagment) {
                    ((ChatProviderFagment) fragment).updateUi();
                } else if (fragment instanceof ChatPatientFagment) {
                    ((ChatPatientFagment) fragment).updateUi();
                }
            }
        }
    }
    /**
     * Called from push callbacks; unlike onResume it calls updateUi without checking that the
     * page's view exists.
     */
    private void refreshUi() {

        if (viewPager != null && viewPagerAdapter != null) {
            AppBaseFragment fragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof ChatGroupFagment) {
                    ((ChatGroupFagment) fragment).updateUi();
                } else if (fragment instanceof ChatProviderFagment) {
                    ((ChatProviderFagment) fragment).updateUi();
                } else if (fragment instanceof ChatPatientFagment) {
                    ((ChatPatientFagment) fragment).updateUi();
                }
            }
        }
    }

    private void goToProviderList(Bundle bundle) {
        // Same as goTopatientList, but opens the provider chooser.
        Intent intent = new Intent(getActivity(), ChooseProviderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }
}
