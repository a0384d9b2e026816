/*
 * Shows notices in a list whose rows are laid out like chat messages, and filters them by their
 * body text. The adapter keeps two list references: originallist is what the filter searches, and
 * filterlist is what rows read by position and what the row count reports. ItemFilter builds a new
 * list of matches from originallist, swaps it into filterlist, then asks the list to redraw.
 * updateData points both references at a new list, which clears any filter. Each ViewHolder binds
 * one notice by position, picks the sender panel and an icon or image from the file type, and
 * passes image taps on as item clicks with that position.
 */
package com.app.ui.dashboard.noticeboard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NoticeBoardOrderDetails;
import com.app.model.NoticsBoradModel;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

public class NoticeBoardAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;

    /**
     * Rows and the count read from this list; once a filter result is published it is a separate
     * list from originallist.
     */
    ArrayList<NoticsBoradModel> filterlist;
    /**
     * The full list the filter searches; only the constructor and updateData set it.
     */
    ArrayList<NoticsBoradModel> originallist;

    /**
     * One filter instance is created with the adapter and returned by every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();

    /**
     * Both references start as the same list object, so until a filter result is published,
     * changes the caller makes to that list show up in the rows and in the count.
     */
    public NoticeBoardAdapter(Context context, ArrayList<NoticsBoradModel> filterlist) {
        this.context = context;
        this.originallist = filterlist;
        this.filterlist = filterlist;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each row inflates one layout that holds both the own-notice and other-sender panels;
        // setData chooses which of them to show.
        return new ViewHolder(inflateLayout(R.layout.iteam_view_chat_history));
    }

    @Override
    public int getDataCount() {
        // The count follows the filtered list, so a constraint that matches 2 of 10 notices shows
        // only 2 rows.
        return filterlist.size();
    }

    /**
     * Replaces the data and drops any active filter, because both references point at myList
     * afterwards.
     */
    public void updateData(ArrayList<NoticsBoradModel> myList) {
        filterlist = myList;
        originallist = myList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live reference, not a copy, so its positions match the row positions on screen.
     */
    public ArrayList<NoticsBoradModel> getFilteredData() {
        return filterlist;
    }

    @Override
    public Filter getFilter() {                // The Filter implementation manager.
        return mFilter;
    }

    /**
     * Holds the row views found once in the constructor, so setData does not search the view tree
     * on each bind.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_msg_mine, tv_msg_friends,

                tv_referal_by, tv_codee,
                tv_order_pt_eval, tv_therapy_caps_used,

                tv_order_no_visit, tv_order_end_date,

                tv_time, tv_time_left, tv_friend_name, tv_default_message;
        ImageView img_mine, img_friends;
        LinearLayout ll_mine, ll_friends, ll_default_message, ll_referal;

        public ViewHolder(View inflate) {
            super(inflate);

            tv_msg_mine = inflate.findViewById(R.id.tv_msg_mine);
            tv_msg_friends = inflate.findViewById(R.id.tv_msg_friends);

            ll_mine = inflate.findViewById(R.id.ll_mine);
            ll_friends = inflate.findViewById(R.id.ll_friends);
            ll_default_message = inflate.findViewById(R.id.ll_default_message);

            tv_friend_name = inflate.findViewById(R.id.tv_friend_name);
            tv_default_message = inflate.findViewById(R.id.tv_default_message);

            tv_time = inflate.findViewById(R.id.tv_time);
            tv_time_left = inflate.findViewById(R.id.tv_time_left);

            img_mine = inflate.findViewById(R.id.img_mine);
            img_friends = inflate.findViewById(R.id.img_friends);

            ll_referal = inflate.findViewById(R.id.ll_referal);
            tv_referal_by = inflate.findViewById(R.id.tv_referal_by);
            tv_codee = inflate.findViewById(R.id.tv_codee);

            tv_order_pt_eval = inflate.findViewById(R.id.tv_order_pt_eval);
            tv_therapy_caps_used = inflate.findViewById(R.id.tv_therapy_caps_used);
            tv_order_no_visit = inflate.findViewById(R.id.tv_order_no_visit);
            tv_order_end_date = inflate.findViewById(R.id.tv_order_end_date);
        }

        @Override
        public void setData(int position) {
            NoticsBoradModel model = filterlist.get(position);
            // Every bind starts with all three panels hidden, because a recycled row would
            // otherwise keep the visibility left by an earlier notice.
            ll_default_message.setVisibility(View.GONE);
            ll_mine.setVisibility(View.GONE);
            ll_friends.setVisibility(View.GONE);

            // The position is stored as the view tag so onClick can report which row was tapped;
            // it is set again on every bind because recycled rows change position.
            img_mine.setTag(position);
            img_mine.setOnClickListener(this);

            img_friends.setTag(position);
            img_friends.setOnClickListener(this);

            String message = model.getBody();
            // Adding "" turns a null file type into the text "null" for the log line only; the
            // checks below call getFile_type again.
            String file_type = model.getFile_type() + "";
            Log.e("file_type", file_type + "===" + position);
            boolean isminechat = model.isminechat();
            Log.e("messagetype", isminechat + "===" + position);
            // Own notices show the mine panel; the file type then decides whether img_mine or
            // tv_msg_mine is displayed.
            if (isminechat) {
                updateViewVisibitity(ll_mine, View.VISIBLE);
                updateViewVisibitity(ll_friends, View.GONE);
                updateViewVisibitity(ll_referal, View.GONE);

                // A file type that is empty or "text" in any case shows the body as text; any
                // other value shows an image, so "PDF" loads the pdf icon because equalsIgnoreCase
                // ignores case.
                if (!TextUtils.isEmpty(model.getFile_type()) && !model.getFile_type().equalsIgnoreCase("text")) {
                    if (model.getFile_type().equalsIgnoreCase("pdf")) {
                        Picasso.get()
                                .load(R.drawable.img_pdf_new)
                                .error(R.drawable.img_pdf_new)
                                .into(img_mine);
                    } else if (model.getFile_type().equalsIgnoreCase("xlsx") ||
                            model.getFile_type().equalsIgnoreCase("DOC") ||
                            model.getFile_type().equalsIgnoreCase("docx")) {
                        Picasso.get()
                                .load(R.drawable.img_docs_new)
                                .error(R.drawable.img_docs_new)
                                .into(img_mine);
                    } else if (model.getFile_type().trim().equalsIgnoreCase("mp4")) {
                        // The mp4 and json checks trim the type first, so " mp4 " still loads the
                        // video icon in this branch.
                        Picasso.get()
                                .load(R.drawable.img_video)
                                .error(R.drawable.img_video)
                                .placeholder(R.drawable.img_video)
                                .into(img_mine);
                    } else if (model.getFile_type().trim().equalsIgnoreCase("json")) {
                        // A json type shows the referral panel in place of both message panels and
                        // fills its texts from the order details when they are present.
                        updateViewVisibitity(ll_mine, View.GONE);
                        updateViewVisibitity(ll_friends, View.GONE);
                        updateViewVisibitity(ll_referal, View.VISIBLE);
                        if (model.getOrder_detail() != null) {
                            tv_referal_by.setText("Subsequent Referral from " + model.getOrder_detail().getPhysician_name());
                            tv_codee.setText("Medical diagnosis :" + model.getOrder_detail().getCodee());
                            tv_order_pt_eval.setText("Order :" + model.getOrder_detail().getOrder_pt_eval());
                            tv_therapy_caps_used.setText("Therapy cap used  :" + model.getOrder_detail().getOrder_ytd());
                            tv_order_no_visit.setText("Approved Visits :" + model.getOrder_detail().getOrder_no_visit());
                            tv_order_end_date.setText("End Date :  " + model.getOrder_detail().getOrder_end_date());
                        }

                    } else if (!TextUtils.isEmpty(model.getAttachment_path())) {
                        // Any other file type is loaded as an image from the attachment path, with
                        // no_image shown if loading fails; an empty path shows no_image directly.
                        Picasso.get()
                                .load(model.getAttachment_path())
                                .error(R.drawable.no_image)
                                .into(img_mine);
                    } else {
                        Picasso.get().load(R.drawable.no_image).into(img_mine);
                    }
                    updateViewVisibitity(img_mine, View.VISIBLE);
                    updateViewVisibitity(tv_msg_mine, View.GONE);
                } else {
                    updateViewVisibitity(img_mine, View.GONE);
                    updateViewVisibitity(tv_msg_mine, View.VISIBLE);
                }
                // The body is set even when tv_msg_mine is hidden, so the view already holds the
                // text if a later bind shows it.
                tv_msg_mine.setText(message);
            } else {
                // Notices from others show the friends panel with the sender name hidden.
                updateViewVisibitity(ll_friends, View.VISIBLE);
                updateViewVisibitity(ll_mine, View.GONE);
                updateViewVisibitity(ll_referal, View.GONE);
                tv_friend_name.setVisibility(View.GONE);
                tv_msg_friends.setText(message);
            }
            updateViewVisibitity(ll_referal, View.GONE);
            tv_default_message.setText(message);
            // This block runs for every notice, own or not, and applies the same file-type rules
            // to img_friends and tv_msg_friends; for example, a "docx" notice gets the docs icon
            // in img_friends and its text view hidden.
            if (!TextUtils.isEmpty(model.getFile_type()) && !model.getFile_type().equalsIgnoreCase("text")) {
                if (model.getFile_type().equalsIgnoreCase("pdf")) {
                    Picasso.get()
                            .load(R.drawable.img_pdf_new)
                            .error(R.drawable.img_pdf_new)
                            .into(img_friends);
                } else if (model.getFile_type().equalsIgnoreCase("xlsx") ||
                        model.getFile_type().equalsIgnoreCase("DOC") ||
                        model.getFile_type().equalsIgnoreCase("docx")) {
                    Picasso.get()
                            .load(R.drawable.img_docs_new)
                            .error(R.drawable.img_docs_new)
                            .into(img_friends);
                } else if (model.getFile_type().equalsIgnoreCase("mp4")) {
                    Picasso.get()
                            .load(R.drawable.img_video)
                            .error(R.drawable.img_video)
                            .placeholder(R.drawable.img_video)
                            .into(img_friends);
                } else if (model.getFile_type().trim().equalsIgnoreCase("json")) {
                    updateViewVisibitity(ll_mine, View.GONE);
                    updateViewVisibitity(ll_friends, View.GONE);
                    updateViewVisibitity(ll_referal, View.VISIBLE);
                    if (model.getOrder_detail() != null) {
                        // Reading the details once into a local gives the same referral texts as
                        // the own-notice branch.
                        NoticeBoardOrderDetails order_detail = model.getOrder_detail();
                        tv_referal_by.setText("Subsequent Referral from " + order_detail.getPhysician_name());
                        tv_codee.setText("Medical diagnosis :" + order_detail.getCodee());
                        tv_order_pt_eval.setText("Order :" + order_detail.getOrder_pt_eval());
                        tv_therapy_caps_used.setText("Therapy cap used  :" + order_detail.getOrder_ytd());
                        tv_order_no_visit.setText("Approved Visits :" + order_detail.getOrder_no_visit());
                        tv_order_end_date.setText("End Date :  " + order_detail.getOrder_end_date());
                    }
                } else if (!TextUtils.isEmpty(model.getAttachment_path())) {
                    Picasso.get()
                            .load(model.getAttachment_path())
                            .error(R.drawable.no_image)
                            .into(img_friends);
                } else {
                    Picasso.get().load(R.drawable.no_image).into(img_friends);
                }
                updateViewVisibitity(img_friends, View.VISIBLE);
                updateViewVisibitity(tv_msg_friends, View.GONE);
            } else {
                updateViewVisibitity(img_friends, View.GONE);
                updateViewVisibitity(tv_msg_friends, View.VISIBLE);
            }
            // Both time views get the same created_at value formatted by
            // Utills.ConvertDateDATE_HH_MM_AM_PM, so the time appears whichever panel is visible.
            tv_time_left.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(model.getCreated_at()));
            tv_time.setText(Utills.ConvertDateDATE_HH_MM_AM_PM(model.getCreated_at()));
        }

        @Override
        public void onClick(View view) {
            // Only img_mine and img_friends get this listener, and setData gives both an Integer
            // position tag, which is what the cast expects.
            performItemClick((Integer) view.getTag(), view);
        }
    }

    /*
     *
     * Class Name : ItemFilter
     * Purpose    : Filters the notices by their body text
     *
     * */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The match is a case-insensitive substring test. An empty constraint matches every
            // notice. A null constraint throws at toString().
            String filterString = constraint.toString().toLowerCase();
            // Android runs performFiltering on a worker thread, so it only reads originallist and
            // builds a fresh list instead of changing filterlist.
            FilterResults results = new FilterResults();
            final ArrayList<NoticsBoradModel> list = originallist;
            int count = list.size();
            // Sized to the full count, since at most every notice can match.
            final ArrayList<NoticsBoradModel> nlist = new ArrayList<NoticsBoradModel>(count);
            String filterableString;

            for (int i = 0; i < count; i++) {
                // For the constraint "Meet", filterString is "meet", and a body "Team MEETING at
                // 5" lowercases to text that contains it, so that notice is kept.
                filterableString = list.get(i).getBody();
                // Notices with a null or empty body are included only for an empty
                // constraint.
                if (filterString.isEmpty() || (!TextUtils.isEmpty(filterableString) && filterableString.toLowerCase().contains(filterString))) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            // The count is set along with the list, though publishResults uses only the list.
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // publishResults runs on the UI thread, so swapping filterlist and notifying here
            // keeps rows and count in step.
            filterlist = (ArrayList<NoticsBoradModel>) results.values;
            notifyDataSetChanged();
        }
    }


}
