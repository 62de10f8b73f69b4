package com.zalmefen.connect.models;

import java.util.List;

/**
 * One merchant attribute section of the merchant reply.
 */
public class ModelSectionAttributeItem {
    private String section_name;
    private List<String> section_attributes;

    public String getSection_name() {
        return section_name;
    }

    public List<String> getSection_attributes() {
        return section_attributes;
    }
}
