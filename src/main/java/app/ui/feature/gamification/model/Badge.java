package app.ui.feature.gamification.model;

/**
 * A badge of the badge list. lockStatus is the label text ("false" = unlocked); locked drives
 * the grey image and taps.
 */
public class Badge {
    private String name;
    private String description;
    private String imageUrl;
    private int smiles;
    private String lockStatus;
    private boolean locked;
    private String shareName;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSmiles() {
        return smiles;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getShareName() {
        return shareName;
    }
}
