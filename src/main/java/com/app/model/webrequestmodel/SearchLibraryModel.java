/*
 * Holds a library search request by keywords and category.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SearchLibraryModel extends AppBaseRequestModel {
    public String type ;
    /**
     * Starts empty rather than null, unlike the other fields.
     */
    public String keywords="" ;
    public String catid ;
    public String subcatid ;
}
