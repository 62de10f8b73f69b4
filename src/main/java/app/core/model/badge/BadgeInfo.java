/*
 * Read-only holder for one badge or level, with getters only and no setters or constructor, so
 * every field keeps its default, null or 0, unless it is filled from outside the class.
 */
package app.core.model.badge;

/**
 * A badge or level of the user. Counts and level numbers are numeric strings; status 1 means
 * earned.
 */
public class BadgeInfo {
    private String name;
    private String description;
    private String imageUrl;
    private String shareTitle;
    private int smiles;
    /**
     * Kept as strings, so callers must parse currentCount and targetCount, and handle null, before
     * computing progress.
     */
    private String currentCount;
    private String targetCount;
    private int status;
    private String currentLevel;
    private String levelIndex;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getSmiles() {
        return smiles;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public String getTargetCount() {
        return targetCount;
    }

    public int getStatus() {
        return status;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public String getLevelIndex() {
        return levelIndex;
    }
}
