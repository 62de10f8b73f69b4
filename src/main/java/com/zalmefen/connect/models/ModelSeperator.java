package com.zalmefen.connect.models;

/**
 * Section title row of the outlet search list.
 */
public class ModelSeperator {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
