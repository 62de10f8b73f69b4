package com.zalmefen.connect.models;

/**
 * A name/value form field sent along with a multipart upload.
 */
public class UrlConnectionFromField {
    private String name;
    private String value;

    public UrlConnectionFromField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
