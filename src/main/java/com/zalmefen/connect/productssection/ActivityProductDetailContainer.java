/*
 * Shows one product in a two-tab pager and runs its purchase flows. The product comes from intent
 * extras read in onCreate, or from a deep link that handleIntent parses half a second later or
 * when a new intent arrives. Either way, setupViewPager passes the product and its id to the pager
 * adapter. When onPaymentInfo delivers the loaded detail and payment info, the title and purchase
 * buttons are filled in, and a checkout link can open the buy page at once. Both buttons need a
 * signed-in user and a network connection, then open a web dialog built from a cart link and the
 * coupon code.
 */
package com.zalmefen.connect.productssection;

import app.api.ApiRequests;
import app.callbacks.PaymentInfoListener;
import app.dialog.ConfirmDialog2;
import app.dialog.ErrorDialog;
import app.dialog.WebViewDialog;
import app.home.adapter.ProductDetailPagerAdapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelProductDetail;
import com.zalmefen.connect.models.ModelProductDetailResponce;
import com.zalmefen.connect.models.ModelProductsApiResult;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.List;
import java.util.Locale;

/**
 * This Activity is to show product details.
 * It also handles deep link requests meant for products, including new intents delivered to this screen.
 */

public class ActivityProductDetailContainer extends AppCompatActivity implements View.OnClickListener, PaymentInfoListener {

    private ViewPager productPager;
    private TabLayout tabLayout;
    private Button buyNowButton, payMonthlyButton;
    /**
     * Product passed in through the "currentSelectedProduct" extra. While it is set, deep links
     * are not parsed, and its name, Magento id and SKU take precedence over the values in
     * productDetail.
     */
    private ModelProductsApiResult.Product selectedProduct;
    /**
     * Loaded detail, stored only by onPaymentInfo and only when it has a non-empty Magento product
     * id. It is the fallback source for the title and the cart link.
     */
    private ModelProductDetail productDetail;
    /**
     * Holds the buy and pay-monthly page URLs and the button titles. It stays null until
     * onPaymentInfo runs, so both purchase dialogs do nothing before then.
     */
    private ModelProductDetailResponce.PaymentInfo paymentInfo;
    /**
     * Id handed to the pager adapter. It can come from the selected product, the "product_id"
     * extra, or a deep link, and later sources overwrite earlier ones.
     */
    private String productId;
    private TextView headerTitle;
    /**
     * Optional coupon taken from a deep link and appended to the cart link by
     * ApiRequests.buildCartLinkWithCoupon. Null means no coupon was given.
     */
    private String couponCode = null;
    /**
     * Set when the deep link host matches the checkout link string. onPaymentInfo then opens the
     * buy page as soon as the payment info arrives.
     */
    private boolean openCheckoutOnLoad = false;

