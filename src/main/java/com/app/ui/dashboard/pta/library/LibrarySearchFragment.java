/*
 * Lets the user search the library by category, subcategory, keyword and content type, then opens
 * the results in LibraryListFragment. On start it requests the category list and fills both
 * spinners with a placeholder entry at index 0, so that a spinner position maps straight to a list
 * index. Choosing a real category clears the subcategory choice and requests that category's
 * subcategories. Responses arrive in onWebRequestResponse, which dispatches by request id and
 * rebuilds the spinner lists. A successful, non-empty search refills the shared result list and
 * moves to the list screen.
 */
package com.app.ui.dashboard.pta.library;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CommonTitleModel;
import com.app.model.webrequestmodel.SearchLibraryModel;
import com.app.model.webresponsemodel.LibraryCategoryResponseModel;
import com.app.model.webresponsemodel.LibraryPtaListResponseModel;
import com.app.ui.dashboard.pta.library.adapter.CategoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;

import java.util.ArrayList;

public class LibrarySearchFragment extends AppBaseFragment {

    EditText et_keyword;
    Spinner sp_category,sp_subcategory;
    CheckBox checkbox_video,checkbox_image,checkbox_article;
    TextView tv_search;
    /**
     * Every rebuild keeps a "Category" placeholder with id "0" at index 0, so a spinner position
     * equals the list index and position 0 means no category.
     */
    ArrayList<CommonTitleModel> caregorylist = new ArrayList<>();
    ArrayList<CommonTitleModel> subcaregorylist = new ArrayList<>();
    CategoryAdapter categoryAdapter,subcategoryAdapter;
    /**
     * Null means no category is chosen; it is set only by the category spinner listener.
     */
    CommonTitleModel selected_catgory = null;
    CommonTitleModel selected_subcatgory = null;
    /**
     * Filled from the search response and handed by reference to LibraryListFragment, which then
     * reads and toggles the same items.
     */
    ArrayList<LibraryPtaListResponseModel.DataBean> list = new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_keyword = (EditText) getView().findViewById(R.id.et_keyword);
        sp_category = (Spinner) getView().findViewById(R.id.sp_category);
        sp_subcategory = (Spinner) getView().findViewById(R.id.sp_subcategory);
        checkbox_video = (CheckBox) getView().findViewById(R.id.checkbox_video);
        checkbox_image = (CheckBox) getView().findViewById(R.id.checkbox_image);
        checkbox_article = (CheckBox) getView().findViewById(R.id.checkbox_article);
        tv_search = (TextView) getView().findViewById(R.id.tv_search);

        tv_search.setOnClickListener(this);


        // The result is handled in handelcategory, which clears this list and rebuilds it with its
        // own placeholder, so the placeholder added below only covers the time before a successful
        // response.
        callCategory();

        CommonTitleModel commonTitleModel = new CommonTitleModel();
        commonTitleModel.setTitle("Category");
        commonTitleModel.setId("0");
        caregorylist.add(0,commonTitleModel);
        setCategoryAdapter();


        CommonTitleModel commonTitleModel2 = new CommonTitleModel();
        commonTitleModel2.setTitle("Sub Category");
        commonTitleModel2.setId("0");
        subcaregorylist.add(0,commonTitleModel2);
        setSubCategoryAdapter();




        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any category change, including a return to the placeholder, drops the
                // subcategory choice and moves that spinner back to its placeholder, because
                // subcategories belong to one category.
                selected_subcatgory = null;
                sp_subcategory.setSelection(0);
                if(position == 0){
                    selected_catgory = null;
                }else {
                    selected_catgory = caregorylist.get(position);
                    // This runs only for a real category, so selected_catgory is non-null when
                    // callSubCategory checks it.
                    callSubCategory();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_subcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it clears the choice instead of selecting an
                // entry with id "0".
                if(position == 0){
                    selected_subcatgory = null;
                }else {
                    selected_subcatgory = subcaregorylist.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }

    @Override
    public int getLayoutResourceId() {
            return R.layout.fragment_search_library;
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.tv_search){
            callSearchCategory();
        }
    }

    private void callCategory(){
        if (getWebRequestHelper() != null ) {
            displayProgressBar(false);
            getWebRequestHelper().getLibararyCategory(this);
        }
    }

    private void callSubCategory(){
        if (getWebRequestHelper() != null && selected_catgory != null ) {
            displayProgressBar(false);
            getWebRequestHelper().getLibararySubCategory(selected_catgory.getId(),this);
        }
    }

