/*
 * Shows one badge dialog at a time from a process-wide singleton, for either a BadgeInfo or a
 * Badge model. Each showBadgeDialog call builds a new BadgeDialog on the given activity, fills in
 * the name, description and image, wires the close and share buttons, and shows it. The click
 * listeners in this package reach back into the manager's badgeDialog field to dismiss it, and
 * into the stored share listeners to pass the badge on. That field therefore always means the most
 * recently built dialog. A gesture view inside the dialog lets a large vertical fling close it.
 */
package app.gamification.badge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.model.badge.BadgeInfo;
import app.core.model.share.ShareAction;
import app.ui.feature.gamification.model.Badge;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmefen.connect.customviews.RoundedImageView;
import com.zalmefen.connect.gamification.utils.TextPair;
import com.zalmefen.scbentertainer.R;

/**
 * This is responsible to show Badge Dialog
 */
public class BadgeDialogManager {

	/**
	 * Created lazily by getInstance; every caller gets this same manager and shares its listener
	 * fields.
	 */
	private static BadgeDialogManager instance;
	/**
	 * Most recent dialog. Each showBadgeDialog call replaces it, and the dismiss and share click
	 * listeners read it at click time.
	 */
	BadgeDialog badgeDialog;
	/**
	 * Receives Badge shares from OtherBadgeShareClickListener; when null, a share click only
	 * dismisses the dialog.
	 */
	OnOtherShareListener otherShareListener;
	/**
	 * Receives BadgeInfo shares from BadgeShareClickListener; when null, a share click only
	 * dismisses the dialog.
	 */
	OnShareListener shareListener;


  /**
   * Private, so instances come only from getInstance.
   */
  private BadgeDialogManager() {

  }

	/**
	 * Creates the manager on first use and returns that same object on every later call.
	 */
	public static BadgeDialogManager getInstance() {
		if (instance == null) {
			instance = new BadgeDialogManager();
		}
		return instance;
	}

  public ShareAction createShareSheet(Context context, String pageGroup) {
    return null;
  }

  /**
   * Dialog whose gesture detector closes it on a large vertical fling; touches reach the detector
   * only after attachGestureListener has run.
   */
  class BadgeDialog extends Dialog {

	  Context context;
	  boolean cancelable;
	  final GestureDetector gestureDetector;

	  /**
	   * The detector is built here, before any content is set, so attachGestureListener can hand
	   * it to the touch listener right away. The cancelable flag is only stored; taps outside the
	   * dialog are blocked separately by the caller.
	   */
	  BadgeDialog(Context context, int style, boolean cancelable) {
		  super(context, style);

		  this.cancelable = cancelable;
		  this.context = context;

		  SwipeDismissGestureListener gestureListener = new SwipeDismissGestureListener();
		  gestureDetector = new GestureDetector(gestureListener);
	  }

	  /**
	   * Must run after setContentView, because the gesture view is looked up in the dialog's
	   * content; before that the lookup finds nothing and setting the listener throws.
	   */
	  public void attachGestureListener() {
		  findViewById(R.id.gesture).setOnTouchListener(new DialogTouchListener(this));
	  }

