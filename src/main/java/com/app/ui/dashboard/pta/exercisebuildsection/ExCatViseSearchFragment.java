/*
 * Lets the user search exercises by keyword, category and subcategory, shows the paged results in
 * a two-column grid, toggles favourites, and collects checked exercises to hand to
 * ExerciseMoreFragment. initializeComponent binds the views, builds the adapter over the shared
 * searchResultArrayList and asks for categories. Each web call answers through
 * onWebRequestResponse, which picks a handler by request id; the handlers fill the spinner lists
 * or the result list. The spinner listeners keep catId and subCatId up to date, and
 * callGetListExercise sends them with the keyword and the page counter. Checkbox callbacks
 * maintain sendExHoldValuesArrList, and its size decides whether the add-to-send bar is shown.
 */
package com.app.ui.dashboard.pta.exercisebuildsection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReqSendExHoldValuesModel;
import com.app.model.ResCommonSpinrListModel;
import com.app.model.webrequestmodel.SearchExerciseRequestModel;
import com.app.model.webresponsemodel.ExerciseCategoryResponseModel;
import com.app.model.webresponsemodel.ExerciseSearchModel;
import com.app.ui.dashboard.pta.exercisebuildsection.adapter.CountrySpinrAdapter;
import com.app.ui.dashboard.pta.exercisebuildsection.adapter.ExSearchResultAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.util.ArrayList;
import java.util.List;

public class ExCatViseSearchFragment extends AppBaseFragment implements ExSearchResultAdapter.ItemClickListener, ExSearchResultAdapter.ExSearchResultListener, OnLoadMoreListener {
/**
 * An empty string means no filter. The spinner listeners set these, and picking a placeholder
 * entry resets both to "".
 */
private String catId="", subCatId="";


    private TextView btn_Search;
    private EditText et_SearchKeyword;
    private Spinner sp_cat;
    private Spinner sp_SubCat;
    CountrySpinrAdapter categoryAdpater, subcategoryAdapter;

    private ArrayList<ResCommonSpinrListModel> categoryArrList = new ArrayList<>();

    private ArrayList<ResCommonSpinrListModel> subCategoryArrList = new ArrayList<>();

    /**
     * The same list instance is given to the adapter in initializeComponent and is then changed in
     * place. Handlers append to it and setDataNotify reorders it, so the positions passed to the
     * favourite and checkbox callbacks index into this list.
     */
    private List<ExerciseSearchModel.DataBean> searchResultArrayList = new ArrayList<>();

    private TextView txt_favExProg;
    private LinearLayout txt_AddToSend;
    private RecyclerView recyclerView;
    private ExSearchResultAdapter exSearchResultAdapter;
    private String userId;
    private String episodeId;
    private String exerciseId;
    private String visitId;
    private String isVideoAva;
    private String patientId;

    private Boolean LIST_FLAG = false,FAV_FLAG=false,MORE_FLAG_VALUE=false;

    /**
     * Holds one entry per checked exercise, matched by exercise id string, and is serialized into
     * the next fragment's bundle under "send_ex_data".
     */
    private ArrayList<ReqSendExHoldValuesModel> sendExHoldValuesArrList = new ArrayList<>();
    LinearLayout ll_add_send;
    LinearLayout ll_search;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_search_exercise;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        btn_Search = getView().findViewById(R.id.searchBtn);
        et_SearchKeyword = getView().findViewById(R.id.searchHereTxt);
        sp_cat = getView().findViewById(R.id.choseCatSpinr);
        sp_SubCat = getView().findViewById(R.id.choseSubCatSpinr);
        txt_favExProg = getView().findViewById(R.id.txt_favExProg);
        txt_AddToSend = getView().findViewById(R.id.txt_AddToSend);

        recyclerView = getView().findViewById(R.id.recView);
         ll_search = getView().findViewById(R.id.ll_search);
         ll_add_send = getView().findViewById(R.id.ll_add_send);

        // Stays hidden until at least one exercise is checked; onClickAtCheckBox switches it on
        // and off.
        ll_add_send.setVisibility(View.GONE);
        userId = getUserModel().getUserid() + "";

        // The fragment itself handles these clicks, and onClick routes them by view id.
        txt_favExProg.setOnClickListener(this);
        btn_Search.setOnClickListener(this);
        txt_AddToSend.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_add_send.setOnClickListener(this);




        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The fragment is passed for the adapter's listener parameters, including the
        // OnLoadMoreListener role that leads to onLoadMore.
        exSearchResultAdapter = new ExSearchResultAdapter(getActivity(), searchResultArrayList, this, false,this, this, recyclerView);
        exSearchResultAdapter.setClickListener(this);
        recyclerView.setAdapter(exSearchResultAdapter);

// The category response builds the adapters for both spinners, so until it arrives the selection
// listeners attached below have no entries to report.
getExerciseCategory();


