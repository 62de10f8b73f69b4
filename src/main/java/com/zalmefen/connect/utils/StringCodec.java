package com.zalmefen.connect.utils;

/**
 * Pass-through for the native library's hidden strings: no decoder or encoder is written here, the
 * text is handed on unchanged.
 */
public class StringCodec {

    public static String decode(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }
}
