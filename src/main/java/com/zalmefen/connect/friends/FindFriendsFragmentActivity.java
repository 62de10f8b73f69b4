/*
 * Hosts a screen that shows a connect-to-friends message, a share link and a header image, and
 * that opens an invite share dialog. The activity builds a full-screen FrameLayout as its
 * container and adds the fragment to it only on first creation. In onActivityCreated the fragment
 * fills its views from the static connectSection. If that section is still null, it shows a
 * loading dialog and fetches the friend list, and ConnectFriendsRequestListener stores the
 * returned section and calls populateViews again. Because connectSection is static, a section
 * fetched once is reused by later instances of this screen in the same process.
 */
package com.zalmefen.connect.friends;

import app.dialog.CustomProgressDialog;
import app.dialog.InviteShareDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiRequests;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.RoundedImageView;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.FriendListModel;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

public class FindFriendsFragmentActivity extends FragmentActivity {


    /**
     * Shared by the activity, its fragment and ConnectFriendsRequestListener; a null value means
     * nothing has been cached, and the fragment then starts a fetch.
     */
    static FriendListModel.ConnectSection connectSection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout frameLayout = new FrameLayout(this);
        // The id is given to a view built in code so that the fragment transaction below can
        // target R.id.fragment_container without a layout file.
        frameLayout.setId(R.id.fragment_container);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);

        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // here only when there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            final ConnectFriendsFragment connectFriendsFragment = new ConnectFriendsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, connectFriendsFragment, ConnectFriendsFragment.class.getName()).commit();
        }

        MiscHelper.showNotificationDialog(this, getIntent());

    }


    /**
     * Shows the connect-to-friends message, share link and header image,
     * loading the friend list data when it is not cached yet.
     */
    public static class ConnectFriendsFragment extends Fragment implements View.OnClickListener {

        private TextView headerTitle, messageView, shareLinkView;
        RoundedImageView headerImage;
        private InviteShareDialog shareDialog;

        /**
         * Package-private so that ConnectFriendsRequestListener can cancel it; it is only created
         * in loadFriendData.
         */
        CustomProgressDialog loadingDialog;

        ProgressBar progressBar;

        private void bindViews(View view) {
            // The progress bar is looked up by an id from the Facebook SDK's resource class rather
            // than the app's, and ConnectImageLoadListener null-checks it before each use.
            progressBar = (ProgressBar) view.findViewById(com.facebook.R.id.progress_bar);
            headerTitle = ((TextView) view.findViewById(R.id.tv_header_title));
            ((View) view.findViewById(R.id.iv_back)).setOnClickListener(ConnectFriendsFragment.this);

            headerImage = ((RoundedImageView) view.findViewById(R.id.iv_header));
            messageView = (TextView) view.findViewById(R.id.tv_msg);
            shareLinkView = (TextView) view.findViewById(R.id.tv_share_link);
            view.findViewById(R.id.btn_share).setOnClickListener(ConnectFriendsFragment.this);

            // Pushes a screen event named after the user's stored location each time the view is
            // created, e.g. the location "Home" gives "Home - friend_connect".
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - friend_connect", "friend_connect");
        }

        /**
         * Called first from onActivityCreated and again by the request listener once data arrives.
         * The title is set even when connectSection is null, so on an empty cache the first call
         * fills only the header.
         */
        final void populateViews() {


            headerTitle.setText(getString(R.string.CONNECT_TO_FRIENDS));
            if (connectSection != null) {
                // Fill in the values
                messageView.setText(connectSection.getMessage());
                shareLinkView.setText(connectSection.getShareLink());

                // A null or empty URL skips image loading entirely, leaving headerImage as it was
                // inflated.
                if (connectSection.getImageUrl() != null && !connectSection.getImageUrl().equals("")) {
                    // Get singleton instance of ImageLoader
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
                    // A resource id of 0 shows no placeholder while loading; a failed load shows
                    // default_bg instead.
                    displayBuilder.showImageOnLoading(0);
                    displayBuilder.showImageOnFail(R.drawable.default_bg);
                    displayBuilder.cacheInMemory(true);
                    displayBuilder.resetViewBeforeLoading(true);
                    displayBuilder.imageScaleType(ImageScaleType.NONE);
                    displayBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                    displayBuilder.cacheOnDisk(true);
                    // The loaded image fades in over 1000 ms, and ConnectImageLoadListener toggles
                    // the progress bar around the load.
                    displayBuilder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000));
                    //build configured  DisplayImageOptions object
                    DisplayImageOptions displayOptions = displayBuilder.build();

                    //display the image
                    imageLoader.displayImage(connectSection.getImageUrl(), headerImage, displayOptions, new ConnectImageLoadListener(this));
                }
            }
        }


        private void loadFriendData() {
            // A new dialog is made on each fetch, and the request listener cancels it on both
            // success and error.
            loadingDialog = new CustomProgressDialog(getActivity());
            loadingDialog.show();

            ApiRequests.fetchFriendList(new ConnectFriendsRequestListener(this));
        }


        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The views are filled before any fetch so a cached section appears at once; the
            // request runs only when nothing is cached yet.
            populateViews();
            if (connectSection == null)
                loadFriendData();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Passes every activity result on to the most recently opened share dialog; results
            // are dropped if no dialog has been opened.
            if (shareDialog != null)
                shareDialog.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_share) {
                // A share tap does nothing until connectSection is loaded, for example while the
                // request is running or after it failed.
                if (connectSection != null) {
                    // Each tap creates a new dialog and replaces the stored one, so later activity
                    // results go only to this newest dialog.
                    shareDialog = new InviteShareDialog(getActivity(), this, connectSection.getMessage(), connectSection.getShareText(), connectSection.getShareLink());
                    shareDialog.setListener(new ConnectShareListener(this));
                    shareDialog.show();
                }
            } else if (view.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_activity_find_friends, container, false);
            // The views are bound while the view is created, so populateViews, called later in
            // onActivityCreated, can use them.
            bindViews(view);
            return view;
        }
    }
}
