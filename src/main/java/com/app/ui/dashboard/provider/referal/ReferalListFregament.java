/*
 * Shows a provider's referrals in two tabs, new and subsequent, each backed by its own list and
 * RecyclerView adapter. From here the user can sort the referrals, view one referral's details,
 * and reach a liaison by call, message or reminder. onResume requests both referral lists, and
 * initializeComponent requests the provider list once; every reply comes back through
 * onWebRequestResponse, which dispatches on the request id to a handler that refills the matching
 * list in place and refreshes its adapter. The fields type and short_by are shared state: type
 * records the selected tab, and short_by the chosen order, which is either sent to the server (ASC
 * or DESC) or applied locally by name (a-z or z-a).
 */
package com.app.ui.dashboard.provider.referal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.LoadHistoryModel;
import com.app.model.ProviderModel;
import com.app.model.ReferalDialogModel;
import com.app.model.webrequestmodel.ReferalListRequestModel;
import com.app.model.webresponsemodel.ProviderListResponseModel;
import com.app.model.webresponsemodel.ReferalListResponseModel;
import com.app.model.webresponsemodel.SubSequentRefralList;
import com.app.ui.dashboard.liaison.message.MessageHistoryList;
import com.app.ui.dashboard.provider.referal.adapter.ReferalListAdapter;
import com.app.ui.dashboard.provider.referal.adapter.ReferalListSubsequentAdapter;
import com.app.ui.dialogs.AlertLiasionDialog;
import com.app.ui.dialogs.CreateReferalDialog;
import com.app.ui.dialogs.FillterReferalDialog;
import com.app.ui.dialogs.ProviderLisionListDialog;
import com.app.ui.dialogs.ReferralinfoDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReferalListFregament extends AppBaseFragment {
    /**
     * Handed to ReferalListAdapter at construction and changed in place by the response handler
     * and by the local sort; row clicks read from it by adapter position, so its order must match
     * what the adapter shows.
     */
    ArrayList<ReferalListResponseModel.DataBean> list = new ArrayList<>();
    ReferalListAdapter adapter;
    RecyclerView recycler_view;
    RecyclerView recycler_view_subsquent;
    TextView tv_new;
    TextView tv_subsequent;
    /**
     * Filled by handelproviderlist, which takes the reply's list; providerListDialog refuses to
     * open while it is empty.
     */
    ArrayList<ProviderModel> providerlist = new ArrayList<>();
    /**
     * Handed to ReferalListSubsequentAdapter and changed in place like list, so subsequent-row
     * positions index it directly.
     */
    ArrayList<SubSequentRefralList.DataBean> subsequentlist = new ArrayList<>();
    ReferalListSubsequentAdapter subsequentadapter;
    /**
     * Selected tab, "new" or "subsequent", set in onClick; showFilterDialog reads it to decide
     * which list to reload or re-sort.
     */
    String type = "new";
    TextView tv_create_new;
    ImageView img_filter;
    ImageView img_short;
    LinearLayout ll_filter;
    /**
     * Current order. ASC or DESC is passed to the server, while a-z or z-a is applied locally by
     * lower-cased name and reapplied whenever a fresh list arrives. It starts as DESC, so the
     * first fetches ask for descending order.
     */
    String short_by = "DESC";


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_referal_list;
    }

    /**
     * Looks up the views, binds each RecyclerView to its adapter over the shared lists, wires row
     * and button clicks, and starts the provider fetch; the referral lists themselves are fetched
     * in onResume.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img_filter = getView().findViewById(R.id.img_filter);
        img_short = getView().findViewById(R.id.img_short);
        tv_subsequent = getView().findViewById(R.id.tv_subsequent);
        tv_new = getView().findViewById(R.id.tv_new);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view_subsquent = getView().findViewById(R.id.recycler_view_subsquent);
        tv_create_new = getView().findViewById(R.id.tv_create_new);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_subsquent.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReferalListAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        subsequentadapter = new ReferalListSubsequentAdapter(getActivity(), subsequentlist);
        recycler_view_subsquent.setAdapter(subsequentadapter);
        // Row clicks in the subsequent list: only the info icon reacts, copying the row's fields
        // into a ReferalDialogModel for the details dialog.
        ItemClickSupport.addTo(recycler_view_subsquent).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (v.getId() == R.id.img_info) {
                    // position indexes subsequentlist directly; this matches the adapter because
                    // the adapter was built over this same list instance.
                    SubSequentRefralList.DataBean item = subsequentlist.get(position);
                    ReferalDialogModel model = new ReferalDialogModel();
                    model.setName(item.getName());
                    model.setFname(item.getFname());
                    model.setLastname(item.getLastname());
                    model.setGender(item.getGender());
                    model.setDob(item.getDob());
                    model.setMiddlename(item.getMiddlename());
                    model.setInsurance_detail(item.getInsurance_detail());
                    model.setEmergency_contact(item.getEmergency_contact());
                    model.setAddress(item.getAddress());
                    model.setAddress_array(item.getAddress_array());
                    model.setEmail(item.getEmail());
                    model.setMobile(item.getMobile());
                    model.setOrder_detail(item.getOrder_detail());
                    model.setOrder_end_date(item.getOrder_end_date());
                    model.setOrder_no_visit(item.getOrder_no_visit());
                    model.setOrder_pt_eval(item.getOrder_pt_eval());
                    model.setReferral_on_date(item.getReferral_on_date());
                    model.setOrder_ytd(item.getOrder_ytd());
                    model.setFiles(item.getFiles());
                    model.setSsn(item.getSsn());
                    model.setMobile(item.getMobile());
                    showReferralInfoDialog(model);

                }
            }
        });
        ll_filter = getView().findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        tv_create_new.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_subsequent.setOnClickListener(this);
        img_short.setOnClickListener(this);
        img_filter.setOnClickListener(this);
        // Fetched once per view setup and not on resume, so the liaison picker uses whatever
        // provider list arrived then.
        getProviderList();
        // Row clicks in the new list: the info icon opens the same details dialog as above, and
        // the bell icon opens the liaison picker for that referral.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.img_info:
                        ReferalListResponseModel.DataBean item = list.get(position);
                        ReferalDialogModel model = new ReferalDialogModel();
                        model.setName(item.getName());
                        model.setFname(item.getFname());
                        model.setDob(item.getDob());
                        model.setLastname(item.getLastname());
                        model.setGender(item.getGender());
                        model.setMiddlename(item.getMiddlename());
                        // The new-list bean exposes insurance through getInsurancsDetails, while
                        // the subsequent bean uses getInsurance_detail; both fill the same dialog
                        // field.
                        model.setInsurance_detail(item.getInsurancsDetails());
                        model.setEmergency_contact(item.getEmergency_contact());
                        model.setAddress(item.getAddress());
                        model.setAddress_array(item.getAddress_array());
                        model.setEmail(item.getEmail());
                        model.setMobile(item.getMobile());
                        model.setOrder_detail(item.getOrder_detail());
                        model.setOrder_end_date(item.getOrder_end_date());
                        model.setOrder_no_visit(item.getOrder_no_visit());
                        model.setOrder_pt_eval(item.getOrder_pt_eval());
                        model.setReferral_on_date(item.getReferral_on_date());
                        model.setOrder_ytd(item.getOrder_ytd());
                        model.setFiles(item.getFiles());
                        model.setSsn(item.getSsn());
                        model.setMobile(item.getMobile());
                        showReferralInfoDialog(model);
                        break;

                    case R.id.img_bell:
                        // Passes the clicked referral so that a reminder sent from the picker
                        // carries this referral's id.
                        providerListDialog(list.get(position));
                        break;
                }


            }
        });


    }

    /**
     * Requests a single page of up to 1000 new referrals for the logged-in user, stamped with the
     * device's default timezone; it does nothing when no web request helper is available.
     */
    private void getReferalList() {
        if (getWebRequestHelper() != null) {
            // Shown on every call, unlike the subsequent fetch, which shows it only when needed.
            displayProgressBar(false);
            ReferalListRequestModel model = new ReferalListRequestModel();
            model.timezone = Utills.getDefaultTimeZone();
            model.userid = getUserModel().getUserid() + "";
            model.type = getUserModel().getType() + "";
            model.page = "1";
            model.limit = "1000";
            // Only ASC reaches the server unchanged; DESC, a-z and z-a all send DESC. For a-z or
            // z-a, handelreferallist then re-sorts the reply by name, so the server order serves
            // only as a starting point.
            if (short_by.equalsIgnoreCase("ASC")) model.sort = short_by;
            else model.sort = "DESC";
            getWebRequestHelper().viewReferalList(model, this);

        }
    }

    /**
     * Asks for all providers of the current user, passing page "1"; no progress bar is shown for
     * this request.
     */
    private void getProviderList() {
        if (getWebRequestHelper() != null) {
            getWebRequestHelper().getListAllprovider(getUserModel().getUserid() + "", getUserModel().getType(), "1", this);
        }
    }

    /**
     * Sends a reminder about the referral to the chosen provider, identified by referral id,
     * provider id and provider type; handelsendreferal shows the server's reply.
     */
    private void sendNotifictionToLiasion(ProviderModel model, ReferalListResponseModel.DataBean resposeModel) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().sendReminderReferal(resposeModel.getId() + "", model.getId() + "", model.getType(), this);
        }
    }

    /**
     * Dials the chosen provider's mobile number through Utills.call.
     */
    private void callToProvider(ProviderModel model, ReferalListResponseModel.DataBean resposeModel) {
        Utills.call(getActivity(), model.getMobile());
    }

    /**
     * Builds the same request as getReferalList, with the same timezone, user, page, limit and
     * sort rules, but for the subsequent list.
     */
    private void getSubSequentReferalList(Boolean showProgress) {

        if (getWebRequestHelper() != null) {
            // The progress bar appears only on the first load, while the list is still empty, or
            // when the caller asks for it. onResume passes false, so refreshing a filled list is
            // silent; a sort change from the filter dialog passes true.
            if (subsequentlist.size() == 0 || showProgress)
                displayProgressBar(false);
            ReferalListRequestModel model = new ReferalListRequestModel();
            model.timezone = Utills.getDefaultTimeZone();
            model.userid = getUserModel().getUserid() + "";
            model.type = getUserModel().getType() + "";
            model.page = "1";
            model.limit = "1000";
            if (short_by.equalsIgnoreCase("ASC")) model.sort = short_by;
            else model.sort = "DESC";
            getWebRequestHelper().getSubsequentList(model, this);
        }
    }

    /**
     * Shows the details dialog for one referral; its only callback dismisses it.
     */
    private void showReferralInfoDialog(ReferalDialogModel model) {
        final ReferralinfoDialog dialog = new ReferralinfoDialog();
        dialog.setData(model);
        dialog.setOnDialogClick(new ReferralinfoDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialog != null)
                    dialog.dismiss();

            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Opens the liaison picker for one referral, or shows a toast when the provider list is null
     * or empty.
     */
    private void providerListDialog(ReferalListResponseModel.DataBean resposeModel) {
        if (providerlist != null && providerlist.size() > 0) {
            final ProviderLisionListDialog dialog = new ProviderLisionListDialog();
            dialog.setProviderList(providerlist);
            dialog.setOnDialogClick(new ProviderLisionListDialog.onDialogClick() {
                @Override
                public void OnClickProvider(ProviderModel model) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (model != null) {
                        if (type.equalsIgnoreCase("notifiction")) {
                            sendNotifictionToLiasion(model, resposeModel);
                        } else if (type.equalsIgnoreCase("message")) {
                            // nothing here
                        } else if (type.equalsIgnoreCase("call")) {
                            callToProvider(model, resposeModel);
                        }
                    }

                }

                @Override
                public void OnClick(View view, ProviderModel model) {
                    if (dialog != null)
                        dialog.dismiss();
                    switch (view.getId()) {
                        case R.id.tv_call:
                            callToProvider(model, resposeModel);
                            break;
                        case R.id.tv_message:
                            // Builds the chat header: the sender is the logged-in user and the
                            // receiver is the chosen provider, both typed provider. It travels to
                            // MessageHistoryList as a Serializable under the key loadmodel.
                            Bundle bundle = new Bundle();
                            LoadHistoryModel loadmodel = new LoadHistoryModel();
                            loadmodel.sender_id = getUserModel().getUserid() + "";
                            loadmodel.sender_type = "provider";
                            loadmodel.sender_images = getUserModel().getAvatar();
                            loadmodel.sender_name = getUserModel().getFullname();
                            loadmodel.receiver_type = "provider";
                            loadmodel.reciver_id = model.getId() + "";
                            loadmodel.receiver_images = model.getImage();
                            loadmodel.receiver_name = model.getName();
                            loadmodel.msg_type = "provider";

                            bundle.putSerializable("loadmodel", loadmodel);
                            goToHistory(bundle);
                            break;


                    }


                }
            });
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        } else {
            Utills.displayToast(getActivity(), "No provider Available ");
        }
    }


    /**
     * Handles clicks from the header controls registered in initializeComponent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_short:
                // The sort dialog is placed using img_filter's on-screen position, not the
                // position of the tapped icon.
                showFilterDialog();
                break;

            case R.id.tv_create_new:
                createReferalDialog();
                break;

            // Switching tabs restyles both labels and shows the selected list only if it has rows;
            // with no rows, both lists are hidden. Visibility is decided from the list contents at
            // the moment of the click.
            case R.id.tv_new:
                tv_new.setBackground(getResources().getDrawable(R.drawable.bg_orange_corner_25_left));
                tv_subsequent.setBackground(null);
                tv_new.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_subsequent.setTextColor(getResources().getColor(R.color.color_black));
                if (list != null && list.size() > 0) {
                    recycler_view.setVisibility(View.VISIBLE);
                    recycler_view_subsquent.setVisibility(View.GONE);
                } else {
                    recycler_view.setVisibility(View.GONE);
                    recycler_view_subsquent.setVisibility(View.GONE);
                }

                // Recorded so that later sort choices act on this tab's list.
                type = "new";

                break;
            case R.id.tv_subsequent:
                tv_subsequent.setBackground(getResources().getDrawable(R.drawable.bg_orange_corner_25_right));
                tv_new.setBackground(null);
                tv_new.setTextColor(getResources().getColor(R.color.color_black));
                tv_subsequent.setTextColor(getResources().getColor(R.color.colorWhite));
                if (subsequentlist != null && subsequentlist.size() > 0) {
                    recycler_view_subsquent.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                } else {
                    recycler_view_subsquent.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                }
                type = "subsequent";
                break;
        }
    }

    /**
     * Refreshes both referral lists each time the fragment resumes, including on return from the
     * create activities or the chat screen, so new entries appear without a manual reload.
     */
    @Override
    public void onResume() {
        getSubSequentReferalList(false);
        getReferalList();
        super.onResume();
    }

    /**
     * Opens NewReferalActivity, forwarding the optional bundle as extras; createReferalDialog
     * passes null.
     */
    private void goToNewreferalCreate(Bundle bundle) {
        Intent intent = new Intent(getActivity(), NewReferalActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }


        startActivity(intent, null);
    }

    /**
     * Opens the chat history screen with the bundle built in providerListDialog.
     */
    private void goToHistory(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MessageHistoryList.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }


        startActivity(intent, null);
    }

    /**
     * Opens SubSequentRefralActivity with the optional bundle as extras; createReferalDialog
     * passes null.
     */
    private void goToSubsquentActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), SubSequentRefralActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent, null);
    }

    /**
     * Asks whether to create a new or a subsequent referral and starts the matching activity; the
     * dialog is dismissed before navigating.
     */
    private void createReferalDialog() {
        final CreateReferalDialog dialognew = new CreateReferalDialog();
        dialognew.setOnDialogClick(new CreateReferalDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null)
                    dialognew.dismiss();
                switch (view.getId()) {
                    case R.id.tv_new:
                        goToNewreferalCreate(null);
                        break;

                    case R.id.tv_subsequent:
                        goToSubsquentActivity(null);
                        break;
                }


            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }

    private void showMessageDialog(ReferalListResponseModel.DataBean responseModel) {
        final AlertLiasionDialog dialognew = new AlertLiasionDialog();
        dialognew.setData("Liasion alerted to accept referal.", "ALERT LIASION Via");
        dialognew.setOnDialogClick(new AlertLiasionDialog.onDialogClick() {
            @Override
            public void OnClick(View view) {
                if (dialognew != null)
                    dialognew.dismiss();
                switch (view.getId()) {
                    case R.id.tv_message_btn:
                        if (providerlist != null) {
                            providerlist.size();
                        }
                        break;
                    case R.id.tv_call:
                        if (providerlist != null && providerlist.size() == 1) {
                            ProviderModel providerModel1 = providerlist.get(0);
                            callToProvider(providerModel1, responseModel);
                        }

                        break;
                    case R.id.tv_send_notifction:
                        if (providerlist != null && providerlist.size() == 1) {
                            ProviderModel providerModel = providerlist.get(0);
                            sendNotifictionToLiasion(providerModel, responseModel);
                        }

                        break;
                }


            }
        });
        dialognew.show(getFragmentManager(), dialognew.getClass().getSimpleName());
    }

    /**
     * Opens the sort dialog at img_filter's screen coordinates and applies the returned order. ASC
     * or DESC reloads the current tab's list from the server; any other value sorts the loaded
     * list in memory by name and refreshes the adapter without a request.
     */
    private void showFilterDialog() {
        int[] location = new int[2];
        img_filter.getLocationOnScreen(location);
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        int x = location[0];
        int y = location[1];
        Log.e("x", x + "");
        Log.e("y", y + "");
        final FillterReferalDialog dialog = new FillterReferalDialog();
        // The x and y coordinates go to the dialog as the two-element array filled by
        // getLocationOnScreen.
        dialog.setData(location);
        dialog.setOnDialogClick(new FillterReferalDialog.onDialogClick() {
            @Override
            public void OnClick(View view, final String short_by_ds) {
                if (dialog != null)
                    dialog.dismiss();


                // Stored before branching so that the response handlers reapply a local order when
                // a later fetch arrives.
                short_by = short_by_ds;
                if (short_by.equalsIgnoreCase("asc") || short_by.equalsIgnoreCase("desc")) {
                    if (type.equalsIgnoreCase("subsequent")) {
                        getSubSequentReferalList(true);
                    } else {
                        getReferalList();
                    }
                } else {
                    Log.e("test", short_by_ds);

                    if (type.equalsIgnoreCase("subsequent")) {
                        // Example: the names Bob, alice and Carl compare as bob, alice and carl.
                        // Under a-z they come out alice, Bob, Carl; under any other value the
                        // comparator swaps its arguments, giving Carl, Bob, alice.
                        Collections.sort(subsequentlist, new Comparator<SubSequentRefralList.DataBean>() {
                            public int compare(SubSequentRefralList.DataBean bean, SubSequentRefralList.DataBean bean1) {
                                String string1 = bean.getName().toLowerCase();
                                String string2 = bean1.getName().toLowerCase();
                                if (short_by.equalsIgnoreCase("a-z"))
                                    return string1.compareTo(string2);
                                else
                                    return string2.compareTo(string1);
                            }
                        });

                        // The adapter gets the same list instance back, now reordered.
                        subsequentadapter.updateData(subsequentlist);
                    } else {

                        Collections.sort(list, new Comparator<ReferalListResponseModel.DataBean>() {
                            public int compare(ReferalListResponseModel.DataBean bean, ReferalListResponseModel.DataBean bean1) {
                                String string1 = bean.getName().toLowerCase();
                                String string2 = bean1.getName().toLowerCase();
                                if (short_by.equalsIgnoreCase("a-z"))
                                    return string1.compareTo(string2);
                                else
                                    return string2.compareTo(string1);
                            }
                        });

                        adapter.updateData(list);
                    }
                }


            }
        });
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Single entry point for replies to every request this fragment starts. The progress bar is
     * dismissed first, so it is gone after any reply, including a 401.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        // Session expired
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.checkSuccess()) {

            int requestId = webRequest.getWebRequestId();

            // Each request id routes to the handler for the reply of the matching request; replies
            // with any other id are ignored.
            switch (requestId) {
                case 91:
                    handelreferallist(webRequest);
                    break;
                case 19:
                    handelproviderlist(webRequest);
                    break;
                case 93:
                    handelsendreferal(webRequest);
                    break;
                case 98:
                    handelsubsequentlist(webRequest);
                    break;
            }
        } else {
            // On failure, the server's message is shown only when isValidString accepts it.
            String errorMessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(errorMessage)) {
                showErrorMsg(errorMessage);
            }
        }
    }

    /**
     * Replaces subsequentlist with the reply's rows, reapplies a local a-z or z-a order when one
     * is chosen, and refreshes the adapter. An error or an empty reply leaves the previous rows on
     * screen and shows the server message.
     */
    private void handelsubsequentlist(WebRequest webRequest) {
        final SubSequentRefralList resposeModel = (SubSequentRefralList) webRequest.getResponsePojo(SubSequentRefralList.class);
        if (resposeModel == null) {
            return;
        }
        if (!resposeModel.isError() && resposeModel.getData() != null && resposeModel.getData().size() > 0) {
            if (subsequentlist != null && subsequentlist.size() > 0) {
                subsequentlist.clear();
            }
            // Rows are added before sorting because Collections.sort reorders the list itself;
            // with ASC or DESC, the server order is kept as received.
            if (!TextUtils.isEmpty(short_by) && (short_by.equalsIgnoreCase("a-z") || short_by.equalsIgnoreCase("z-a"))) {
                subsequentlist.addAll(resposeModel.getData());
                Collections.sort(subsequentlist, new Comparator<SubSequentRefralList.DataBean>() {
                    public int compare(SubSequentRefralList.DataBean bean, SubSequentRefralList.DataBean bean1) {
                        String string1 = bean.getName().toLowerCase();
                        String string2 = bean1.getName().toLowerCase();
                        if (short_by.equalsIgnoreCase("a-z"))
                            return string1.compareTo(string2);
                        else
                            return string2.compareTo(string1);
                    }
                });
            } else {
                subsequentlist.addAll(resposeModel.getData());
            }
            subsequentadapter.updateData(subsequentlist);
        } else {
            // No error message is shown while the host is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(resposeModel.getMessage());
        }
    }

    /**
     * Reports the reminder result as a toast on success or as an error message otherwise, skipping
     * the error while the host is finishing.
     */
    private void handelsendreferal(WebRequest webRequest) {
        final AppBaseResponseModel resposeModel = (AppBaseResponseModel) webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (resposeModel == null) {
            return;
        }
        if (!resposeModel.isError()) {
            showCustomToast(resposeModel.getMessage());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(resposeModel.getMessage());
        }
    }

    /**
     * Mirrors handelsubsequentlist for the new list. The list is cleared and refilled in place
     * only when the reply has rows, so an empty or failed reply keeps the old rows and shows the
     * server message.
     */
    private void handelreferallist(WebRequest webRequest) {
        final ReferalListResponseModel resposeModel = (ReferalListResponseModel) webRequest.getResponsePojo(ReferalListResponseModel.class);
        if (resposeModel == null) {
            return;
        }
        if (!resposeModel.isError() && resposeModel.getData() != null && resposeModel.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }

            // Example: with short_by set to z-a, the reply is fetched with sort DESC and then
            // reordered by name, descending.
            if (!TextUtils.isEmpty(short_by) && (short_by.equalsIgnoreCase("a-z") || short_by.equalsIgnoreCase("z-a"))) {
                list.addAll(resposeModel.getData());
                Collections.sort(list, new Comparator<ReferalListResponseModel.DataBean>() {
                    public int compare(ReferalListResponseModel.DataBean bean, ReferalListResponseModel.DataBean bean1) {
                        String string1 = bean.getName().toLowerCase();
                        String string2 = bean1.getName().toLowerCase();
                        if (short_by.equalsIgnoreCase("a-z"))
                            return string1.compareTo(string2);
                        else
                            return string2.compareTo(string1);
                    }
                });
            } else {
                list.addAll(resposeModel.getData());
            }
            adapter.updateData(list);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(resposeModel.getMessage());
        }
    }

    /**
     * Takes the provider list from the reply when it has rows, clearing the old list first; an
     * empty or failed reply keeps the previous providers and shows the server message.
     */
    private void handelproviderlist(WebRequest webRequest) {
        final ProviderListResponseModel resposeModel = (ProviderListResponseModel) webRequest.getResponsePojo(ProviderListResponseModel.class);
        if (resposeModel == null) {
            return;
        }
        if (!resposeModel.isError() && resposeModel.getData() != null && resposeModel.getData() != null && resposeModel.getData().size() > 0) {
            if (providerlist != null && providerlist.size() > 0) {
                providerlist.clear();
            }
            // providerlist now refers to the reply's own list, so the next refresh clears that
            // list before replacing it.
            providerlist = resposeModel.getData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(resposeModel.getMessage());
        }
    }


}
