package com.app.appbase;

/**
 * Base of the request models. Their public fields are sent as form fields by
 * WebRequest.setRequestModel.
 */
public class AppBaseRequestModel {
}
