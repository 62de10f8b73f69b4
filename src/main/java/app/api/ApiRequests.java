/*
 * Builds the app's backend requests and hands them to NetworkRequests. Each public method reads
 * the stored user, session, location and device state, then places it either as query parameters
 * on a URL from ApiConstants or in a form map, and enqueues the result with an ApiCallback or with
 * Volley listeners. Shared fields come from three helper families: appendCommonQueryParams and
 * appendCommonQueryParamsWithSession for URLs, addLanguageParams, addCommonMapParams and
 * addSessionParams for maps, and addCommonParams for UrlConnectionFromField lists. Each of these
 * ends with either the stored common-params map or a session_token/__i/__sid fallback. Selected
 * filters become either a JSON body through buildFiltersJson or repeated query parameters through
 * appendFilterParams. The only static state is the two cached credential strings, which
 * getAuthCredentials fills lazily and clearCachedCredentials resets.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.maps.OffersMapController;
import com.zalmefen.connect.models.CareemPriceResponse;
import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.connect.models.FriendListModel;
import com.zalmefen.connect.models.KeyValidationScreenContentModel;
import com.zalmefen.connect.models.ModelBuyBackOfferResponse;
import com.zalmefen.connect.models.ModelCheersConfigApiResponce;
import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.connect.models.ModelCountriesApiResponce;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFiltersEndPointResult;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelMerchentApiResponce;
import com.zalmefen.connect.models.ModelMyProductsResponse;
import com.zalmefen.connect.models.ModelOffersTab;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.models.ModelPlayerResponce;
import com.zalmefen.connect.models.ModelProductDetailResponce;
import com.zalmefen.connect.models.ModelProductMerchantsApiResponce;
import com.zalmefen.connect.models.ModelProductsApiResult;
import com.zalmefen.connect.models.ModelReceivedOffersApiResult;
import com.zalmefen.connect.models.ModelRedeemptionResponce;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.connect.models.ModelRedemptionSummeryResponse;
import com.zalmefen.connect.models.ModelResendEmailApiResponse;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.models.ModelTabsResponce;
import com.zalmefen.connect.models.ModelTravelCountriesResult;
import com.zalmefen.connect.models.ModelUnfriendResponse;
import com.zalmefen.connect.models.ModelUserProfileResponce;
import com.zalmefen.connect.models.ModelVipKeyApiResult;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.connect.models.TutorialApiResponse;
import com.zalmefen.connect.models.UrlConnectionFromField;
import com.zalmefen.connect.models.ValidationModel;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.CLibController;
import com.zalmefen.connect.utils.LocationUtils;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.connect.utils.StringCodec;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.AppClass;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequests
{
    /**
     * Cached halves of the credential pair. They start null and are filled one at a time by
     * getAuthCredentials. clearCachedCredentials sets them back to null, so the native library is
     * asked again only after a clear.
     */
    private static String authUser, authPassword;

    // Credentials come from the native library and are cached until cleared.
    static String getAuthCredentials()
    {
        // Each half is fetched and decoded on its own, so if one decoded value comes back null,
        // only that half stays null and is fetched again on the next call. The halves are joined
        // with a colon, e.g. user "u" and password "p" give "u:p". String.format prints a half
        // that is still null as the text "null".
        if (authUser == null)
        {
            authUser = StringCodec.decode(CLibController.getInstance().getU("%^2sads&!@"));
        }
        if (authPassword == null)
        {
            authPassword = StringCodec.decode(CLibController.getInstance().getUP("(*&%$#@!Wr"));
        }
        return String.format("%s:%s", authUser, authPassword);
    }

    /**
     * Reads the platform's ANDROID_ID setting through the content resolver. Any exception during
     * the lookup is swallowed and an empty string is returned instead, so loginUser, registerUser,
     * updateUserProfile and fetchTutorial still send their device fields, just empty.
     */
    private static String getAndroidId(Context context)
    {
        try
        {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * Returns the cart link stored under the preference key key_cart_link, with tracking, app and
     * user query parameters appended and product_id set to the given id. Returns null when no cart
     * link is stored. Uri.Builder encodes each value and appends to any query the stored link
     * already has, so an existing parameter is kept and the new ones follow it.
     */
    public static String buildCartLinkForProduct(String productId)
    {
        String cartLink = AppPreferences.getString(AppClass.getAppContext(), "key_cart_link");
        if (cartLink != null)
        {
            Uri.Builder builder = Uri.parse(cartLink).buildUpon();

            // The AppsFlyer UID and advertiserId parameters are optional. Each is added only when
            // the SDK instance exists and returns a non-null value, so a link built before the SDK
            // has produced them simply lacks those two fields.
            if (AppsFlyerLib.getInstance() != null && AppsFlyerLib.getInstance().getAppsFlyerUID(AppClass.getAppContext()) != null)
            {
                builder.appendQueryParameter("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppClass.getAppContext()));
            }
            if (AppsFlyerProperties.getInstance() != null && AppsFlyerProperties.getInstance().getString("advertiserId") != null)
            {
                builder.appendQueryParameter("advertiserId", AppsFlyerProperties.getInstance().getString("advertiserId"));
            }

            // getAppVersion reads versionName from PackageManager and falls back to an empty
            // string, so app_version is appended on every built link, possibly empty.
            String version = getAppVersion();
            String language = "en";

            // Language starts as "en", and any other stored system language replaces it. The
            // preference is read twice, once to compare and once to copy.
            if (!AppPreferences.getSystemLanguage(AppClass.getAppContext()).equals("en"))
            {
                language = AppPreferences.getSystemLanguage(AppClass.getAppContext());
            }

            builder.appendQueryParameter("company", "CONTOSO");
            builder.appendQueryParameter("wlcompany", "CONTOSO");
            builder.appendQueryParameter("language", language);
            builder.appendQueryParameter("product_id", productId);
            builder.appendQueryParameter("app_version", version);
            builder.appendQueryParameter("altoken", "dummy");
            // cid and location_id are read from UserPreferences at call time. A link built before
            // login, or before a location is chosen, carries whatever those getters return at that
            // moment.
            builder.appendQueryParameter("cid", UserPreferences.getUserId(AppClass.getAppContext()));
            builder.appendQueryParameter("bundleId", AppClass.getAppContext().getPackageName());
            builder.appendQueryParameter("platform", "android");
            builder.appendQueryParameter("__platform", "android");
            builder.appendQueryParameter("device_platform", "android");
            builder.appendQueryParameter("location_id", UserPreferences.getLocationId(AppClass.getAppContext()));
            return builder.toString();
        }

        return null;
    }

    /**
     * Builds the same cart link as buildCartLinkForProduct, but product_id and coupon_code are
     * each added only when non-null, and no location_id is appended. Returns null when no cart
     * link is stored.
     */
    public static String buildCartLinkWithCoupon(String productId, String couponCode)
    {
        String cartLink = AppPreferences.getString(AppClass.getAppContext(), "key_cart_link");

        if (cartLink != null)
        {
            Uri.Builder builder = Uri.parse(cartLink).buildUpon();
            if (AppsFlyerLib.getInstance() != null && AppsFlyerLib.getInstance().getAppsFlyerUID(AppClass.getAppContext()) != null)
            {
                builder.appendQueryParameter("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppClass.getAppContext()));
            }
            if (AppsFlyerProperties.getInstance() != null && AppsFlyerProperties.getInstance().getString("advertiserId") != null)
            {
                builder.appendQueryParameter("advertiserId", AppsFlyerProperties.getInstance().getString("advertiserId"));
            }

            String version = getAppVersion();
            String language = "en";
            if (!AppPreferences.getSystemLanguage(AppClass.getAppContext()).equals("en"))
                language = AppPreferences.getSystemLanguage(AppClass.getAppContext());

            builder.appendQueryParameter("company", "CONTOSO");
            builder.appendQueryParameter("wlcompany", "CONTOSO");
            builder.appendQueryParameter("language", language);
            builder.appendQueryParameter("app_version", version);
            builder.appendQueryParameter("altoken", "dummy");
            builder.appendQueryParameter("cid", UserPreferences.getUserId(AppClass.getAppContext()));
            builder.appendQueryParameter("bundleId", AppClass.getAppContext().getPackageName());
            builder.appendQueryParameter("platform", "android");
            builder.appendQueryParameter("__platform", "android");
            builder.appendQueryParameter("device_platform", "android");
            // Both optional parameters come after the fixed platform fields. With both null, the
            // result has the same fields as buildCartLink except location_id.
            if (couponCode != null)
                builder.appendQueryParameter("coupon_code", couponCode);
            if (productId != null)
                builder.appendQueryParameter("product_id", productId);
            return builder.toString();
        }
        return null;
    }

    /**
     * Turns the selected filter options into the JSON body that fetchOutletOffers sends. Returns
     * null for a null or empty list. Type 3 goes to the yes or no array depending on
     * isYesSelected, type 2 goes to the cuisine_filter array, type 1 becomes a single
     * sub_category_filter string, and type 4 with key "new" sets show_new_offers; any other type
     * is skipped. Example: [3 yes "wifi", 2 "thai", 2 "pizza", 1 "cafe", 4 "new"] gives
     * {"filters_selected_for_yes":["wifi"],"cuisine_filter":["thai","pizza"],"sub_category_filter":"cafe","show_new_offers":"true"}.
     */
    private static JSONObject buildFiltersJson(List<ModelFilterOptionsItem> filtersSelected)
    {
        if (filtersSelected != null && filtersSelected.size() > 0)
        {
            JSONObject filters = new JSONObject();
            try
            {
                for (int i = 0; i < filtersSelected.size(); i++)
                {
                    if (filtersSelected.get(i).getSelection_type() == 3)
                    {
                        if (filtersSelected.get(i).isYesSelected())
                        {
                            // Each array is created with the first key of its kind and appended to
                            // afterwards. Keys therefore keep list order, and repeated keys are
                            // kept.
                            if (!filters.has("filters_selected_for_yes"))
                            {
                                filters.put("filters_selected_for_yes", new JSONArray().put(filtersSelected.get(i).getKey()));
                            }
                            else
                            {
                                filters.getJSONArray("filters_selected_for_yes").put(filtersSelected.get(i).getKey());
                            }
                        }
                        else
                        {
                            if (!filters.has("filters_selected_for_no"))
                            {
                                filters.put("filters_selected_for_no", new JSONArray().put(filtersSelected.get(i).getKey()));
                            }
                            else
                            {
                                filters.getJSONArray("filters_selected_for_no").put(filtersSelected.get(i).getKey());
                            }
                        }
                    }
                    else if (filtersSelected.get(i).getSelection_type() == 2)
                    {
                        if (!filters.has("cuisine_filter"))
                        {
                            filters.put("cuisine_filter", new JSONArray().put(filtersSelected.get(i).getKey()));
                        }
                        else
                        {
                            filters.getJSONArray("cuisine_filter").put(filtersSelected.get(i).getKey());
                        }
                    }
                    else if (filtersSelected.get(i).getSelection_type() == 1)
                    {
                        // put replaces any earlier value, so with several type 1 selections only
                        // the last key is sent. appendFilterParams instead repeats the query
                        // parameter once for each selection.
                        filters.put("sub_category_filter", filtersSelected.get(i).getKey());
                    }
                    else if (filtersSelected.get(i).getSelection_type() == 4 && filtersSelected.get(i).getKey().equals("new"))
                    {
                        filters.put("show_new_offers", "true");
                    }
                }
                // An exception inside the loop is caught and printed, and the method then returns
                // null rather than a partly built object. fetchOutletOffers then passes null as
                // the request body.
                return filters;

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * The outlet_id argument is sent under the name merchant_id. Both ids are turned into text by
     * concatenation, e.g. 17L becomes "17".
     */
    public static void fetchMerchantOffer(long outlet_id, long offer_id, ApiCallback callback)
    {
        String url = ApiConstants.getMerchantOfferUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("merchant_id", outlet_id + "");
        builder.appendQueryParameter("offer_id", offer_id + "");
        appendCommonQueryParams(AppClass.getAppContext(), builder);
        // Method code 1 is Volley's Request.Method.POST. The body map is empty, so all data,
        // session fields included, travels in the URL query. The log line runs after the request
        // is queued.
        NetworkRequests.enqueueStringRequest(AppClass.getAppContext(), 1, builder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + builder.toString());
    }

    /**
     * Sends an empty form. Everything the server receives comes from appendCommonQueryParams on
     * the URL, and the reply is parsed into FriendListModel.
     */
    public static void fetchFriendList(ApiCallback callback)
    {
        String url = ApiConstants.getFriendListUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), builder);
        Logger.debug("Api", builder.toString());
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), FriendListModel.class, builder.toString(), new HashMap<String, String>(), true, callback);
    }

    /**
     * Uses the given activity as the context both for reading parameters and for the queue. Any
     * exception while building or enqueuing is printed and swallowed, and the method returns
     * quietly.
     */
    public static void fetchReceivedOffers(Activity activity, ApiCallback callback)
    {
        try
        {
            String url = ApiConstants.getReceivedOffersUrl();
            Uri.Builder builder = Uri.parse(url).buildUpon();
            appendCommonQueryParams(activity, builder);
            NetworkRequests.enqueueTypedPostWithMap(activity, ModelReceivedOffersApiResult.class, builder.toString(), new HashMap<String, String>(), true, callback);
            Logger.debug("Api", "Url : " + builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Language is put first and then put again by addLanguageParams from the same preference, so
     * the value is unchanged. addLanguageParams also adds the common user, device and session
     * fields.
     */
    public static void resendVerificationEmail(Activity activity, String emailId, ApiCallback callback)
    {
        Map<String, String> params = new HashMap<>();
        params.put("email", emailId);
        params.put("language", AppPreferences.getSystemLanguage(activity));
        addLanguageParams(activity, params);
        NetworkRequests.enqueueTypedPostWithMap(activity, ModelResendEmailApiResponse.class,
                ApiConstants.getResendEmailUrl(), params, true, callback);
    }

    /**
     * Order matters here because a later put replaces an earlier one. The common fields from
     * addCommonMapParams go in first and the login fields after them, so app_version ends up as
     * set in this method. device_install_token is sent only when a token is stored, and vip_key
     * and key only for a non-empty vipKey. device_uid and device_key both carry the ANDROID_ID
     * value, or an empty string if it could not be read.
     */
    public static void loginUser(Activity activity, String forceLogin, String email, String password, String vipKey, ApiCallback callback)
    {
        Map<String, String> params = new HashMap<>();
        addCommonMapParams(activity, params);

        params.put("email", email);
        params.put("password", password);
        params.put("force_login", forceLogin);
        params.put("device_os", "android");
        params.put("device_model", getDeviceModel());
        params.put("device_uid", getAndroidId(activity));
        params.put("device_key", getAndroidId(activity));
        params.put("terms_acceptance", "1");
        params.put("is_user_agreement_accepted", "1");
        params.put("is_privacy_policy_accepted", "1");
        params.put("language", AppPreferences.getSystemLanguage(activity));
        String gcmId = UserPreferences.getDeviceInstallToken(activity);
        if (gcmId != null)
        {
            params.put("device_install_token", gcmId);
        }
        if (vipKey != null && !vipKey.equals(""))
        {
            params.put("vip_key", vipKey);
        }
        String version = AppVersion.getVersionName();
        if (version != null)
        {
            params.put("app_version", version);
        }
        if (vipKey != null && !vipKey.equals(""))
        {
            params.put("vip_key", vipKey);
            params.put("key", vipKey);
        }
        // Sends the text form of FeatureFlags.branchEnabled, read at call time.
        params.put("using_branch_activation", FeatureFlags.branchEnabled.toString());
        NetworkRequests.enqueueTypedPostWithMap(activity, ModelLoginResponse.class,
                ApiConstants.getLoginUrl(), params, true, callback);
    }

    /**
     * Sends the sign-up form, with the password also sent as confirm_password.
     * country_of_residence is added when non-null, affiliate_code and vip_key/key when non-empty,
     * and the facebook fields when a profile object is given. The reply is parsed into
     * ModelLoginResponse, the same type loginUser uses.
     */
    public static void registerUser(Activity activity, String email, String password, String firstName, String lastName,
                                    String gender, String nationality, String dob, String countryOfResidence, String vipCode, JSONObject facebookProfile, String referralCode, ApiCallback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        addCommonMapParams(activity, params);

        params.put("email", email);
        params.put("password", password);
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("gender", gender);
        params.put("nationality", nationality);
        params.put("date_of_birth", dob);
        params.put("confirm_password", password);
        if (countryOfResidence != null)
        {
            params.put("country_of_residence", countryOfResidence);
        }
        params.put("device_os", "android");
        params.put("device_model", getDeviceModel());
        params.put("device_uid", getAndroidId(activity));
        params.put("device_key", getAndroidId(activity));
        params.put("language", AppPreferences.getSystemLanguage(activity));

        if (referralCode != null && !referralCode.equals(""))
        {
            params.put("affiliate_code", referralCode);
        }
        if (vipCode != null && !vipCode.equals(""))
        {
            params.put("vip_key", vipCode);
            params.put("key", vipCode);
        }

        params.put("using_branch_activation", FeatureFlags.branchEnabled.toString());


        // If the profile has no "id" entry, getString throws before either put runs. In that case
        // neither facebook nor social_registration is sent, and the remaining fields go out as for
        // a plain sign-up.
        if (facebookProfile != null)
        {
            try
            {
                params.put("facebook", facebookProfile.getString("id"));
                params.put("social_registration", "1");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        params.put("terms_acceptance", "1");
        params.put("is_user_agreement_accepted", "1");
        params.put("is_privacy_policy_accepted", "1");
        String version = AppVersion.getVersionName();
        if (version != null)
        {
            params.put("app_version", version);
        }
        Logger.debug("URL : " + ApiConstants.getRegisterUrl());
        // Only the keys are logged so the password stays out of the log.
        Logger.debug("Params : " + params.keySet().toString());

        NetworkRequests.enqueueTypedPostWithMap(activity, ModelLoginResponse.class,
                ApiConstants.getRegisterUrl(), params, true, callback);
    }

    /**
     * Posts the profile edit as a string request. Each text field is added only when it is
     * non-null and non-empty, so an empty argument leaves that field out of the form. The two
     * booleans are always sent, as "1" or "0". customer_id and user_profile both carry the stored
     * user id.
     */
    public static void updateUserProfile(Activity activity,
                                         String currency,
                                         String mobilePhone,
                                         String countryOfResidence,
                                         String dateOfBirth,
                                         String nationality,
                                         String homeAddress,
                                         String workAddress,
                                         boolean pushNotificationsEnabled,
                                         boolean doNotEmail,
                                         String referralCode,
                                         ApiCallback callback)
    {
        try
        {
            HashMap<String, String> params = new HashMap<>();
            addLanguageParams(activity, params);
            params.put("currency", currency);
            params.put("mobile_phone", mobilePhone);
            params.put("customer_id", UserPreferences.getUserId(activity));
            params.put("user_profile", UserPreferences.getUserId(activity));
            params.put("device_os", "android");
            params.put("device_model", getDeviceModel());
            params.put("device_uid", getAndroidId(activity));
            params.put("device_key", getAndroidId(activity));
            String gcmId = UserPreferences.getDeviceInstallToken(activity);
            if (gcmId != null)
            {
                params.put("device_install_token", gcmId);
            }
            if (countryOfResidence != null && !countryOfResidence.equals(""))
            {
                params.put("country_of_residence", countryOfResidence);
            }
            if (homeAddress != null && !homeAddress.equals(""))
            {
                params.put("home_address", homeAddress);
            }
            if (dateOfBirth != null && !dateOfBirth.equals(""))
            {
                params.put("date_of_birth", dateOfBirth);
            }
            if (workAddress != null && !workAddress.equals(""))
            {
                params.put("work_address", workAddress);
            }
            if (nationality != null && !nationality.equals(""))
            {
                params.put("nationality", nationality);
            }
            if (pushNotificationsEnabled)
                params.put("push_notifications", "1");
            else
                params.put("push_notifications", "0");
            if (doNotEmail)
                params.put("do_not_email", "1");
            else
                params.put("do_not_email", "0");
            if (referralCode != null && !referralCode.equals(""))
                params.put("affiliate_code", referralCode);

            // The language query is appended to the user id before that value reaches
            // getProfileUpdateUrl, so the argument is e.g. "123?language=en". The same URL is
            // built a second time for the log line.
            String addr = ApiConstants.getProfileUpdateUrl(UserPreferences.getUserId(activity) + "?language=" + AppPreferences.getSystemLanguage(activity));
            NetworkRequests.enqueueStringRequest(activity, Request.Method.POST,
                    addr, params, true, callback);
            Logger.debug("Api", "Url : " + ApiConstants.getProfileUpdateUrl(UserPreferences.getUserId(activity) + "?language=" + AppPreferences.getSystemLanguage(activity)) + " Params:" + params.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * addOfferIdParams expands the map of offer id to count into indexed offer_id entries before
     * email is added. An exception, such as a null count failing to unbox, is printed and the
     * request is not enqueued.
     */
    public static void sendOffersByEmail(Activity activity, String email, HashMap<Long, Integer> selectedOffers, ApiCallback callback)
    {
        try
        {
            HashMap<String, String> params = new HashMap<>();
            addLanguageParams(activity, params);
            params.put("customer_id", UserPreferences.getUserId(activity));
            addOfferIdParams(selectedOffers, params);
            params.put("email", email);

            NetworkRequests.enqueueStringRequest(activity, Request.Method.POST, ApiConstants.getSendOffersEmailUrl(), params, true, callback);
            Logger.debug("Api", "Url : " + ApiConstants.getSendOffersEmailUrl() + " Params:" + params.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * List counterpart of addCommonMapParams for UrlConnectionFromField forms, and it also adds
     * language first. Adding to a list never replaces an entry, so a field copied from the stored
     * common-params map sits beside an earlier one with the same name. For example, user_id
     * appears twice when the stored map holds it too.
     */
    public static void addCommonParams(Activity activity, List<UrlConnectionFromField> params)
    {
        String currency = UserPreferences.getCurrency(activity);
        String location_id = UserPreferences.getLocationId(activity);
        String user_id = UserPreferences.getUserId(activity);
        String version = AppVersion.getVersionName();
        String userLan = AppPreferences.getSystemLanguage(activity);

        if (userLan != null)
            params.add(new UrlConnectionFromField("language", userLan));
        if (currency != null)
            params.add(new UrlConnectionFromField("currency", currency));
        if (location_id != null && !location_id.equals(""))
            params.add(new UrlConnectionFromField("location_id", location_id));
        if (user_id != null)
        {
            params.add(new UrlConnectionFromField("user_id", user_id));
            params.add(new UrlConnectionFromField("customer_id", user_id));
        }
        if (version != null)
            params.add(new UrlConnectionFromField("app_version", version));

        params.add(new UrlConnectionFromField("company", "CONTOSO"));
        params.add(new UrlConnectionFromField("__platform", "android"));
        params.add(new UrlConnectionFromField("wlcompany", "CONTOSO"));
        params.add(new UrlConnectionFromField("platform", "android"));
        params.add(new UrlConnectionFromField("device_os", "android"));
        params.add(new UrlConnectionFromField("build_no", String.valueOf(9)));

        // The cheers flag is looked up by the user id read through the application context, not
        // through the passed activity. It is added only when a value is stored for that id.
        String cheers = UserPreferences.getCheerAccepted(UserPreferences.getUserId(AppClass.getAppContext()));

        if (cheers != null)
            params.add(new UrlConnectionFromField("user_include_cheers", cheers));
        Map<String, String> map = UserPreferences.getAllCommonParams(activity);

        // Session data comes from one of two sources. When the stored common-params map is null or
        // empty, the method sends session_token if stored, __i with the user id if stored, and
        // __sid "0". Otherwise it copies every stored entry as is and adds none of those three
        // itself.
        if (map == null || map.size() == 0)
        {
            String sessionKey = UserPreferences.getSessionKey(activity);
            if (sessionKey != null)
                params.add(new UrlConnectionFromField("session_token", sessionKey));
            if (user_id != null)
                params.add(new UrlConnectionFromField("__i", user_id));
            params.add(new UrlConnectionFromField("__sid", "0"));
        }
        else
        {
            for (Map.Entry<String, String> e : map.entrySet())
            {
                params.add(new UrlConnectionFromField(e.getKey(), String.valueOf(e.getValue())));
            }
        }

    }

    /**
     * reqTag is passed to enqueueTaggedString together with a form holding status and entry_id
     * plus the language and common fields.
     */
    public static void updateEntryStatus(Context context, int reqTag, String
            userResult, String entryId, ApiCallback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        addLanguageParams(context, params);

        params.put("status", userResult);
        params.put("entry_id", entryId);
        NetworkRequests.enqueueTaggedString(context, reqTag, Request.Method.POST,
                ApiConstants.getEntryStatusUrl(), params, true, callback);
        Logger.debug("Api", "Url : " + ApiConstants.getEntryStatusUrl() + " Params:" + params.toString());
    }

    /**
     * Posts only the language and common fields as a string request; the URL carries no query
     * added here.
     */
    public static void fetchPreferences(Context context, ApiCallback callback)
    {
        Map<String, String> params = new HashMap<>();
        addLanguageParams(context, params);
        NetworkRequests.enqueueStringRequest(context, Request.Method.POST, ApiConstants.getPreferencesUrl(), params, true, callback);
        Logger.debug("Api", "Url : " + ApiConstants.getPreferencesUrl() + " Params:" + params.toString());
    }

    /**
     * Appends language first, skipping it when null, then the shared query fields through
     * appendCommonQueryParamsWithSession. fetchTutorial and fetchTravelCountries call
     * appendCommonQueryParamsWithSession directly and add language themselves afterwards.
     */
    private static void appendCommonQueryParams(Context activity, Uri.Builder builder)
    {
        String language = AppPreferences.getSystemLanguage(activity);
        if (language != null)
            builder.appendQueryParameter("language", language);
        appendCommonQueryParamsWithSession(activity, builder);
    }

    /**
     * Loads one page of outlets for a category. The sort comes from stored preferences: the alpha
     * filter with location on gives sort=alpha plus lat/lng, near-me with location on gives
     * sort=default plus lat/lng, and anything else gives sort=alpha without coordinates. Filters
     * travel in the request body as JSON, not on the URL. The request tag is the tab's section
     * type as text, or "-1" when no tab with params is given.
     */
    public static void fetchOutletOffers(Context context, ModelOffersTab selectedTab, String
            selectedFilter, String billingCountryName, List<ModelFilterOptionsItem> filtersSelected, int startLimit, int currentPage, ApiCallback callback)
    {
        int tabIndex = -1;
        boolean locationEnabledAlpha = UserPreferences.isFilterNearMe(context);
        boolean isFilterAlpha = UserPreferences.isFilterAlpha(context);
        String url = ApiConstants.getOffersUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String lat = AppPreferences.getLatitude(context);
        String lng = AppPreferences.getLongitude(context);

        appendCommonQueryParams(context, builder);
        boolean isLocationEnabled = LocationUtils.isLocationEnabled(context);
        // Example: with both preference flags true and location on, this first branch is taken, so
        // sort=alpha is sent with the stored coordinates.
        if (isFilterAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "alpha");
            builder.appendQueryParameter("lat", lat);
            builder.appendQueryParameter("lng", lng);
        }
        else if (locationEnabledAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "default");
            builder.appendQueryParameter("lat", lat);
            builder.appendQueryParameter("lng", lng);
        }
        else
        {
            builder.appendQueryParameter("sort", "alpha");
        }
        builder.appendQueryParameter("category", selectedFilter);
        // Tab params are copied into the query verbatim after category. Uri.Builder appends rather
        // than replaces, so a tab param named category adds a second category value.
        if (selectedTab != null && selectedTab.getParams() != null)
        {
            tabIndex = selectedTab.getSection_type();
            for (Map.Entry<String, String> entry : selectedTab.getParams().entrySet())
            {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        JSONObject filters = buildFiltersJson(filtersSelected);
        // billing_country is added only when the category is exactly "Travel" and the country name
        // is non-null.
        if (selectedFilter.equals("Travel") && billingCountryName != null)
        {
            builder.appendQueryParameter("billing_country", billingCountryName);
        }
        // startLimit becomes limit and currentPage becomes offset exactly as passed; no conversion
        // from page to offset happens here.
        builder.appendQueryParameter("limit", startLimit + "");
        builder.appendQueryParameter("offset", currentPage + "");
        NetworkRequests.enqueueTypedWithTagAndBody(context, tabIndex + "", ModelOutletsApiResult.class, builder.toString(), new HashMap<String, String>(), true, filters, callback);
        Logger.debug("Api", "Url : " + builder.toString());
    }

    /**
     * Posts a buy-back for one offer item. offer_id, points (from getSmiles_burn_value) and
     * app_action_id are always sent. merchant_id is sent only when a merchant is selected, and
     * product_id only when the item's section detail has a product id above 0. A null item throws
     * inside the try, which prints the error and stops the request.
     */
    public static void buyBackOffer(Context context, ModelSectionedOfferItem item, ModelMerchant selectedMerchant, ApiCallback callback)
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            addCommonMapParams(context, params);
            params.put("offer_id", String.valueOf(item.getOffer_id()));
            if (selectedMerchant != null)
            {
                params.put("merchant_id", String.valueOf(selectedMerchant.getId()));
            }
            if (item.getSectionDetail() != null && item.getSectionDetail().getProduct_id() > 0)
            {
                params.put("product_id", String.valueOf(item.getSectionDetail().getProduct_id()));
            }
            params.put("points", String.valueOf(item.getSmiles_burn_value()));
            params.put("app_action_id", String.valueOf(item.getOffer_pay_back_app_action_id()));

            NetworkRequests.enqueueTypedPostWithMap(context, ModelBuyBackOfferResponse.class, ApiConstants.getBuyBackUrl(),
                    params, true, callback);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends category after the common fields and posts an empty form through the application
     * context.
     */
    public static void fetchTabs(Context context, String selectedFilter, ApiCallback callback)
    {
        String url = ApiConstants.getTabsUrl();

        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), builder);
        builder.appendQueryParameter("category", selectedFilter);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelTabsResponce.class,
                builder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + builder.toString());
    }

    /**
     * Checks an email and key pair and parses the reply into ValidationModel. The form holds
     * language, the common fields, email and key.
     */
    public static void validateEmailKey(Context context, String email, String key, ApiCallback callback)
    {
        try
        {
            HashMap<String, String> params = new HashMap<>();
            addLanguageParams(context, params);
            params.put("email", email);
            params.put("key", key);

            NetworkRequests.enqueueTypedPostWithMap(context, ValidationModel.class, ApiConstants.getValidationUrl(), params, true, callback);
            Logger.debug("Api", ApiConstants.getValidationUrl());
            Logger.debug("Api", "params : " + params.toString());
        } catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    /**
     * Posts to the same validation URL as validateEmailKey, but as a string request with
     * afterlogin=true and wlcompany set explicitly. using_branch_activation is added only when
     * fromBranchLink is true; otherwise the field is absent rather than "false".
     */
    public static void validateEmailKeyAfterLogin(Context context, String email, String key, boolean fromBranchLink, ApiCallback callback)
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            addLanguageParams(context, params);
            params.put("language", AppPreferences.getSystemLanguage(context));
            params.put("wlcompany", "CONTOSO");
            params.put("email", email);
            params.put("key", key);
            if (fromBranchLink)
                params.put("using_branch_activation", "true");
            params.put("afterlogin", "true");

            NetworkRequests.enqueueStringRequest(context, Request.Method.POST,
                    ApiConstants.getValidationUrl(), params, true, callback);
        } catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    /**
     * categoryString is optional, but query is always appended.
     */
    public static void searchOutlets(Context context, String reqTag,
                                     boolean locationEnabledAlpha, boolean isFilterAlpha,
                                     List<ModelFilterOptionsItem> filtersSelected,
                                     String categoryString, String query,
                                     String limit, String offset, ApiCallback callback)
    {
        // Name search against the offers URL, tagged with reqTag. The sort check tests
        // locationEnabledAlpha first: with location on, that flag gives sort=alpha and
        // isFilterAlpha gives sort=default, both with coordinates. With location off, only
        // sort=alpha is sent.
        String url = ApiConstants.getOffersUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(context, builder);

        String latitude = AppPreferences.getLatitude(context);
        String longitude = AppPreferences.getLongitude(context);

        boolean isLocationEnabled = LocationUtils.isLocationEnabled(context);

        if (locationEnabledAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "alpha");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else if (isFilterAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "default");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else
        {
            builder.appendQueryParameter("sort", "alpha");
        }

        // Filters go on the query here, not in a body. The resulting order is common fields, sort,
        // filters, category, query, then paging.
        appendFilterParams(builder, filtersSelected);

        if (categoryString != null)
            builder.appendQueryParameter("category", categoryString);
        builder.appendQueryParameter("query", query);
        builder.appendQueryParameter("query_type", "name");
        builder.appendQueryParameter("limit", limit + "");
        builder.appendQueryParameter("offset", offset + "");
        NetworkRequests.enqueueTypedWithTag(context, reqTag, ModelOutletsApiResult.class, builder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url :" + builder.toString());
    }

    /**
     * Map version of the session step. Either the stored common-params map is copied entry by
     * entry, or, when that map is null or empty, session_token, __i and __sid "0" are put. Since
     * put replaces, stored entries override any same-named keys already in params.
     */
    public static void addSessionParams(Context activity, Map<String, String> params)
    {
        Map<String, String> map = UserPreferences.getAllCommonParams(activity);
        if (map == null || map.size() == 0)
        {
            String user_id = UserPreferences.getUserId(activity);
            String sessionKey = UserPreferences.getSessionKey(activity);
            if (sessionKey != null)
                params.put("session_token", sessionKey);
            if (user_id != null)
                params.put("__i", user_id);
            params.put("__sid", "0");
        }
        else
        {
            for (Map.Entry<String, String> e : map.entrySet())
            {
                // String.valueOf turns a null stored value into the text "null".
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /**
     * Submits a key for the current user. language is sent both in the form and as a hand-built
     * ?language= on the URL, and that query text is not encoded. is_cheers_condition_agreed is
     * sent as "1" only when agreedCheer is true and left out otherwise.
     */
    public static void fetchVipKeyStatus(Context context, boolean agreedCheer, String key, ApiCallback callback)
    {
        try
        {
            HashMap<String, String> params = new HashMap<>();
            addLanguageParams(context, params);
            params.put("customer_id", UserPreferences.getUserId(context));
            params.put("vip_key", key);
            if (agreedCheer) params.put("is_cheers_condition_agreed", "1");
            String url = ApiConstants.getVipKeyUrl();
            String language = AppPreferences.getSystemLanguage(context);
            String postUrl = url + "?language=" + language;
            NetworkRequests.enqueueTypedPostWithMap(context, ModelVipKeyApiResult.class,
                    postUrl, params, true, callback);
            Logger.debug("Api", "Url : " + ApiConstants.getVipKeyUrl() + " Params:" + params.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Query-string counterpart of buildFiltersJson, used by searchOutlets and fetchNearbyOffers.
     * Types 3 and 2 become repeated keys with a [] suffix, e.g. two cuisines give
     * cuisine_filter[]=thai&cuisine_filter[]=pizza. Each type 1 selection adds another
     * sub_category_filter, and type 4 with key "new" adds show_new_offers=true. If a later item
     * throws, the parameters already appended stay on the builder.
     */
    private static void appendFilterParams(Uri.Builder builder, List<ModelFilterOptionsItem> filtersSelected)
    {
        if (filtersSelected != null && filtersSelected.size() > 0)
        {
            try
            {

                for (int i = 0; i < filtersSelected.size(); i++)
                {
                    if (filtersSelected.get(i).getSelection_type() == 3)
                    {
                        if (filtersSelected.get(i).isYesSelected())
                            builder.appendQueryParameter("filters_selected_for_yes[]", filtersSelected.get(i).getKey());
                        else
                            builder.appendQueryParameter("filters_selected_for_no[]", filtersSelected.get(i).getKey());
                    }
                    else if (filtersSelected.get(i).getSelection_type() == 2)
                    {
                        builder.appendQueryParameter("cuisine_filter[]", filtersSelected.get(i).getKey());
                    }
                    else if (filtersSelected.get(i).getSelection_type() == 1)
                    {
                        builder.appendQueryParameter("sub_category_filter", filtersSelected.get(i).getKey());
                    }
                    else if (filtersSelected.get(i).getSelection_type() == 4 && filtersSelected.get(i).getKey().equals("new"))
                    {
                        builder.appendQueryParameter("show_new_offers", "true");
                    }
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests a time estimate for the stored latitude and longitude, sending an Authorization
     * header built by the native library and decoded by StringCodec. This method adds no common or
     * session parameters, and results go to the given Volley listeners rather than an ApiCallback.
     */
    public static void fetchCareemTime(Response.Listener<Object> listener, Response.ErrorListener errorListener)
    {
        try
        {
            String url = ApiConstants.getCareemTimeUrl(AppPreferences.getLatitude(AppClass.getAppContext()),
                    AppPreferences.getLongitude(AppClass.getAppContext()));
            Map<String, String> headers = new HashMap<>();
            final String token = "";
            final String authToken = StringCodec.decode(CLibController.getInstance().getCR(token));
            headers.put("Authorization", authToken);
            NetworkRequests.enqueueTypedWithListeners(AppClass.getAppContext(),
                    CareemTimeResponse.class, url, headers, listener, errorListener);
            // Header values hold the authorization token, so only their names are logged.
            Logger.debug("Api", "Url : " + url + " Params:" + headers.keySet().toString());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Picks the merchant in this order: the offer's merchant, then selectedMerchant, then the
     * merchantId string. The same choice is used for the URL path and for the merchant_id query
     * parameter. For example, with offer null, selectedMerchant id 8 and merchantId "9", both use
     * 8. When none is available, url stays null and nothing is enqueued, so this method never
     * calls the callback in that case.
     */
    public static void fetchMerchantOutlets(ModelOutletItem offer, ModelMerchant selectedMerchant, String merchantId,
                                            String redemptionCategory, String tabId, ApiCallback callback)
    {
        String url = null;
        if (offer != null && offer.getMerchant() != null)
        {
            url = ApiConstants.getMerchantOutletsUrl(offer.getMerchant().getId() + "");
        }
        else if (selectedMerchant != null)
        {
            url = ApiConstants.getMerchantOutletsUrl(selectedMerchant.getId() + "");
        }
        else
        {
            if (merchantId != null)
            {
                url = ApiConstants.getMerchantOutletsUrl(merchantId);
            }
        }
        if (url != null)
        {
            try
            {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                appendCommonQueryParams(AppClass.getAppContext(), builder);
                // Coordinates are added only when location is enabled; otherwise no lat or lng is
                // sent.
                if (LocationUtils.isLocationEnabled(AppClass.getAppContext()))
                {
                    builder.appendQueryParameter("lat", AppPreferences.getLatitude(AppClass.getAppContext()));
                    builder.appendQueryParameter("lng", AppPreferences.getLongitude(AppClass.getAppContext()));
                }
                if (offer != null && offer.getMerchant() != null)
                {
                    builder.appendQueryParameter("merchant_id", "" + offer.getMerchant().getId());
                }
                else if (selectedMerchant != null)
                {
                    builder.appendQueryParameter("merchant_id", "" + selectedMerchant.getId());
                }
                else
                {
                    if (merchantId != null)
                    {
                        builder.appendQueryParameter("merchant_id", merchantId);
                    }
                }

                // Only the exact text "BuyMore" adds redeemability=not_redeemable. Calling equals
                // on the literal also handles a null category.
                if ("BuyMore".equals(redemptionCategory))
                {
                    builder.appendQueryParameter("redeemability", "not_redeemable");
                }

                if (tabId != null)
                {
                    builder.appendQueryParameter("category", tabId);
                }

                NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelMerchentApiResponce.class, builder.toString(),
                        new HashMap<String, String>(), true, callback);
                Logger.debug("Api", "Url : " + builder.toString());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * product_id comes from the selected product when one is given, otherwise from the productId
     * string.
     */
    public static void fetchProductDetail(ModelProductsApiResult.Product selectedProduct, String productId, ApiCallback callback)
    {
        String url = ApiConstants.getProductDetailUrl();
        try
        {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            appendCommonQueryParams(AppClass.getAppContext(), builder);
            if (selectedProduct != null)
                builder.appendQueryParameter("product_id", selectedProduct.getId() + "");
            else
                builder.appendQueryParameter("product_id", productId);
            NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelProductDetailResponce.class,
                    builder.toString(), new HashMap<String, String>(), true, callback);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends sort, limit, the product identifier and offset before the common fields. The product
     * is chosen as the product's sku, else productId, else productSku. With all three null, no
     * product parameter is sent.
     */
    public static void fetchProductMerchants(ModelProductsApiResult.Product mProduct, String productId, String productSku, int limit, int pageNumber, ApiCallback callback)
    {
        String url = ApiConstants.getProductMerchantsUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("sort", "alpha");

        uriBuilder.appendQueryParameter("limit", limit + "");
        if (mProduct != null)
            uriBuilder.appendQueryParameter("product_sku", mProduct.getSku());
        else
        {
            if (productId != null)
                uriBuilder.appendQueryParameter("product_id", productId);
            else if (productSku != null)
                uriBuilder.appendQueryParameter("product_sku", productSku);
        }

        uriBuilder.appendQueryParameter("offset", (pageNumber) + "");
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        // Plain text replacement on the finished URL renames location_id to location, e.g.
        // "&location_id=5" becomes "&location=5".
        String finalUrl = uriBuilder.toString().replace("location_id", "location");
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelProductMerchantsApiResponce.class,
                finalUrl, new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + finalUrl);
    }

    /**
     * Requests a price estimate from the stored origin to the given destination for the named
     * service. It uses the same kind of native-library Authorization header as fetchCareemTime,
     * and results go straight to the Volley listeners.
     */
    public static void fetchCareemPrice(Double destinationLat, Double destinationLong, String careemServiceName, Response.Listener<Object> listener, Response.ErrorListener errorListener)
    {
        try
        {
            String url = ApiConstants.getCareemPriceUrl(AppPreferences.getLatitude(AppClass.getAppContext()),
                    AppPreferences.getLongitude(AppClass.getAppContext()), destinationLat, destinationLong, careemServiceName);

            Map<String, String> headers = new HashMap<>();
            final String token = "";

            final String authToken = StringCodec.decode(CLibController.getInstance().getCR(token));
            headers.put("Authorization", authToken);
            NetworkRequests.enqueueTypedWithListeners(AppClass.getAppContext(),
                    CareemPriceResponse.class, url, headers, listener, errorListener);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty form to the URL that ApiConstants derives from the from argument. The request
     * goes on the secondary queue of NetworkRequests, and no common parameters are added here.
     */
    public static void fetchFromEndpoint(String from, ApiCallback callback)
    {
        try
        {
            String url = ApiConstants.getFromEndpointUrl(from);
            NetworkRequests.enqueueStringOnSecondaryQueue(AppClass.getAppContext(), Request.Method.POST, url, new HashMap<String, String>(), true, callback);
            Logger.debug("Api", "Url : " + url);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The user id goes into the path. The session-carrying common fields, without language, come
     * next, then limit and offset as given. The log line prints the URL without its query.
     */
    public static void fetchCustomerPage(String countLimit, String currentPage, ApiCallback callback)
    {
        String customerPageUrl = ApiConstants.getCustomerPageUrl(UserPreferences.getUserId(AppClass.getAppContext()));
        Uri.Builder builder = Uri.parse(customerPageUrl).buildUpon();
        appendCommonQueryParamsWithSession(AppClass.getAppContext(), builder);
        builder.appendQueryParameter("limit", countLimit);
        builder.appendQueryParameter("offset", currentPage);
        NetworkRequests.enqueueStringRequest(AppClass.getAppContext(), Request.Method.POST, builder.toString(), new HashMap<String, String>()
                , true, callback);
        Logger.debug("Api", "Url : " + customerPageUrl);
    }

    // One indexed offer_id entry per requested redemption of each offer.
    private static void addOfferIdParams(HashMap<Long, Integer> selectedOffersList, Map<String, String> params)
    {
        // count runs across all offers, so the indexes stay unique and have no gaps. For example,
        // {101→2, 202→1} yields offer_id[0]=101, offer_id[1]=101, offer_id[2]=202, although
        // HashMap order decides which offer comes first. A count of 0 adds nothing, and a null key
        // adds nothing and does not advance count.
        int count = 0;
        for (Long key : selectedOffersList.keySet())
        {
            int redeemptionCount = selectedOffersList.get(key);
            for (int i = 0; i < redeemptionCount; i++)
            {
                if (key != null)
                {
                    params.put("offer_id[" + count + "]", String.valueOf(key));
                    count++;
                }
            }
        }
    }

    /**
     * Sends every queued redemption in one form, each field keyed by the item's list position,
     * e.g. the second item gives offer_id[1], outlet_id[1] and so on. An empty list sends only the
     * language, common and device fields.
     */
    public static void submitRedemption(List<ModelRedeemptionValues> redeemptionsSubmitList, ApiCallback callback)
    {
        String language = AppPreferences.getSystemLanguage(AppClass.getAppContext());
        String addr = ApiConstants.getRedemptionSubmitUrl(language);
        HashMap<String, String> params = new HashMap<>();
        addLanguageParams(AppClass.getAppContext(), params);

        for (int i = 0; i < redeemptionsSubmitList.size(); i++)
        {
            params.put("offer_id[" + i + "]", redeemptionsSubmitList.get(i).getOffer_id());
            params.put("outlet_id[" + i + "]", redeemptionsSubmitList.get(i).getOutlet_id());
            params.put("merchant_id[" + i + "]", redeemptionsSubmitList.get(i).getMerchant_id());
            params.put("quantity[" + i + "]", redeemptionsSubmitList.get(i).getQuantity());
            params.put("is_shared[" + i + "]", redeemptionsSubmitList.get(i).getIsshared());

            // A missing coordinate is sent as an empty string, so every index still has both a
            // longitude key and a latitude key.
            if (redeemptionsSubmitList.get(i).getLng() != null)
            {
                params.put("longitude[" + i + "]", redeemptionsSubmitList.get(i).getLng());
            }
            else
            {
                params.put("longitude[" + i + "]", "");
            }

            if (redeemptionsSubmitList.get(i).getLat() != null)
            {
                params.put("latitude[" + i + "]", redeemptionsSubmitList.get(i).getLat());
            }
            else
            {
                params.put("latitude[" + i + "]", "");
            }

            params.put("redemption_code[" + i + "]", redeemptionsSubmitList.get(i).getRedeemption_ref_no());
            params.put("transaction_id[" + i + "]", redeemptionsSubmitList.get(i).getTransaction_id());
            params.put("product_id[" + i + "]", redeemptionsSubmitList.get(i).getProduct_id());
            params.put("time_zone[" + i + "]", redeemptionsSubmitList.get(i).getTime_zone());
            params.put("redemption_time[" + i + "]", redeemptionsSubmitList.get(i).getRedemption_time());
        }

        params.put("device_model", getDeviceModel());
        // device_language repeats the language passed to getRedemptionSubmitUrl.
        params.put("device_language", language);

        NetworkRequests.enqueueStringRequest(AppClass.getAppContext(), Request.Method.POST, addr, params, true, callback);
        Logger.debug("Api", "Url : " + addr + " Params:" + params.toString());

    }

    /**
     * Adds the device fields to the caller's map, changing it in place. A null map skips that step
     * and is passed on unchanged.
     */
    public static void fetchRedemptionResponses(Map<String, String> params, boolean requestLongTimeout, ApiCallback callback)
    {
        if (params != null)
        {
            params.put("device_model", getDeviceModel());
            params.put("device_language", AppPreferences.getSystemLanguage(AppClass.getAppContext()));
        }
        // The query is built by string concatenation, e.g. language "en" gives
        // ?language=en&app_version= followed by the version name. A null version name becomes the
        // text "null".
        String urlBuilder = ApiConstants.getRedemptionResponsesUrl() + "?language=" + AppPreferences.getSystemLanguage(AppClass.getAppContext()) + "&app_version=" + AppVersion.getVersionName();

        // When requestLongTimeout is true, enqueueTypedPost is used with 20000 passed as its
        // timeout argument; otherwise the default typed post is used.
        if (requestLongTimeout)
            NetworkRequests.enqueueTypedPost(AppClass.getAppContext(), 20000, ModelRedeemptionResponce.class, urlBuilder, params, true, callback);
        else
            NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelRedeemptionResponce.class, urlBuilder, params, true, callback);
        Logger.debug("Api", urlBuilder);
    }

    /**
     * Map search. The sort is always default, lat/lng come from the arguments and are added only
     * when includeLocation is true, and radius carries the distance text. The request tag is the
     * OffersMapController class name. Parameters go in this order: common fields, sort,
     * coordinates, section params, filters, then category, limit, offset and radius.
     */
    public static void fetchNearbyOffers(boolean includeLocation, double latitude, double longitude, String category, List<ModelFilterOptionsItem> filtersSelected,
                                         ModelOffersTab nearbySection, String limit, String offset, String distance, ApiCallback callback)
    {
        String url = ApiConstants.getOffersUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();

        appendCommonQueryParams(AppClass.getAppContext(), builder);

        builder.appendQueryParameter("sort", "default");

        if (includeLocation)
        {
            builder.appendQueryParameter("lat", latitude + "");
            builder.appendQueryParameter("lng", longitude + "");
        }
        if (nearbySection != null && nearbySection.getParams() != null)
        {
            for (Map.Entry<String, String> entry : nearbySection.getParams().entrySet())
            {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        appendFilterParams(builder, filtersSelected);

        builder.appendQueryParameter("category", category);
        builder.appendQueryParameter("limit", limit + "");
        builder.appendQueryParameter("offset", offset + "");
        builder.appendQueryParameter("radius", distance + "");

        NetworkRequests.enqueueTypedWithTag(AppClass.getAppContext(), OffersMapController.class.getName(), ModelOutletsApiResult.class, builder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + builder.toString());
    }

    /**
     * Sent as a GET request. summary_type is by_month when byMonth is true and by_year otherwise.
     */
    public static void fetchRedemptionSummary(boolean byMonth, ApiCallback callback)
    {
        String addr = ApiConstants.getRedemptionSummaryUrl();
        Uri.Builder builder = Uri.parse(addr).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), builder);
        builder.appendQueryParameter("summary_type", byMonth ? "by_month" : "by_year");
        Logger.debug("Api", "RedemptionSummery Api" + builder.toString());
        NetworkRequests.enqueueTypedGet(AppClass.getAppContext(), ModelRedemptionSummeryResponse.class, builder.toString(), callback);
    }

    /**
     * Name search using the same sort choice as searchOutlets, with locationEnabledAlpha tested
     * first, the given flags and the stored coordinates. It posts an empty form.
     */
    public static void searchByName(boolean locationEnabledAlpha, boolean isFilterAlpha, String query,
                                    int startLimit, int currentPage, ApiCallback callback)
    {
        String url = ApiConstants.getOffersUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), builder);

        String latitude = AppPreferences.getLatitude(AppClass.getAppContext());
        String longitude = AppPreferences.getLongitude(AppClass.getAppContext());

        boolean isLocationEnabled = LocationUtils.isLocationEnabled(AppClass.getAppContext());
        if (locationEnabledAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "alpha");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else if (isFilterAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "default");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else
        {
            builder.appendQueryParameter("sort", "alpha");
        }
        builder.appendQueryParameter("query", query);
        builder.appendQueryParameter("query_type", "name");

        if (UserPreferences.isFilterAlpha(AppClass.getAppContext()))
        {
            builder.appendQueryParameter("sort", "alpha");
        }
        else
        {
            builder.appendQueryParameter("sort", "default");
        }
        builder.appendQueryParameter("limit", startLimit + "");
        builder.appendQueryParameter("offset", currentPage + "");

        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelOutletsApiResult.class, builder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + builder.toString());
    }

    /**
     * With location on, isNearBy gives sort=alpha and isAlpha gives sort=default, both with
     * coordinates; otherwise only sort=alpha is sent. category is added for a non-null tabId, and
     * is_more_sa=true only when the savings page is exactly "MoreSAOffers".
     */
    public static void searchSaOffers(boolean isNearBy, boolean isAlpha, String tabId,
                                      int startLimit, int currentPage, String savingsPage, String redemptionFilterValue, ApiCallback callback)
    {
        String addr = ApiConstants.getOffersUrl();
        Uri.Builder builder = Uri.parse(addr).buildUpon();

        appendCommonQueryParams(AppClass.getAppContext(), builder);

        String latitude = AppPreferences.getLatitude(AppClass.getAppContext());
        String longitude = AppPreferences.getLongitude(AppClass.getAppContext());

        boolean isLocationEnabled = LocationUtils.isLocationEnabled(AppClass.getAppContext());
        if (isNearBy && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "alpha");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else if (isAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "default");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else
        {
            builder.appendQueryParameter("sort", "alpha");
        }
        if (tabId != null)
            builder.appendQueryParameter("category", tabId);
        builder.appendQueryParameter("limit", startLimit + "");
        builder.appendQueryParameter("offset", currentPage + "");

        if (savingsPage != null && savingsPage.equals("MoreSAOffers"))
        {
            builder.appendQueryParameter("is_more_sa", "true");
        }

        String url = builder.toString();

        // The redemption filter is appended as raw query text, not through Uri.Builder. It is
        // trimmed, spaces become %20 and ampersands %26, and it is joined on with "&". For
        // example, " status=not used " gives "...&status=not%20used".
        if (redemptionFilterValue != null)
        {
            String encoded = redemptionFilterValue.trim().replace(" ", "%20").replace("&", "%26");
            url = String.format(Locale.ENGLISH, "%s&%s", builder.toString(), encoded);
        }
        Logger.debug("Api", "Url : " + url);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelOutletsApiResult.class,
                url, new HashMap<String, String>(), true, callback);
    }

    /**
     * Builds the same cart link as buildCartLinkForProduct but without product_id. Returns null
     * when no cart link is stored.
     */
    public static String buildCartLink()
    {
        String cartLink = AppPreferences.getString(AppClass.getAppContext(), "key_cart_link");
        if (cartLink != null)
        {
            Uri.Builder builder = Uri.parse(cartLink).buildUpon();

            if (AppsFlyerLib.getInstance() != null && AppsFlyerLib.getInstance().getAppsFlyerUID(AppClass.getAppContext()) != null)
            {
                builder.appendQueryParameter("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppClass.getAppContext()));
            }
            if (AppsFlyerProperties.getInstance() != null && AppsFlyerProperties.getInstance().getString("advertiserId") != null)
            {
                builder.appendQueryParameter("advertiserId", AppsFlyerProperties.getInstance().getString("advertiserId"));
            }

            String version = getAppVersion();
            String language = "en";
            if (!AppPreferences.getSystemLanguage(AppClass.getAppContext()).equals("en"))
            {
                language = AppPreferences.getSystemLanguage(AppClass.getAppContext());
            }

            builder.appendQueryParameter("company", "CONTOSO");
            builder.appendQueryParameter("wlcompany", "CONTOSO");
            builder.appendQueryParameter("language", language);
            builder.appendQueryParameter("app_version", version);
            builder.appendQueryParameter("altoken", "dummy");
            builder.appendQueryParameter("cid", UserPreferences.getUserId(AppClass.getAppContext()));
            builder.appendQueryParameter("bundleId", AppClass.getAppContext().getPackageName());
            builder.appendQueryParameter("platform", "android");
            builder.appendQueryParameter("__platform", "android");
            builder.appendQueryParameter("device_platform", "android");
            builder.appendQueryParameter("location_id", UserPreferences.getLocationId(AppClass.getAppContext()));
            return builder.toString();
        }
        return null;
    }

    public static void fetchHomeScreen(ApiCallback callback)
    {
        String url = ApiConstants.getHomeScreenUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), builder);
        String locationId = UserPreferences.getLocationId(AppClass.getAppContext());
        // appendCommonQueryParams leaves out a null or empty location id, so this adds
        // location_id=0 in that case. A stored id is already on the URL and is not added twice.
        if (locationId == null || locationId.equals(""))
        {
            builder.appendQueryParameter("location_id", "0");
        }

        Logger.debug("Api", builder.toString());
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelHomeScreenInfo.class,
                builder.toString(), new HashMap<String, String>(), true, callback);
    }

    /**
     * Follows the same pattern as fetchReceivedOffers but uses the received-offers list URL. The
     * log line shows the URL without its query.
     */
    public static void fetchOffersList(Activity activity, ApiCallback callback)
    {
        try
        {
            String url = ApiConstants.getReceivedOffersListUrl();
            Uri.Builder builder = Uri.parse(url).buildUpon();
            appendCommonQueryParams(activity, builder);

            NetworkRequests.enqueueTypedPostWithMap(activity, ModelReceivedOffersApiResult.class, builder.toString(), new HashMap<String, String>(), true, callback);
            Logger.debug("Api", "Url : " + url);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The form holds the common fields first, then language, the destination email and, when
     * known, app_version. Exceptions are printed and the request is dropped.
     */
    public static void sendAccountEmail(Activity activity, String to, ApiCallback callback)
    {
        try
        {
            HashMap<String, String> params = new HashMap<>();
            addCommonMapParams(activity, params);

            params.put("language", AppPreferences.getSystemLanguage(activity));
            params.put("email", to);
            String version = AppVersion.getVersionName();
            if (version != null)
            {
                params.put("app_version", version);
            }

            String addr = ApiConstants.getAccountEmailUrl();
            NetworkRequests.enqueueStringRequest(activity, Request.Method.POST,
                    addr, params, true, callback);

            Logger.debug("Api", "Url : " + ApiConstants.getAccountEmailUrl() + " Params:" + params.toString());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends the session-carrying common fields, then device_key (ANDROID_ID or empty) and
     * language. Language therefore comes after the session fields rather than first.
     */
    public static void fetchTutorial(Context context, ApiCallback callback)
    {
        String url = ApiConstants.getTutorialUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParamsWithSession(AppClass.getAppContext(), uriBuilder);
        uriBuilder.appendQueryParameter("device_key", getAndroidId(context));
        uriBuilder.appendQueryParameter("language", AppPreferences.getSystemLanguage(context));

        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), TutorialApiResponse.class, uriBuilder.toString(), new HashMap<String, String>(), true, callback);
    }

    /**
     * Appends currency, location_id (only when non-empty), user_id and customer_id (both the
     * stored user id), app_version when known, the fixed company and platform fields, the cheers
     * flag when stored, and finally the session fields. Uri.Builder appends rather than replaces,
     * so a stored common-params entry with a name already used adds a second value.
     */
    private static void appendCommonQueryParamsWithSession(Context activity, Uri.Builder uriBuilder)
    {
        String currency = UserPreferences.getCurrency(activity);
        String location_id = UserPreferences.getLocationId(activity);
        String user_id = UserPreferences.getUserId(activity);
        String appVersion = AppVersion.getVersionName();
        if (currency != null)
            uriBuilder.appendQueryParameter("currency", currency);
        if (location_id != null && !location_id.equals(""))
            uriBuilder.appendQueryParameter("location_id", location_id);
        if (user_id != null)
        {
            uriBuilder.appendQueryParameter("user_id", user_id);
            uriBuilder.appendQueryParameter("customer_id", user_id);
        }
        if (appVersion != null)
            uriBuilder.appendQueryParameter("app_version", appVersion);
        uriBuilder.appendQueryParameter("company", "CONTOSO");
        uriBuilder.appendQueryParameter("wlcompany", "CONTOSO");
        uriBuilder.appendQueryParameter("build_no", String.valueOf(9));
        uriBuilder.appendQueryParameter("__platform", "android");
        uriBuilder.appendQueryParameter("platform", "android");
        uriBuilder.appendQueryParameter("device_os", "android");

        String cheers = UserPreferences.getCheerAccepted(UserPreferences.getUserId(AppClass.getAppContext()));
        if (cheers != null)
        {
            uriBuilder.appendQueryParameter("user_include_cheers", cheers);
        }
        Map<String, String> map = UserPreferences.getAllCommonParams(activity);
        // Uses the same two-source session rule as addSessionParams, written onto the URL.
        if (map == null || map.size() == 0)
        {
            String sessionKey = UserPreferences.getSessionKey(activity);
            if (sessionKey != null)
                uriBuilder.appendQueryParameter("session_token", sessionKey);
            if (user_id != null)
                uriBuilder.appendQueryParameter("__i", user_id);
            uriBuilder.appendQueryParameter("__sid", "0");
        }
        else
        {
            for (Map.Entry<String, String> e : map.entrySet())
            {
                uriBuilder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /**
     * Puts language, when stored, before the common map fields. addCommonMapParams does not set
     * language itself, so this value is kept unless the stored common-params map has its own
     * language entry.
     */
    public static void addLanguageParams(Context context, Map<String, String> params)
    {
        String language = AppPreferences.getSystemLanguage(context);
        if (language != null)
            params.put("language", language);
        addCommonMapParams(context, params);
    }

    /**
     * Posts friend_id with the language and common fields. Exceptions are printed and the request
     * is dropped.
     */
    public static void unfriend(Context context, String friendId, ApiCallback callback)
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            addLanguageParams(context, params);
            params.put("friend_id", friendId);
            NetworkRequests.enqueueTypedPostWithMap(context, ModelUnfriendResponse.class,
                    ApiConstants.getUnfriendUrl(), params, true, callback);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the sort the same way as fetchOutletOffers, with the alpha preference tested before
     * near-me. It then appends isshared=true and redeemability=All before paging.
     */
    public static void fetchSharedOffers(String limit, String currentPage, ApiCallback callback)
    {
        boolean locationEnabledAlpha = UserPreferences.isFilterNearMe(AppClass.getAppContext());
        boolean isFilterAlpha = UserPreferences.isFilterAlpha(AppClass.getAppContext());
        String addr = ApiConstants.getOffersUrl();
        Uri.Builder builder = Uri.parse(addr).buildUpon();

        appendCommonQueryParams(AppClass.getAppContext(), builder);

        String latitude = AppPreferences.getLatitude(AppClass.getAppContext());
        String longitude = AppPreferences.getLongitude(AppClass.getAppContext());

        boolean isLocationEnabled = LocationUtils.isLocationEnabled(AppClass.getAppContext());
        if (isFilterAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "alpha");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else if (locationEnabledAlpha && isLocationEnabled)
        {
            builder.appendQueryParameter("sort", "default");
            builder.appendQueryParameter("lat", latitude);
            builder.appendQueryParameter("lng", longitude);
        }
        else
        {
            builder.appendQueryParameter("sort", "alpha");
        }

        builder.appendQueryParameter("isshared", "true");
        builder.appendQueryParameter("redeemability", "All");

        builder.appendQueryParameter("limit", limit + "");
        builder.appendQueryParameter("offset", currentPage + "");
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelOutletsApiResult.class, builder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + builder.toString());
    }

    /**
     * Resets both cached halves, so the next getAuthCredentials call reads them from the native
     * library again.
     */
    static void clearCachedCredentials()
    {
        authUser = null;
        authPassword = null;
    }

    /**
     * getMyProductsUrl places the user id in the path, and the query adds the usual common fields.
     */
    public static void fetchMyProducts(ApiCallback callback)
    {
        String url = ApiConstants.getMyProductsUrl(UserPreferences.getUserId(AppClass.getAppContext()));
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);

        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelMyProductsResponse.class, uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * Fills a form map with currency, location_id (only when non-empty), user_id and customer_id,
     * app_version, the fixed company and platform fields, the cheers flag and the session fields,
     * in that order. Because put replaces, entries from the stored common-params map win over
     * same-named fields set above. Callers that put after this call win over both.
     */
    public static void addCommonMapParams(Context activity, Map<String, String> params)
    {
        String currency = UserPreferences.getCurrency(activity);
        String location_id = UserPreferences.getLocationId(activity);
        String user_id = UserPreferences.getUserId(activity);
        String version = AppVersion.getVersionName();

        if (currency != null)
            params.put("currency", currency);
        if (location_id != null && !location_id.equals(""))
            params.put("location_id", location_id);
        if (user_id != null)
        {
            params.put("user_id", user_id);
            params.put("customer_id", user_id);
        }
        if (version != null)
            params.put("app_version", version);

        params.put("build_no", String.valueOf(9));
        params.put("__platform", "android");
        params.put("platform", "android");
        params.put("device_os", "android");
        params.put("wlcompany", "CONTOSO");
        params.put("company", "CONTOSO");

        String cheers = UserPreferences.getCheerAccepted(UserPreferences.getUserId(AppClass.getAppContext()));

        if (cheers != null)
            params.put("user_include_cheers", cheers);

        Map<String, String> map = UserPreferences.getAllCommonParams(activity);
        if (map == null || map.size() == 0)
        {
            String sessionKey = UserPreferences.getSessionKey(activity);
            if (sessionKey != null)
                params.put("session_token", sessionKey);
            if (user_id != null)
                params.put("__i", user_id);
            params.put("__sid", "0");
        }
        else
        {
            for (Map.Entry<String, String> e : map.entrySet())
            {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /**
     * Reads versionName from PackageManager for this package; any failure is printed and an empty
     * string is returned. The cart links use this method, while the request helpers use
     * AppVersion.getVersionName.
     */
    static String getAppVersion()
    {
        try
        {
            return AppClass.getAppContext().getPackageManager().getPackageInfo(AppClass.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Fetches configuration with only the common query fields and an empty form, and parses the
     * reply into ModelConfigApiResult.
     */
    public static void fetchAppConfig(ApiCallback callback)
    {
        String url = ApiConstants.getAppConfigUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelConfigApiResult.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * Joins manufacturer and model with a space and replaces every space with %20. For example,
     * maker "Acme" and model "Phone 2" give "Acme%20Phone%202". The value is already in this
     * escaped form when it goes into the form maps.
     */
    private static String getDeviceModel()
    {
        try
        {
            String deviceName = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            final String str = manufacturer + " " + deviceName;
            return str.replace(" ", "%20");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends only the common query fields with an empty form; the reply is parsed into
     * ModelCheersConfigApiResponce.
     */
    public static void fetchCheersConfig(ApiCallback callback)
    {
        String addr = ApiConstants.getCheersConfigUrl();
        Uri.Builder uriBuilder = Uri.parse(addr).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelCheersConfigApiResponce.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * Sends the location list request with the common query fields, logging the URL before it is
     * queued.
     */
    public static void fetchLocations(ApiCallback callback)
    {
        String url = ApiConstants.getLocationUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), builder);
        Logger.debug("Api", "Location Api" + builder.toString());
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelLocationApiResponce.class,
                builder.toString(), new HashMap<String, String>(), true, callback);
    }

    /**
     * Sends the filter options request with the common query fields; the reply is parsed into
     * ModelFiltersEndPointResult.
     */
    public static void fetchFilters(ApiCallback callback)
    {
        String url = ApiConstants.getFiltersUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelFiltersEndPointResult.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * Requests the country list with the standard common fields. fetchTravelCountries uses the
     * same URL with istravel=true.
     */
    public static void fetchCountries(ApiCallback callback)
    {
        String url = ApiConstants.getCountriesUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelCountriesApiResponce.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * version=1 is appended after the common fields. Exceptions are swallowed and the request is
     * not queued.
     */
    public static void fetchKeyValidationContent(ApiCallback callback)
    {
        try
        {
            String url = ApiConstants.getKeyValidationUrl();
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
            uriBuilder.appendQueryParameter("version", "1");
            Logger.debug("Api", uriBuilder.toString());
            NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), KeyValidationScreenContentModel.class,
                    uriBuilder.toString(), new HashMap<String, String>(), true, callback);

        } catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    /**
     * Sent as a GET request with the common query fields; the reply is parsed into
     * RedemptionHistoryModel.
     */
    public static void fetchRedemptionHistory(ApiCallback callback)
    {
        String url = ApiConstants.getRedemptionHistoryUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        NetworkRequests.enqueueTypedGet(AppClass.getAppContext(), RedemptionHistoryModel.class, uriBuilder.toString(), callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * Posts an empty form with the common query fields; the reply is parsed into
     * ModelPlayerResponce.
     */
    public static void fetchPlayerProfile(ApiCallback callback)
    {
        String url = ApiConstants.getPlayerProfileUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelPlayerResponce.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }

    /**
     * getUserProfileUrl places the user id in the path, and the common query fields follow.
     */
    public static void fetchUserProfile(ApiCallback callback)
    {
        String addr = ApiConstants.getUserProfileUrl(UserPreferences.getUserId(AppClass.getAppContext()));
        Uri.Builder uriBuilder = Uri.parse(addr).buildUpon();
        appendCommonQueryParams(AppClass.getAppContext(), uriBuilder);
        Logger.debug("Api", uriBuilder.toString());
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelUserProfileResponce.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
    }

    /**
     * Uses the same countries URL as fetchCountries, but with the session-carrying fields, then
     * language and istravel=true. The reply is parsed into ModelTravelCountriesResult.
     */
    public static void fetchTravelCountries(ApiCallback callback)
    {
        String url = ApiConstants.getCountriesUrl();
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        appendCommonQueryParamsWithSession(AppClass.getAppContext(), uriBuilder);
        uriBuilder.appendQueryParameter("language", AppPreferences.getSystemLanguage(AppClass.getAppContext()));
        uriBuilder.appendQueryParameter("istravel", "true");
        NetworkRequests.enqueueTypedPostWithMap(AppClass.getAppContext(), ModelTravelCountriesResult.class,
                uriBuilder.toString(), new HashMap<String, String>(), true, callback);
        Logger.debug("Api", "Url : " + uriBuilder.toString());
    }
}
