/*
 * Displays a referral's patient details, its first emergency contact, its first insurance record,
 * its orders and its attached files in a centered dialog. The caller passes a ReferalDialogModel
 * with setData before the view is built. initializeComponent looks up every view and calls setupUi
 * to fill them only when a model is present. setupUi inflates one row per order and one per file
 * into their containers. Each file icon is tagged with its list index, so onClick can open the
 * file by extension: a web view for documents, the video player for mp4, or a full-screen image
 * dialog otherwise.
 */
package com.app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.EmergencyModel;
import com.app.model.FileModel;
import com.app.model.InsurancesModel;
import com.app.model.OrderModel;
import com.app.model.ReferalDialogModel;
import com.app.ui.dashboard.VideoPlayActvity;
import com.app.ui.webview.WebviewActivity;
import com.base.BaseFragment;
import com.squareup.picasso.Picasso;

public class ReferralinfoDialog extends AppBaseDialogFragment {
    ImageView img_close;
    TextView tv_name,tv_email,tv_mobile,tv_gender ,tv_dob,tv_ssn,tv_address,tv_pt_eval,tv_pt_ytd,tv_number_of_visit,tv_end_date;
    LinearLayout ll_emergancy,ll_files,order_list,ll_insurance_details,ll_documents;
    TextView tv_emg_fname,tv_emg_lname,tv_relation_with,tv_relation_mobile,tv_sub_name,tv_sub_number,tv_relation_subscriber,tv_group_number,tv_payer_name;

    onDialogClick onDialogClick;
    /**
     * Set through setData; if it is still null at initializeComponent, the views keep whatever the
     * layout defines.
     */
    ReferalDialogModel referalDialogModel;
    public void setOnDialogClick(ReferralinfoDialog.onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }
    public void setData(ReferalDialogModel referalDialogModel) {
        this.referalDialogModel = referalDialogModel;
    }
    public static ReferralinfoDialog getInstance(Bundle extras) {
        ReferralinfoDialog fragment = new ReferralinfoDialog();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_referal_details;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_name = getView().findViewById(R.id.tv_name);
        tv_email = getView().findViewById(R.id.tv_email);
        tv_mobile = getView().findViewById(R.id.tv_mobile);
        tv_gender = getView().findViewById(R.id.tv_gender);
        tv_dob = getView().findViewById(R.id.tv_dob);
        tv_ssn = getView().findViewById(R.id.tv_ssn);
        tv_address = getView().findViewById(R.id.tv_address);
        tv_pt_eval = getView().findViewById(R.id.tv_pt_eval);
        tv_pt_ytd = getView().findViewById(R.id.tv_pt_ytd);
        tv_number_of_visit = getView().findViewById(R.id.tv_number_of_visit);
        tv_end_date = getView().findViewById(R.id.tv_end_date);

        ll_emergancy = getView().findViewById(R.id.ll_emergancy);
        tv_emg_fname = getView().findViewById(R.id.tv_emg_fname);
        tv_emg_lname = getView().findViewById(R.id.tv_emg_lname);
        tv_relation_with = getView().findViewById(R.id.tv_relation_with);
        tv_relation_mobile = getView().findViewById(R.id.tv_relation_mobile);

        ll_insurance_details = getView().findViewById(R.id.ll_insurance_details);
        tv_sub_name = getView().findViewById(R.id.tv_sub_name);
        tv_sub_number = getView().findViewById(R.id.tv_sub_number);
        tv_relation_subscriber = getView().findViewById(R.id.tv_relation_subscriber);
        tv_group_number = getView().findViewById(R.id.tv_group_number);
        tv_payer_name = getView().findViewById(R.id.tv_payer_name);

        order_list = getView().findViewById(R.id.order_list);
        ll_files = getView().findViewById(R.id.ll_files);
        ll_documents = getView().findViewById(R.id.ll_documents);


        img_close = getView().findViewById(R.id.img_close);

        img_close.setOnClickListener(this);

        // Without a model nothing is filled, and the documents section stays visible, because only
        // setupUi hides it.
        if(referalDialogModel !=null){
            setupUi();
        }

    }

