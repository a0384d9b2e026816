/*
 * Shows a chat history as a recycler list in which each row appears as the user's own message,
 * another participant's message, or a notice row for a body containing "created group".
 * Attachments appear as type icons or as images loaded from their path. The adapter keeps two list
 * references: originallist is what the filter searches, and filterlist is what rows and the item
 * count read. ItemFilter matches message bodies against originallist without regard to case, and
 * publishResults swaps filterlist and refreshes the list. updateData points both references at one
 * new list, so an active filter no longer applies until it runs again.
 */
package com.app.ui.dashboard.liaison.message.adapter;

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
import com.app.model.LoadHistoryModel;
import com.app.model.ViewChatHistory;
import com.base.BaseRecycleAdapter;
import com.squareup.picasso.Picasso;
import com.utilities.Utills;

import java.util.ArrayList;

public class MessageHistoryAdapter extends AppBaseRecycleAdapter implements Filterable {

    Context context;
    ArrayList<ViewChatHistory> filterlist;
    ArrayList<ViewChatHistory> originallist;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Its msg_type decides whether incoming rows show the sender's name, which happens only for
     * "group" chats.
     */
    LoadHistoryModel loadmessage;

    public MessageHistoryAdapter(Context context, ArrayList<ViewChatHistory> viewchatlist, LoadHistoryModel loadmessage) {
        this.context = context;
        // Both fields start as the same list object, so until a filter publishes, rows read the
        // caller's list directly.
        this.originallist = viewchatlist;
        this.filterlist = viewchatlist;
        this.loadmessage = loadmessage;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_view_chat_history));
    }

    @Override
    public int getDataCount() {
        // The count follows filterlist, so after a search only the matching messages are bound.
        return filterlist.size();
    }

    public void updateData(ArrayList<ViewChatHistory> filteredData) {
        this.filterlist = filteredData;
        this.originallist = filteredData;
        notifyDataSetChanged();
    }

    public ArrayList<ViewChatHistory> getFilteredData() {
        return filterlist;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query is lower-cased once here, and each body is lower-cased below, so matching
            // ignores case.
            String charString = constraint.toString().toLowerCase();
            // performing the filter on the message body
            FilterResults results = new FilterResults();
            // Searching always starts from originallist and not from the current matches, so
            // shortening a query such as "hel" to "he" can bring back rows that the longer query
            // dropped.
            final ArrayList<ViewChatHistory> list = originallist;

            int listSize = list.size();
            final ArrayList<ViewChatHistory> nlist = new ArrayList<>(listSize);

            for (int i = 0; i < listSize; i++) {
                String attributeValue = list.get(i).getBody();
                // An empty query keeps every message, and a null or empty body never matches a
                // non-empty query; for example, the query "Hi" becomes "hi" and keeps "Oh HI
                // there".
                if (charString.isEmpty() || (!TextUtils.isEmpty(attributeValue) &&
                        attributeValue.toLowerCase().contains(charString))) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter framework calls this on the UI thread after performFiltering has finished
            // on a worker thread, so swapping the list and notifying here is tied to the view.
            filterlist = (ArrayList<ViewChatHistory>) results.values;
            notifyDataSetChanged();
        }

    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_msg_mine, tv_msg_friends, tv_friend_name, tv_time, tv_default_message, tv_time_left;
        LinearLayout ll_mine, ll_friends, ll_default_message;
        ImageView img_mine, img_friends;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_msg_mine = itemView.findViewById(R.id.tv_msg_mine);
            tv_msg_friends = itemView.findViewById(R.id.tv_msg_friends);
            ll_mine = itemView.findViewById(R.id.ll_mine);
            ll_friends = itemView.findViewById(R.id.ll_friends);
            ll_default_message = itemView.findViewById(R.id.ll_default_message);
            tv_friend_name = itemView.findViewById(R.id.tv_friend_name);
            tv_default_message = itemView.findViewById(R.id.tv_default_message);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_time_left = itemView.findViewById(R.id.tv_time_left);
            img_mine = itemView.findViewById(R.id.img_mine);
            img_friends = itemView.findViewById(R.id.img_friends);
        }

        @Override
        public void setData(int position) {
            // Position indexes the filtered list, the same list getDataCount reports.
            ViewChatHistory obj = filterlist.get(position);

            // All three containers are hidden first because a recycled holder keeps the visibility
            // left by the row it showed before.
            ll_default_message.setVisibility(View.GONE);
            ll_mine.setVisibility(View.GONE);
            ll_friends.setVisibility(View.GONE);
            // The position is stored as a tag so onClick can report which row's image was tapped.
            img_mine.setTag(position);
            img_mine.setOnClickListener(this);
            img_friends.setTag(position);
            img_friends.setOnClickListener(this);
            Log.e("file_type", obj.getFile_type() + "===" + position);
            if (obj.isminechat()) {

                updateViewVisibitity(ll_mine, View.VISIBLE);
                updateViewVisibitity(ll_friends, View.GONE);

                // A "created group" body replaces both bubbles with the notice row, whatever the
                // chat type.
                if (obj.getBody().contains("created group")) {
                    ll_default_message.setVisibility(View.VISIBLE);
                    updateViewVisibitity(ll_friends, View.GONE);
                    updateViewVisibitity(ll_mine, View.GONE);
                }

                // Icons are chosen in this order: pdf, then xlsx/doc/docx, then mp4, then the
                // attachment path. For example, "jpg" with a path loads that path, and "jpg"
                // without a path shows no_image.
                if (!TextUtils.isEmpty(obj.getFile_type()) && !obj.getFile_type().equalsIgnoreCase("text")) {

                    if (obj.getFile_type().equalsIgnoreCase("pdf")) {
                        Picasso.get().load(R.drawable.img_pdf_new).error(R.drawable.img_pdf_new).into(img_mine);
                    } else if (obj.getFile_type().equalsIgnoreCase("xlsx") || obj.getFile_type().equalsIgnoreCase("DOC") || obj.getFile_type().equalsIgnoreCase("docx")) {
                        Picasso.get().load(R.drawable.img_docs_new).error(R.drawable.img_docs_new).into(img_mine);
                    } else if (obj.getFile_type().trim().equalsIgnoreCase("mp4")) {
                        Picasso.get().load(R.drawable.img_video).error(R.drawable.img_video).placeholder(R.drawable.img_video).into(img_mine);
                    } else if (!TextUtils.isEmpty(obj.getAttachment_path())) {
                        Picasso.get().load(obj.getAttachment_path()).error(R.drawable.no_image).into(img_mine);
                    } else {
                        Picasso.get().load(R.drawable.no_image).into(img_mine);
                    }

                    updateViewVisibitity(img_mine, View.VISIBLE);
                    updateViewVisibitity(tv_msg_mine, View.GONE);
                } else {
                    updateViewVisibitity(img_mine, View.GONE);
                    updateViewVisibitity(tv_msg_mine, View.VISIBLE);
                }
                // The body is set even when the text view is hidden for an attachment, so it is
                // present if the row is later rebound as text.
                tv_msg_mine.setText(obj.getBody());
            } else {
                updateViewVisibitity(ll_friends, View.VISIBLE);
                updateViewVisibitity(ll_mine, View.GONE);
                // Only group chats label incoming messages with the sender's name; direct chats
                // hide the name.
                if (loadmessage.msg_type.equalsIgnoreCase("group")) {

                    if (obj.getBody().contains("created group")) {
                        ll_default_message.setVisibility(View.VISIBLE);
                        updateViewVisibitity(ll_friends, View.GONE);
                        updateViewVisibitity(ll_mine, View.GONE);
                        tv_friend_name.setVisibility(View.GONE);
                    } else {
                        tv_friend_name.setVisibility(View.VISIBLE);
                    }
                    tv_friend_name.setText(obj.getSender_name());
                } else {
                    tv_friend_name.setVisibility(View.GONE);
                }
                tv_msg_friends.setText(obj.getBody());

            }
            // The notice text is always filled in, but it shows only when the code above made
            // ll_default_message visible.
            tv_default_message.setText(obj.getBody());
            // This block runs for every row, own messages included, so the incoming image and text
            // views are set up even when ll_friends is hidden.
            if (!TextUtils.isEmpty(obj.getFile_type()) && !obj.getFile_type().equalsIgnoreCase("text")) {
                if (obj.getFile_type().equalsIgnoreCase("pdf")) {
                    Picasso.get().load(R.drawable.img_pdf_new).error(R.drawable.img_pdf_new).into(img_friends);
                } else if (obj.getFile_type().equalsIgnoreCase("xlsx") || obj.getFile_type().equalsIgnoreCase("DOC") || obj.getFile_type().equalsIgnoreCase("docx")) {
                    Picasso.get().load(R.drawable.img_docs_new).error(R.drawable.img_docs_new).into(img_friends);
                } else if (obj.getFile_type().equalsIgnoreCase("mp4")) {
                    Picasso.get().load(R.drawable.img_video).error(R.drawable.img_video).placeholder(R.drawable.img_video).into(img_friends);
                } else if (!TextUtils.isEmpty(obj.getAttachment_path())) {
                    Picasso.get().load(obj.getAttachment_path()).error(R.drawable.no_image).into(img_friends);
                } else {
                    Picasso.get().load(R.drawable.no_image).into(img_friends);
                }

                updateViewVisibitity(img_friends, View.VISIBLE);
                updateViewVisibitity(tv_msg_friends, View.GONE);
            } else {
                updateViewVisibitity(img_friends, View.GONE);
                updateViewVisibitity(tv_msg_friends, View.VISIBLE);
            }
            // Both time labels get the same formatted created_at value, so whichever one the
            // layout shows is correct.
            tv_time_left.setText(Utills.ConvertDateDATE_MONTH_HH_MM_AM_PM(obj.getCreated_at()));
            tv_time.setText(Utills.ConvertDateDATE_MONTH_HH_MM_AM_PM(obj.getCreated_at()));
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position from the last bind, so a click on a recycled view reports
            // the row it currently shows.
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }

    }

}
