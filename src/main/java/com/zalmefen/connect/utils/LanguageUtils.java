package com.zalmefen.connect.utils;

/**
 * Language settings; getSystemLanguage is AppPreferences'.
 */
public class LanguageUtils extends AppPreferences {
}
