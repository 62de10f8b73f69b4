package com.zalmefen.connect.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One tab of the offers screen; its params go into the outlets request.
 */
public class ModelOffersTab implements Serializable {
    private String name;
    private int section_type;
    private HashMap<String, String> params;

    public String getName() {
        return name;
    }

    public int getSection_type() {
        return section_type;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
