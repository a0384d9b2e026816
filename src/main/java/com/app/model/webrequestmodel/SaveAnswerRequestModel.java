/*
 * Holds a survey answer save request; answers is a single string, not a list.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SaveAnswerRequestModel extends AppBaseRequestModel {
    public String userid ;
    public String type ;
    public String timezone ;
    public String answers ;
    public String patsurid ;
}
