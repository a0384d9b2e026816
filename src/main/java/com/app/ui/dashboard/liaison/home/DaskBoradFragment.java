/*
 * Liaison home dashboard that fetches the user's events, groups them by date, marks those dates on
 * a calendar and lists the events of the chosen date. initializeComponent wires the views and
 * sends the request. The response reaches onWebRequestResponse, then handelevent, then
 * setListDate, which rebuilds the derived lists and finally marks the calendar through updateList.
 * Tapping a calendar date refilters the lower list through updateBottemAdapter. The list button
 * swaps the calendar for a grouped list, filling final_list2 from final_list in steps posted on
 * listHandler.
 */
package com.app.ui.dashboard.liaison.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.EventListHomeCustom;
import com.app.model.HomeDashEvent;
import com.app.model.webresponsemodel.HomeDashEventListResposemodel;
import com.app.ui.dashboard.LiasonDashboardActivity;
import com.app.ui.dashboard.liaison.home.adapter.EventHomeAdapter;
import com.app.ui.dashboard.liaison.home.adapter.EventHomeParentListAdapter;
import com.app.ui.dashboard.liaison.home.events.AddEventsFragment;
import com.app.ui.dashboard.liaison.home.events.ViewEventFragment;
import com.app.ui.dashboard.liaison.referal.ActivityLiaisonRefealList;
import com.obvavo.retrofitwrapper.WebRequest;
import com.riontech.calendar.CustomCalendar;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class DaskBoradFragment extends AppBaseFragment implements CustomCalendar.OnItemClickListener {
    private CustomCalendar customCalendar;

    RecyclerView recycler_view;
    RecyclerView recycler;
    ImageView img_add_event;
    LinearLayout ll_with_calender;
    ImageView img_search_event, img_event_list;
    TextView tv_no_event, tv_date;
    NestedScrollView nastedview;
    LinearLayout ll_referal;
    EventHomeAdapter adapter;
    EventHomeParentListAdapter listAdapter;
    String selectd_date = "";
    /**
     * Raw events from the last successful response, and the only source the other lists are
     * rebuilt from; each response replaces this reference.
     */
    ArrayList<HomeDashEvent> list = new ArrayList<>();
    /**
     * Distinct event dates in the order they first appear; updateList copies them onto the
     * calendar.
     */
    ArrayList<String> datelist = new ArrayList<>();
    /**
     * One group per distinct date, rebuilt on every response, but it is not shown directly.
     */
    ArrayList<EventListHomeCustom.DataListBean> final_list = new ArrayList<>();
    /**
     * Backs listAdapter and is filled from final_list only when the grouped list view is opened.
     */
    ArrayList<EventListHomeCustom.DataListBean> final_list2 = new ArrayList<>();
    /**
     * Backs the lower list; it holds today's events after a load and the selected date's events
     * after a calendar tap.
     */
    ArrayList<HomeDashEvent> todayeventlist = new ArrayList<>();
    String today = "";
    /**
     * Kept as a field so pending staggered group adds can be cancelled before the list is refilled
     * or cleared.
     */
    final Handler listHandler = new Handler();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_lision_daskbord;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        customCalendar = getView().findViewById(R.id.customCalendar);
        recycler = getView().findViewById(R.id.recycler);
        img_add_event = getView().findViewById(R.id.img_add_event);
        img_search_event = getView().findViewById(R.id.img_search_event);
        img_event_list = getView().findViewById(R.id.img_event_list);
        ll_with_calender = getView().findViewById(R.id.ll_with_calender);
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_event = getView().findViewById(R.id.tv_no_event);
        tv_date = getView().findViewById(R.id.tv_date);
        nastedview = getView().findViewById(R.id.nastedview);
        ll_referal = getView().findViewById(R.id.ll_referal);

        recycler.setLayoutManager(getFullHeightLinearLayoutManager());
        adapter = new EventHomeAdapter(getActivity(), todayeventlist);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        ItemClickSupport.addTo(recycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes todayeventlist, which is the list the adapter was built
                // with.
                viewEventFragment(todayeventlist.get(position));
            }
        });


        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        listAdapter = new EventHomeParentListAdapter(getActivity(), final_list2);
        recycler_view.setAdapter(listAdapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parent, int child, View v) {
                int id = v.getId();
                // Parent indexes final_list2, the same list the adapter shows.
                viewEventFragment((HomeDashEvent) final_list2.get(parent).getEvent_list().get(child));
            }
        };

        // This fragment is the click listener for these views, and onClick dispatches on the view
        // id.
        customCalendar.setSetOnItemClickListener(this);
        img_add_event.setOnClickListener(this);
        img_search_event.setOnClickListener(this);
        img_event_list.setOnClickListener(this);
        ll_referal.setOnClickListener(this);

        // Captured before the first load so that setListDate can pick out today's events by
        // comparing dates.
        today = customCalendar.getSeletedData();
        calleventList();
        getTestingApis();
    }

    private void calleventList() {
        // Without a helper or a logged-in user no request is sent and no progress bar is shown.
        if (getWebRequestHelper() != null && getUserModel() != null) {
            // The progress bar appears only while no groups exist yet, so reloads of an already
            // filled screen refresh silently.
            if (final_list == null || final_list.size() <= 0) {
                displayProgressBar(false);
            }
            // The result arrives in onWebRequestResponse because this fragment is passed as the
            // callback.
            getWebRequestHelper().getEventList(getUserModel().getUserid() + "", this);
        }
    }

    private void getTestingApis() {
        getWebRequestHelper();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again when a screen opened on top of it (e.g. a new event) is closed: reload.
        if (!hidden) {
            calleventList();
        }
    }

    private void updateList() {
        // Runs after one second and reads datelist only then, so the calendar gets whatever the
        // latest rebuild left. For example, dates [A, B] become a two-element array.
        customCalendar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (datelist != null) {
                    String[] seatarr = new String[datelist.size()];
                    for (int i = 0; i < datelist.size(); i++)
                        seatarr[i] = datelist.get(i);
                    customCalendar.setNumberOfevent(seatarr, null, null, "Home", "");
                }
            }
        }, 1000);
    }

    @Override
    public void OnItemClick(ArrayList<String> mDataList) {

    }

    @Override
    public void onClickCurrentDate(String date) {
        // The comparison ignores case. The current date shows as "Today" and any other date shows
        // as its raw text.
        if (date.equalsIgnoreCase(today)) {
            tv_date.setText("Today");
        } else {
            tv_date.setText("" + date);
        }
        Log.e("selectd_date", date);
        selectd_date = date;
        Log.e("selectd_date", date);
        // Refilters the lower list to events whose date equals the tapped one.
        updateBottemAdapter(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_event:
                addNewEventFragment();
                break;
            case R.id.img_event_list:
                // When the calendar view is showing, this switches to the grouped list. Otherwise
                // it switches back and leaves final_list2 as it is.
                if (nastedview.getVisibility() == View.VISIBLE) {
                    nastedview.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    img_event_list.setImageResource(R.drawable.ic_grid);
                    // Clearing and cancelling pending adds before reposting keeps repeated toggles
                    // from showing a group twice.
                    if (final_list2 != null && final_list2.size() > 0)
                        final_list2.clear();
                    final Handler handler = listHandler;
                    handler.removeCallbacksAndMessages(null);
                    // A copy, so that a reload which rebuilds final_list mid-stagger cannot shift
                    // the indexes the queued runnables read.
                    final ArrayList<EventListHomeCustom.DataListBean> groups = new ArrayList<>(final_list);
                    // add the date groups one by one with a short stagger
                    for (int i = 0; i < groups.size(); i++) {
                        final int j = i;
                        // Groups 0–1 are added at once, groups 2–5 after 50 ms and later groups
                        // after 500 ms. Eight groups therefore appear as two, then four, then two,
                        // in date order.
                        long time = 0;
                        if (i < 2)
                            time = 0;
                        else if (i > 5)
                            time = 500;
                        else
                            time = 50;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final_list2.add(groups.get(j));
                                listAdapter.notifyDataSetChanged();
                            }
                        }, time);
                    }
                } else {
                    nastedview.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                    img_event_list.setImageResource(R.drawable.ic_menu);
                }
                break;
            case R.id.ll_referal:
                goToReferalList(null);
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Dismissed before any check, so every response, including a 401, hides the progress bar.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401)
            return;
        if (webRequest.checkSuccess()) {
            // Other successful requests leave the screen unchanged.
            if (webRequest.getWebRequestId() == 14)
                handelevent(webRequest);
        } else {
            String message = webRequest.getErrorMessageFromResponse();
            // A failure only changes the views when it carries a non-empty message, switching to
            // the no-event text.
            if (isValidString(message)) {
                showErrorMsg(message);
                updateViewVisibitity(tv_no_event, View.VISIBLE);
                updateViewVisibitity(recycler, View.GONE);
            }
        }
    }

    private void handelevent(WebRequest webRequest) {
        HomeDashEventListResposemodel eventListResposemodel = (HomeDashEventListResposemodel) webRequest.getResponsePojo(HomeDashEventListResposemodel.class);
        // An unreadable body keeps all current data and views.
        if (eventListResposemodel == null) {
            return;
        } else if (eventListResposemodel.isError() || eventListResposemodel.getData() == null || eventListResposemodel.getData().getEvent_list() == null || eventListResposemodel.getData().getEvent_list().size() <= 0) {
            // Skips view updates when the host is finishing.
            if (isFinishing())
                return;
            // When the server reports no error but sends no events, everything is cleared so
            // removed events disappear. Pending staggered adds are cancelled first so they cannot
            // refill final_list2. When the server does report an error, the old data stays and
            // only the message is shown.
            if (!eventListResposemodel.isError()) {
                listHandler.removeCallbacksAndMessages(null);
                list.clear();
                final_list2.clear();
                listAdapter.notifyDataSetChanged();
                setListDate();
            }
            showErrorMsg(eventListResposemodel.getMessage());
        } else {
            if (list != null && list.size() > 0)
                list.clear();
            list = eventListResposemodel.getData().getEvent_list();
            setListDate();
        }

    }

    private void setListDate() {
        // The derived lists are cleared so each response rebuilds them from scratch rather than
        // appending.
        if (datelist != null && datelist.size() > 0)
            datelist.clear();
        if (todayeventlist != null && todayeventlist.size() > 0)
            todayeventlist.clear();
        if (final_list != null && final_list.size() > 0)
            final_list.clear();
        for (int i = 0; i < list.size(); i++) {
            // For example, events dated [A, B, A, C] give datelist [A, B, C], and todayeventlist
            // takes every event whose date matches today regardless of case.
            if (datelist.size() > 0) {
                if (!datelist.contains(list.get(i).getDate()))
                    datelist.add(list.get(i).getDate());
            } else
                datelist.add(list.get(i).getDate());

            if (!TextUtils.isEmpty(today) && today.equalsIgnoreCase(list.get(i).getDate())) {
                todayeventlist.add(list.get(i));
            }
        }

        // Each distinct date collects its events in response order, so the example above gives
        // A:[e0, e2], B:[e1] and C:[e3]. Every group gets at least one event because its date came
        // from list.
        for (int i = 0; i < datelist.size(); i++) {
            EventListHomeCustom.DataListBean dataListBean = new EventListHomeCustom.DataListBean();
            ArrayList<HomeDashEvent> eventList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (datelist.get(i).equalsIgnoreCase(list.get(j).getDate())) {
                    dataListBean.setDate(list.get(j).getDate());
                    eventList.add(list.get(j));
                    dataListBean.setEvent_list(eventList);
                }
            }
            final_list.add(dataListBean);
        }

        // listAdapter displays final_list2, which is refilled only when the grouped view is
        // opened.
        if (final_list != null && final_list.size() > 0)
            listAdapter.notifyDataSetChanged();

        // After a reload the lower list shows today's events, not the date last tapped in
        // selectd_date.
        if (todayeventlist != null && todayeventlist.size() > 0) {
            adapter.updateData(todayeventlist);
            updateViewVisibitity(tv_no_event, View.GONE);
            updateViewVisibitity(recycler, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_event, View.VISIBLE);
            updateViewVisibitity(recycler, View.GONE);
        }
        // Calendar marks are refreshed last, once datelist has been rebuilt.
        updateList();
    }


    private void updateBottemAdapter(String date) {
        if (list != null && list.size() > 0 && todayeventlist.size() > 0)
            todayeventlist.clear();
        for (int i = 0; i < list.size(); i++) {
            // An empty date matches no event, so the no-event text is shown.
            if (!TextUtils.isEmpty(date) && date.equalsIgnoreCase(list.get(i).getDate())) {
                todayeventlist.add(list.get(i));
            }
        }
        if (todayeventlist != null && todayeventlist.size() > 0) {
            adapter.updateData(todayeventlist);
            updateViewVisibitity(tv_no_event, View.GONE);
            updateViewVisibitity(recycler, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_event, View.VISIBLE);
            updateViewVisibitity(recycler, View.GONE);
        }
    }


    public void addNewEventFragment() {
        // The host must be LiasonDashboardActivity, otherwise the cast throws ClassCastException.
        AddEventsFragment fragment = new AddEventsFragment();
        ((LiasonDashboardActivity) getActivity()).changeFragment(fragment, true, true, 0, false);
    }

    public void viewEventFragment(HomeDashEvent eventData) {
        ViewEventFragment fragment = new ViewEventFragment();
        // The event is set on the fragment before the switch so it exists when the screen opens.
        fragment.setEventData(eventData);
        ((LiasonDashboardActivity) getActivity()).changeFragment(fragment, true, true, 0, false);
    }

    private void goToReferalList(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ActivityLiaisonRefealList.class);
        // A null bundle adds no extras, and the referral click always passes null.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent, null);
    }
}
