/*
 * Shows the user's program sets in a searchable list, lets the user toggle a set's favourite state
 * and opens a send screen for a chosen set. Setup loads the sets through getProgramSet, and a
 * reply with request id 80 goes to handelprogramset, which puts favourites first and hands the
 * list to the adapter. Tapping the favourite icon sends request 81, and a successful reply reloads
 * the whole list. The fragment and its adapter share one arrayList instance, and click handlers
 * find their item through the position stored in the tapped view's tag.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.Programs;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ProgramSetExerciseModel;
import com.app.ui.dashboard.pta.exercisebuildsection.NewSendExerciseFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.Programs.adapter.ProgramExerciesAdapter;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class ProgramsFragment extends AppBaseFragment {

    RecyclerView recyclerview;
    ProgramExerciesAdapter programExerciesAdapter;
    EditText edt_search;
    /**
     * Same list instance the adapter receives in its constructor and later in updateData, so it is
     * cleared and refilled in place rather than replaced.
     */
    ArrayList<ProgramSetExerciseModel.DataBean> arrayList = new ArrayList<>();
    UserModel userModel;
    private String userId;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragments_programs;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recyclerview = getView().findViewById(R.id.recyclerview);
        edt_search = getView().findViewById(R.id.edt_search);
        userModel = getUserModel();
        // Appending "" turns the id into the String form the web request helper is called with.
        userId = userModel.getUserid() + "";
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        programExerciesAdapter = new ProgramExerciesAdapter(getContext(), arrayList, this);
        recyclerview.setAdapter(programExerciesAdapter);

        edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                System.out.println("Text [" + s + "]");

                // Searching does nothing until a load has filled the list, so typing before the
                // first reply filters nothing.
                if (programExerciesAdapter != null && arrayList != null && arrayList.size() > 0) {

                    programExerciesAdapter.getFilter().filter(s.toString());
                }
            }
        });
        // The first load passes false, so no progress bar is shown for it, although the reply
        // still calls dismissProgressBar.
        getProgramSet(false);
    }


    /**
     * Only a refresh shows the progress bar; nothing is requested while the request helper or user
     * model is missing, and the reply comes back through onWebRequestResponse.
     */
    private void getProgramSet(boolean isRefresh) {
        if (getWebRequestHelper() != null && userModel != null) {
            if (isRefresh) {
                displayProgressBar(false);
            }
            getWebRequestHelper().getProgramSet(userId, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_favorites:

                // An empty or missing filtered list means no row is shown, so the tap is ignored.
                if (programExerciesAdapter.getFilteredData() != null && programExerciesAdapter.getFilteredData().size() > 0) {

                    // The tag is the row position the adapter set on this icon while binding, so
                    // it indexes the filtered list, not the full one.
                    int pos = (Integer) view.getTag();
                    ProgramSetExerciseModel.DataBean data = programExerciesAdapter.getFilteredData().get(pos);
                    addRemoveFavorites(data, pos);
                    break;
                } else {
                    break;
                }


            case R.id.img_send:

                if (programExerciesAdapter.getFilteredData() != null && programExerciesAdapter.getFilteredData().size() > 0) {
                    int pos = (Integer) view.getTag();
                    // id and set_id are both taken from getSetid, and "program" marks the item
                    // type for the send screen.
                    String id = programExerciesAdapter.getFilteredData().get(pos).getSetid();
                    String setname = programExerciesAdapter.getFilteredData().get(pos).getSetname();
                    String set_id = programExerciesAdapter.getFilteredData().get(pos).getSetid() + "";

                    NewSendExerciseFragment exerciseFragment = new NewSendExerciseFragment();
                    exerciseFragment.setData(id, setname, set_id, "program");

                    AppBaseActivity appbase = (AppBaseActivity) getActivity();

                    appbase.changeFragment(exerciseFragment, true, false, 0, false);

                    break;
                } else {
                    break;
                }

        }
    }

    /**
     * Shows the progress bar and sends the toggle request with the set id and the "program" type;
     * the reply arrives as request 81.
     */
    public void addRemoveFavorites(ProgramSetExerciseModel.DataBean data, int pos) {

        if (getWebRequestHelper() != null && userModel != null) {
            displayProgressBar(false);
            getWebRequestHelper().addRemoveFavorites(userId, data.getSetid() + "", "program", this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The bar is dismissed before any check, so it also goes away on a 401 reply.
        dismissProgressBar();
        // A 401 reply ends handling here without showing any message.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {
            switch (webRequest.getWebRequestId()) {

                case 80:
                    handelprogramset(webRequest);
                    break;


                case 81:
                    handeladdremovefavorites(webRequest);
                    break;
            }
        } else {
            // A failed request shows its error text only when that text passes isValidString.
            String errorMsg = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void handeladdremovefavorites(WebRequest webRequest) {
        AppBaseResponseModel mainResponseModel = (AppBaseResponseModel)
                webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (mainResponseModel == null) {
            return;
        }
        if (!mainResponseModel.isError()) {

            // On success the list is fetched again, with a progress bar, so the favourite colours
            // and order come from the server.
            getProgramSet(true);

        } else {
            // No message is shown while the screen is finishing.
            if (isFinishing()) {
                return;
            }

            showErrorMsg(mainResponseModel.getMessage());
        }
    }

    private void handelprogramset(WebRequest webRequest) {

        ProgramSetExerciseModel mainResponseModel = (ProgramSetExerciseModel)
                webRequest.getResponsePojo(ProgramSetExerciseModel.class);
        if (mainResponseModel == null) {
            return;
        }

        if (!mainResponseModel.isError() && mainResponseModel.getData() != null && mainResponseModel.getData().size() > 0) {

            // Clearing in place, not assigning a new list, keeps the adapter pointing at the same
            // object.
            if (arrayList != null && arrayList.size() > 0) {
                arrayList.clear();
            }

            // favourite sets are listed before the others
            ArrayList<ProgramSetExerciseModel.DataBean> list_fav = new ArrayList<>();
            ArrayList<ProgramSetExerciseModel.DataBean> other_fav = new ArrayList<>();

            // Sets with a non-empty favset go first and the rest after, each group in server
            // order; for example A (empty), B (non-empty), C (empty) becomes B, A, C.
            for (int i = 0; i < mainResponseModel.getData().size(); i++) {

                String favtxt = mainResponseModel.getData().get(i).getFavset();
                if (!TextUtils.isEmpty(favtxt)) {
                    list_fav.add(mainResponseModel.getData().get(i));
                } else {
                    other_fav.add(mainResponseModel.getData().get(i));
                }
            }

            if (list_fav.size() > 0) {
                arrayList.addAll(list_fav);
            }

            if (other_fav.size() > 0) {
                arrayList.addAll(other_fav);
            }
            // updateData also resets the adapter's filtered view to this full list, so any text in
            // the search box is not applied again until it changes.
            programExerciesAdapter.updateData(arrayList);

        } else {

            // An error, a null data list or an empty one all end here and show the server message.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(mainResponseModel.getMessage());
        }
    }


}
