/*
 * Shows the user's favorite exercise sets in a searchable list and runs rename, copy, delete and
 * send actions on them. initializeComponent hands arrayList to the adapter, requests the sets from
 * the server and wires the search box to the adapter's filter. Each row button reaches onClick
 * with its position in the adapter's filtered list as its tag. Rename, copy and delete first open
 * a dialog, then send a web request. Replies come back to onWebRequestResponse and are routed by
 * request id: 79 refills the list, and a successful 78 or 83 reply starts a fresh fetch.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.favorites;

import android.os.Bundle;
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
import com.app.model.webresponsemodel.ProgramSetExerciseModel;
import com.app.ui.dashboard.pta.exercisebuildsection.NewSendExerciseFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.favorites.adapter.FavaoritesExerciesAdapter;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.FavoritesExericesRenameDialog;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class FavoritesFragment extends AppBaseFragment {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragments_programs;
    }

    RecyclerView recyclerview;
    /**
     * The adapter receives this same list instance, and handelprogramset clears and refills it in
     * place before handing it back through updateData.
     */
    ArrayList<ProgramSetExerciseModel.DataBean> arrayList = new ArrayList<>();
    FavaoritesExerciesAdapter favaoritesExerciesAdapter;
    private String userId;
    EditText edt_search;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recyclerview = getView().findViewById(R.id.recyclerview);
        edt_search = getView().findViewById(R.id.edt_search);
        // Concatenating with an empty string turns the user id into a String whatever its declared
        // type.
        userId = "" + getUserModel().getUserid();
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        favaoritesExerciesAdapter = new
                FavaoritesExerciesAdapter(getContext(), arrayList, this);
        recyclerview.setAdapter(favaoritesExerciesAdapter);
        // The fetch is started only after the adapter is attached, so the reply always has an
        // adapter to update.
        getFavoritesSet();


        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");
                // Filtering is skipped while the list is empty. Text typed before the first reply
                // arrives is therefore not applied to the data that loads later.
                if (favaoritesExerciesAdapter != null
                        && arrayList != null
                        && arrayList.size() > 0) {
                    favaoritesExerciesAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every tag was set by the adapter's onBindViewHolder and indexes getFilteredData, not
        // arrayList, so the tapped row is found correctly even while a search narrows the list.
        switch (view.getId()) {
            case R.id.image_edit:
                if (favaoritesExerciesAdapter.getFilteredData() != null
                        && favaoritesExerciesAdapter.getFilteredData().size() > 0) {
                    int pos = (int) view.getTag();
                    showRenameDialog(favaoritesExerciesAdapter.getFilteredData().get(pos), pos, "rename");
                }
                break;
            // Copy uses the same dialog as rename; only the mode string differs.
            case R.id.img_copy:
                if (favaoritesExerciesAdapter.getFilteredData() != null
                        && favaoritesExerciesAdapter.getFilteredData().size() > 0) {
                    int pos = (int) view.getTag();
                    showRenameDialog(favaoritesExerciesAdapter.getFilteredData().get(pos), pos, "copy");
                }
                break;
            case R.id.img_delete:
                if (favaoritesExerciesAdapter.getFilteredData() != null
                        && favaoritesExerciesAdapter.getFilteredData().size() > 0) {
                    int pos = (int) view.getTag();
                    showConfirmationDialog(favaoritesExerciesAdapter.getFilteredData().get(pos), pos);
                }
                break;
            case R.id.img_send:
                if (favaoritesExerciesAdapter.getFilteredData() != null
                        && favaoritesExerciesAdapter.getFilteredData().size() > 0) {

                    int pos = (int) view.getTag();

                    // The set id, set name and the id of the set's first exercise are passed to
                    // the send screen through setData, together with the fixed source tag
                    // "favorite".
                    String setid = favaoritesExerciesAdapter.getFilteredData().get(pos).getSetid();
                    String setname = favaoritesExerciesAdapter.getFilteredData().get(pos).getSetname();


                    NewSendExerciseFragment sendExerciseFragment = new NewSendExerciseFragment();


                    Bundle bundle = new Bundle();
                    bundle.putString("setid", setid);
                    bundle.putString("exerciseid", "");
                    bundle.putString("setname", setname);
                    bundle.putBoolean("is_delete", true);

                    sendExerciseFragment.setData(setid, setname, "" + favaoritesExerciesAdapter.getFilteredData().get(pos).getExercise().get(0).getExerciseid(), "favorite");


                    ((AppBaseActivity) getActivity()).changeFragment(sendExerciseFragment, true, false, 0, false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The mode given here is passed unchanged to the dialog and then to CopyRenameFavoritesSet, so
     * one dialog and one request serve both rename and copy.
     */
    private void showRenameDialog(ProgramSetExerciseModel.DataBean
                                          dataBean, int pos, String mode) {
        FavoritesExericesRenameDialog dialog = new FavoritesExericesRenameDialog();
        dialog.setData(dataBean, mode);
        dialog.setOnDialogClick(new FavoritesExericesRenameDialog.onDialogClick() {
            @Override
            public void onClickButton(View view) {
            }

            @Override
            public void onClickSaveButton(View view, String setname) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The name typed in the dialog is sent as the set name, and the mode decides
                // whether the server renames the set or copies it.
                CopyRenameFavoritesSet(dataBean, pos, setname, mode);
            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }


    /**
     * Nothing happens, and no progress bar is shown, unless both the request helper and the user
     * model exist. The reply arrives in onWebRequestResponse because this fragment is passed as
     * the listener.
     */
    public void CopyRenameFavoritesSet(ProgramSetExerciseModel.DataBean
                                               dataBean, int pos, String setname, String mode) {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().CopyRenameFavoritesSet("" + getUserModel().getUserid(),
                    "" + dataBean.getSetid(), setname, mode, this);
        }

    }


    private void showConfirmationDialog(ProgramSetExerciseModel.DataBean
                                                dataBean, int pos) {

        ConfirmationDialognew dialognew = new ConfirmationDialognew();
        dialognew.setData(getResources().getString(R.string.txt_delete_exercise),
                "Delete Exercise");
        dialognew.setOnDialogClick(new ConfirmationDialognew.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null) {
                    dialognew.dismiss();
                }
                deleteFavoritesExerices(dataBean, pos);
            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }

    /**
     * The set id is sent for removal, and the reply comes back through onWebRequestResponse like
     * the other requests.
     */
    public void deleteFavoritesExerices(ProgramSetExerciseModel.DataBean bean, int pos) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().deleteFavoritesExerices("" + getUserModel().getUserid(),
                    "" + bean.getSetid(), this);
        }
    }

    /**
     * This runs at start-up and after every successful rename, copy or delete reply, so the list
     * is re-read from the server rather than patched locally.
     */
    public void getFavoritesSet() {
        if (getWebRequestHelper() != null && getUserModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getFavoritesExerciese("" + getUserModel().getUserid(), this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        // The progress bar is dismissed for every reply before any branching, including a 401,
        // which is then dropped without further handling here.
        dismissProgressBar();

        if (request.getResponseCode() == 401) {
            return;
        }

        if (request.checkSuccess()) {
            // Reply ids other than 79, 78 and 83 are ignored.
            switch (request.getWebRequestId()) {
                case 79:
                    handelprogramset(request);
                    break;


                case 78:
                case 83:
                    handeladdremovefavorites(request);
                    break;
            }

        } else {
            // A failed reply shows the server's error text only when that text passes
            // isValidString.
            String message = request.getErrorMessageFromResponse();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }


    /**
     * A successful reply only triggers a reload. An error reply shows the server message unless
     * the host is finishing.
     */
    private void handeladdremovefavorites(WebRequest request) {
        AppBaseResponseModel model = request.getResponsePojo(AppBaseResponseModel.class);
        if (model == null) {
            return;
        }
        if (!model.isError()) {
            getFavoritesSet();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    private void handelprogramset(WebRequest request) {
        ProgramSetExerciseModel model = request.getResponsePojo(ProgramSetExerciseModel.class);
        if (model == null) {
            return;
        }
        if (!model.isError()) {
            // An empty reply empties the list (its last set was deleted) and shows the server
            // message.
            if (model.getData() != null && model.getData().size() > 0) {

                // Clearing in place keeps the adapter's reference pointing at the same list.
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList.clear();
                }


                ArrayList<ProgramSetExerciseModel.DataBean> favlist = new ArrayList<>();
                ArrayList<ProgramSetExerciseModel.DataBean> notfavlist = new ArrayList<>();

                // The split keeps the server's order within each group. For example, replies A
                // (empty favset), B (non-empty favset) and C (empty favset) become the list B, A,
                // C.
                for (int i = 0; i < model.getData().size(); i++) {

                    if (!TextUtils.isEmpty(model.getData().get(i).getFavset())) {

                        favlist.add(model.getData().get(i));

                    } else {
                        notfavlist.add(model.getData().get(i));
                    }

                }

                if (favlist.size() > 0) {
                    arrayList.addAll(favlist);
                }
                if (notfavlist.size() > 0) {
                    arrayList.addAll(notfavlist);
                }


                // updateData points both adapter lists at arrayList, so any active search result
                // is replaced by the full list until the search text changes again.
                favaoritesExerciesAdapter.updateData(arrayList);
            } else {
                arrayList.clear();
                favaoritesExerciesAdapter.updateData(arrayList);
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(model.getMessage());
            }
        } else {
            // isFinishing stops the error message from being shown while the host is closing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }
}
