/*
 * Hosts the refer-a-friend screen, which shows a message, a share link, the smiles awarded for a
 * new registration and for a product purchase, and a header image, and which opens an invite share
 * dialog. It follows the same flow as the connect screen. The fragment fills its views from the
 * static referralSection and, if that section is null, shows a loading dialog and calls the same
 * friend list request. ReferFriendRequestListener then stores the response's referral section and
 * repopulates the views. Unlike the connect screen, populateViews wraps all its work in a catch
 * for every exception.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class ReferFriendFragmentActivity extends FragmentActivity {

    /**
     * Shared with ReferFriendRequestListener, which sets it from the response; null means not yet
     * cached, and the fragment then fetches it.
     */
    static FriendListModel.ReferralSection referralSection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.fragment_container);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);

        // A fragment is built on every onCreate but added only on first creation; after recreation
        // the restored fragment is used and this instance is discarded.
        final ReferFriendFragment referFriendFragment = new ReferFriendFragment();
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, referFriendFragment, ReferFriendFragment.class.getName()).commit();

        MiscHelper.showNotificationDialog(this, getIntent());

    }


    /**
     * Shows the refer-a-friend message, share link and smiles rewards,
     * loading the referral data when it is not cached yet.
     */
    public static class ReferFriendFragment extends Fragment implements View.OnClickListener {

        private TextView headerTitle, messageView, shareLinkView, newRegistrationSmilesView, productPurchaseSmilesView;
        private RoundedImageView headerImage;
        private InviteShareDialog shareDialog;
        private ImageView backButton;
        private Button shareButton;
        /**
         * Package-private so that ReferFriendRequestListener can cancel it; it is only created in
         * loadReferralData.
         */
        CustomProgressDialog loadingDialog;

        private void bindViews(View view) {

            headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
            headerImage = (RoundedImageView) view.findViewById(R.id.iv_header);
            backButton = (ImageView) view.findViewById(R.id.iv_back);
            messageView = (TextView) view.findViewById(R.id.tv_msg);
            shareLinkView = (TextView) view.findViewById(R.id.tv_share_link);
            newRegistrationSmilesView = (TextView) view.findViewById(R.id.new_registration_smiles);
            productPurchaseSmilesView = (TextView) view.findViewById(R.id.product_purchase_smiles);
            // onClick matches clicks by view reference, so these two fields must refer to the same
            // views that get the click listener.
            shareButton = (Button) view.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(ReferFriendFragment.this);
            backButton.setOnClickListener(ReferFriendFragment.this);

            // The location name prefixes the event, e.g. the location "Home" gives "Home -
            // friend_refer".
            TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - friend_refer", "friend_refer");
        }


        final void populateViews() {
            // Every step is inside the try. When referralSection is null, its first dereference
            // after the title throws a NullPointerException that is printed and swallowed, so on
            // an empty cache only the header title is filled.
            try {
                headerTitle.setText(getString(R.string.referAfriend));

                // Fill in the values
                messageView.setText(referralSection.getMessage());
                shareLinkView.setText(referralSection.getShareLink());
                // A plus sign is prepended to each reward value, so a value of 50 is shown as
                // "+50".
                newRegistrationSmilesView.setText("+" + referralSection.getSmilesNewRegistration());
                productPurchaseSmilesView.setText("+" + referralSection.getSmilesProductPurchase());

                // A null or empty URL skips loading, leaving headerImage as it was inflated.
                if (referralSection.getImageUrl() != null && !referralSection.getImageUrl().equals("")) {

                    // Get singleton instance of ImageLoader
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
                    // A resource id of 0 shows no placeholder while loading, and a failed load
                    // shows default_bg.
                    displayBuilder.showImageOnLoading(0);
                    displayBuilder.showImageOnFail(R.drawable.default_bg);
                    displayBuilder.cacheInMemory(true);
                    displayBuilder.resetViewBeforeLoading(true);
                    displayBuilder.imageScaleType(ImageScaleType.NONE);
                    displayBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
                    displayBuilder.cacheOnDisk(true);
                    // The image is then displayed with a null listener, so this screen shows no
                    // progress indicator while the header image loads.
                    displayBuilder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000));
                    //build configured  DisplayImageOptions object
                    DisplayImageOptions displayOptions = displayBuilder.build();

                    //display the image
                    imageLoader.displayImage(referralSection.getImageUrl(), headerImage, displayOptions, null);
                }
            } catch (Exception e) {
                // Any failure while filling the views is only printed, so the screen stays up with
                // whatever was set before the exception.
                e.printStackTrace();
            }
        }


        private void loadReferralData() {
            // A new dialog is created on each fetch, and ReferFriendRequestListener cancels it on
            // success or error.
            loadingDialog = new CustomProgressDialog(getActivity());
            loadingDialog.show();

            // This is the same request the connect screen uses; ReferFriendRequestListener takes
            // only the referral part of the response.
            ApiRequests.fetchFriendList(new ReferFriendRequestListener(this));
        }


        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The views are filled first so a cached section shows at once; the request runs only
            // when nothing is cached.
            populateViews();
            if (referralSection == null)
                loadReferralData();
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Activity results go to the latest share dialog and are dropped if none has been
            // opened.
            if (shareDialog != null)
                shareDialog.onActivityResult(requestCode, resultCode, data);
        }


        @Override
        public void onClick(View view) {
            // A share tap before the data arrives fails this check and then the back-button check,
            // so it does nothing.
            if (view == shareButton && referralSection != null) {
                // A new dialog is made on each tap and replaces the stored one, which is the
                // dialog that later receives activity results.
                shareDialog = new InviteShareDialog(getActivity(), this, referralSection.getMessage(), referralSection.getShareText(), referralSection.getShareLink());
                shareDialog.setListener(new ReferShareListener(this));
                shareDialog.show();
            } else if (view == backButton) {
                getActivity().finish();
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_activity_refer_friend, container, false);
            // The views are bound during creation so that populateViews in onActivityCreated can
            // use them.
            bindViews(view);
            return view;
        }

    }


}
