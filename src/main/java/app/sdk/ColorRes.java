package app.sdk;

/**
 * The SDK's colour resources.
 */
public final class ColorRes {
    public static final int color_primary = R.color.color_primary;

    private ColorRes() {
    }
}
