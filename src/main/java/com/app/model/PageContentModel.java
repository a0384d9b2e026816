package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A static page (terms, privacy, ...): its HTML content.
 */
public class PageContentModel extends AppBaseModel {

    private String content;

    public String getContent() {
        return content;
    }
}