        changeSpinrTextColor();


    }

    /**
     * A 1-based page number sent with each search. A new search resets it to 1 and onLoadMore
     * increments it.
     */
    int page=1;
    /**
     * Method to set adapter to RecyclerView
     */
    private void setRecAdapter(List<ExerciseSearchModel.DataBean> resultArr) {
        if (exSearchResultAdapter != null) {
            if (resultArr != null){
                exSearchResultAdapter.updateData(resultArr);
            }

        }
    }



    @Override
    public void onClick(View view) {

        // The ll_search and ll_add_send containers call onClick again with their inner button, so
        // tapping the container or the button runs the same case.
        switch (view.getId()) {

            case R.id.ll_search:
                onClick(btn_Search);
                break;
            case R.id.ll_add_send:
                onClick(txt_AddToSend);
                break;
            case R.id.searchBtn:

                // The old results are emptied and pushed to the adapter before page 1 is
                // requested, because handelsearchexercise always appends and would otherwise add
                // to the previous search.
                if (searchResultArrayList != null && searchResultArrayList.size() > 0) {
                    searchResultArrayList.clear();
                    exSearchResultAdapter.updateData(searchResultArrayList);

                }

                page=1;
                showloader=false;
                callGetListExercise();
                break;
            // The view tag carries the adapter position. It and the item are stored in the pos and
            // dataBean fields because the response handler needs them after the asynchronous call
            // returns.
            case R.id.img_favorites:

                if (searchResultArrayList != null && searchResultArrayList.size() > 0) {


                    pos = (int) view.getTag();
                    dataBean = searchResultArrayList.get(pos);

                    addRemoveFavorites(searchResultArrayList.get(pos), pos);
                }
                break;
            case R.id.txt_AddToSend:
                // Opens ExerciseMoreFragment with the checked list only when at least one exercise
                // is held; otherwise it shows a toast.
                if (sendExHoldValuesArrList != null && sendExHoldValuesArrList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("send_ex_data", sendExHoldValuesArrList);
                    ExerciseMoreFragment fragment = new ExerciseMoreFragment();
                    fragment.setArguments(bundle);
                    ((AppBaseActivity) getActivity()).changeFragment(fragment, true, false, 0, false);
                } else {
                    showCustomToast("Please, Select a exercise to send.");
                }

                break;


        }
    }




    /**
     * Attaches selection listeners to both spinners. These listeners are the only place catId and
     * subCatId change, apart from their initial values.
     */
    private void changeSpinrTextColor() {
        sp_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (categoryArrList != null && categoryArrList.size() > 0) {
                    ResCommonSpinrListModel model = categoryArrList.get(position);
                    // Id "0" is the placeholder at index 0. A real choice, for example a category
                    // with id "5", sets catId to "5", clears subCatId and requests the
                    // subcategories of "5".
                    if (!model.getId().equalsIgnoreCase("0")) {
                        catId = model.getId();
                        subCatId = "";
                        callsubCatPostData(catId);
                    } else {
                        catId = "";
                        subCatId = "";

                        // Choosing the placeholder shrinks the subcategory list back to its single
                        // "Sub Category" entry, so subcategories of the previous category can no
                        // longer be picked. This happens only once the list and its adapter exist.
                        if (subCategoryArrList != null && subcategoryAdapter != null && subCategoryArrList.size() > 0) {
                            subCategoryArrList.clear();
                            ResCommonSpinrListModel subCatfistmodel = new ResCommonSpinrListModel();
                            subCatfistmodel.setId("0");
                            subCatfistmodel.setTitle("Sub Category");
                            subCategoryArrList.add(0, subCatfistmodel);
                            subcategoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_SubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Sub Category" placeholder. Picking it clears subCatId.
                if (subCategoryArrList != null && position != 0) {
                    ResCommonSpinrListModel model = subCategoryArrList.get(position);
                    subCatId = model.getId();
                } else {
                    subCatId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }



    /**
     * Starts the category request. It does nothing when no web request helper is available.
     */
    private void getExerciseCategory() {

        if (getWebRequestHelper() != null) {
            if (searchResultArrayList != null && searchResultArrayList.size()<0) {
                displayProgressBar(false);
            }
            getWebRequestHelper().getExerciseCategory(this);
        }
    }




    private void callsubCatPostData(String catId) {
        if (getWebRequestHelper() != null) {


            displayProgressBar(false);
            getWebRequestHelper().getExerciseSubCategory(catId, this);

        }
    }

    /**
     * Builds the search from the current keyword, filters, user id, user type, page number and the
     * device's default time zone; the reply is handled in handelsearchexercise.
     */
    private void callGetListExercise() {

        String keyword = et_SearchKeyword.getText().toString();
        if (keyword.isEmpty() && catId == null) {
            return;
        }
        // The progress bar is shown here and dismissed at the start of onWebRequestResponse.
        displayProgressBar(false);
        if (getWebRequestHelper() != null) {
            SearchExerciseRequestModel exerciseRequestModel = new SearchExerciseRequestModel();
            exerciseRequestModel.catid = catId;
            exerciseRequestModel.subcatid = subCatId;
            exerciseRequestModel.keywords = keyword;
            exerciseRequestModel.userid = userId;
            exerciseRequestModel.type = getUserModel().getType();
            exerciseRequestModel.page = page + "";
            exerciseRequestModel.timezone = Utills.getDefaultTimeZone();
            getWebRequestHelper().getExerciseSearch(exerciseRequestModel, this);

        }
    }

    /**
     * The item and position of the last favourite tap, read by handeladdremovefavorites when the
     * server replies.
     */
    ExerciseSearchModel.DataBean dataBean=null;
    int pos=-1;
    public void addRemoveFavorites(ExerciseSearchModel.DataBean dataBean, int pos) {
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            // The request carries only the user id, the item id and the "exercise" type, so the
            // reply cannot identify the item by itself and the handler relies on the fields above.
            getWebRequestHelper().addRemoveFavorites(userId, dataBean.getId() + "", "exercise",this);
        }
    }

    /**
     * Dismisses the progress bar for every reply. After the base class has handled the reply, a
     * 401 returns with nothing more done. Successful replies are routed by request id, and failed
     * ones show the server's error message when it is a valid string.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();


        // unauthorized
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {

            switch (webRequest.getWebRequestId()) {
                case 66:
                    handelexercisecategory(webRequest);

                    break;

                case 67:
                    handelexercisesubcategory(webRequest);
                    break;
                case 68:
                    handelsearchexercise(webRequest);
                    break;

                case 81:
                    handeladdremovefavorites(webRequest);
                    break;


            }


        } else {

            String customErrorMessage = webRequest.getErrorMessageFromResponse();
            if (isValidString(customErrorMessage)) {
                showErrorMsg(customErrorMessage);
            }
        }
    }

    private void handeladdremovefavorites(WebRequest webRequest) {

        AppBaseResponseModel addRemoveFavoritesModel = webRequest.getResponsePojo(AppBaseResponseModel.class);

        if (addRemoveFavoritesModel == null) {
            return;
        }
        if (!addRemoveFavoritesModel.isError()) {
            // Flips the favourite flag locally from the state captured at tap time. setDataNotify
            // then re-sorts the list, so tapping a non-favourite at position 3 marks it "yes" and
            // moves it into the favourites group at the front.
            if (dataBean.getFavourite().equalsIgnoreCase("no")) {
                searchResultArrayList.get(pos).setFavourite("yes");


                setDataNotify();

            } else {
                searchResultArrayList.get(pos).setFavourite("no");
                setDataNotify();


            }


        } else {

            if (!isFinishing()) {
                showErrorMsg(addRemoveFavoritesModel.getMessage());
            }

        }
    }

    /**
     * Each page's data is appended to searchResultArrayList and the list is then re-sorted. A
     * reply with an error flag or with no data shows the message and leaves the list untouched.
     */
    private void handelsearchexercise(WebRequest webRequest) {
        ExerciseSearchModel searchExerciseModel = webRequest.getResponsePojo(ExerciseSearchModel.class);

        if (searchExerciseModel == null) {
            return;
        }

        if (searchExerciseModel.isError() || searchExerciseModel.getData() == null) {
            if (!isFinishing()) {
                showErrorMsg(searchExerciseModel.getMessage());
            }
        } else {

            LIST_FLAG = true;
            FAV_FLAG = false;
            // Calls setLoaded when the adapter reports isLoaded() and earlier results exist.
            // onLoadMore only asks for another page while isLoaded() is false.
            if (exSearchResultAdapter != null && exSearchResultAdapter.isLoaded() && searchResultArrayList.size() > 0) {

                exSearchResultAdapter.setLoaded();


            }


            // Both branches append and re-sort in the same way, whether or not results were
            // already present.
            if (searchResultArrayList != null && searchResultArrayList.size() > 0) {
                searchResultArrayList.addAll(searchExerciseModel.getData());
                setDataNotify();
            } else {
                searchResultArrayList.addAll(searchExerciseModel.getData());
                setDataNotify();


            }

        }

    }

    private void handelexercisecategory(WebRequest webRequest) {
        ExerciseCategoryResponseModel exerciseCategoryModel = webRequest.getResponsePojo(ExerciseCategoryResponseModel.class);

        if (exerciseCategoryModel == null) {
            return;
        }

        if (exerciseCategoryModel.isError() || exerciseCategoryModel.getData() == null) {
            if (!isFinishing()) {
                showErrorMsg(exerciseCategoryModel.getMessage());
            }
        } else {

            // The list is rebuilt as the "Category" placeholder with id "0" at index 0 followed by
            // the server entries, so spinner position p maps directly to categoryArrList.get(p).
            if (categoryArrList != null && categoryArrList.size() > 0) {
                categoryArrList.clear();
            }

            Utills.displayToast(getContext(), exerciseCategoryModel.getMessage());
            ResCommonSpinrListModel categoryfistModel = new ResCommonSpinrListModel();
            categoryfistModel.setId("0");
            categoryfistModel.setTitle("Category");
            categoryArrList.add(0, categoryfistModel);


            categoryArrList.addAll(exerciseCategoryModel.getData());

            // A new adapter is created and set on every successful category reply.
            categoryAdpater = new CountrySpinrAdapter(getActivity(), R.layout.spinner_layout, R.id.title, categoryArrList);
            sp_cat.setAdapter(categoryAdpater);

            // The subcategory spinner starts with the "Sub Category" placeholder until a category
            // is chosen and its subcategories arrive.
            ResCommonSpinrListModel subCatfistModel = new ResCommonSpinrListModel();
            subCatfistModel.setId("0");
            subCatfistModel.setTitle("Sub Category");
            subCategoryArrList.add(0, subCatfistModel);

            subcategoryAdapter = new CountrySpinrAdapter(getActivity(), R.layout.spinner_layout, R.id.title, subCategoryArrList);
            sp_SubCat.setAdapter(subcategoryAdapter);
        }

    }

    /**
     * Handles a subcategory reply, which is parsed into the same response model as categories.
     */
    private void handelexercisesubcategory(WebRequest webRequest) {

        ExerciseCategoryResponseModel exerciseSubCategoryModel = webRequest.getResponsePojo(ExerciseCategoryResponseModel.class);

        if (exerciseSubCategoryModel == null) {
            return;
        }

        if (exerciseSubCategoryModel.isError() || exerciseSubCategoryModel.getData() == null) {
            if (!isFinishing()) {
                showErrorMsg(exerciseSubCategoryModel.getMessage());
            }
        } else {

            // Replaces the contents with the placeholder followed by the fetched subcategories and
            // sets a fresh adapter, keeping position 0 as the entry that clears subCatId.
            if (subCategoryArrList != null && subCategoryArrList.size() > 0) {
                subCategoryArrList.clear();
            }


            ResCommonSpinrListModel subCatFistModel = new ResCommonSpinrListModel();
            subCatFistModel.setId("0");
            subCatFistModel.setTitle("Sub Category");
            subCategoryArrList.add(0, subCatFistModel);
            subCategoryArrList.addAll(exerciseSubCategoryModel.getData());
            subcategoryAdapter = new CountrySpinrAdapter(getActivity(), R.layout.spinner_layout, R.id.title, subCategoryArrList);
            sp_SubCat.setAdapter(subcategoryAdapter);
        }

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClickAtImage(String value, int pos) {

    }

    /**
     * Keeps the send list in step with the isSelect state of the item at pos. If the item is
     * selected and its id is not yet held (ids are compared as strings, ignoring case), a new
     * entry is added. If it is not selected, the first entry with a matching id is removed. When
     * the send list is empty, an entry is added straight away.
     */
    @Override
    public void onClickAtCheckBox(String value, int pos) {

        if (searchResultArrayList != null) {
            ExerciseSearchModel.DataBean model = searchResultArrayList.get(pos);
            boolean isFound =false;

            if (sendExHoldValuesArrList != null && sendExHoldValuesArrList.size() > 0) {
                if (model.isSelect()) {
                    for (int i = 0; i < sendExHoldValuesArrList.size(); i++) {
                        String exId = sendExHoldValuesArrList.get(i).getExerciseId();
                        if (exId.equalsIgnoreCase(model.getId() + "")) {
                            isFound=true;
                            break;
                        }
                    }
                    if(!isFound){
                        ReqSendExHoldValuesModel reqSendExHoldValuesModel = new ReqSendExHoldValuesModel();
                        reqSendExHoldValuesModel.setExerciseId(String.valueOf(model.getId()));
                        reqSendExHoldValuesModel.setTitle(model.getTitle());
                        reqSendExHoldValuesModel.setExImage(model.getImage());
                        reqSendExHoldValuesModel.setSelect(model.isSelect());
                        // New entries get these fixed default values for reps, sets, frequency,
                        // hold and time.
                        reqSendExHoldValuesModel.setReps("0Rep");
                        reqSendExHoldValuesModel.setComplete("1Set");
                        reqSendExHoldValuesModel.setPerform("TwiceaDay");
                        reqSendExHoldValuesModel.setHold("0sec");
                        reqSendExHoldValuesModel.setTime("1XWeek");

                        sendExHoldValuesArrList.add(reqSendExHoldValuesModel);


                    }

                } else {

                    for (int i = 0; i < sendExHoldValuesArrList.size(); i++) {
                        String exId = sendExHoldValuesArrList.get(i).getExerciseId();
                        if (exId.equalsIgnoreCase(model.getId() + "")) {
                            sendExHoldValuesArrList.remove(i);
                            break;
                        }
                    }
                }
            } else {
                // The same default entry is built here for the first exercise added to an empty
                // send list.
                ReqSendExHoldValuesModel reqSendExHoldValuesModel = new ReqSendExHoldValuesModel();
                reqSendExHoldValuesModel.setExerciseId(String.valueOf(model.getId()));
                reqSendExHoldValuesModel.setTitle(model.getTitle());
                reqSendExHoldValuesModel.setExImage(model.getImage());
                reqSendExHoldValuesModel.setSelect(model.isSelect());
                reqSendExHoldValuesModel.setReps("0Rep");
                reqSendExHoldValuesModel.setComplete("1Set");
                reqSendExHoldValuesModel.setPerform("TwiceaDay");
                reqSendExHoldValuesModel.setHold("0sec");
                reqSendExHoldValuesModel.setTime("1XWeek");

                sendExHoldValuesArrList.add(reqSendExHoldValuesModel);


            }
        }
        // Shows the add-to-send bar exactly when the send list has entries, after every checkbox
        // change.
        if (sendExHoldValuesArrList != null && sendExHoldValuesArrList.size() > 0) {
            ll_add_send.setVisibility(View.VISIBLE);
        } else {
            ll_add_send.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClickAtCheckBox(String value) {

    }

    @Override
    public void onLoadMore() {

        // Requests the next page only while the adapter reports it is not loaded. For example,
        // after a search page is 1, the next trigger requests page 2, and its results are appended
        // to the existing list.
        if (exSearchResultAdapter != null && !exSearchResultAdapter.isLoaded()) {
          page=page + 1;
            callGetListExercise();
        }

    }

    /**
     * Reorders the results so that favourites come first, then refreshes the adapter.
     */
    private void setDataNotify() {
        // A stable split into two groups. Items whose favourite value equals "yes" in any letter
        // case keep their order at the front, and all others follow. For example, [A no, B yes, C
        // no] becomes [B, A, C].
        List<ExerciseSearchModel.DataBean> list = new ArrayList<>();
        List<ExerciseSearchModel.DataBean> list1 = new ArrayList<>();
        if (searchResultArrayList != null && searchResultArrayList.size() > 0) {
            for (int i = 0; i < searchResultArrayList.size(); i++) {
                if (!TextUtils.isEmpty(searchResultArrayList.get(i).getFavourite()) && searchResultArrayList.get(i).getFavourite().equalsIgnoreCase("YES")) {
                    list.add(searchResultArrayList.get(i));
                } else {
                    list1.add(searchResultArrayList.get(i));
                }
            }


        }
        // The shared list is refilled in place rather than replaced, so the adapter, which was
        // built on this instance, keeps seeing the same object.
        if (searchResultArrayList != null && searchResultArrayList.size() > 0) {
            searchResultArrayList.clear();
        }
        if (list.size() > 0) {
            searchResultArrayList.addAll(list);
        }
        if (list1.size() > 0) {
            searchResultArrayList.addAll(list1);
        }
        setRecAdapter(searchResultArrayList);
        // The adapter was handed searchResultArrayList, not these temporary lists, so clearing
        // them does not change the displayed data.
        list.clear();
        list1.clear();
    }

    private boolean showloader = false;

}
