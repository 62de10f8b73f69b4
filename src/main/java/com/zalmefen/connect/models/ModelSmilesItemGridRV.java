/*
 * Pairs a title with a list of SmileItem objects. Both have setters, and the list is stored and
 * returned exactly as passed, with no copy.
 */
package com.zalmefen.connect.models;

import app.core.data.smiles.SmileItem;

import java.util.List;

/**
 * Grid row of smiles items with its title.
 */
public class ModelSmilesItemGridRV {
    private String title;
    private List<SmileItem> smilesList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SmileItem> getSmilesList() {
        return smilesList;
    }

    public void setSmilesList(List<SmileItem> smilesList) {
        this.smilesList = smilesList;
    }
}
