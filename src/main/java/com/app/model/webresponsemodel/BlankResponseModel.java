/*
 * Adds nothing of its own; every member comes from AppBaseResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class BlankResponseModel extends AppBaseResponseModel {
}
