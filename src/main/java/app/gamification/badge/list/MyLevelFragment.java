/*
 * Shows the user's gamification levels in a swipe-to-refresh ListView and lets the user share a
 * level. onCreateView inflates the layout and runs initViews, which draws the levels list already
 * held by this fragment or, if there is none, requests the list through AltActionRequester with a
 * callback built from this fragment. showLevels keeps the list and hands it to LevelAdapter, whose
 * getView picks each row's colour, progress ring and reward badge from the level's status and
 * counts. The fragment registers itself with BadgeDialogManager as share listener, so onShare
 * either runs a share sheet or opens a ShareImageDialog, whose activity results are passed on
 * through onActivityResult.
 */
package app.gamification.badge.list;

import app.dialog.ShareImageDialog;
import app.gamification.badge.dialog.BadgeDialogManager;
import app.gamification.badge.dialog.BadgeDialogManager.OnShareListener;
import app.core.model.badge.BadgeInfo;
import app.core.model.share.ShareAction;
import app.core.request.AltActionRequester;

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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.RoundedImageView;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.gamification.utils.CircleProgressBar;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyLevelFragment extends Fragment implements OnShareListener {
    /**
     * Inflated in onCreateView; initViews finds every child view through it, so it must be set
     * before initViews runs.
     */
    private View rootView;

    private ListView listView;
    private LevelAdapter adapter;
    private ShareImageDialog shareDialog;

    private SwipeRefreshLayout swipeRefresh;

    ProgressBar progressBar;
    /**
     * Last list passed to showLevels; it outlives the view, so a rebuilt view in the same fragment
     * instance is drawn from it without a new request.
     */
    List<BadgeInfo> levels;
    /**
     * Built once, on the first loadImage call, and then shared by every row.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Loads an image using universal image loader. Null or empty image
     * paths are skipped.
     *
     * @param imageView view for this image
     * @param imageUri  Url of image to load over wire
     */
    private void loadImage(ImageView imageView, String imageUri) {
        // Null and empty URIs load nothing, so the view keeps whatever drawable it already has.
        if ((imageUri != null) && (!imageUri.equalsIgnoreCase(""))) {

            if (imageOptions == null) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.showImageOnFail(R.drawable.entertainer_smile);
                builder.showImageOnLoading(0);
                builder.cacheInMemory(true);
                builder.resetViewBeforeLoading(true);
                builder.imageScaleType(ImageScaleType.NONE);
                builder.bitmapConfig(Bitmap.Config.RGB_565);
                builder.cacheOnDisk(true);
                builder.displayer(new FadeInBitmapDisplayer(50));
                imageOptions = builder.build();
            }
            // The image loader fetches and caches the image, then shows it in the view; a listener
            // built from this fragment is passed with each request.
            ImageLoader.getInstance().displayImage(imageUri, imageView, imageOptions,
                    new LevelImageLoadListener(this));
        }
    }

    /**
     * Sends a request to load the levels.
     */
    void fetchLevels(boolean showLoader) {
        // A request that throws hides the loading spinner; progressBar must already be found,
        // which initViews does before it calls this method.
        try {
            // The request is tied to the device's system language, and showLoader is handed on to
            // the callback.
            AltActionRequester
                    .getInstance()
                    .sendRequest(
                            AppPreferences.getSystemLanguage(getActivity()),
                            new LevelLoadCallback(this, showLoader));
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Creates a new instance of this fragment.
     */

    public static MyLevelFragment newInstance(String title) {
        // The title is stored in the fragment arguments under a fixed key.
        MyLevelFragment fragment = new MyLevelFragment();
        Bundle args = new Bundle();
        args.putString("com.zalmefen.connect.gamification.fragments.FragmentMyLevel", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method to initialize views
     */
    private void initViews() {
        listView = rootView.findViewById(R.id.listMyLevel);
        // Click, refresh and share-dialog listeners are each built from this fragment.
        listView.setOnItemClickListener(new LevelItemClickListener(this));

        progressBar = rootView
                .findViewById(R.id.progressbarLevelLoading);

        swipeRefresh = rootView
                .findViewById(R.id.swipe_container);
        swipeRefresh.setSoundEffectsEnabled(true);
        swipeRefresh.setColorSchemeResources(R.color.color_orange, R.color.color_red,
                R.color.color_blue, R.color.color_green);
        swipeRefresh
                .setOnRefreshListener(new LevelRefreshListener(this));
        // Drawing held levels skips the network, for example when the view is rebuilt while the
        // fragment instance is kept; otherwise the list is fetched with the loader shown.
        if (null != levels) {
            showLevels(levels);
        } else {
            fetchLevels(true);
        }
    }

    /**
     * Shares the given level.
     *
     * @param level represents level that need to shared
     */

    private void shareLevel(BadgeInfo level) {
        if (null != level) {

            // The message fills the level name into a string resource; only the fallback dialog
            // uses it.
            String message = String.format(getActivity().getResources()
                            .getString(R.string.shareLevelText),
                    level.getName());

            String templateURL = ApiConstants.getLevelShareUrl();

            // The share URL template gets the level's share title, and every space in the result
            // becomes a hyphen, so a title "Gold Level" ends up as "Gold-Level" in the link.
            templateURL = String.format(Locale.ENGLISH, templateURL,
                    level.getShareTitle());
            templateURL = templateURL.replace(" ", "-");

            // A share sheet, when one is returned, takes priority; otherwise the dialog is kept in
            // shareDialog so onActivityResult can pass results to it.
            ShareAction shareAction = BadgeDialogManager
                    .getInstance().createShareSheet(getActivity(),
                            "social_share");
            if (null != shareAction) {
                shareAction.share();
            } else {
                shareDialog = new ShareImageDialog(getActivity(),
                        this, message, "-1",
                        level.getImageUrl(),
                        templateURL, 2);
                shareDialog.setListener(new LevelShareDialogListener(
                        this));
                shareDialog.show();
            }

        }
    }


    /**
     * This method used to display levels over the listView.
     *
     * @param levels this argument rep. all levels to list.
     */

    private void showLevels(List<BadgeInfo> levels) {
        try {
            // Stored first so initViews can reuse this list even if drawing it fails below.
            this.levels = levels;
            // Both branches stop the pull-to-refresh spinner; the first call builds the adapter,
            // later calls pass it the new list.
            if (adapter == null) {
                swipeRefresh.setRefreshing(false);
                adapter = new LevelAdapter(getActivity(), levels);
                listView.setAdapter(adapter);
            } else {
                swipeRefresh.setRefreshing(false);
                adapter.updateLevels(levels);
                // Setting the same adapter again makes the ListView read the count and rows
                // afresh, which updateLevels alone does not trigger.
                listView.setAdapter(adapter);
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapter for displaying levels over the listView
     */

    public class LevelAdapter extends ArrayAdapter<BadgeInfo> {
        private LayoutInflater inflater;
        private List<BadgeInfo> levels;

        /**
         * At first the adapter holds the caller's list itself; updateLevels later swaps in a copy.
         */
        LevelAdapter(Activity act, List<BadgeInfo> levels) {
            super(act, R.layout.my_level_list_view_holder,
                    R.id.tvBadgeName, levels);
            try {
                this.levels = levels;
                inflater = (LayoutInflater) act
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                Logger.debug("AppLog", "error" + e.getMessage());
            }

        }

        /**
         * Update lis of levels
         *
         * @param levels list of levels to show on listView
         */

        void updateLevels(List<BadgeInfo> levels) {
            // Copies the list, so later changes to the caller's list do not reach the adapter
            // until the next update.
            this.levels = new ArrayList<>();
            this.levels.addAll(levels);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.ArrayAdapter#getCount()
         */

        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (levels != null) {
                return levels.size();
            }
            return 0;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.ArrayAdapter#getItem(int)
         */

        @Override
        public BadgeInfo getItem(int position) {
            // Position must be below getCount; there is no bounds check.
            return levels.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are either inflated or reused; a reused row still shows the last level it held,
            // so every view is reset before it is filled.
            ViewHolder holder = null;
            BadgeInfo level = levels.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.my_level_list_view_holder, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.tvBadgeName);
                holder.description = (TextView) convertView
                        .findViewById(R.id.tvBadgeDescription);

                holder.levelProgress = (CircleProgressBar) convertView
                        .findViewById(R.id.progressBarLevel);
                holder.badgeImage = convertView
                        .findViewById(R.id.ivBadge);

                holder.container = (RelativeLayout) convertView
                        .findViewById(R.id.rl_main_container_levels);
                holder.smilesUnearned = (TextView) convertView
                        .findViewById(R.id.tv_smiles_unearned_level);

                holder.dollarIcon = (ImageView) convertView
                        .findViewById(R.id.iv_doller_icon_level);

                holder.smileContainer = (RelativeLayout) convertView
                        .findViewById(R.id.rl_level_smile);

                // The holder rides on the row view as its tag, so a reused row skips the
                // findViewById lookups.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.badgeImage.setImageDrawable(null);
                holder.dollarIcon.setImageDrawable(null);
                holder.levelProgress.setProgress(0);
                holder.smilesUnearned.setText("");
                holder.name.setText("");
                holder.description.setText("");
                holder.smileContainer.setVisibility(View.GONE);
                holder.container.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // A positive smiles value shows the dollar icon and a plus sign, so 5 shows "+5"; zero
            // or less clears both.
            if (level.getSmiles() > 0) {
                holder.dollarIcon.setImageResource(R.drawable.icon_dollar);
                holder.smilesUnearned.setText("+" + level.getSmiles());
            } else {
                holder.dollarIcon.setImageDrawable(null);
                holder.smilesUnearned.setText("");
            }
            // Grey is the default background; only a level with status 1 below turns it white.
            holder.container.setBackgroundColor(getResources().getColor(R.color.color_bg_grey));
            holder.name.setText(level.getName());
            holder.description.setText(level.getDescription());
            // With no current count the badge turns greyscale and shows no progress; status 1
            // gives a white full-colour row; otherwise the counts pick between done, in progress
            // and not started.
            if (level.getCurrentCount() != null) {
                if (level.getStatus() != 1) {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.color_bg_grey));

                    // Both counts must be integer strings; a value that does not parse throws out
                    // of getView, which has no try block.
                    if (Integer.parseInt(level.getCurrentCount()) > 0) {
                        if ((Integer.parseInt(level.getCurrentCount())
                                - Integer.parseInt(level.getTargetCount())) == 0) {
                            holder.levelProgress.setVisibility(View.GONE);
                            holder.badgeImage.setColorFilter(null);
                            holder.smileContainer.setVisibility(View.INVISIBLE);
                        } else {

                            ColorMatrix matrix = new ColorMatrix();
                            // Saturation 0 turns the badge image greyscale.
                            matrix.setSaturation(0);

                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
                                    matrix);
                            holder.badgeImage.setColorFilter(filter);

                            holder.levelProgress.setVisibility(View.VISIBLE);
                            // The ring gets the percent done, so current 3 of target 4 gives 75.
                            holder.levelProgress.setProgress((Float
                                    .valueOf(level.getCurrentCount()) / Float.valueOf(level
                                    .getTargetCount())) * 100);
                            // The reward area shows only when the stored member type equals "2".
                            if (!UserPreferences.getMemberType(
                                    getActivity()).equalsIgnoreCase("2")) {
                                holder.smileContainer.setVisibility(View.INVISIBLE);
                            } else {
                                holder.smileContainer.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // A current count of zero or less shows a greyscale badge with no ring.
                        holder.levelProgress.setVisibility(View.GONE);
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);

                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
                                matrix);
                        holder.badgeImage.setColorFilter(filter);
                        if (!UserPreferences.getMemberType(
                                getActivity()).equalsIgnoreCase("2")) {
                            holder.smileContainer.setVisibility(View.INVISIBLE);
                        } else {
                            holder.smileContainer.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // Status 1 clears the grey filter, which a reused row may still carry.
                    holder.levelProgress.setVisibility(View.GONE);
                    holder.container.setBackgroundColor(getResources().getColor(R.color.color_white));
                    holder.badgeImage.setColorFilter(null);
                    holder.smileContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.levelProgress.setVisibility(View.GONE);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
                        matrix);
                holder.badgeImage.setColorFilter(filter);
            }


            // loadImage also skips an empty URL.
            if (null != level.getImageUrl()) {
                loadImage(holder.badgeImage, level.getImageUrl());
            }

            return convertView;
        }
    }

    /**
     * Caches one row's child views so reused rows skip the lookups.
     */
    private class ViewHolder {
        private TextView name;
        private TextView description;
        private CircleProgressBar levelProgress;
        private RelativeLayout container;
        private RoundedImageView badgeImage;
        private TextView smilesUnearned;
        private ImageView dollarIcon;
        private RelativeLayout smileContainer;
    }

    @Override
    public void onShare(BadgeInfo badgeInfo) {
        // Shares the level first, then logs the share to tag manager, under the saved location
        // name plus " - levels", and to analytics.
        shareLevel((BadgeInfo) badgeInfo);
        TagManagerUtils.pushDataLayerEvent(
                UserPreferences.getLocationName(AppClass
                        .getAppContext()) + " - levels",
                "level_share");
        AnalyticsEventJsonHandler
                .logEvent(
                        AppClass.getAppContext(),
                        "Notifications",
                        "click_share_level", false);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityResult(int, int,
     * android.content.Intent)
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the dialog fallback sets shareDialog, so results are passed on only after that path
        // has run.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This method is called when the configuration changes.
     *
     * @param newConfig is changed configuration.
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // From now on the fragment instance, and with it the levels list, is kept when the
        // activity is rebuilt.
        setRetainInstance(true);
        System.out.println("onConfigurationChanged FragmentMyLevel");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("onCreateView");
        rootView = inflater.inflate(R.layout.fragment_my_level_view,
                container, false);

        // initViews needs rootView, which is set just above; the fragment then registers as the
        // share listener.
        initViews();
        // for onshare listener
        BadgeDialogManager.getInstance().setShareListener(this);
        return rootView;
    }
}
