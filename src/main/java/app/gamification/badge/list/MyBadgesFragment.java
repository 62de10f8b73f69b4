/*
 * Shows the user's badges in a pull-to-refresh list and lets them share an unlocked badge. On view
 * creation it wires the list, spinner and refresh listener, then either shows badges already held
 * or requests them in the system language. A row tap opens the singleton BadgeDialogManager. The
 * dialog's share button comes back through onOtherShare, which builds a share link and opens a
 * ShareImageDialog whose platform picks BadgeShareDialogListener handles. The fragment is the
 * manager's share listener only while its view exists.
 */
package app.gamification.badge.list;

import app.core.callback.LoadCallback;
import app.core.model.share.ShareAction;
import app.core.request.ActionRequester;
import app.dialog.ShareImageDialog;
import app.gamification.badge.dialog.BadgeDialogManager;
import app.ui.feature.gamification.model.Badge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.RoundedImageView;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyBadgesFragment extends Fragment implements BadgeDialogManager.OnOtherShareListener {

  /**
   * Bundle key under which newInstance stores the given id.
   */
  private static final String BADGE_CATEGORY_ID = "com.zalmefen.connect.gamification.fragments.FragmentMyBadges";

  private BadgeListAdapter adapter;
  private ListView listView;
  /**
   * Package-visible so that BadgeItemClickListener can map a tapped position to a badge. Null
   * means nothing has been shown yet, which makes initViews start a load.
   */
  List<Badge> badges;
  /**
   * Package-visible so that the load callback can hide it on failure.
   */
  ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefresh;
  /**
   * Built once by loadBadgeImage and shared by every row.
   */
  private DisplayImageOptions imageOptions;
  /**
   * Kept so that onActivityResult can forward results to the open share dialog.
   */
  private ShareImageDialog shareDialog;

  public MyBadgesFragment() {

  }

  /**
   * After this runs, the fragment is retained across activity re-creation, so fields such as
   * badges and adapter keep their values for the next onCreateView.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_my_badges_view, container, false);
    initViews(rootView);

    // Runs on every view creation. The singleton keeps this fragment until the view is destroyed
    // or another listener replaces it.
    BadgeDialogManager.getInstance().setOtherShareListener(this);

    return rootView;
  }

  /**
   * Clears the manager's listener, so later share clicks in a still-open dialog only dismiss it
   * instead of reaching a fragment without views.
   */
  @Override
  public void onDestroyView() {
    BadgeDialogManager.getInstance().setOtherShareListener(null);
    super.onDestroyView();
  }

  /**
   * Wires the views in this order: list click handler, spinner, refresh colors and listener, then
   * content. The content step comes last because showBadges and the load-failure path use
   * swipeRefresh, listView and progressBar.
   */
  private void initViews(View v) {

    listView = (ListView) v.findViewById(R.id.listMyBadge);
    listView.setOnItemClickListener(new BadgeItemClickListener(this));

    progressBar = (ProgressBar) v.findViewById(R.id.progressbarLevelLoading);

    swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
    swipeRefresh.setSoundEffectsEnabled(true);
    swipeRefresh.setColorSchemeResources(R.color.color_orange, R.color.color_red, R.color.color_blue, R.color.color_green);
    swipeRefresh.setOnRefreshListener(new BadgeRefreshListener(this));
    // A non-null list means badges are already in memory, so no request is sent; otherwise the
    // first load starts with refreshing set to true.
    if (badges != null) {
      showBadges(badges);
    } else {
      loadBadges(true);
    }
  }


  /**
   * Null or empty URLs leave the view untouched.
   */
  private void loadBadgeImage(ImageView imageView, String url) {

    if (url != null && !url.equalsIgnoreCase("")) {

      // The options are made on the first call and reused. They cache in memory and on disk, show
      // entertainer_smile on failure, keep the original image size, clear the view before loading
      // and fade the image in over 50 ms.
      if (imageOptions == null) {

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.entertainer_smile);
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.NONE);
        // ARGB_4444 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of color depth.
        builder.bitmapConfig(Bitmap.Config.ARGB_4444);
        builder.cacheOnDisk(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(50));

        imageOptions = builder.build();
      }
      // BadgeImageLoadListener puts the default badge drawable in place while the load runs.
      ImageLoader.getInstance().displayImage(url, imageView, imageOptions, new BadgeImageLoadListener(this));
    }
  }

  /**
   * Adapter over its own badges field. getCount and getItem read that field, not ArrayAdapter's
   * internal list, which is why replaceBadges followed by setAdapter changes the rows shown.
   */
  private class BadgeListAdapter extends ArrayAdapter<Badge> {

    private List<Badge> badges;
    private LayoutInflater inflater;
    /**
     * Read once, when the adapter is built, so a change of member type shows only in a newly built
     * adapter.
     */
    private String memberType = UserPreferences.getMemberType(MyBadgesFragment.this.getActivity());
    BadgeListAdapter(Activity context, List<Badge> objects) {

      super(context, R.layout.my_badge_list_view_holder, R.id.tvBadgeName, objects);
      badges = objects;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list don't reach
     * the adapter. It sends no change notice, so showBadges sets the adapter again afterwards.
     */
    void replaceBadges(List<Badge> list) {
      badges = new ArrayList<>();
      badges.addAll(list);
    }

    @Override
    public int getViewTypeCount() {
      return 1;
    }

    @Override
    public int getItemViewType(int position) {
      return position;
    }

    @Override
    public int getCount() {
      // A null list counts as empty.
      return (badges != null) ? badges.size() : 0;
    }

    @Override
    public Badge getItem(int position) {
      return badges.get(position);
    }

    /**
     * Reuses the row view and its holder when one is passed in. A reused row is reset first, so
     * the text, icons, panels and grayscale filter of the previous badge don't carry over.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

      BadgeViewHolder holder = null;
      Badge badge = getItem(position);
      if (view == null) {

        view = inflater.inflate(R.layout.my_badge_list_view_holder, parent, false);
        holder = new BadgeViewHolder();
        holder.title = (TextView) view.findViewById(R.id.tvBadgeName);
        holder.description = (TextView) view.findViewById(R.id.tvBadgeDescription);
        holder.lockLabel = (TextView) view.findViewById(R.id.tv_locked_unlocked);
        holder.smilesLabel = (TextView) view.findViewById(R.id.tv_smiles_locked_badge);
        holder.tickIcon = (ImageView) view.findViewById(R.id.ivTick);
        holder.dollarIcon = (ImageView) view.findViewById(R.id.iv_doller_icon_badge);
        holder.lockPanel = (RelativeLayout) view.findViewById(R.id.rl_locked_unlocked_panel);
        holder.smilePanel = (RelativeLayout) view.findViewById(R.id.rl_badge_smile);
        holder.image = (RoundedImageView) view.findViewById(R.id.ivBadge);

        view.setTag(holder);
      } else {
        holder = (BadgeViewHolder) view.getTag();
        holder.image.setImageDrawable(null);
        holder.tickIcon.setImageDrawable(null);
        holder.dollarIcon.setImageDrawable(null);

        holder.title.setText("");
        holder.description.setText("");
        holder.lockLabel.setText("");
        holder.smilesLabel.setText("");
        holder.lockPanel.setVisibility(View.GONE);
        holder.smilePanel.setVisibility(View.GONE);
        holder.image.setColorFilter(null);
      }

      // Example: a badge with 5 smiles shows "+5" with the dollar icon. The panel is visible only
      // when the member type is null or "2"; otherwise it is invisible but still takes up space.
      if (badge.getSmiles() > 0) {
        if ((memberType != null && !memberType.equalsIgnoreCase("2"))) {
          holder.smilePanel.setVisibility(View.INVISIBLE);
        } else {
          holder.smilePanel.setVisibility(View.VISIBLE);
        }
        holder.dollarIcon.setImageResource(R.drawable.icon_dollar);
        holder.smilesLabel.setText("+" + badge.getSmiles());
      } else {

        // With no smiles the panel is hidden and the icon and label are cleared.
        holder.smilePanel.setVisibility(View.INVISIBLE);
        holder.dollarIcon.setImageDrawable(null);
        holder.smilesLabel.setText("");
      }

      // Lock label from the text status, compared case-insensitively: "false" means unlocked, any
      // other non-empty value means locked, and empty hides the panel. Null leaves the panel as
      // the reset or the layout left it.
      if (badge.getLockStatus() != null) {

        if (!badge.getLockStatus().equalsIgnoreCase("")) {

          if (badge.getLockStatus().equalsIgnoreCase("false")) {
            holder.lockPanel.setVisibility(View.VISIBLE);
            holder.lockLabel.setText(getResources().getString(R.string.unlocked_badge));
          } else {
            holder.lockPanel.setVisibility(View.VISIBLE);
            holder.lockLabel.setText(getResources().getString(R.string.locked_badge));
          }
        } else {
          holder.lockPanel.setVisibility(View.GONE);
        }
      }
      holder.title.setText(badge.getName());
      holder.description.setText(badge.getDescription());

      // locked badges are shown in grayscale
      if (badge.isLocked()) {
        // This uses isLocked, not the lock-status text above, to decide the filter.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        holder.image.setColorFilter(filter);
      } else {
        holder.image.setColorFilter(null);
      }

      // A null URL skips loading, so a reused row keeps the cleared image from the reset above.
      if (badge.getImageUrl() != null) {
        loadBadgeImage(holder.image, badge.getImageUrl());
      }
      return view;
    }

  }

  /**
   * Holds a row's views after the first inflate, so later binds of that row skip findViewById.
   */
  private class BadgeViewHolder {

    private TextView title;
    private TextView description;
    private TextView smilesLabel;
    private TextView lockLabel;
    private ImageView tickIcon;
    private ImageView dollarIcon;
    private RelativeLayout lockPanel;
    private RelativeLayout smilePanel;
    private RoundedImageView image;
  }

  /**
   * Sends the badge request in the system language, with results coming back through
   * BadgeLoadCallback. initViews passes true and pull-to-refresh passes false. If sending throws,
   * the spinner is hidden here.
   */
  void loadBadges(boolean refreshing) {

    try {

      LoadCallback callback = new BadgeLoadCallback(this, refreshing);

      ActionRequester.getInstance().sendRequest(AppPreferences.getSystemLanguage(getActivity()), callback);
    } catch (Exception e) {
      progressBar.setVisibility(View.GONE);
      e.printStackTrace();
    }
  }

  /**
   * Stores BadgeId in the arguments under BADGE_CATEGORY_ID; arguments survive fragment
   * re-creation, while constructor fields would not.
   */
  public static MyBadgesFragment newInstance(String BadgeId) {

    MyBadgesFragment fragment = new MyBadgesFragment();
    Bundle args = new Bundle();
    args.putString(BADGE_CATEGORY_ID, BadgeId);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * The first call creates the adapter; later calls swap its list and set it again so the list
   * view redraws with the new rows. Each path, and the catch, hides the progress bar; both normal
   * paths also stop the refresh spinner.
   */
  private void showBadges(List<Badge> list) {

    try {
      if (adapter == null) {

        swipeRefresh.setRefreshing(false);
        adapter = new BadgeListAdapter(getActivity(), list);
        listView.setAdapter(adapter);
      } else {
        swipeRefresh.setRefreshing(false);
        adapter.replaceBadges(list);
        listView.setAdapter(adapter);
      }
      progressBar.setVisibility(View.GONE);
    } catch (Exception e) {
      progressBar.setVisibility(View.GONE);
      e.printStackTrace();
    }
  }

  /**
   * Called by the dialog manager after a share click in a Badge dialog. It starts the share, then
   * logs a TagManagerUtils event named after the user's location and an analytics event.
   */
  @Override
  public void onOtherShare(Badge badge) {

    shareBadge(badge);
    // Analytics Code Starts
    TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - badges", "badge_share");
    AnalyticsEventJsonHandler
        .logEvent(AppClass.getAppContext(), "Notifications", "click_share_bagde", false);
    // Analytics Code Ends

  }

  /**
   * A null badge is ignored.
   */
  public void shareBadge(Badge badge) {

    if (badge != null) {

      String shareText = getActivity().getResources().getString(R.string.shareBadgeText);
      // Example: with a share name of "Top Fan", the name is inserted into the share URL pattern
      // and every space in the result becomes a hyphen, giving "Top-Fan". Locale.ENGLISH keeps the
      // formatting the same whatever the device locale.
      String realPath = String.format(Locale.ENGLISH, ApiConstants.getBadgeShareUrl(), badge.getShareName());
      realPath = realPath.replace(" ", "-");
      ShareAction action = BadgeDialogManager.getInstance().createShareSheet(getActivity(), "social_share");
      // A share action from the manager is used when one is returned. Otherwise a ShareImageDialog
      // opens with the text, image and link, and BadgeShareDialogListener handles the platform
      // picked there.
      if (action != null) {
        action.perform();
      } else {
        shareDialog =
            new ShareImageDialog(getActivity(),
                this, shareText,
                "-1",
                badge.getImageUrl(),
                realPath, 3);
        shareDialog.setListener(new BadgeShareDialogListener(this));
        shareDialog.show();
      }
    }
  }

  /**
   * Passes activity results on to the share dialog so it can finish its share flow; nothing
   * happens before a share dialog exists.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (shareDialog != null) {
      shareDialog.onActivityResult(requestCode, resultCode, data);
    }
  }
}