    /**
     * Parses a product deep link from the given intent, or from the activity's own intent when the
     * argument is null, as DelayedIntentHandler passes. It runs only when no product came in
     * through extras. Any exception is printed and swallowed, so a malformed link leaves the
     * screen as it was.
     */
    final void handleIntent(Intent intent) {
        try {

	        /*-----------------------------------
             * Code to handle Deep Link, if came
	         -----------------------------------*/
            Uri deeplink = null;

            if (intent != null) {
                deeplink = intent.getData();
            } else {
                intent = this.getIntent();
                deeplink = intent.getData();
            }
            // The notification dialog helper is called for every intent, including those without
            // link data, before any link parsing.
            MiscHelper.showNotificationDialog(ActivityProductDetailContainer.this, intent);
            if (deeplink != null && selectedProduct == null) {
                // The query parameters are tried in order: product_id, then g_id, then m_id. The
                // first one present wins, and the path is used only if all three are absent.
                productId = deeplink.getQueryParameter("product_id");
                if (productId == null) productId = deeplink.getQueryParameter("g_id");
                if (productId == null) productId = deeplink.getQueryParameter("m_id");

                couponCode = deeplink.getQueryParameter("coupon_code");
                String host = deeplink.getHost();
                String checkoutString = this.getResources().getString(R.string.checkout_deeplink);
                // The host is compared without regard to case. A null host throws here, and the
                // catch below swallows it.
                if (host.equalsIgnoreCase(checkoutString)) {
                    openCheckoutOnLoad = true;
                }

                // Path fallback. The last segment is taken first, then overwritten for one or two
                // segments. For a path like /123/SAVE10, productId becomes 123 and the coupon
                // SAVE10 replaces any coupon_code query value. With three or more segments, the
                // last segment stays as the id.
                if (productId == null) {
                    productId = deeplink.getLastPathSegment();
                    List<String> pathList = deeplink.getPathSegments();
                    if (pathList != null) {
                        if (pathList.size() == 1) {
                            productId = pathList.get(0);
                        }
                        if (pathList.size() == 2) {
                            productId = pathList.get(0);
                            couponCode = pathList.get(1);
                        }
                    }
                }
                // The pager is built here because bindViews skipped it when the extras gave
                // neither a product nor an id.
                setupViewPager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepting the dialog calls startBuyNow through ProductDetailDialogListener, and declining
     * does nothing here.
     */
    private void showConfirmDialog(String msg) {
        ConfirmDialog2 dialog = new ConfirmDialog2(this, msg, new ProductDetailDialogListener(this));
        dialog.show();
    }

    /**
     * The Handler is created on the UI thread in onCreate, so the runnable runs there 500 ms
     * later. By then readIntentExtras and bindViews have finished, which handleIntent relies on
     * for selectedProduct and the pager views.
     */
    private void scheduleDelayedIntentHandling() {
        //handle deeplink from here, after small delay on UI thread
        Handler handler = new Handler();
        handler.postDelayed(new DelayedIntentHandler(this), 500L);
    }

    /**
     * Products flagged as cheers first ask for confirmation, with the location id as the message.
     * All other products go straight to the buy page.
     */
    private void startBuyFlow() {
        if (selectedProduct != null && selectedProduct.getIsCheers()) {
            showConfirmDialog("" + selectedProduct.getLocationId());
        } else {
            startBuyNow();
        }
    }

    /**
     * A null user id counts as signed out. The landing screen is opened and false is returned, so
     * the caller skips the purchase and the analytics.
     */
    private boolean ensureLoggedIn() {
        String userId = UserPreferences.getUserId(this);
        if (userId == null) {
            //Not logged in. Redirect to Login Screen
            AppHelper.openLandingActivity(this);
            return false;
        }
        return true;
    }

    /**
     * Works the same way as startBuyNow but loads the pay-monthly page URL. The dialog is shown
     * only when both a Magento id and that URL exist; otherwise it is built and never shown.
     */
    private void startEasyPay() {
        WebViewDialog dialog = new WebViewDialog(this, new EasyPayDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.showTitle(this.getResources().getString(R.string.easy_pay));
        String magentoProductId = null, link = null;
        // The Magento id from the passed-in product is preferred. The id inside the loaded detail
        // is used only when the product is absent or has none.
        if (selectedProduct != null && selectedProduct.getMagentoProductId() != null) {
            magentoProductId = selectedProduct.getMagentoProductId();
            link = ApiRequests.buildCartLinkWithCoupon(magentoProductId, couponCode);
        } else if (productDetail != null && productDetail.getProductInfoSection() != null
            && productDetail.getProductInfoSection().getMagentoProductId() != null) {
            magentoProductId = productDetail.getProductInfoSection().getMagentoProductId();
            link = ApiRequests.buildCartLinkWithCoupon(magentoProductId, couponCode);
        }
        if (link != null) {
            if (paymentInfo != null && paymentInfo.getPm_buy_page_url() != null) {
                dialog.loadUrl(paymentInfo.getPm_buy_page_url() + link);
                dialog.show();
            }
        }
    }

    final void startBuyNow() {
        WebViewDialog dialog = new WebViewDialog(this, new BuyNowDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.showTitle(this.getResources().getString(R.string.buy_now));
        String magentoProductId = null, link = null;
        if (selectedProduct != null && selectedProduct.getMagentoProductId() != null) {
            magentoProductId = selectedProduct.getMagentoProductId();
            link = ApiRequests.buildCartLinkWithCoupon(magentoProductId, couponCode);
        } else if (productDetail != null && productDetail.getProductInfoSection() != null
            && productDetail.getProductInfoSection().getMagentoProductId() != null) {
            magentoProductId = productDetail.getProductInfoSection().getMagentoProductId();
            link = ApiRequests.buildCartLinkWithCoupon(magentoProductId, couponCode);
        }
        // Without a link or a buy page URL, nothing is shown. That is the case before
        // onPaymentInfo has run.
        if (link != null) {
            if (paymentInfo != null && paymentInfo.getBuy_page_url() != null) {
                dialog.loadUrl(paymentInfo.getBuy_page_url() + link);
                dialog.show();
            }
        }
    }


    /**
     * TabLayout holds its tab views inside its first child. Each tab's TextView children get the
     * monospace typeface. It must run after setupWithViewPager has created the tabs, and a layout
     * that does not match these casts is printed and ignored.
     */
    private void applyMonospaceTabFonts() {
        try {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.MONOSPACE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once in onCreate, when only the extras product can supply a title, and again from
     * onPaymentInfo. The buttons start hidden and are made visible only when their page title is
     * present. They are never hidden again here.
     */
    private void updateTitleAndButtons() {
        if (selectedProduct != null && selectedProduct.getName() != null) {
            headerTitle.setText(selectedProduct.getName());
        } else if (productDetail != null && productDetail.getProductInfoSection() != null
            && productDetail.getProductInfoSection().getName() != null) {
            headerTitle.setText(productDetail.getProductInfoSection().getName());
        }
        if (paymentInfo != null && paymentInfo.getBuy_page_title() != null) {
            buyNowButton.setText(paymentInfo.getBuy_page_title());
            buyNowButton.setVisibility(View.VISIBLE);
        }
        if (paymentInfo != null && paymentInfo.getPm_buy_page_title() != null) {
            payMonthlyButton.setText(paymentInfo.getPm_buy_page_title());
            payMonthlyButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        productPager = (ViewPager) findViewById(R.id.pager_product);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_products);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_product_detail);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        headerTitle = (TextView) findViewById(R.id.textview_header_title);

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        buyNowButton = (Button) findViewById(R.id.btn_buy_now);
        buyNowButton.setOnClickListener(this);

        payMonthlyButton = (Button) findViewById(R.id.btn_pay_monthly);
        payMonthlyButton.setOnClickListener(this);

        // The pager is built now only if the extras already identified a product. Otherwise
        // handleIntent builds it once a deep link supplies the id.
        if (selectedProduct != null || productId != null) setupViewPager();
    }

    /**
     * Builds two pages, details and all merchants. The offscreen limit equals the page count, so
     * both fragments stay alive while the user switches tabs.
     */
    private void setupViewPager() {
        CharSequence[] pages = null;
        pages = new CharSequence[]{
            this.getResources().getString(R.string.details_cap),
            this.getResources().getString(R.string.view_all_merchants)};
        ProductDetailPagerAdapter adapter = new ProductDetailPagerAdapter(this.getSupportFragmentManager(), pages, selectedProduct,productId);
        productPager.setOffscreenPageLimit(pages.length);
        productPager.setAdapter(adapter);
        productPager.addOnPageChangeListener(new PageChangeListener(this));

        tabLayout.setupWithViewPager(productPager);
        applyMonospaceTabFonts();
    }

    /**
     * A detail without a non-empty Magento product id cannot be bought. The activity opens the
     * product list through its own scheme, for example "<scheme>://<list host>", and finishes. It
     * finishes even if no activity handles that link.
     */
    @Override
    public void onPaymentInfo(ModelProductDetail productDetail, ModelProductDetailResponce.PaymentInfo paymentInfo) {
        if (productDetail == null || productDetail.getProductInfoSection() == null
            || productDetail.getProductInfoSection().getMagentoProductId() == null
            || productDetail.getProductInfoSection().getMagentoProductId().equals("")) {
            //This product is unavailable, so redirect to the products list
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String uriStr = String.format(Locale.ENGLISH, "%s://%s",
                    this.getResources().getString(R.string.app_scheme),
                    this.getResources().getString(R.string.productslist_deeplink));
                Uri intentUri = Uri.parse(uriStr);
                intent.setData(intentUri);
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            finish();
            return;
        } else {
            this.productDetail = productDetail;
            this.paymentInfo = paymentInfo;
            updateTitleAndButtons();
            // Checkout deep links open the buy page automatically only now, because startBuyNow
            // needs paymentInfo.
            if (openCheckoutOnLoad) startBuyNow();
        }
    }

    /**
     * Must run before bindViews, which checks selectedProduct and productId. A "product_id" extra
     * overrides the id taken from the selected product. The open event is logged only when a full
     * product object was passed.
     */
    public void readIntentExtras() {
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("currentSelectedProduct")) {
            selectedProduct = (ModelProductsApiResult.Product) this.getIntent().getExtras().
                getSerializable("currentSelectedProduct");
            if (selectedProduct != null) {
                productId = "" + selectedProduct.getId();
            }
        }

        if (this.getIntent().getExtras() != null &&
            this.getIntent().getExtras().containsKey("product_id")) {
            productId = this.getIntent().getExtras().getString("product_id");
        }
        if (selectedProduct != null) {
            AnalyticsEventJsonHandler.logEvent(this, "Product Detail",
                "Open", "{\"product_sku\":\"" + selectedProduct.getSku() + "\"}", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both purchase buttons follow the same sequence: require sign-in, open the flow only when
        // online, otherwise show a connection error. The "click_buy" events are logged after the
        // network check whether or not the flow opened, using the SKU, or productId when no
        // product object exists.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v == buyNowButton) {
            if (ensureLoggedIn()) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startBuyFlow();
                } else {
                    new ErrorDialog(this, this.getResources().getString(R.string.connection_down)).show();
                }
                if (selectedProduct != null) {
                    AppFlyerAnalyticHandler.trackEvent(this, "click_buy",
                        new String[]{"product_sku"},
                        new String[]{selectedProduct.getSku()});
                    AnalyticsEventJsonHandler.logEvent(this, "Product Detail",
                        "click_buy", "{\"product_sku\":\"" + selectedProduct.getSku() + "\"}", false);
                } else {
                    AppFlyerAnalyticHandler.trackEvent(this, "click_buy",
                        new String[]{"product_sku"},
                        new String[]{productId});
                    AnalyticsEventJsonHandler.logEvent(this, "Product Detail",
                        "click_buy", "{\"product_sku\":\"" + productId + "\"}", false);
                }
                //Push gtm event
                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - buy", "Buy");
            }
        } else if (v == payMonthlyButton) {
            if (ensureLoggedIn()) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startEasyPay();
                } else {
                    new ErrorDialog(this, this.getResources().getString(R.string.connection_down)).show();
                }
                if (selectedProduct != null) {
                    AppFlyerAnalyticHandler.trackEvent(this, "click_buy",
                        new String[]{"product_sku"},
                        new String[]{selectedProduct.getSku()});
                    AnalyticsEventJsonHandler.logEvent(this, "Product Detail",
                        "click_buy", "{\"product_sku\":\"" + selectedProduct.getSku() + "\"}", false);
                } else {
                    AppFlyerAnalyticHandler.trackEvent(this, "click_buy",
                        new String[]{"product_sku"},
                        new String[]{productId});
                    AnalyticsEventJsonHandler.logEvent(this, "Product Detail",
                        "click_buy", "{\"product_sku\":\"" + productId + "\"}", false);
                }
                //Push gtm event
                TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - buy", "Buy");
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_product_detail);

        // The locale is reapplied only when the activity is being recreated from saved state.
        if (savedInstanceState != null) AppClass.applyLocale();

        // The order matters. Extras are read first, bindViews may then build the pager from them,
        // the title is set from the extras product, and deep link handling is deferred last.
        readIntentExtras();
        this.bindViews();
        updateTitleAndButtons();
        scheduleDelayedIntentHandling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent directly, so a link arriving while the screen is open is parsed,
        // provided no product came in through extras.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
