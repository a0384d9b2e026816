/*
 * Shows the exercises collected for sending in a two-column grid, lets the user remove entries,
 * and submits the remaining list to the server as a named set. The list arrives as a serializable
 * argument, is shared by reference with the adapter, and is edited in place by the remove handler.
 * The send and favorite buttons both open the set-name dialog through ShowDialog, differing only
 * in the status string. The dialog's callback runs callApis, which serializes the list to JSON and
 * fires the AddToFavorites request. The reply comes back to onWebRequestResponse, and a successful
 * one leads through handelexercisesend to gotoNext, which opens NewSendExerciseFragment for the
 * created set.
 */
package com.app.ui.dashboard.pta.exercisebuildsection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ReqSendExHoldValuesModel;
import com.app.model.webresponsemodel.AddFavoritesExerciseResposemodel;
import com.app.ui.dashboard.pta.exercisebuildsection.adapter.NewExMoreListAdapter;
import com.app.ui.dialogs.AddSetDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseMoreFragment extends AppBaseFragment {

    private TextView moreBtn;
    private LinearLayout cancelBtn,sendBtn,favBtn;
    private RecyclerView recyclerview;
    private NewExMoreListAdapter adapter;
    /**
     * Starts empty so the grid and the size checks in onClick work when no arguments were passed;
     * it is replaced by the argument list otherwise.
     */
    private ArrayList<ReqSendExHoldValuesModel> sendExHoldValuesArrList=new ArrayList<>();




    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_ex_build_send_search;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        getArguments();
        moreBtn = getView().findViewById(com.R.id.findmoreBtn);
        cancelBtn = getView().findViewById(com.R.id.cancelBtn);
        sendBtn = getView().findViewById(com.R.id.sendBtn);
        favBtn = getView().findViewById(com.R.id.addFavBtn);

        moreBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        favBtn.setOnClickListener(this);

        recyclerview = getView().findViewById(com.R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        if (getArguments()!=null) {
            // Reads the list under the key send_ex_data; the cast assumes the caller stored an
            // ArrayList of ReqSendExHoldValuesModel there.
            sendExHoldValuesArrList = (ArrayList<ReqSendExHoldValuesModel>) getArguments()
                    .getSerializable("send_ex_data");
        }
        adapter = new NewExMoreListAdapter(getActivity(),sendExHoldValuesArrList,this);

        recyclerview.setAdapter(adapter);


        ItemClickSupport.addTo(recyclerview).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a click whose view id is img_remove deletes the row: the entry is removed
                // from the shared list, and the adapter is refreshed with that same list.
                if (v.getId()==com.R.id.img_remove) {
                    sendExHoldValuesArrList.remove(position);
                    adapter.updateData(sendExHoldValuesArrList);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.R.id.cancelBtn) {
            getActivity().onBackPressed();
        } else if (id == com.R.id.sendBtn) {
            // Send and favorite do nothing on an empty list; they pass status "0" and "1"
            // respectively through to the request built in callApis.
            if (sendExHoldValuesArrList.size()>0){
                ShowDialog("0");
            }

        } else if (id == com.R.id.addFavBtn) {
            if (sendExHoldValuesArrList.size()>0){
                ShowDialog("1");
            }
        }
    }

    private void ShowDialog(String status){
        AddSetDialog dialog = new AddSetDialog();
        dialog.setData("Add Set Name");
        dialog.setOnDialogClick(new AddSetDialog.onDialogClick() {
            @Override
            public void OnClick(String times) {
                // The text entered in the dialog, named times by its callback, becomes the set
                // name, and the dialog is closed before the request starts.
                if (dialog != null) {
                    dialog.dismiss();
                }
                callApis(status, times);
            }
        });
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void callApis(String status, String setName) {
        JSONArray jsonArray = new JSONArray();
        // Builds one JSON object per list entry in list order, with the exercise id sent as a
        // string; for example, an id of 12 becomes "12".
        for (int i=0;i<sendExHoldValuesArrList.size();i++){
            JSONObject object =new JSONObject();
            ReqSendExHoldValuesModel  obj= sendExHoldValuesArrList.get(i);
            String eno =String.valueOf(obj.getExerciseId());
            try {
                object.put("hold", obj.getHold());
                object.put("rips", obj.getReps());
                object.put("times", obj.getTime());
                object.put("perform", obj.getPerform());
                object.put("description", obj.getDescription());
                object.put("exerciseid", eno);
                object.put("complete",obj.getComplete());
                printLog("exercise full data",object.toString());
                jsonArray.put(i,object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String s = jsonArray.toString();

        // The request is sent only when a request helper is available and at least one entry was
        // serialized; otherwise nothing happens and no progress bar appears.
        if (getWebRequestHelper() != null && jsonArray.length()>0) {
            displayProgressBar(false);
            getWebRequestHelper().AddToFavorites(setName, status, s, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed before any branch so that it also disappears on a 401,
        // after which nothing more is shown here.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            // add-to-favorites request
            if (webRequest.getWebRequestId() == 73) {
                handelexercisesend(webRequest);
            }
        } else {
            String error = webRequest.getErrorMessageFromResponse();
            if (isValidString(error)) {
                showCustomToast(error);
            }
        }
    }

    private void handelexercisesend(WebRequest webRequest) {
        AddFavoritesExerciseResposemodel dataModelClass =(
                AddFavoritesExerciseResposemodel)
                webRequest.getResponsePojo(AddFavoritesExerciseResposemodel.class);

        // When no response object can be read from the reply, nothing is shown.
        if (dataModelClass==null){
            return;
        }

        if (!dataModelClass.isError() && dataModelClass.getData()!=null){
            showCustomToast(dataModelClass.getMessage());


            AddFavoritesExerciseResposemodel.DataBean data = dataModelClass.getData();

            gotoNext(data);


        }else {
            // An error reply shows its message unless isFinishing() reports true.
            if (isFinishing())return;
            showCustomToast(dataModelClass.getMessage());
        }

    }

    private void gotoNext(AddFavoritesExerciseResposemodel.DataBean dataModelClass) {

        String setid = dataModelClass.getSetid();
        String setname =dataModelClass.getSetname();

        NewSendExerciseFragment fragment = new NewSendExerciseFragment();
        // Passes the server-assigned set id and set name, with an empty string and "normal" as the
        // remaining arguments.
        fragment.setData(setid,setname,"","normal");
        ( (AppBaseActivity) getActivity()).changeFragment(fragment, true, false,
                0, false);

    }
}
