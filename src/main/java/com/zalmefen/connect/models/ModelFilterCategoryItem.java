/*
 * Parsed filter tree for one category: a list of sections, each with a name, an order id, a
 * selection type and its options as ModelFilterOptionsItem.
 */
package com.zalmefen.connect.models;

import java.util.ArrayList;

/**
 * The filter sections of one category.
 */
public class ModelFilterCategoryItem {
    private String category_name;
    private ArrayList<ModelFilterSectionItem> filter_sections;

    public static class ModelFilterSectionItem {
        private String section_name;
        /**
         * This is an int here but a String in ModelFilterOptionsItem, so copying it across needs a
         * conversion, e.g. 2 to "2".
         */
        private int section_order_id;
        /** 1 single choice, 2 multiple choice, 3 yes/no. */
        private int selection_type;
        private ArrayList<ModelFilterOptionsItem> options;

        public String getSection_name() {
            return section_name;
        }

        public int getSection_order_id() {
            return section_order_id;
        }

        public int getSelection_type() {
            return selection_type;
        }

        public ArrayList<ModelFilterOptionsItem> getOptions() {
            return options;
        }
    }

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<ModelFilterSectionItem> getFilter_sections() {
        return filter_sections;
    }
}
