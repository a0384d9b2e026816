/*
 * Presents five media sources (camera, gallery, file, video camera and video gallery) and forwards
 * whichever one is tapped to a listener. The listener gets only the tapped view and no value
 * string, so it must tell the sources apart by the view, for instance by its id. The dialog stays
 * open after a choice; the close icon is the only control that dismisses it.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class ChooseFileDialog extends AppBaseDialogFragment {
    TextView tv_video_camera,tv_camera,tv_galary,tv_file,tv_video_gallary;
    ImageView img_close;
    /**
     * Null until setOnDialogClick is called; until then, taps on the sources do nothing.
     */
    onDialogClick onDialogClick;

    public void setOnDialogClick(onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public static ChooseFileDialog getInstance(Bundle bundle) {
        ChooseFileDialog fragmentDialog = new ChooseFileDialog();
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_images_from;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centers the window and sizes it to its content.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_close=(ImageView)getView().findViewById(R.id.img_close);
        tv_camera=(TextView)getView().findViewById(R.id.tv_camera);
        tv_galary=(TextView)getView().findViewById(R.id.tv_galary);
        tv_file=(TextView)getView().findViewById(R.id.tv_file);
        tv_video_camera=(TextView)getView().findViewById(R.id.tv_video_camera);
        tv_video_gallary=(TextView)getView().findViewById(R.id.tv_video_gallary);
        // All six views share this fragment's onClick, which branches on view id.
        img_close.setOnClickListener(this);
        tv_galary.setOnClickListener(this);
        tv_file.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_video_camera.setOnClickListener(this);
        tv_video_gallary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_video_camera:
                if(onDialogClick!=null){
                    // Each case passes the field matching the tapped id, which is the same view as
                    // v.
                    onDialogClick.OnClick(tv_video_camera);
                }
                break;
            case R.id.img_close:
            dismiss();
            break;
            case R.id.tv_camera:
                if(onDialogClick!=null){
                    onDialogClick.OnClick(tv_camera);
                }
                break;
            case R.id.tv_galary:
                if(onDialogClick!=null){
                    onDialogClick.OnClick(tv_galary);
                }
                break;
            case R.id.tv_file:
                if(onDialogClick!=null){
                    onDialogClick.OnClick(tv_file);
                }
                break;
            case R.id.tv_video_gallary:
                if(onDialogClick!=null){
                    onDialogClick.OnClick(tv_video_gallary);
                }
                break;
        }
    }

    /**
     * Callback receiving only the tapped source view; callers distinguish the five options by this
     * view.
     */
    public interface onDialogClick {
        public void OnClick(View view);

    }
}
