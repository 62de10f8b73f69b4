package com.zalmefen.connect.models;

/**
 * Title row between the groups of the friends list.
 */
public class ModelDividerTitle {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
