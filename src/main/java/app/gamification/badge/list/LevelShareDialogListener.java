/*
 * Handles the platform chosen in the level share dialog. The Twitter and WhatsApp callbacks call
 * the manager's shareBadge with the activity and null details, then push a level_share_options
 * event; Facebook only pushes the event.
 */
package app.gamification.badge.list;

import app.dialog.ShareImageDialog;
import app.gamification.badge.dialog.BadgeDialogManager;

import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;

class LevelShareDialogListener implements ShareImageDialog.ShareImageListener {
    final MyLevelFragment levelFragment;

    LevelShareDialogListener(MyLevelFragment levelFragment) {
        this.levelFragment = levelFragment;
    }

    @Override
    public void onTwitterShared() {

      // Here the event push sits inside the try, so a failure in shareBadge skips the analytics
      // push.
      try {

        BadgeDialogManager.getInstance()
            .shareBadge(
                "share",
                levelFragment.getActivity(),
                null,
                null,
                null,
                null,
                null);
        TagManagerUtils
            .pushDataLayerEvent("level_share_options", "twitter_level_share");
      } catch (Exception e) {

        e.printStackTrace();
      }
    }

    @Override
    public void onFacebookShared() {
      // Even the lone event push is wrapped, so an error from TagManagerUtils is only printed.
      try {
        TagManagerUtils.pushDataLayerEvent("level_share_options", "facebook_level_share");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onWhatsAppShared() {

      // Same order as for Twitter: share first, then the event, which is skipped if the share
      // throws.
      try {
        BadgeDialogManager.getInstance()
            .shareBadge(
                "share",
                levelFragment.getActivity(),
                null,
                null,
                null,
                null,
                null);
        TagManagerUtils.pushDataLayerEvent("level_share_options", "whatsapp_level_share");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
}
