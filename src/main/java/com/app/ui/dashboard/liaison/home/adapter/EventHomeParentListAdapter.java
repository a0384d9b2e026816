/*
 * Renders grouped events: each row shows a date and a nested RecyclerView of that date's
 * HomeDashEvent items. The nested list is backed by a fresh EventHomeChildListAdapter built on
 * every bind. Taps on a nested item are reported through performChildItemClick with both the
 * parent row and the child row positions.
 */
package com.app.ui.dashboard.liaison.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.EventListHomeCustom;
import com.app.model.HomeDashEvent;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class EventHomeParentListAdapter extends AppBaseRecycleAdapter {

    /**
     * One entry per date group; read on every count and bind.
     */
    ArrayList<EventListHomeCustom.DataListBean> list;
    Context context;

    public EventHomeParentListAdapter(Context context, ArrayList<EventListHomeCustom.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.iteam_event_list_parent_header));
    }

    @Override
    public int getDataCount() {
        return list.size();
    }

    /**
     * Swaps the reference and redraws all date groups.
     */
    public void updateData(ArrayList<EventListHomeCustom.DataListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
       RecyclerView recycler;
        TextView tv_date;

        public ViewHolder(View view) {
            super(view);
            recycler = (RecyclerView)view.findViewById(R.id.recycler);
            tv_date = (TextView)view.findViewById(R.id.tv_date);
            // The layout manager is set once per holder, while the adapter below is replaced on
            // each bind.
            recycler.setLayoutManager(new LinearLayoutManager(context));
        }

        @Override
        public void setData(int position) {
            // The current position is stored on the nested RecyclerView, so the click listener
            // reads the row it is bound to now, not the position captured when the listener was
            // created.
            recycler.setTag(position);
            final EventListHomeCustom.DataListBean item=list.get(position);
            tv_date.setText(item.getDate());
            ArrayList<HomeDashEvent> childList=list.get(position).getEvent_list();
            // A null or empty group gets no adapter, so a recycled row does not keep showing the
            // previous date's events.
            if(childList!=null && childList.size()>0){
             EventHomeChildListAdapter adapter=new EventHomeChildListAdapter(context,childList);
              recycler.setAdapter(adapter);
                ItemClickSupport.addTo(recycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                      // Reports the parent position from the tag and the child position from the
                      // nested list. Example: the third event under the second date gives (1, 2).
                      performChildItemClick( (int) recycler.getTag(),position,view);
                    }
                });
            } else {
                recycler.setAdapter(null);
            }

        }
    }
}
