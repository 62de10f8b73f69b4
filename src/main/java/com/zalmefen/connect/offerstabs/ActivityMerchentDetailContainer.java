/*
 * Shows one merchant's offers for a single outlet, and lets the user mark the merchant as a
 * favourite. It can be started with a parcelled merchant, a parcelled outlet, or a data URI that
 * carries the merchant id. onCreate reads the extras, binds the views, sets the header, asks
 * ApiRequests for the merchant's outlets through a MerchantDetailCallback, and then parses any
 * URI. showMerchant either updates the existing MerchantOffersFragment or, when no outlet is known
 * yet, takes the first outlet and adds the fragment. Favourite state lives in the local database
 * through EntertainerDatabaseHandler, and a background thread reports back to a Handler that
 * selects the favourite button.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOffersTab;
import com.zalmefen.connect.models.ModelOutletAttributes;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import app.action.ActionSender;
import app.api.ApiRequests;
import app.callbacks.ButtonController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class ActivityMerchentDetailContainer extends AppCompatActivity implements View.OnClickListener, ButtonController {
    /**
     * Once this is set, showMerchant only refreshes the existing fragment. It comes from the
     * outlet extra or from the first outlet of a loaded merchant.
     */
    ModelOutletItem selectedOutlet;
    ModelMerchant merchant;
    ProgressBar progressBar;
    /**
     * This receiver is registered only between onResume and onPause, so refresh broadcasts sent
     * while the activity is paused are not received.
     */
    BroadcastReceiver updateReceiver = new RefreshReceiver(this);
    /**
     * showDelivery is taken from the URI query, from the second path segment, or set to "1" when
     * the activity is launched from tab "2". It is handed to the fragment along with the merchant.
     */
    String showDelivery, outletId;
    FrameLayout fragmentContainer;
    Handler handler;
    private MerchantOffersFragment offersFragment;
    private ImageView favouriteButton;
    private Button shareButton;
    private Collection<ModelOutletAttributes> attributes;
    private String merchantId;
    private String category;
    private TextView headerTitle;

    /**
     * Holds the tab's section type as a string, or null when no tab was given. The value "2"
     * forces showDelivery to "1", and the value is also forwarded to the outlet fetch.
     */
    private String launchedFromTab = null;

    /**
     * Copies the data URI and all extras of the given intent into an explicit intent for this
     * activity, so handleIntent and readIntentExtras see them unchanged. A null intent starts the
     * activity with neither.
     */
    public static void start2(Activity activity, Intent intent) {
        Intent intent1 = new Intent(activity, ActivityMerchentDetailContainer.class);

        if (intent != null && intent.getData() != null) {
            intent1.setData(intent.getData());
        }

        if (intent != null && intent.getExtras() != null) {
            intent1.putExtras(intent.getExtras());
        }

        activity.startActivity(intent1);
    }

    /**
     * Any failure while adding the extras or starting the activity is printed and swallowed, so
     * the caller gets no signal that nothing opened.
     */
    public static void startWithMerchant(Activity activity, ModelMerchant merchantDetails, String category, ModelOffersTab tab) {
        Intent intent = new Intent(activity, ActivityMerchentDetailContainer.class);
        try{
            intent.putExtra("selected_merchant", merchantDetails);
            intent.putExtra("category", category);
            if (tab != null) {
                intent.putExtra("launched_from_tab", String.valueOf(tab.getSection_type()));
            }
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startWithOutlet(Activity activity, ModelOutletItem merchantDetails, String category, ModelOffersTab tab) {
        Intent intent = new Intent(activity, ActivityMerchentDetailContainer.class);
        try{
            // the outlet is passed inside a wrapper bundle
            Bundle wrapperBundle = new Bundle();
            wrapperBundle.putParcelable("currentSelectedOutlet", merchantDetails);
            // The extra key matches the key inside the wrapper bundle. readIntentExtras checks
            // this key first, so an outlet extra wins over a merchant extra.
            intent.putExtra("currentSelectedOutlet", wrapperBundle);
            intent.putExtra("category", category);
            if (tab != null) {
                intent.putExtra("launched_from_tab", String.valueOf(tab.getSection_type()));
            }
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null argument falls back to the launch intent. The notification dialog helper is given
     * every intent, whether or not it carries a URI.
     */
    private void handleIntent(Intent intent) {
        try {
            if (intent == null) {
                intent = getIntent();
            }

            Uri data = intent.getData();

            MiscHelper.showNotificationDialog(ActivityMerchentDetailContainer.this, intent);

            if (data != null) {

                merchantId = data.getQueryParameter("merchant_id");
                outletId = data.getQueryParameter("outlet_id");
                showDelivery = data.getQueryParameter("show_delivery");

                // The path is used only when there is no merchant_id query. Path segments ["123"]
                // give merchantId "123". Segments ["123","1"] give merchantId "123" and
                // showDelivery "1", which replaces any show_delivery query value.
                if (merchantId == null) {
                    List<String> segments = data.getPathSegments();
                    if (segments != null) {
                        if (segments.size() == 1) {
                            merchantId = data.getLastPathSegment();
                        } else if (segments.size() > 1) {
                            merchantId = segments.get(0);
                            showDelivery = segments.get(1);
                        }
                    }
                }

                // The fragment container is hidden only for a non-empty merchant id.
                if (merchantId != null && !merchantId.equals("")) {
                    fragmentContainer.setVisibility(View.GONE);
                }

                // In onCreate an earlier fetch has already run before merchantId was parsed. This
                // request is the one that carries the URI's merchant id.
                loadMerchantDetails();

                AnalyticsEventJsonHandler.logEvent(ActivityMerchentDetailContainer.this, "AppLaunch",
                        "DeepLink", true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early while the activity is finishing, so no fragment is added and no views are
     * touched after close has begun.
     */
    void showMerchant(ModelMerchant merchant) {
        if (isFinishing()) {
            return;
        }

        // The featured flag of the merchant held before is carried over onto the new object,
        // replacing whatever the new one had.
        if (this.merchant != null && merchant != null) {
            merchant.setIsFeatured(this.merchant.isFeatured());
        }

        // If no outlet is known and the merchant has no outlets, selectedOutlet and this.merchant
        // stay unchanged, and the fragment is still added with a null outlet.
        if (selectedOutlet != null) {
            updateOffersFragment(merchant, showDelivery);
            this.merchant = merchant;

        } else {
            if (merchant != null && merchant.getOutlets() != null && merchant.getOutlets().size() > 0) {
                selectedOutlet = (ModelOutletItem) merchant.getOutlets().get(0);
                this.merchant = merchant;
            }

            addOutletFragment();
            // SelectOutletRunnable runs 700 ms after the fragment transaction is committed.
            scheduleMerchantLoad();
            updateHeader();
        }

        // The favourite check runs only when a merchant is held and a user id is stored.
        if (this.merchant != null && UserPreferences.getUserId(ActivityMerchentDetailContainer.this) != null) {
            startLoading();
        }

        if(merchant != null && shareButton != null) {
            shareButton.setBackgroundColor(AppHelper.parseColor(merchant.getCategory()));
        }

        if(merchant != null && selectedOutlet != null){
            // The page name is ordered location, category, outlet, merchant. The favourite click
            // in onClick orders the last two the other way.
            String pageName = UserPreferences.getLocationName(AppClass.getAppContext())
                    +" - "+merchant.getCategory()+" - "+selectedOutlet.getName()+" - "+merchant.getName();
            TagManagerUtils.pushDataLayerEvent(pageName,"outlet screens");
        }

    }

    /**
     * Adding stores the attributes, each linked back to the merchant, then the merchant, then a
     * favourite record pairing the user id with the merchant id. Removing deletes that record,
     * then the cached merchant row and the attributes held by the stored copy. Any exception, such
     * as a user id that Long.valueOf cannot parse, is printed, and the steps after it are skipped,
     * including the analytics event.
     */
    private void setFavourite(boolean flIsFavourite) {
        try {
            if (merchant != null) {
                EntertainerDatabaseHandler.init(AppClass.getAppContext());
                JSONObject obj = new JSONObject();
                obj.put("merchant_id", merchant.getId() + "");
                String eventName = "";
                if (flIsFavourite) {
                    eventName = "click_add_favourite";

                    if (attributes != null) {
                        merchant.setAttributes(attributes);

                        for (ModelOutletAttributes item : attributes) {
                            item.setModelMerchant(merchant);
                            EntertainerDatabaseHandler.createOrUpdateObject(ModelOutletAttributes.class,
                                    item);
                        }

                    }

                    EntertainerDatabaseHandler.createOrUpdateObject(ModelMerchant.class, merchant);
                    merchant.setIsFavourite(1);
                    ModelFavouriteInfo favouriteInfo = new ModelFavouriteInfo();
                    favouriteInfo.setUser_id(Long.valueOf(UserPreferences.getUserId(this)));
                    favouriteInfo.setMerchent_id(merchant.getId());
                    EntertainerDatabaseHandler.createOrUpdateObject(ModelFavouriteInfo.class,
                            favouriteInfo);

                } else {
                    eventName = "click_remove_favourite";
                    merchant.setIsFavourite(0);
                    EntertainerDatabaseHandler.deleteByTwoLongFields(ModelFavouriteInfo.class, ModelFavouriteInfo.getUserIDFieldName(), Long.valueOf(UserPreferences.getUserId(this)).longValue(), ModelFavouriteInfo.getMerchentIDFieldName(), merchant.getId());
                    // The stored copy is looked up by id, so its own attribute list is deleted
                    // rather than the in-memory one.
                    List<ModelMerchant> list = EntertainerDatabaseHandler.queryByLongField(ModelMerchant.class,
                            ModelMerchant.getIDFieldName(), merchant.getId());
                    if (list != null && list.size() > 0) {
                        ModelMerchant model = (ModelMerchant) list.get(0);

                        if (model.getAttributes() != null && model.getAttributes().size() > 0) {
                            EntertainerDatabaseHandler.deleteList(ModelOutletAttributes.class,
                                    new ArrayList(model.getAttributes()));
                        }
                        EntertainerDatabaseHandler.deleteObject(ModelMerchant.class, list.get(0));
                    }
                }
                AnalyticsEventJsonHandler.logEvent(this, "Merchant Detail",
                        eventName, obj, false);

            }
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Each call adds a new fragment to the container and replaces the offersFragment field. A
     * commit after the state has been saved throws IllegalStateException, which is printed and
     * ignored.
     */
    private void addOutletFragment() {
        if (this.isFinishing()) {
            return;
        }

        try {
            offersFragment = MerchantOffersFragment.newInstance(selectedOutlet);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_fragment_container, offersFragment);
            fragmentTransaction.commit();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    final void scheduleOutletLoad() {
        // The Handler is bound to the calling thread's looper, so BackPressRunnable runs on that
        // thread after 700 ms.
        new Handler().postDelayed(new BackPressRunnable(this), 700l);
    }

    private void scheduleMerchantLoad() {
        new Handler().postDelayed(new SelectOutletRunnable(this), 700l);
    }

    private void registerUpdateReceiver() {
        // Only local broadcasts with exactly this action reach RefreshReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("com.zalmefen.scb.merchent.update"));
    }

    /**
     * The merchant id is taken from the outlet's merchant, then from the held merchant, and is 0
     * if neither exists. The favourite row for the stored user id and that merchant id is then
     * deleted. Parse or null failures are printed and swallowed.
     */
    final void removeFavourite() {
        long merchantID = 0l;
        try {
            if (selectedOutlet != null && selectedOutlet.getMerchant() != null) {
                merchantID = selectedOutlet.getMerchant().getId();
            } else if (selectedOutlet != null && selectedOutlet.getMerchant() != null) {
                merchantID = selectedOutlet.getMerchant().getId();
            } else if (merchant != null) {
                merchantID = merchant.getId();
            }
            EntertainerDatabaseHandler.deleteByTwoLongFields(ModelFavouriteInfo.class, ModelFavouriteInfo.getUserIDFieldName(), Long.valueOf(UserPreferences.getUserId(this)).longValue(), ModelFavouriteInfo.getMerchentIDFieldName(), merchantID);
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The outlet's merchant name is preferred over the held merchant's name. Attributes are filled
     * only the first time, so later calls keep the first list found.
     */
    private void updateHeader() {
        if (selectedOutlet != null && selectedOutlet.getMerchant() != null) {
            headerTitle.setText(selectedOutlet.getMerchant().getName());
            if (attributes == null) {
                attributes = selectedOutlet.getAttributes();
            }

        } else if (merchant != null && merchant.getName() != null) {
            headerTitle.setText(merchant.getName());
            if (attributes == null) {
                attributes = merchant.getAttributes();
            }
        }
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar_merchent);
        headerTitle = (TextView) findViewById(R.id.textview_header_title);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment_container);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        favouriteButton = (ImageView) findViewById(R.id.iv_fav_merchant);
        favouriteButton.setOnClickListener(this);
        shareButton = (Button)findViewById(R.id.btn_sharing_selector);

        // With an outlet passed in, a fragment already restored into the container is reused, and
        // a new one is added only if none exists. Without an outlet, the progress bar is shown and
        // the fragment is added later in showMerchant.
        if(selectedOutlet != null) {
            offersFragment = (MerchantOffersFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
            if (offersFragment == null) {
                addOutletFragment();
            }
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    public void updateOffersFragment(ModelMerchant merchantDetails, String showDelivery) {

        // This does nothing until a fragment exists, so data that arrives before then is not
        // forwarded.
        if(offersFragment != null) {
            offersFragment.setMerchant(merchantDetails, showDelivery);
        }
    }

    @Override
    public void enableButton() {
        loadMerchantDetails();
    }

    @Override
    public void setButtonText(int titleID) {
    }

    /**
     * Forwards the page index to the fragment's selectOutlet, and does nothing if no fragment
     * exists yet.
     */
    public void setOfferPage(final int pageNo) {
        if(offersFragment != null) {
            offersFragment.selectOutlet(pageNo);
        }
    }

    @Override
    public Button getButton() {
        return shareButton;
    }

    /**
     * The handler is replaced before the thread starts, so anything the thread sends through
     * this.handler reaches FavouriteCallback on the calling thread's looper.
     */
    public void startLoading() {
        favouriteButton.setVisibility(View.VISIBLE);
        handler = new Handler(new FavouriteCallback());
        new Thread(new FavouriteCheckRunnable(this)).start();
    }

    public void readIntentExtras() {
        // The merchant extra is read only when the outlet key is absent. showDelivery is set here
        // only for tab "2" and otherwise stays as it was, null on first launch.
        if (getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey("currentSelectedOutlet")) {
                Bundle wrapperBundle = getIntent().getBundleExtra("currentSelectedOutlet");
                selectedOutlet = (ModelOutletItem) wrapperBundle.getParcelable("currentSelectedOutlet");
            }
            else {
                merchant = (ModelMerchant) getIntent().getExtras().getParcelable("selected_merchant");
            }

            if(getIntent().getExtras().containsKey("launched_from_tab")) {
                launchedFromTab = getIntent().getExtras().getString("launched_from_tab");
            }

            if(getIntent().getExtras().containsKey("category")) {
                category = getIntent().getExtras().getString("category");
            }

            if(launchedFromTab != null && launchedFromTab.equals("2")) {
                showDelivery = "1";
            }
        }
    }

    public void loadMerchantDetails() {
        // Any of the identifiers may be null, depending on how the activity was started. The
        // callback keeps a reference to this activity to deliver the result.
        ApiRequests.fetchMerchantOutlets(selectedOutlet, merchant, merchantId, launchedFromTab, category, new MerchantDetailCallback(this));
    }

    public void refreshOffers() {
        if(offersFragment != null) {
            offersFragment.showLoadingState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_fav_merchant) {
            // The selected state is flipped before persisting, so setFavourite receives the new
            // state. A user with no stored id is sent to the landing activity, and nothing is
            // saved.
            if (UserPreferences.getUserId(ActivityMerchentDetailContainer.this) != null) {
                view.setSelected(!view.isSelected());
                setFavourite(view.isSelected());
                if(merchant != null && selectedOutlet != null){
                    String pageName = UserPreferences.getLocationName(AppClass.getAppContext())
                            +" - "+merchant.getCategory()+" - "+merchant.getName()+" - "+selectedOutlet.getName();
                    TagManagerUtils.pushDataLayerEvent(pageName,"favourite");
                }
            } else {
                AppHelper.openLandingActivity(ActivityMerchentDetailContainer.this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be read before bindViews, which checks selectedOutlet, and before
        // updateHeader. handleIntent comes after bindViews because it uses fragmentContainer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        // The locale is re-applied only when the activity is being recreated from saved state.
        if (savedInstanceState != null) {
            AppClass.applyLocale();
        }
        readIntentExtras();
        bindViews();
        updateHeader();
        loadMerchantDetails();
        handleIntent(null);

        ActionSender.send("MERCHANT_PROFILE", null, null);
    }

    @Override
    public void onDestroy() {
        // The receiver is also unregistered in onPause, so this call repeats that step.
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        unregisterUpdateReceiver();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        registerUpdateReceiver();
        super.onResume();
    }

    /**
     * The button is only ever selected here, never cleared. It reads the flag from the merchant
     * field as it stands when the message arrives.
     */
    private class FavouriteCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (merchant.getIsFavourite() == 1) {
                favouriteButton.setSelected(true);
            }
            return true;
        }
    }
}
