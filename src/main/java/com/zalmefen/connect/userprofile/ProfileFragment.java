/*
 * Shows the player's profile screen: name, email, photo and a tab pager, filled by showProfile
 * from a ModelPlayerResponce. loadProfile starts the fetch with a PlayerProfileCallback; it runs
 * on view creation, from the refresh icon and from the swipe gesture. Changing the photo goes
 * through startImagePicker, then onActivityResult forwarding to the picker, then
 * uploadProfileImage, which sends imageBytes behind a non-cancelable progress dialog. Views are
 * bound in onViewCreated, and the app-bar offset listener is attached only between onResume and
 * onPause.
 */
package com.zalmefen.connect.userprofile;

import app.home.adapter.ProfileTabsAdapter;
import app.api.ApiRequests;
import app.api.ImageUploadTask;
import app.dialog.CustomProgressDialog;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.account.FragmentActivityAccounts;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.ProfileImagePicker;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelPlayerResponce;
import com.zalmefen.connect.models.UrlConnectionFromField;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {


    CoordinatorLayout coordinatorLayout;
    ProgressBar progressBar;
    ProgressBar profileImageLoading;
    ImageView placeholderImage;
    ImageView profileImage;
    private TextView nameText;
    private TextView emailText;

    TabLayout tabLayout;
    ViewPager viewPager;
    ProfileTabsAdapter pagerAdapter;

    private ProfileImagePicker imagePicker;
    /**
     * Bytes of the picked photo. uploadProfileImage does nothing while this is null, so it must be
     * set before that call.
     */
    byte[] imageBytes;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Null until the first getReceiver call.
     */
    private BroadcastReceiver receiver;

    /**
     * Created on the first upload and reused on later ones. It is made non-cancelable each time
     * before it is shown.
     */
    CustomProgressDialog loadingDialog;

    private AppBarLayout appBar;

    /**
     * A position of -1 leaves the bundle without a "position" key, so neither onViewCreated nor
     * showProfile schedules a tab selection. Any other value, for example 0, is stored and later
     * passed to selectTabAfterDelay.
     */
    public static ProfileFragment newInstance(int position) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        if (position != -1) {
            bundle.putInt("position", position);
        }
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    /**
     * Results reach the picker only after startImagePicker has created it; before that they are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null)
            imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    private void onEditPhotoClicked() {
        // register to results and then start
        startImagePicker();
    }

    /**
     * This must run before any other method that touches the views. It also makes this fragment
     * the click and swipe listener, attaches TabSelectionListener to the tabs and attaches
     * PageChangeListener to the pager.
     */
    private void bindViews(View myView) {
        coordinatorLayout = (CoordinatorLayout) myView.findViewById(R.id.container_profile);
        appBar = (AppBarLayout) myView.findViewById(R.id.appbar__profile);
        progressBar = (ProgressBar) myView.findViewById(R.id.progressbarProfileLoading);
        profileImageLoading = (ProgressBar) myView.findViewById(R.id.progressBar_loading_profile_img);
        placeholderImage = (ImageView) myView.findViewById(R.id.iv_profile_place_holder);
        profileImage = (ImageView) myView.findViewById(R.id.iv_profile);
        nameText = (TextView) myView.findViewById(R.id.tv_name_profile);
        emailText = (TextView) myView.findViewById(R.id.tv_email_profile);

        myView.findViewById(R.id.iv_edit_profile).setOnClickListener(this);
        myView.findViewById(R.id.accountIv).setOnClickListener(this);
        myView.findViewById(R.id.iv_refresh_profile).setOnClickListener(this);
        profileImage.setOnClickListener(this);

        viewPager = (ViewPager) myView.findViewById(R.id.pager_profile);
        tabLayout = (TabLayout) myView.findViewById(R.id.tablayout_profile);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        swipeRefresh = (SwipeRefreshLayout) myView.findViewById(R.id.swipe_container_outlets);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSoundEffectsEnabled(true);
        swipeRefresh.setNestedScrollingEnabled(true);
        swipeRefresh.setColorSchemeResources(R.color.color_orange,
                R.color.color_red, R.color.color_green, R.color.color_blue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myprofile_fragment, container, false);
    }

    /**
     * Binding comes first because loadProfile's reply and the delayed tab selection use the bound
     * views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The tab is selected here and again in showProfile, because showProfile removes all tabs
        // and replaces the pager adapter.
        loadProfile();
        if (getArguments() != null && getArguments().containsKey("position"))
            selectTabAfterDelay(getArguments().getInt("position"));
        // Unregistered in onDestroyView, so each view registers it once. getReceiver returns the
        // same instance for both calls.
        registerSavingsReceiver();
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - my profile", "My Profile");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_edit_profile) {
            onEditPhotoClicked();
        } else if (view.getId() == R.id.accountIv) {
            Intent settingsActivity = new Intent(getActivity(), FragmentActivityAccounts.class);
            // Request code 7 goes to the activity's own startActivityForResult, so the result
            // arrives at the host activity, not at this fragment's onActivityResult.
            getActivity().startActivityForResult(settingsActivity, 7);
        } else if (view.getId() == R.id.iv_refresh_profile) {
            loadProfile();
            AnalyticsEventJsonHandler.logEvent(getActivity(), "My Profile", "click_refresh", false);
        }

    }

    @Override
    public void onRefresh() {
        // The swipe spinner is turned off at once, before the fetch starts, so it never waits for
        // the reply.
        stopRefreshing();
        loadProfile();
        AnalyticsEventJsonHandler.logEvent(getActivity(), "My Profile", "click_refresh", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the app bar reports offsets only while the fragment is resumed.
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBar.removeOnOffsetChangedListener(this);
    }

    /**
     * A null reply changes nothing. Otherwise each field is applied only if present, so a missing
     * value keeps whatever the view showed before. The name needs both first and last names.
     */
    void showProfile(ModelPlayerResponce playerResponce) {
        if (playerResponce != null) {
            if (playerResponce.getData().getFirstName() != null && playerResponce.getData().getLastName() != null) {
                String firstName = playerResponce.getData().getFirstName();
                String lastName = playerResponce.getData().getLastName();
                nameText.setText(firstName + " " + lastName);
            }

            if (playerResponce.getData().getEmail() != null) {
                emailText.setText(playerResponce.getData().getEmail());
            }

            if (playerResponce.getData().getProfileImage() != null) {
                // Stored first because loadProfileImage reads the URL from UserPreferences, not
                // from the reply.
                UserPreferences.setProfileImage(getActivity(), playerResponce.getData().getProfileImage());
                loadProfileImage();
            }


            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them when swiping.
            viewPager.setOffscreenPageLimit(3);

            // Remembered before the tabs and adapter are replaced, then re-applied below only
            // where the index is in range.
            int currentSelected = viewPager.getCurrentItem();

            List<Class> tabs = new ArrayList<Class>();

            tabLayout.removeAllTabs();
            tabs.add(SavingsFragment.class);
            addTab(R.layout.tab_layout_savings_profile);

            // With only the savings tab in the list, the size is 1 and the tab strip is hidden. It
            // shows once two or more tab classes are added.
            tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
            pagerAdapter = new ProfileTabsAdapter(getChildFragmentManager(), tabs, playerResponce);

            viewPager.setAdapter(pagerAdapter);


            // getTabAt returns null for an index past the last tab, for example index 2 with one
            // tab, and then the selection is skipped.
            if (tabLayout.getTabAt(currentSelected) != null)
                tabLayout.getTabAt(currentSelected).select();

            // Compared against the pager's attached child views, so the saved page is restored
            // only when more children than that index exist.
            if (viewPager.getChildCount() > currentSelected) {
                viewPager.setCurrentItem(currentSelected);
            }

            if (getArguments() != null && getArguments().containsKey("position"))
                selectTabAfterDelay(getArguments().getInt("position"));


        }


    }

    /**
     * Adds a tab whose content is the given layout resource instead of text.
     */
    private void addTab(int customViewId) {
        tabLayout.addTab(tabLayout.newTab().setCustomView(customViewId));
    }

    private void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Maps a tab index to an analytics action: 0 is savings, 1 is smiles and 2 is friends. Any
     * other index, for example 3 or -1, logs nothing.
     */
    final void trackTabClick(int whichTab) {
        final String eventAction;

        if (whichTab == 0) {
            eventAction = "click_savings";
        } else if (whichTab == 1) {
            eventAction = "click_smiles";
        } else if (whichTab == 2) {
            eventAction = "click_friends";
        } else {
            return;
        }

        AnalyticsEventJsonHandler.logEvent(getActivity(), "My Profile", eventAction, true);
    }

    /**
     * Each call starts a new request with a fresh callback, so repeated refreshes can have several
     * requests in flight.
     */
    final void loadProfile() {

        ApiRequests.fetchPlayerProfile(new PlayerProfileCallback(this));
    }

    /**
     * Registered on the in-process LocalBroadcastManager, so only "scb_update_saving_intent"
     * broadcasts sent through it reach the receiver.
     */
    private void registerSavingsReceiver() {
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(getReceiver(), new IntentFilter("scb_update_saving_intent"));
    }

    /**
     * A new picker is made on each edit tap and replaces the old one, so onActivityResult forwards
     * only to the latest. The listener is set before showDialog opens the picker.
     */
    private void startImagePicker() {
        AnalyticsEventJsonHandler.logEvent(getActivity(), "My Profile", "click_pic_edit", true);
        imagePicker = new ProfileImagePicker(this);
        imagePicker.setResultListener(new ProfileImageCallback(this));

        imagePicker.showDialog();
    }

    /**
     * Reads the URL from UserPreferences, and a null or empty value takes the placeholder branch.
     * For a real URL the spinner and the image view are shown first, and ImageLoadListener
     * receives the outcome.
     */
    final void loadProfileImage() {
        if (UserPreferences.getProfileImage(getActivity()) != null && !UserPreferences.getProfileImage(getActivity()).equalsIgnoreCase("")) {


            profileImageLoading.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
            profileImage.setVisibility(View.VISIBLE);

            // Caches in memory and on disk so the image can be reused later. RGB_565 uses 2 bytes
            // per pixel instead of the 4 of ARGB_8888 and has no alpha. A loading resource of 0
            // shows no image while loading.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(0)
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .build();

            ImageLoader.getInstance().displayImage(UserPreferences.getProfileImage(getActivity()), profileImage, options, new ImageLoadListener(this));
        } else {
            placeholderImage.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);

            // The placeholder is an animated GIF from raw resources, decoded by Glide and cropped
            // to a circle.
            Glide
                    .with(getActivity()).asGif()
                    .load(R.raw.profilepic_placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(placeholderImage);
        }

    }

    /**
     * Builds the name from UserPreferences rather than a server reply, joined by one space. For
     * example, first "A" and last "B" give "A B", and a null value prints as "null".
     */
    final void showName() {

        nameText.setText(String.format("%s %s", UserPreferences.getFirstName(this.getActivity()), UserPreferences.getLastName(this.getActivity())));

    }

    private void unregisterSavingsReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getReceiver());
    }

    @Override
    public void onDestroyView() {
        unregisterSavingsReceiver();
        super.onDestroyView();
    }

    /**
     * Skipped entirely while imageBytes is null. Otherwise the bytes go out as form field
     * "profile_image", along with the common API params, to the upload URL. The progress dialog is
     * shown before upload starts.
     */
    final void uploadProfileImage() {
        if (imageBytes != null) {
            String uploadURL = ApiConstants.getUploadProfileImageUrl();
            ArrayList<UrlConnectionFromField> data = new ArrayList<>();
            ApiRequests.addCommonParams(getActivity(), data);

            ImageUploadTask task = new ImageUploadTask(new ProfileUpdateCallback(this), uploadURL, imageBytes, "profile_image", data);
            if (loadingDialog == null) {
                loadingDialog = new CustomProgressDialog(getActivity());
            }
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            task.upload();
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - edit profile picture", "Settings - Edit Profile - Upload Primary Photo");
        }
    }

    public void selectTabAfterDelay(int position) {
        // Handler() binds to the calling thread's looper. Called from the UI thread,
        // SetPageRunnable therefore runs there 1500 ms later.
        new Handler().postDelayed(new SetPageRunnable(this, position), 1500);
    }


    public BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new RefreshReceiver(this);
        }
        return receiver;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Any negative offset, for example -40
        // while collapsing, disables swipe-to-refresh so a pull does not start a refresh
        // mid-scroll.
        swipeRefresh.setEnabled((verticalOffset == 0));
    }
}
