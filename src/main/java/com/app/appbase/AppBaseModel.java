package com.app.appbase;

import com.model.BaseModel;

/**
 * Base of the app's data models; getValidString turns null strings into "".
 */
public class AppBaseModel extends BaseModel {
}
