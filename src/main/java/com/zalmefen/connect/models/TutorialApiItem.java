/*
 * Holds one tutorial page as three Strings. Implementing Serializable lets it pass through Java
 * serialization, for example as Android Bundle extras.
 */
package com.zalmefen.connect.models;

import java.io.Serializable;

/**
 * One page of the server tutorial.
 */
public class TutorialApiItem implements Serializable {
    private String title;
    private String description;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }
}
