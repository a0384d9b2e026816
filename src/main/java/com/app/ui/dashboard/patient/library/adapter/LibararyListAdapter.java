/*
 * Binds library entries to RecyclerView rows through the app base adapter. getViewHolder inflates
 * a row layout and getDataCount sizes the list from the held list. Each ViewHolder's setData fills
 * the text fields, shows the PDF and video icons only when their URLs are present, and formats the
 * date. The view button carries its row position as a tag, so onClick can hand that position to
 * performItemClick. The isView flag is fixed at construction, and when false it hides that button
 * on every row.
 */
package com.app.ui.dashboard.patient.library.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.ui.dashboard.patient.model.response.LibraryResponseModel;
import com.base.BaseRecycleAdapter;
import com.utilities.Utills;

import java.util.ArrayList;

public class LibararyListAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<LibraryResponseModel.DataBean> list;
    /**
     * When false, setData sets the view button of each bound row to GONE.
     */
    boolean isView=false;
    public LibararyListAdapter(Context context, ArrayList<LibraryResponseModel.DataBean> list,boolean isView) {
        this.context = context;
        this.list = list;
       this.isView=isView;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_my_library_list));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Holds the caller's list reference, then redraws every row, so getDataCount follows the new
     * list at once.
     */
    public void updateData(ArrayList<LibraryResponseModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_tittle, tv_provider_name, tv_appointment_id, tv_dateappointment,tv_episode, tv_btnview;
        ImageView img_pdf, img_video, img_image;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_btnview = itemView.findViewById(R.id.tv_btnview);
            tv_appointment_id = itemView.findViewById(R.id.tv_appointment_id);
            tv_provider_name = itemView.findViewById(R.id.tv_provider_name);
            tv_tittle = itemView.findViewById(R.id.tv_tittle);
            tv_episode = itemView.findViewById(R.id.tv_episode);
            tv_dateappointment = itemView.findViewById(R.id.tv_dateappointment);
            img_pdf = itemView.findViewById(R.id.img_pdf);
            img_video = itemView.findViewById(R.id.img_video);
            img_image = itemView.findViewById(R.id.img_image);
        }

        @Override
        public void onClick(View v) {
            performItemClick((int) v.getTag(), v);
        }


        @Override
        public void setData(int position) {
            LibraryResponseModel.DataBean data;
            data = list.get(position);
            // The tag is set on every bind because rows are recycled; onClick reads it back as
            // this row's current position.
            tv_btnview.setTag(position);
            tv_btnview.setOnClickListener(this);
            if (!isView) tv_btnview.setVisibility(View.GONE);
            tv_appointment_id.setText(data.getBooking_id());
            tv_provider_name.setText(data.getPname());
            tv_tittle.setText(data.getTitle());
            tv_episode.setText(data.getEpisode());
            // TextUtils.isEmpty treats null and "" alike, so either hides the icon; both branches
            // set visibility so a recycled row never keeps a stale icon.
            if (TextUtils.isEmpty(data.getPdf_url()))
                img_pdf.setVisibility(View.GONE);
            else img_pdf.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(data.getVideo()))
                img_video.setVisibility(View.GONE);
            else img_video.setVisibility(View.VISIBLE);

            // Long.parseLong needs a whole-number string and throws NumberFormatException
            // otherwise; the "" prefix turns the formatted result into text for setText.
            tv_dateappointment.setText("" + Utills.getDateCurrentTimeZone(Long.parseLong(data.getDate())));

        }

    }


}
