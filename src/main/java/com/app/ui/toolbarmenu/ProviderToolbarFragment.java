/*
 * Drives the provider toolbar built from include_toolbar, with back, logo, and message and
 * notification areas that each carry an unread badge. initializeComponent binds the views,
 * registers this fragment as their click listener, hides the message area, then calls
 * setToolbarView. setToolbarView shows back and logo under ProviderActivity, then hides back only
 * when ProviderMypatientFragment fills main_container. A back tap goes to the activity's own back
 * handling, and message or notification taps are forwarded to the host as a
 * ToolbarFragmentListener. updateCounter sets both badges from an unread count response.
 */
package com.app.ui.toolbarmenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.UnreadCountResponseModel;
import com.app.ui.dashboard.ProviderActivity;
import com.app.ui.dashboard.provider.providerpatient.ProviderMypatientFragment;
import com.base.BaseFragment;

public class ProviderToolbarFragment extends AppBaseFragment {
    CardView cv_tollbar;
    private ImageView iv_back;
    private ImageView iv_logo;

    private TextView tv_message_count;
    private TextView tv_notification_count;
    LinearLayout ll_notifiction;
    LinearLayout ll_message;


    @Override
    public void initializeComponent() {
        // Without an activity or view nothing is bound, and setToolbarView and updateCounter then
        // throw NullPointerException on the null fields.
        if (getActivity() == null || getView() == null) {
            return;
        }

        cv_tollbar = (CardView) getView().findViewById(R.id.cv_tollbar);
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        iv_logo = (ImageView) getView().findViewById(R.id.iv_logo);
        tv_message_count = (TextView) getView().findViewById(R.id.tv_message_count);
        tv_notification_count = (TextView) getView().findViewById(R.id.tv_notification_count);
        ll_notifiction = (LinearLayout) getView().findViewById(R.id.ll_notifiction);
        ll_message = (LinearLayout) getView().findViewById(R.id.ll_message);


        iv_back.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_notifiction.setOnClickListener(this);

        // The message area keeps its listener but gets no taps while GONE. Its badge is still
        // updated by updateCounter.
        ll_message.setVisibility(View.GONE);



        setToolbarView(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            default:
                ((ToolbarFragmentListener) getActivity()).onToolbarItemClick(v);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar;
    }


    public void setTitle(String strTitle) {
    }

    public void setToolbarView(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity instanceof ProviderActivity) {

            // Back and logo both start visible; afterwards only the back button is adjusted for
            // the current screen.
            updateViewVisibitity(iv_back, View.VISIBLE);
            updateViewVisibitity(iv_logo, View.VISIBLE);



            BaseFragment fragment = ((ProviderActivity)activity).getLatestFragment(R.id.main_container);
            if (fragment != null) {
                // ProviderMypatientFragment hides back and every other fragment shows it; with no
                // fragment in main_container the visible default stands.
                if (fragment instanceof ProviderMypatientFragment) {
                    updateViewVisibitity(iv_back, View.GONE);

                } else {
                    updateViewVisibitity(iv_back, View.VISIBLE);
                }
            }
        }




    }

    public void updateCounter(UnreadCountResponseModel unreadCountResponseModel) {
        // Each badge is handled separately: the literal string "0" hides it, and any other value,
        // for example "5", is shown as given. A null count throws NullPointerException.
        if (unreadCountResponseModel.getCountmsg().equalsIgnoreCase("0")) {
            tv_message_count.setVisibility(View.GONE);

        } else {
            tv_message_count.setText(unreadCountResponseModel.getCountmsg());
            tv_message_count.setVisibility(View.VISIBLE);

        }
        if (unreadCountResponseModel.getCountnoti().equalsIgnoreCase("0")) {
            tv_notification_count.setVisibility(View.GONE);
        } else {
            tv_notification_count.setText(unreadCountResponseModel.getCountnoti());
            tv_notification_count.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The host activity must implement this exact nested type; the same-named interfaces in the
     * other toolbar fragments do not satisfy the cast.
     */
    public interface ToolbarFragmentListener {
        void onToolbarItemClick(View v);
    }
}
