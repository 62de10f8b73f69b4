/*
 * Checks that shop links land the web view on the right page. The cases are a product deep link, a
 * checkout link with a coupon and the purchase button of a locked offer. It also checks that
 * merchant-list links, whether opened directly or from the shop page, open the all-merchants
 * screen for a product SKU. Results are read from the web view's last loaded URL or from the
 * screen text.
 */
package com.zalmefen.connect.productssection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class ProductLinksTest extends AppTestCase {

    @Test
    public void aProductLinkOpensTheShopOnThatProduct() throws Exception {
        signInAtDubai();

        // The product id from the deep link must reach the shop URL as a query parameter.
        phone.act("open scbentertainer://productdetail?product_id=3");

        String url = shadowOf((WebView) phone.find("webview_products")).getLastLoadedUrl();
        assertTrue(url, url.contains("/shop/") && url.contains("product_id=3"));
    }

    @Test
    public void aCheckoutLinkOpensTheShopOnItsProductWithItsCoupon() throws Exception {
        signInAtDubai();

        // The checkout link carries product id and coupon as path segments, and both must end up
        // as query parameters of the shop page.
        phone.act("open scbentertainer://checkout/3/SAVE10");

        String url = shadowOf((WebView) phone.find("webview_products")).getLastLoadedUrl();
        assertTrue(url, url.contains("product_id=3") && url.contains("coupon_code=SAVE10"));
    }

    @Test
    public void purchaseOnALockedOfferOpensTheShopFromTheMerchantScreen() throws Exception {
        signInAtDubai();
        // Glow Spa's Travel Pass offer: Maya lacks that product, so its card offers "Purchase".
        phone.act("open scbentertainer://merchantdetail?merchant_id=105").act("item recycler_merchent_offers 4");

        // On a locked offer the redeem button acts as the purchase button and leads to the shop
        // page of the offer's product.
        phone.act("tap btn_redeem");

        String url = shadowOf((WebView) phone.find("webview_products")).getLastLoadedUrl();
        assertTrue(url, url.contains("/shop/") && url.contains("product_id=4"));
    }

    @Test
    public void theAllMerchantsLinkListsTheMerchantsOfAProduct() throws Exception {
        signInAtDubai();

        phone.act("open scbentertainer://allmerchants?product_sku=CITY-DXB");

        assertTrue(phone.top() instanceof ActivityViewAllMerchants);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("#textview_marcehntname \"Olive & Thyme\""));
        // Saffron House must be absent, so the list holds only the merchants of the CITY-DXB
        // product.
        assertTrue(screen, !screen.contains("Saffron House"));
    }

    @Test
    public void theShopPagesMerchantsLinkListsTheMerchantsOfItsProduct() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://productdetail?product_id=3");

        String page = shadowOf((WebView) phone.find("webview_products")).getLastLoadedUrl();
        // The shop page's own address gets two extra query parameters and is followed through the
        // link action; the app must turn it into the all-merchants screen for that SKU.
        phone.act("link " + Uri.parse(page).buildUpon().appendQueryParameter("open_all_merchants", "true")
                .appendQueryParameter("product_sku", "CITY-DXB"));

        assertTrue(phone.top() instanceof ActivityViewAllMerchants);
        assertTrue(phone.screen().contains("#textview_marcehntname \"Olive & Thyme\""));
    }
}