	  class SwipeDismissGestureListener extends GestureDetector.SimpleOnGestureListener {
		  /**
		   * Example: a fling from y=100 to y=400 moves 300 px and dismisses, while one from y=400
		   * to y=200 moves 200 px and leaves the dialog open. Horizontal distance and both
		   * velocities play no part.
		   */
		  @Override
		  public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			  // a vertical swipe of more than 250 px closes the dialog
			  if (Math.abs(event1.getY() - event2.getY()) > 250) {
				  dismiss();
			  }
			  // Returns the default result, so the fling is not reported as consumed even when it
			  // closed the dialog.
			  return super.onFling(event1, event2, velocityX, velocityY);
		  }
	  }
  }

	/**
	 * Builds and shows a dialog for a BadgeInfo. isCongratulation controls the congratulation
	 * text, and onShare feeds the share-button visibility choice; share clicks go to shareListener
	 * and close clicks dismiss.
	 */
	public void showBadgeDialog(BadgeInfo info, Activity activity, boolean isCongratulation, boolean onShare) {

		// Because the field is cleared first, the branch below always runs, so each call makes a
		// new dialog instead of reusing the previous one.
		badgeDialog = null;

		// inflate the dialog with custom view
		if (badgeDialog == null) {
			badgeDialog = new BadgeDialog(activity, R.style.dialog_style_animation, false);
			badgeDialog.setContentView(R.layout.redemtions_first_dialog_others_player_actions);
			badgeDialog.setCanceledOnTouchOutside(false);

			// Getting the window to set the custom height and width of the dialog
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			Window window = badgeDialog.getWindow();
			// Starts from the window's current attributes so that only the size changes: full
			// screen width and just the height the content needs.
			lpWindow.copyFrom(window.getAttributes());
			lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
			lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lpWindow);

			// Placed after setContentView so that the gesture view already exists.
			badgeDialog.attachGestureListener();
		}

		TextView tvBadgeName = (TextView) badgeDialog
				.findViewById(R.id.tvDialogBadgeName);
		Button btnShare = (Button) badgeDialog.findViewById(R.id.btnShare);
		// The listener captures this info, so a later click shares the badge shown now.
		btnShare.setOnClickListener(new BadgeShareClickListener(this, info));

		if (onShare) {
			btnShare.setVisibility(View.VISIBLE);
		} else {
			btnShare.setVisibility(View.GONE);
		}

		tvBadgeName.setText(info.getName());
		TextView tvContratulation = (TextView) badgeDialog
				.findViewById(R.id.tvDialogContratulation);
		TextView tvDesc = (TextView) badgeDialog
				.findViewById(R.id.tvDialogBadgeDescriptions);
		ImageView ivBage = (RoundedImageView) badgeDialog
				.findViewById(R.id.ivDialogBadge);
		ImageView ivClose = (ImageView) badgeDialog
				.findViewById(R.id.ivDialogClose);
		// The close listener dismisses through the manager's field, which at this point refers to
		// this new dialog.
		ivClose.setOnClickListener(new DismissClickListener(this));
		// Without a URL, no image load is started.
		if (info.getImageUrl() != null) {
			ImageLoader.getInstance().displayImage(info.getImageUrl(), ivBage);
		}

		if (isCongratulation) {
			tvContratulation.setVisibility(View.VISIBLE);
			if (onShare) {
				btnShare.setVisibility(View.VISIBLE);
			} else {
				btnShare.setVisibility(View.GONE);
			}
		} else {
			tvContratulation.setVisibility(View.GONE);
			btnShare.setVisibility(View.GONE);
		}

		tvDesc.setText(info.getDescription());

		btnShare.setVisibility(View.INVISIBLE);

		// Shows the dialog only if it is not already on screen.
		if (badgeDialog != null && !badgeDialog.isShowing()) {
		  badgeDialog.show();
		}
	}

	/**
	 * Replaces any earlier listener. Passing null stops share forwarding, as MyBadgesFragment does
	 * when its view is destroyed.
	 */
	public void setOtherShareListener(OnOtherShareListener referenceDialogListener) {
		this.otherShareListener = referenceDialogListener;
	}

	/**
	 * Replaces any earlier BadgeInfo share listener; null leaves share clicks doing only the
	 * dismiss.
	 */
	public void setShareListener(OnShareListener referenceDialogListener) {
		this.shareListener = referenceDialogListener;
	}

	/**
	 * Same steps as the BadgeInfo overload, but for the Badge model: share clicks go to
	 * otherShareListener and the close icon uses OtherDismissClickListener.
	 */
	public void showBadgeDialog(Badge badge, Activity activity, boolean isCongratulation, boolean onShare) {

		badgeDialog = null;

		// inflate the dialog with custom view
		if (badgeDialog == null) {
			badgeDialog = new BadgeDialog(activity, R.style.dialog_style_animation, false);
			badgeDialog.setContentView(R.layout.redemtions_first_dialog_others_player_actions);
			badgeDialog.setCanceledOnTouchOutside(false);

			// Getting the window to set the custom height and width of the dialog
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			Window window = badgeDialog.getWindow();
			lpWindow.copyFrom(window.getAttributes());
			lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
			lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lpWindow);

			badgeDialog.attachGestureListener();
		}

		TextView tvBadgeName = (TextView) badgeDialog
				.findViewById(R.id.tvDialogBadgeName);
		Button btnShare = (Button) badgeDialog.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new OtherBadgeShareClickListener(this, badge));

		if (onShare) {
			btnShare.setVisibility(View.VISIBLE);
		} else {
			btnShare.setVisibility(View.GONE);
		}

		tvBadgeName.setText(badge.getName());
		TextView tvContratulation = (TextView) badgeDialog
				.findViewById(R.id.tvDialogContratulation);
		TextView tvDesc = (TextView) badgeDialog
				.findViewById(R.id.tvDialogBadgeDescriptions);
		ImageView ivBage = (RoundedImageView) badgeDialog
				.findViewById(R.id.ivDialogBadge);
		ImageView ivClose = (ImageView) badgeDialog
				.findViewById(R.id.ivDialogClose);
		ivClose.setOnClickListener(new OtherDismissClickListener(this));
		if (badge.getImageUrl() != null) {
			ImageLoader.getInstance().displayImage(badge.getImageUrl(), ivBage);
		}

		if (isCongratulation) {
			tvContratulation.setVisibility(View.VISIBLE);
			if (onShare) {
				btnShare.setVisibility(View.VISIBLE);
			} else {
				btnShare.setVisibility(View.GONE);
			}
		} else {
			tvContratulation.setVisibility(View.GONE);
			btnShare.setVisibility(View.GONE);
		}

		tvDesc.setText(badge.getDescription());

		btnShare.setVisibility(View.INVISIBLE);

		if (badgeDialog != null && !badgeDialog.isShowing()) {
			badgeDialog.show();
		}
	}

	public void shareBadge(String from, Activity activity,
												 String badgeDescription, String xml, String badgeImage,
												 String badgeName, TextPair badgeInfo) {

	}

	/**
	 * Called after the dialog is dismissed, with the BadgeInfo whose share button was tapped.
	 */
	public interface OnShareListener{
		public void onShare(BadgeInfo info);
	}

	/**
	 * Called after the dialog is dismissed, with the Badge whose share button was tapped.
	 */
	public interface OnOtherShareListener{
		public void onOtherShare(Badge badge);

	}
}
