package com.zalmefen.connect.utils;

/**
 * Feature switches stored in the settings preferences; getBoolean is SettingsPreferences'.
 */
public class FeatureConfig extends SettingsPreferences {
}