    private void callSearchCategory(){

        // A search goes out only if a category, a subcategory or a keyword is set. The
        // content-type boxes alone are not enough, and in that case the tap does nothing.
        boolean isSearchWord = false;
        if(selected_catgory != null || selected_subcatgory != null || !TextUtils.isEmpty(et_keyword.getText().toString())){
            isSearchWord = true;
        }
        if (getWebRequestHelper() != null && isSearchWord) {
            displayProgressBar(false);
            SearchLibraryModel searchLibraryModel = new SearchLibraryModel();
            // Unset fields are sent as empty strings rather than left unassigned.
            if(selected_catgory != null){
                searchLibraryModel.catid = selected_catgory.getId();
            }else {
                searchLibraryModel.catid = "";
            }

            if(selected_subcatgory != null){
                searchLibraryModel.subcatid = selected_subcatgory.getId();
            }else {
                searchLibraryModel.subcatid = "";
            }

            if(!TextUtils.isEmpty(et_keyword.getText().toString())){
                searchLibraryModel.keywords = et_keyword.getText().toString();
            }else {
                searchLibraryModel.keywords = "";
            }

            // Ticked types are joined with commas in the order video, image, article; ticking
            // image and article gives "image,article". With no box ticked, the type is sent as the
            // literal "[]".
            String type = "";

            if(checkbox_video.isChecked()){
                type = "video";
            }

            if(checkbox_image.isChecked()){
                if(!TextUtils.isEmpty(type)){
                    type = type +","+"image";
                }else {
                    type = "image";
                }
            }

            if(checkbox_article.isChecked()){
                if(!TextUtils.isEmpty(type)){
                    type = type +","+"article";
                }else {
                    type = "article";
                }
            }
            if(!TextUtils.isEmpty(type)){
                searchLibraryModel.type = type;
            }else {
                searchLibraryModel.type = "[]";
            }
            getWebRequestHelper().getLibararySearch(searchLibraryModel,this);
        }
    }

    private void setCategoryAdapter(){
        if (caregorylist != null && caregorylist.size() > 0) {
            categoryAdapter = new CategoryAdapter(getActivity(), R.layout.spinner_layout, R.id.title,caregorylist);
            sp_category.setAdapter(categoryAdapter);

        }
    }


    private void setSubCategoryAdapter(){
        if (subcaregorylist != null && subcaregorylist.size() > 0) {
            subcategoryAdapter = new CategoryAdapter(getActivity(), R.layout.spinner_layout, R.id.title,subcaregorylist);
            sp_subcategory.setAdapter(subcategoryAdapter);

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        dismissProgressBar();
        // A 401 returns here, after the super call and the progress bar dismissal, and leaves
        // every list unchanged.
        if (request.getResponseCode() == 401) {
            return;
        } else if (request.checkSuccess()) {
            switch (request.getWebRequestId()) {
                // category list
                case 102:
                    handelcategory(request);
                    break;

                // sub category list
                case 103:
                    handelsubcategory(request);
                    break;

                // library search
                case 104:
                    handellistlibray(request);
                    break;

            }
        } else {
            String errorMessage = request.getErrorMessageFromResponse();
            if (isValidString(errorMessage)) {
                // On failure, an error is shown to the user only for id 104. Failed category and
                // subcategory loads leave the spinners as they were.
                switch (request.getWebRequestId()) {
                    case 2:
                        break;
                    case 104:
                        showErrorMsg(errorMessage);
                        break;

                }
            }
        }
    }

    private void handelcategory(WebRequest request) {
        LibraryCategoryResponseModel responsePojo = request.getResponsePojo(LibraryCategoryResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // An error or empty response leaves both lists untouched. A rebuild also resets the
        // subcategory list to its placeholder alone, because subcategories of an earlier category
        // no longer apply.
        if (!responsePojo.isError() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {

           if(caregorylist != null && caregorylist.size()>0){
               caregorylist.clear();
           }

            if(subcaregorylist != null && subcaregorylist.size()>0){
                subcaregorylist.clear();
            }
            CommonTitleModel subPlaceholder = new CommonTitleModel();
            subPlaceholder.setTitle("Sub Category");
            subPlaceholder.setId("0");
            subcaregorylist.add(0,subPlaceholder);
            setSubCategoryAdapter();

            caregorylist.addAll(responsePojo.getData());
            CommonTitleModel commonTitleModel = new CommonTitleModel();
            commonTitleModel.setTitle("Category");
            commonTitleModel.setId("0");
            caregorylist.add(0,commonTitleModel);
            setCategoryAdapter();

        } else {
            if (isFinishing()) return;
        }
    }


    private void handelsubcategory(WebRequest request) {
        LibraryCategoryResponseModel responsePojo = request.getResponsePojo(LibraryCategoryResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // Only a non-empty result replaces the list; an empty one leaves the previous
        // subcategories in place.
        if (!responsePojo.isError() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {

            if(subcaregorylist != null && subcaregorylist.size()>0){
                subcaregorylist.clear();
            }

            subcaregorylist.addAll(responsePojo.getData());
            CommonTitleModel commonTitleModel = new CommonTitleModel();
            commonTitleModel.setTitle("Sub Category");
            commonTitleModel.setId("0");
            subcaregorylist.add(0,commonTitleModel);
            setSubCategoryAdapter();

        } else {
            if (isFinishing()) return;
        }
    }


    private void handellistlibray(WebRequest request) {
        LibraryPtaListResponseModel responsePojo = request.getResponsePojo(LibraryPtaListResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {

            // The list is cleared in place rather than replaced, so a fragment already holding
            // this list object sees the new results.
            if(list != null && list.size()>0){
                list.clear();
            }
            list.addAll(responsePojo.getData());
            goToLibraryList();

        } else {
            // An empty result shows the server's message instead of opening the list screen,
            // unless the screen is finishing.
            if (isFinishing()) return;
            showErrorMsg(responsePojo.getMessage());
        }
    }



    public void goToLibraryList() {
        LibraryListFragment fragment = new LibraryListFragment();
        fragment.setData(list);
        ((AppBaseActivity)getActivity()).changeFragment(fragment, true, false, 0, false);
    }

}
