/*
 * Builds a patient filter popup anchored below a screen position. The caller passes the anchor
 * coordinates and provider list through setData, and setupDialog places the window from those
 * coordinates. initializeComponent binds the radio buttons and a provider list, where a row tap
 * remembers one provider. When apply is tapped, onClick turns the checked buttons into sort,
 * short_by, phase and status codes plus the chosen provider id, and hands them to the registered
 * onDialogClick listener. setData must run before the dialog is set up, because location is read
 * there.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ProviderModel;
import com.app.ui.dialogs.adapter.FilterProviderAdapter;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

/**
 * Dialog class to pick sort order, phase, status and provider filters for patients
 *
 * @see AppBaseDialogFragment
 */
public class FillterPatientDialog extends AppBaseDialogFragment {

    TextView tv_apply;
    RadioGroup rg_short, rg_phase, rg_status;
    RecyclerView recycler_view;
    RadioButton rb_a_z, rb_z_a;
    RadioButton rb_first, rb_last;
    RadioButton rb_pre_rehab, rb_rehab, rb_maintenance,rb_hold;
    RadioButton rb_active, rb_inactive;
    ProviderModel providerModel;
    FilterProviderAdapter providerAdapter;
    /**
     * Anchor point as {x, y}; it is read only in setupDialog, so it must be set through setData
     * first.
     */
    int location[];
    /**
     * These filter values are fields, not locals: each apply only overwrites the ones whose button
     * is checked, so a value from an earlier apply, or the initial desc and empty strings, is sent
     * again when no button in that group is checked.
     */
    String sort = "desc";
    String status = "";
    String phase = "";
    String short_by = "";
    ArrayList<ProviderModel> providerlist = new ArrayList<>();

    onDialogClick onDialogClick;

    /**
     * Method used to attach Interface from fragment
     *
     * @param onDialogClick
     */
    public void setOnDialogClick(FillterPatientDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Interface to pass onclick listener
     */
    public interface onDialogClick {
        /**
         * Receives the apply view and the filter codes as strings; phase, status, short_by or
         * provider can be empty when nothing was ever chosen for them.
         */
        public void OnClick(View view, String sort,String phase,String status,String short_by,String provider);
    }


    public void setData(int location[], ArrayList<ProviderModel> providerlist) {
        this.location = location;
        // The same list object is handed to the adapter and indexed on row taps, so it is kept by
        // reference here.
        this.providerlist = providerlist;
    }

    public static FillterPatientDialog getInstance(Bundle bundle) {
        FillterPatientDialog dialogFragment = new FillterPatientDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Gravity TOP makes y an offset from the top edge, so the popup opens 20 pixels below the
        // anchor's y; for example, an anchor at {40, 200} gives x 40 and y 220.
        wmlp.y = location[1] + 20;
        wmlp.x = location[0];
        wmlp.gravity = Gravity.TOP;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the DeviceScreenUtil width minus 300, so 1080 becomes 780; height follows the
        // content.
        wmlp.width = DeviceScreenUtil.getInstance().getWidth()  - 300;

    }

    @Override

    public void initializeComponent() {
        super.initializeComponent();

        tv_apply = getView().findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);

        rg_short = getView().findViewById(R.id.rg_short);
        rg_phase = getView().findViewById(R.id.rg_phase);
        rg_status = getView().findViewById(R.id.rg_status);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        rb_a_z = getView().findViewById(R.id.rb_a_z);
        rb_z_a = getView().findViewById(R.id.rb_z_a);
        rb_first = getView().findViewById(R.id.rb_first);
        rb_last = getView().findViewById(R.id.rb_last);
        rb_pre_rehab = getView().findViewById(R.id.rb_pre_rehab);
        rb_rehab = getView().findViewById(R.id.rb_rehab);
        rb_maintenance = getView().findViewById(R.id.rb_maintenance);
        rb_active = getView().findViewById(R.id.rb_active);
        rb_inactive = getView().findViewById(R.id.rb_inactive);
        rb_hold = getView().findViewById(R.id.rb_hold);
        providerAdapter = new FilterProviderAdapter(getContext(),providerlist);
        recycler_view.setAdapter(providerAdapter);
        // A tap stores the provider at that position and tells the adapter to mark it selected;
        // only the latest tap is kept, and nothing is sent until apply.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                providerModel = providerlist.get(position);
                providerAdapter.setSelected(providerModel);
            }
        });

    }

    private void check() {

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_apply:
                // The checks run in order and each can overwrite sort, so when several of these
                // buttons are checked the later one wins for sort; for example, a-z with last
                // gives sort asc, while a-z with first gives sort desc and short_by a-z.
                if (rb_a_z.isChecked()) {
                    sort = "asc";
                    short_by="a-z";
                }
                if (rb_z_a.isChecked()) {
                    sort = "desc";
                    short_by="z_a";
                }
                if (rb_first.isChecked()) {
                    sort = "desc";
                }
                if (rb_last.isChecked()) {
                    sort = "asc";
                }

                // Phase codes 1 to 4 follow pre-rehab, rehab, maintenance and hold in that order;
                // status is 1 for active and 0 for inactive.
                if (rb_pre_rehab.isChecked()) {
                    phase="1";
                }
                if (rb_rehab.isChecked()) {
                    phase = "2";
                }
                if (rb_maintenance.isChecked()) {
                    phase = "3";
                }
                if (rb_hold.isChecked()) {
                    phase = "4";
                }

                if (rb_active.isChecked()) {
                    status = "1";
                }
                if (rb_inactive.isChecked()) {
                    status = "0";
                }

                // Provider id goes out as a string, empty when no provider row was tapped.
                String provider_id = "";
                if (providerModel != null) {
                    provider_id = providerModel.getId() + "";
                }

                // Without a listener apply has no effect, and this method does not dismiss the
                // dialog.
                if (onDialogClick != null) {
                    onDialogClick.OnClick(tv_apply, sort,phase,status,short_by,provider_id);
                }

                break;

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_shorting_patient;
    }
}
