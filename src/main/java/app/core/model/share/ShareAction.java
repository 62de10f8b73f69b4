package app.core.model.share;

/**
 * A share sheet made by BadgeDialogManager.createShareSheet; its callers open it under these
 * names.
 */
public interface ShareAction {
    void perform();

    void share();

    void show();

    void a();
}