    /**
     * Text fields are copied straight from the model. Gender is set only when it is non-empty, so
     * an empty value keeps the view's existing text.
     */
    private void setupUi() {
        tv_name.setText(referalDialogModel.getName());
        tv_mobile.setText(referalDialogModel.getMobile());
        tv_email.setText(referalDialogModel.getEmail());
        tv_dob.setText(referalDialogModel.getDob());
        tv_ssn.setText(referalDialogModel.getSsn());
        tv_address.setText(referalDialogModel.getAddress());
        tv_pt_eval.setText(referalDialogModel.getOrder_pt_eval());
        tv_pt_ytd.setText(referalDialogModel.getOrder_ytd());
        tv_number_of_visit.setText(referalDialogModel.getOrder_no_visit());
        tv_end_date.setText(referalDialogModel.getOrder_end_date());

        if(!TextUtils.isEmpty(referalDialogModel.getGender())){
            tv_gender.setText(referalDialogModel.getGender());
        }

        // Only the first emergency contact is shown, and the section is hidden when the list is
        // null or empty.
        if(referalDialogModel.getEmergencyContact()!=null && referalDialogModel.getEmergencyContact().size()>0){
            EmergencyModel emergencyModel = referalDialogModel.getEmergencyContact().get(0);
            tv_emg_fname.setText(emergencyModel.getFname());
            tv_emg_lname.setText(emergencyModel.getLname());
            tv_relation_with.setText(emergencyModel.getRelation());
            tv_relation_mobile.setText(emergencyModel.getMobile());

            ll_emergancy.setVisibility(View.VISIBLE);
        }else{
            ll_emergancy.setVisibility(View.GONE);
        }

        // Follows the emergency contact rule: only the first insurance entry is shown, and the
        // section is hidden when there is none.
        if(referalDialogModel.getInsurance_detail()!=null && referalDialogModel.getInsurance_detail().size()>0){
            InsurancesModel insurancesModel = referalDialogModel.getInsurance_detail().get(0);
            tv_sub_name.setText(insurancesModel.getSubsciber_name());
            tv_sub_number.setText(insurancesModel.getSubsciber_number());
            tv_relation_subscriber.setText(insurancesModel.getRelation_partient());
            tv_group_number.setText(insurancesModel.getGroup_number());
            tv_payer_name.setText(insurancesModel.getPayer_name());

            ll_insurance_details.setVisibility(View.VISIBLE);
        }else {
            ll_insurance_details.setVisibility(View.GONE);
        }

        // One inflated row is appended per order, in list order; with no orders the container
        // stays empty but visible.
        if(referalDialogModel.getOrderModel()!=null && referalDialogModel.getOrderModel().size()>0){
            for(int i=0;i<referalDialogModel.getOrderModel().size();i++){
                OrderModel orderModel = referalDialogModel.getOrderModel().get(i);
                onAddOrder(orderModel);
            }
        }

        // Files are added in list order, which keeps each icon's tag equal to its index in
        // getFiles(). With no files, the whole documents section is hidden.
        if(referalDialogModel.getFiles()!=null && referalDialogModel.getFiles().size()>0){
            for (int i = 0; i< referalDialogModel.getFiles().size(); i++){
                FileModel fileModel = referalDialogModel.getFiles().get(i);
                onAddFile(fileModel);
            }
        }else{
            ll_documents.setVisibility(View.GONE);
        }


    }

    public void onAddOrder(OrderModel orderModel) {
        // Uses the fragment's context, so this must run while the fragment is attached.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the row root's layout_* attributes are not applied; addView then
        // gives the row the LinearLayout's default params.
        View viewChild = inflater.inflate(R.layout.layout_order_details_view, null);

        TextView tv_code = viewChild.findViewById(R.id.tv_code);
        TextView tv_code_description = viewChild.findViewById(R.id.tv_code_description);
        TextView tv_onset_date = viewChild.findViewById(R.id.tv_onset_date);

        tv_code.setText(orderModel.getCode());
        tv_code_description.setText(orderModel.getDescription());
        tv_onset_date.setText(orderModel.getOnset_date());

        order_list.addView(viewChild);
    }

    public void onAddFile(FileModel fileModel) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewChild = inflater.inflate(R.layout.iteam_referal_dialog_provider, null);

        ImageView img_profile = viewChild.findViewById(R.id.img_profile);
        // The tag holds the file's index, used in onClick to find its model
        img_profile.setTag(ll_files.getChildCount());

