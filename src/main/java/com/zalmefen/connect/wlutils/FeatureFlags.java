package com.zalmefen.connect.wlutils;

/**
 * Compile-time switches. rootCheckEnabled, messagingEnabled and branchEnabled control the
 * rooted-device dialog, messaging SDK setup and Branch session handling.
 */
public class FeatureFlags {
    public static final Boolean rootCheckEnabled = true;
    public static final Boolean featureB = false;
    public static final Boolean featureC = false;
    public static final Boolean featureD = false;
    public static final Boolean featureE = false;
    public static final Boolean featureF = false;
    public static final Boolean featureG = false;
    public static final Boolean messagingEnabled = true;
    public static final Boolean featureI = true;
    public static final Boolean featureJ = true;
    public static final Boolean featureK = true;
    public static final Boolean featureL = false;
    public static final Boolean branchEnabled = true;
    public static final Boolean featureN = true;
    public static final Boolean featureO = false;
}
