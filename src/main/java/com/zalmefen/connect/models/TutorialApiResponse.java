/*
 * Nests the tutorial under two wrappers: getData().getTutorial() gives the background image and
 * the list of TutorialApiItem pages. Each step reads null when its field is absent, and
 * http_response reads 0.
 */
package com.zalmefen.connect.models;

import java.util.ArrayList;

/**
 * Reply of the tutorial endpoint.
 */
public class TutorialApiResponse {
    private int http_response;
    private TutorialData data;

    public static class TutorialData {
        private Tutorial tutorial;

        public Tutorial getTutorial() {
            return tutorial;
        }
    }

    public static class Tutorial {
        private String background_image;
        private ArrayList<TutorialApiItem> appTutorial;

        public String getBackground_image() {
            return background_image;
        }

        public ArrayList<TutorialApiItem> getAppTutorial() {
            return appTutorial;
        }
    }

    public int getHttp_response() {
        return http_response;
    }

    public TutorialData getData() {
        return data;
    }
}
