/*
 * Shows each document of a library detail as an icon tile, without loading the document itself.
 * setData picks the PDF drawable when the extension is "pdf" in any letter case, and a generic
 * document drawable otherwise; Picasso puts it into the row's ImageView. The row count follows the
 * held list, and updateData replaces that list and redraws. onClick reads the clicked view's tag
 * as the position for performItemClick.
 */
package com.app.ui.dashboard.patient.library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.LibararyDetailsResponseModelnew;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LibraryDocumentAdapter extends AppBaseRecycleAdapter {
    Context context;
    ArrayList<LibararyDetailsResponseModelnew.DataBean.DocsBean> list;

    public LibraryDocumentAdapter(Context context, ArrayList<LibararyDetailsResponseModelnew.DataBean.DocsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_library_images));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    public void updateData(ArrayList<LibararyDetailsResponseModelnew.DataBean.DocsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView img_user;

        public ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
        }

        @Override
        public void onClick(View v) {
            // Casting the tag to int needs an Integer tag on the clicked view; a missing tag
            // throws.
            performItemClick((int) v.getTag(), v);
        }


        @Override
        public void setData(int position) {
            // equalsIgnoreCase lets "PDF" and "pdf" match alike; a null extension throws
            // NullPointerException before either icon loads.
            if (list.get(position).getExt().equalsIgnoreCase("pdf"))
                Picasso.get().load(R.drawable.img_pdf_new).into(img_user);
            else Picasso.get().load(R.drawable.img_docs_new).into(img_user);

        }

    }
}
