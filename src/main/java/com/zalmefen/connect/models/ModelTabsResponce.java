/*
 * Wraps a reply's tab list, reached through getData().getTabs(); either step reads null when its
 * field is absent.
 */
package com.zalmefen.connect.models;

import java.util.ArrayList;

public class ModelTabsResponce {
    private Data data;

    public static class Data {
        private ArrayList<ModelOffersTab> tabs;

        public ArrayList<ModelOffersTab> getTabs() {
            return tabs;
        }
    }

    public Data getData() {
        return data;
    }
}
