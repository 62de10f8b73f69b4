/*
 * Mutable holder for two strings, each written through its own setter.
 */
package com.zalmefen.connect.gamification.utils;

public class TextPair{
    private String first;
    private String second;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
