/*
 * Holds an exercise search request with keywords, category filters and a page, all kept as strings
 * that start null.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SearchExerciseRequestModel extends AppBaseRequestModel {
    public String keywords ;
    public String type ;
    public String userid ;
    public String timezone ;
    public String catid ;
    public String subcatid ;
    public String page ;
}
