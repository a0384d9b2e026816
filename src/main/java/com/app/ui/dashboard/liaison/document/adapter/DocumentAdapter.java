/*
 * Binds a list of documents to rows of a recycler list: each row gets a file-type icon, a label
 * numbered by its position, the uploader's name and the creation date. The base adapter creates
 * holders through getViewHolder and fills them through setData for each position. Taps on the
 * view, send and delete areas reach onClick, which passes the row position stored in the tapped
 * view's tag to performItemClick. updateData swaps in a new list and redraws every row.
 */
package com.app.ui.dashboard.liaison.document.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.DocumentModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DocumentAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * The list is held by reference and read directly by getDataCount and setData, so it must not
     * be null.
     */
    ArrayList<DocumentModel> list;

    public DocumentAdapter(Context context, ArrayList<DocumentModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_document));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView img_type;
        TextView tv_file_name, tv_uploaded_date, tv_uploaded_by;
        LinearLayout ll_delete, ll_send, ll_view;

        public ViewHolder(View v) {
            super(v);
            img_type = (ImageView) v.findViewById(R.id.img_type);
            tv_file_name = (TextView) v.findViewById(R.id.tv_file_name);
            tv_uploaded_date = (TextView) v.findViewById(R.id.tv_uploaded_date);
            tv_uploaded_by = (TextView) v.findViewById(R.id.tv_uploaded_by);
            ll_view = (LinearLayout) v.findViewById(R.id.ll_view);
            ll_send = (LinearLayout) v.findViewById(R.id.ll_send);
            ll_delete = (LinearLayout) v.findViewById(R.id.ll_delete);

        }

        @Override
        public void setData(int position) {
            DocumentModel model = list.get(position);
            // Holders are recycled, so the listeners and position tags are set again on every
            // bind; onClick reads the tag to know which row was tapped.
            ll_view.setOnClickListener(this);
            ll_view.setTag(position);

            ll_send.setOnClickListener(this);
            ll_send.setTag(position);

            ll_delete.setOnClickListener(this);
            ll_delete.setTag(position);
            // Extensions are compared without regard to case, so "DOC", "doc" and "Doc" all show
            // the document icon; an empty extension or "text" shows no icon at all.
            if(!TextUtils.isEmpty(model.getExtension()) &&
                    !model.getExtension().equalsIgnoreCase("text")) {
                if (model.getExtension().equalsIgnoreCase("pdf")) {
                    Picasso.get().load(R.drawable.img_pdf_new).into(img_type);
                } else if (model.getExtension().equalsIgnoreCase("xlsx")
                        || model.getExtension().equalsIgnoreCase("DOC")
                        || model.getExtension().equalsIgnoreCase("docx")) {
                    Picasso.get().load(R.drawable.img_docs).into(img_type);
                } else {
                    // Only this check trims the extension, so " mp4 " gets the video icon while "
                    // pdf " falls through to the file-URL branch below.
                    if(model.getExtension().trim().equalsIgnoreCase("mp4")){
                        Picasso.get().load(R.drawable.img_video).into(img_type);
                    }else{
                        // Any other extension, such as "jpg", loads the file's own URL as its
                        // preview; with no URL a generic icon is used.
                        if (!TextUtils.isEmpty(model.getFile_url())) {
                            Picasso.get().load(model.getFile_url()).into(img_type);
                        } else
                            Picasso.get().load(R.drawable.img_docs_new).placeholder(R.drawable.img_docs_new).into(img_type);
                    }

                }
            } else {
                // Cancelling the pending load matters on a recycled row, because an earlier image
                // request could otherwise finish later and fill this row.
                Picasso.get().cancelRequest(img_type);
                img_type.setImageDrawable(null);
            }
            // The label comes from the position, not the file: position 0 shows "Attachment 1".
            tv_file_name.setText("Attachment " + (position + 1));
            // The uploader falls back to the patient name when no pro name is set.
            if (!TextUtils.isEmpty(model.getProname())) {
                tv_uploaded_by.setText(model.getProname());
            } else {
                tv_uploaded_by.setText(model.getPatientname());
            }
            tv_uploaded_date.setText(model.getCreated_at());
        }


        @Override
        public void onClick(View v) {
            // The tag holds the position as an autoboxed Integer set in setData, so the cast
            // unboxes it.
            performItemClick((int) v.getTag(), v);
        }
    }

    public void updateData(ArrayList<DocumentModel> list) {
        // The new list is stored by reference, not copied, so later changes to it show up on the
        // next bind.
        this.list = list;
        notifyDataSetChanged();
    }
}
