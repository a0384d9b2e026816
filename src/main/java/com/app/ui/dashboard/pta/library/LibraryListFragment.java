/*
 * Shows library items handed in by setData and lets the user tick items and send them on. A tap on
 * a row's checkbox flips that item's selected flag in place and redraws the list. A tap on its
 * view button opens the detail screen for the item's id. The send action gathers every ticked item
 * into selected_list and opens the send screen, or shows a message when no item is ticked.
 */
package com.app.ui.dashboard.pta.library;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.LibraryPtaListResponseModel;
import com.app.ui.dashboard.patient.library.LibrayDetailsFragment;
import com.app.ui.dashboard.pta.library.adapter.LibraryListPtaAdapter;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class LibraryListFragment extends AppBaseFragment {

	TextView tv_no_data,tv_add_send ;
	RecyclerView recycler_view;
	ArrayList<LibraryPtaListResponseModel.DataBean> list = new ArrayList<>();
	LibraryListPtaAdapter adapter;
	ArrayList<LibraryPtaListResponseModel.DataBean> selected_list = new ArrayList<>();

	public LibraryListFragment() {
	}

	/**
	 * Must be called before initializeComponent, which builds the adapter from this list. The list
	 * is held by reference, so selection flags set here also show in the list object the caller
	 * passed.
	 */
	public void setData(ArrayList<LibraryPtaListResponseModel.DataBean> list) {
		this.list = list;
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		tv_no_data = (TextView) getView().findViewById(R.id.tv_no_data);
		tv_add_send = (TextView) getView().findViewById(R.id.tv_add_send);
		recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
		tv_add_send.setOnClickListener(this);
		recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new LibraryListPtaAdapter(getActivity(), list);
		recycler_view.setAdapter(adapter);

		ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View view) {
				// The id of the clicked child view picks the action; clicks on any other view do
				// nothing.
				switch (view.getId()) {
					case R.id.checkbox:
						LibraryPtaListResponseModel.DataBean dataBean = list.get(position);
						if (dataBean.isIs_selected()) {
							dataBean.setIs_selected(false);
						} else {
							dataBean.setIs_selected(true);
						}
						adapter.notifyDataSetChanged();
						break;

					case R.id.tv_btnview:
						LibrayDetailsFragment fragment = new LibrayDetailsFragment();
						fragment.setData(list.get(position).getId());
						((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
						break;
				}
			}
		});
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_library_pta_list;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

			case R.id.tv_add_send:


				// Cleared and rebuilt on each send tap so that an item unticked since the last tap
				// is not carried over.
				if (selected_list != null && selected_list.size() > 0) {
					selected_list.clear();
				}
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isIs_selected()) {
						selected_list.add(list.get(i));
					}
				}

				if (selected_list.size() > 0) {
					goToLibraryList();
				} else {
					showCustomToast("Please select alleast one library .");
				}


				break;

		}
	}


	public void goToLibraryList() {
		SendLibraryFragment fragment = new SendLibraryFragment();
		// In this class, this is reached only from onClick, after at least one ticked item was
		// gathered.
		fragment.setData(selected_list);
		((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
	}


}