        // Picks an icon by extension, ignoring case. A pdf gets the PDF icon; xlsx, doc and docx
        // get the document icon; mp4 (after trimming spaces) gets the video icon. Any other
        // extension loads file_url itself as an image, falling back to no_image on error. An empty
        // extension or "text" leaves img_profile untouched.
        if (!TextUtils.isEmpty(fileModel.getExtension()) && !fileModel.getExtension().equalsIgnoreCase("text")){
            if (fileModel.getExtension().equalsIgnoreCase("pdf")){
                Picasso.get().load(R.drawable.img_pdf_new).error(R.drawable.img_pdf_new).into(img_profile);
            }
            else if (fileModel.getExtension().equalsIgnoreCase("xlsx")||
                    fileModel.getExtension().equalsIgnoreCase("DOC")||
                    fileModel.getExtension().equalsIgnoreCase("docx")){
                Picasso.get().load(R.drawable.img_docs_new).error(R.drawable.img_docs_new).into(img_profile);
            }
            else if (fileModel.getExtension().trim().equalsIgnoreCase("mp4")){
                Picasso.get().load(R.drawable.img_video).error(R.drawable.img_video).placeholder(R.drawable.img_video).into(img_profile);
            }
            else {
                if(!TextUtils.isEmpty(fileModel.getFile_url())){
                    Picasso.get().load(fileModel.getFile_url()).error(R.drawable.no_image).into(img_profile);
                }
            }
        }

        // Every file icon shares this fragment as its listener and has the same id, so onClick
        // tells them apart by tag.
        img_profile.setOnClickListener(this);

        ll_files.addView(viewChild);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.tv_cancel:
            case R.id.img_close:
                dismiss();
                break;
            case R.id.img_profile:
                // The tag is the index set in onAddFile, so it reads the same files list that
                // built the rows; for example, the third icon added has tag 2 and opens
                // getFiles().get(2).
                int tag = (int)v.getTag();
                FileModel fileModel = referalDialogModel.getFiles().get(tag);

                // Routes by extension with the same case-insensitive tests as onAddFile, but the
                // document branch here also takes xls, ppt and pptx, for which onAddFile loads
                // file_url as an image. For example, "PDF" opens WebviewActivity with the URL
                // under "url", and "mp4" opens the video player with it under "videourl".
                if (!TextUtils.isEmpty(fileModel.getExtension()) && !fileModel.getExtension().equalsIgnoreCase("text")){
                    if (fileModel.getExtension().equalsIgnoreCase("pdf")){
                        Bundle extras = new Bundle();
                        extras.putString("url", fileModel.getFile_url());
                        goToWebActivity(extras);
                    }
                    else if (fileModel.getExtension().equalsIgnoreCase("xlsx")||fileModel.getExtension().equalsIgnoreCase("xls")||fileModel.getExtension().equalsIgnoreCase("ppt")||fileModel.getExtension().equalsIgnoreCase("pptx")||fileModel.getExtension().equalsIgnoreCase("DOC")||fileModel.getExtension().equalsIgnoreCase("docx")){
                        Bundle extras = new Bundle();
                        extras.putString("url", fileModel.getFile_url());
                        goToWebActivity(extras);
                    }

                    else if (fileModel.getExtension().trim().equalsIgnoreCase("mp4")){
                        Bundle extras = new Bundle();
                        extras.putString("videourl", fileModel.getFile_url());
                        goToVIdeoPlay(extras);
                    }
                    else {
                        // A file with an empty URL is skipped rather than opened in an empty
                        // viewer.
                        if(!TextUtils.isEmpty(fileModel.getFile_url())){
                            showImagesFull(fileModel.getFile_url());
                        }
                    }
                }
                break;
        }
    }


    /**
     * The extras are attached only when non-null; onClick fills the "url" key that the web
     * activity is started with.
     */
    private void goToWebActivity(Bundle extras) {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent, null);
    }

    /**
     * Same as goToWebActivity but starts the video player; the bundle onClick passes carries the
     * URL under "videourl".
     */
    private void goToVIdeoPlay(Bundle videourl) {
        Intent intent = new Intent(getActivity(), VideoPlayActvity.class);
        if (videourl != null) {
            intent.putExtras(videourl);
        }
        startActivity(intent, null);
    }

    private void showImagesFull(String file_url) {
        // The viewer is given the URL directly, and its click listener does nothing.
        ViewMessageImageDialog dialog = new ViewMessageImageDialog();
        dialog.setImagePath(file_url);

        dialog.setOnDialogClick(new ViewMessageImageDialog.onDialogClick() {
            @Override
            public void OnClick(View view, String data) {

            }
        });
        // Shown through this fragment's own fragment manager, tagged with the viewer's simple
        // class name.
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }


    public interface onDialogClick {
        void OnClick(View view);
    }
}
