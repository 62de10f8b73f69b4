/*
 * Static store for user state, kept in two private SharedPreferences files. The login file holds
 * profile, session, location and flag values. The common file holds validation parameters that
 * arrive with login and profile responses. Each accessor opens its file on first use and caches
 * the handle in a static field, so for most methods the Context matters only on that first call.
 * saveLoginInfo, saveUserProfile and saveCustomerInfo write the login file. The first two also
 * merge parameters into the common file, and clearSession removes the login keys and wipes the
 * common file. Some keys have the user id appended, so those lookups depend on user_id being saved
 * first.
 */
package com.zalmefen.connect.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.engagement.user.EngagementUser;

import com.zalmefen.connect.analyticshandlers.AppFlyerAnalyticHandler;
import com.zalmefen.connect.models.ModelCustomerItem;
import com.zalmefen.connect.models.ModelLocationItem;
import com.zalmefen.connect.models.ModelLoginInfo;
import com.zalmefen.connect.models.ModelUserProfileResponce;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.CLibController;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.scbentertainer.AppClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferences {

    /**
     * Cached handle to the login file. It stays null until initLoginPrefs runs, which is why
     * nearly every accessor checks it before use.
     */
    private static SharedPreferences loginPrefs;
    /**
     * Cached handle to the common-parameters file. saveCommonParams fills it and clearSession
     * empties it.
     */
    private static SharedPreferences commonPrefs;

    /**
     * Returns the value last stored by setValidationResult, or an empty string if none is stored.
     */
    public static String getValidationResult(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_validation_result", "");
        } else {
            return "";
        }
    }

    /**
     * Defaults to false when the flag has never been stored.
     */
    public static boolean isFilterAlpha(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getBoolean("filter_alpha", false);
        } else {
            return false;
        }
    }

    /**
     * Unlike isFilterAlpha, this defaults to true, so near-me filtering counts as on until false
     * is stored explicitly.
     */
    public static boolean isFilterNearMe(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getBoolean("filter_near_me", true);
        } else {
            return true;
        }
    }

    /**
     * Clear all session data
     *
     * @param contex Context
     */
    static void clearSession(final Context contex) {
        // Commits synchronously, unlike the apply calls used elsewhere, so the cleared state is on
        // disk before the method returns.
        SharedPreferences.Editor editor = null;
        try {
            if (loginPrefs == null) {
                initLoginPrefs(contex);
            }
            if (commonPrefs == null) {
                initCommonPrefs(contex);
            }
            if (loginPrefs != null) {
                // Read before editing because the own_cheers key is built from the user id, which
                // is about to be removed.
                final String userId = getUserId(contex);
                editor = loginPrefs.edit();
                // In SharedPreferences, putting null removes the key. Later getters then return
                // their defaults, for example getCurrency gives USD.
                editor.putString("user_id", null);
                editor.putString("login_user_key", null);
                editor.putString("user_email_key", null);
                editor.putString("user_member_type", null);
                editor.putString("user_currency", null);
                editor.putString("user_currency_name", null);
                editor.putString("user_session_key", null);
                editor.putString("is_new_user", null);
                editor.putString("user_dont_email", null);
                editor.putString("user_thired_parties_email", null);
                editor.putString("user_mobile_no", null);
                editor.putString("country_of_resident", null);
                editor.putString("user_first_name", null);
                editor.putString("user_last_name", null);
                editor.putString("member_expiry_date", null);
                editor.putString("bv_pf_img", null);
                editor.putString("push_notifications", null);
                editor.putString("dob", null);
                editor.putString("nationality", null);
                editor.putString("home_address", null);
                editor.putString("work_address", null);
                // These two are reset to "0" instead of being removed, so readers see an explicit
                // not-done state.
                editor.putString("is_demographics_updated", "0");
                editor.putString("verification_state", "0");
                editor.putString("kaligo_encrypted_string", null);
                // If no user id was saved, this resets the literal key "own_cheers_null".
                editor.putBoolean("own_cheers_" + userId, false);
                editor.putString("DEEPLINK_VIP_KEY", null);
                editor.commit();
            }
        } catch (final Exception e) {
            // Writes whatever was staged before the failure, so a partial clear still reaches
            // storage.
            if (editor != null) {
                editor.commit();
            }
        }

        try {
            // Removes every common parameter at once. A failure here is printed and does not stop
            // the encrypted-string reset below.
            commonPrefs.edit().clear().commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // remove the stored kaligo encrypted string
        setKaligoEncryptedString(null);
    }




    /**
     * Opens or reopens the login file and replaces the cached handle unconditionally.
     */
    private static void initLoginPrefs(final Context context) {
        loginPrefs = context.getSharedPreferences("login_user_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Opens the common-parameters file and replaces its cached handle.
     */
    private static void initCommonPrefs(final Context context) {
        commonPrefs = context.getSharedPreferences("common_apis_params_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context because no Context is passed in. Returns null when unset or
     * after clearSession.
     */
    public static String getKaligoEncryptedString() {
        if (loginPrefs == null) {
            initLoginPrefs(AppClass.getAppContext());
        }
        return loginPrefs.getString("kaligo_encrypted_string", null);
    }

    /**
     * get the affiliate code for the user
     *
     * @param context Application Context
     */
    public static String getAffiliateCode(final Context context) {
        // Filled by saveUserProfile. Returns an empty string until a profile has been saved.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_affiliated_code", "");
        } else {
            return "";
        }
    }

    /**
     * Get the saved login info
     *
     * @param contex Context
     * @param key    String
     * @return String
     */
    public static String getLoginValue(final Context contex, final String key) {
        // Generic read with no fallback: a missing key returns null.
        if (loginPrefs == null) {
            initLoginPrefs(contex);
        }

        return loginPrefs.getString(key, null);
    }

    /**
     * Get the saved login info
     *
     * @param contex Context
     * @param key    String
     * @return String
     */
    public static String getLoginValueWithDefault(final Context contex, final String key, String defaultVal) {
        // Same as getLoginValue, but a missing or removed key yields defaultVal. getUserDataJson
        // and buildChatUserInfo pass an empty string.
        if (loginPrefs == null) {
            initLoginPrefs(contex);
        }

        return loginPrefs.getString(key, defaultVal);
    }


    /**
     * Return is the cheers request is accepted or not against the cheersTo userId
     *
     * @param toId UserId
     * @result IsAccepted?
     */
    public static String getCheerAccepted(String toId) {
        // The id is appended with no separator, for example toId "42" reads key
        // "is_cheer_accepted42". Returns null if setCheerAccepted was never called for that id.
        if (loginPrefs == null) {
            initLoginPrefs(AppClass.getAppContext());
        }

        return loginPrefs.getString("is_cheer_accepted" + toId, null);
    }


    /**
     * Fills params with the stored user fields and nests it under "user_data". For example, a null
     * params gives {"user_data":{"firstname":...,"company_name":...}}.
     */
    public static JSONObject getUserDataJson(final Context context, JSONObject params) {
        JSONObject jsonObject = new JSONObject();

        // A caller's non-null object is modified in place, and any of its keys with the same names
        // are overwritten.
        if (params == null) {
            params = new JSONObject();
        }

        // If a put throws JSONException, the error is printed and the returned object may still be
        // empty.
        try {
            params.put("firstname", getLoginValueWithDefault(context, "user_first_name", ""));
            params.put("lastname", getLoginValueWithDefault(context, "user_last_name", ""));
            params.put("email", getLoginValueWithDefault(context, "user_email_key", ""));
            params.put("country", getLoginValueWithDefault(context, "country_of_resident", ""));
            params.put("user_id", getLoginValueWithDefault(context, "user_id", ""));
            // Coordinates are added only when they are non-null and non-empty, so the payload may
            // lack longitude or latitude.
            if (AppPreferences.getLongitude(AppClass.getAppContext()) != null && !AppPreferences.getLongitude(AppClass.getAppContext()).equalsIgnoreCase("")) {
                params.put("longitude", AppPreferences.getLongitude(AppClass.getAppContext()));
            }
            if (AppPreferences.getLatitude(AppClass.getAppContext()) != null && !AppPreferences.getLatitude(AppClass.getAppContext()).equalsIgnoreCase("")) {
                params.put("latitude", AppPreferences.getLatitude(AppClass.getAppContext()));
            }
            params.put("dob", getLoginValueWithDefault(context, "dob", ""));
            // Fixed company values, sent with every payload.
            params.put("wlcompany", "ACME");
            params.put("company_name", "ACME");

            jsonObject.put("user_data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Save last selected location
     *
     * @param context Context
     * @param item    LocationItem
     */
    public static void saveLocation(final Context context, final ModelLocationItem item) {
        // Location id and name are stored under keys that include the current user id, so
        // getLocationId and getLocationName find them only for that same user. Coordinates and the
        // background flags are turned into strings with + "", for example a latitude of 25.2 is
        // stored as "25.2".
        SharedPreferences.Editor editor = null;
        try {
            if (loginPrefs == null) {
                initLoginPrefs(context);
            }
            String userId = getUserId(context);
            editor = loginPrefs.edit();
            editor.putString("location_" + userId, item.getId());
            // Unlike the id and name, this and the keys below are not user-scoped, so they are
            // shared by whoever logs in next.
            editor.putString("is_user_has_sa_offers", item.is_show_category() + "");
            editor.putString("loc_name_" + userId, item.getName());
            editor.putString("selected_loc_lat", item.getLat() + "");
            editor.putString("selected_loc_lng", item.getLng() + "");
            editor.putString("selected_loc_bg", item.getBackground() + "");
            editor.putString("download_curr_loc_bg", item.isReload_background() + "");
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply();

            // Kept in SettingsPreferences as 1 or 0. This runs only if every edit above succeeded.
            SettingsPreferences.putInt("is_careen_enabled_for_location", item.getIs_careem_enabled() ? 1 : 0);
        } catch (final Exception e) {
            // A failure part-way, such as a null item, still applies any edits staged so far.
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }
    }


    /**
     * Merge-style update: only non-null fields overwrite, so fields missing from the item keep
     * their stored values.
     */
    public synchronized static void saveCustomerInfo(ModelCustomerItem item, final Context context) {
        SharedPreferences.Editor editor = null;
        try {
            if (loginPrefs == null) {
                initLoginPrefs(context);
            }
            editor = loginPrefs.edit();
            if(item.getIs_demographics_updated() != null) {
                editor.putString("is_demographics_updated", item.getIs_demographics_updated());
            }
            if(item.getVerification_state() != null) {
                editor.putString("verification_state", item.getVerification_state());
            }
            if(item.getMember_type() != null) {
                editor.putString("user_member_type", item.getMember_type());
            }
            if(item.getMembership_expiration_date() != null) {
                editor.putString("member_expiry_date", item.getMembership_expiration_date());
            }
            if(item.getUsing_trial() != null) {
                editor.putString("using_trial", item.getUsing_trial());
            }
            editor.apply();
        } catch (final Exception e) {
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }
    }

    /**
     * Stores the login response. user_id, member type, currency, token and demographics flag are
     * written unconditionally, and a null value removes that key. The optional fields overwrite
     * only when present.
     */
    public static void saveLoginInfo(final ModelLoginInfo loginInfo, final Context context) {
        SharedPreferences.Editor editor = null;
        try {
            if (loginPrefs == null) {
                initLoginPrefs(context);
            }
            if (commonPrefs == null) {
                initCommonPrefs(context);
            }
            // Stays non-null after the init calls above, so this branch runs in the normal path.
            if (loginPrefs != null) {
                // insert values in SP file
                editor = loginPrefs.edit();
                editor.putString("user_id", loginInfo.getUser_id());
                editor.putString("user_member_type", loginInfo.getMember_type());
                editor.putString("user_currency", loginInfo.getCurrency());
                // The currency code is written as the name too. setCurrencyName can later replace
                // it.
                editor.putString("user_currency_name", loginInfo.getCurrency());
                // Stored as a boolean, while clearSession removes this key through putString.
                editor.putBoolean("is_new_user", loginInfo.isNew_user());
                if (loginInfo.getPush_notifications() != null) {
                    editor.putString("push_notifications", loginInfo.getPush_notifications());
                }
                if(loginInfo.getDate_of_birth() != null) {
                    editor.putString("dob", loginInfo.getDate_of_birth());
                }
                if(loginInfo.getNationality() != null) {
                    editor.putString("nationality", loginInfo.getNationality());
                }
                if(loginInfo.getHome_address() != null) {
                    editor.putString("home_address", loginInfo.getHome_address());
                }
                if(loginInfo.getWork_address() != null) {
                    editor.putString("work_address", loginInfo.getWork_address());
                }
                editor.putString("device_instalation_token", loginInfo.getDevice_install_token());
                editor.putString("is_demographics_updated", loginInfo.getIs_demographics_updated());
                editor.apply();
            }

            // Merges the response's validation parameters into the common file. A null map changes
            // nothing.
            saveCommonParams(loginInfo.getValidation_params());

            // Runs only when every earlier step succeeded, after the login values are in memory.
            AppHelper.scheduleDelayedAction();
        } catch (final Exception e) {
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }


        // Outside the try block, so it runs even if saving failed.
        AppFlyerAnalyticHandler.setCustomerId(context);

    }

    /**
     * Unlike saveLoginInfo, most fields are written unconditionally, so a null from the profile
     * removes the stored value. Only push setting, nationality and addresses are null-guarded.
     */
    public static void saveUserProfile(ModelUserProfileResponce.ModelUserProfile userProfile, final Context context) {
        SharedPreferences.Editor editor = null;
        try {
            if (loginPrefs == null) {
                initLoginPrefs(context);
            }
            if (commonPrefs == null) {
                initCommonPrefs(context);
            }
            if (loginPrefs != null) {
                // insert values in SP file
                editor = loginPrefs.edit();
                editor.putString("user_email_key", userProfile.getEmail());
                editor.putString("dob", userProfile.getDate_of_birth());
                editor.putString("user_dont_email", userProfile.getDo_not_email());
                editor.putString("user_thired_parties_email", userProfile.getThird_do_not_email());
                editor.putString("user_mobile_no", userProfile.getMobile_phone());
                editor.putString("country_of_resident", userProfile.getCountry_of_residence());
                editor.putString("user_first_name", userProfile.getFirstname());
                editor.putString("user_last_name", userProfile.getLastname());
                editor.putString("user_currency", userProfile.getCurrency());
                editor.putString("user_currency_name", userProfile.getCurrency());
                editor.putString("member_expiry_date", userProfile.getMembership_expiration_date());
                editor.putString("using_trial", userProfile.getUsing_trial());
                editor.putString("user_member_type", userProfile.getMember_type());
                editor.putString("user_affiliated_code", userProfile.getAffiliate_code());
                if (userProfile.getPush_notifications() != null) {
                    editor.putString("push_notifications", userProfile.getPush_notifications());
                }
                if(userProfile.getNationality() != null) {
                    editor.putString("nationality", userProfile.getNationality());
                }
                if(userProfile.getHome_address() != null) {
                    editor.putString("home_address", userProfile.getHome_address());
                }
                if(userProfile.getWork_address() != null) {
                    editor.putString("work_address", userProfile.getWork_address());
                }
                // Keyed by the user id stored at this moment, so a login must have saved user_id
                // first. Otherwise the key is "own_cheers_null".
                editor.putBoolean("own_cheers_" + getUserId(context), userProfile.isOwn_cheers());
                editor.putString("is_demographics_updated", userProfile.getIs_demographics_updated());
                editor.putString("verification_state", userProfile.getVerification_state());
                editor.apply();
            }

            saveCommonParams(userProfile.getValidation_params());

            // The cast fixes the static type of the null argument at compile time.
            AppHelper.postDelayedPayload((JSONObject) null);


        } catch (final Exception e) {
            // Applies any edits staged before the exception, so a profile save can be partial.
            if (editor != null) {
                editor.apply();
            }
            e.printStackTrace();
        }
        // Runs whether or not the save above succeeded.
        AppFlyerAnalyticHandler.setUserEmail(context);
    }

    /**
     * Save is the cheers request accetped or not like boolean value as local
     *
     * @param cheersToId UserId
     * @param value      String
     */
    public synchronized static void setCheerAccepted(final String cheersToId, final String value) {
        // Counterpart of getCheerAccepted, using the same key built by concatenation.
        if (loginPrefs == null) {
            initLoginPrefs(AppClass.getAppContext());
        }
        loginPrefs.edit().putString("is_cheer_accepted" + cheersToId, value).apply();
    }



    /**
     * Merges params into the common file: given keys overwrite, other keys stay, and a null value
     * removes its key. A null map opens the file but writes nothing.
     */
    public static void saveCommonParams(HashMap<String, String> params) {
        if(commonPrefs == null) {
            initCommonPrefs(AppClass.getAppContext());
        }

        if(params != null) {
            SharedPreferences.Editor editor = commonPrefs.edit();
            for (String key : params.keySet()) {
                editor.putString(key, params.get(key));
            }
            editor.apply();
        }
    }

    /**
     * The double cast through Map<String, ?> views getAll's result as string-valued, and the
     * annotation hides the unchecked warning. The result is empty after clearSession.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getAllCommonParams(Context context) {
        if(commonPrefs == null) {
            initCommonPrefs(context);
        }
        // Read-only snapshot of every stored pair (saveCommonParams stores strings only); callers must not modify it.
        return (Map<String, String>) (Map<String, ?>) commonPrefs.getAll();
    }

    /**
     * Read back by getProfileImage, which returns an empty string once clearSession removes it.
     */
    public synchronized static void setProfileImage(final Context context, final String url) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        loginPrefs.edit().putString("bv_pf_img", url).apply();
    }

    /**
     * Unlike the other accessors, this reopens the login file on every call using the given
     * context.
     */
    public static void putLoginValue(final Context context, final String key, final String value) {
        initLoginPrefs(context);
        if (loginPrefs != null) {
            loginPrefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Does not open the login file itself. It writes only if another accessor has already opened
     * it, and otherwise does nothing.
     */
    public synchronized static void setCurrency(final String currency) {
        if (loginPrefs != null) {
            loginPrefs.edit().putString("user_currency", currency).apply();
        }
    }

    /**
     * Filled by saveUserProfile. Returns an empty string before that or after clearSession.
     */
    public static String getCountryOfResident(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("country_of_resident", "");
        } else {
            return "";
        }
    }


    /**
     * Not touched by clearSession, so the value survives a logout.
     */
    public static void setValidationEmail(final Context context, final String result) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            loginPrefs.edit().putString("user_validation_email", result).apply();
        }
    }

    /**
     * Same precondition as setCurrency: the login file must already be open.
     */
    public synchronized static void setCurrencyName(final String currency) {
        if (loginPrefs != null) {
            loginPrefs.edit().putString("user_currency_name", currency).apply();
        }
    }

    /**
     * Get currency code
     *
     * @param context Context
     * @return String
     */
    public static String getCurrency(final Context context) {
        // A missing or empty value falls back to "USD", for example right after clearSession.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        String currency = loginPrefs.getString("user_currency", "");
        if (currency.equals("")) {
            currency = "USD";
        }
        return currency;
    }

    /**
     * Like the validation email, this key is not cleared by clearSession.
     */
    public static void setValidationResult(final Context context, final String result) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            loginPrefs.edit().putString("user_validation_result", result).apply();
        }
    }

    /**
     * Passing null removes the key, which is how clearSession resets it.
     */
    public static void setKaligoEncryptedString(String s) {
        if (loginPrefs == null) {
            initLoginPrefs(AppClass.getAppContext());
        }
        loginPrefs.edit().putString("kaligo_encrypted_string", s).apply();
    }

    /**
     * Get currency name
     *
     * @param context Context
     * @return String
     */
    public static String getCurrencyName(final Context context) {
        // Same USD fallback as getCurrency, applied to the separately stored name.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        String currency = loginPrefs.getString("user_currency_name", "");
        if (currency.equals("")) {
            currency = "USD";
        }
        return currency;
    }

    /**
     * Get date of birth
     *
     * @param context Context
     */
    public static String getDateOfBirth(final Context context) {
        // Written by saveLoginInfo only when present, but unconditionally by saveUserProfile.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("dob", "");
        } else {
            return "";
        }
    }

    /**
     * Get device install token
     *
     * @param context Context
     * @return String
     */
    public static String getDeviceInstallToken(final Context context) {
        // clearSession does not remove this key, so the token survives a logout. Returns null when
        // never saved.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("device_instalation_token", null);
        } else {
            return null;
        }
    }

    /**
     * Get user don't want to email
     */
    public static String getUserDontEmail(final Context context) {
        // Defaults to "0" when never saved or after clearSession.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_dont_email", "0");
        } else {
            return "0";
        }
    }

    /**
     * Filled by saveUserProfile. Returns an empty string when absent.
     */
    public static String getThirdPartiesEmail(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_thired_parties_email", "");
        } else {
            return "";
        }
    }

    /**
     * Builds a chat user from stored login values, using empty strings for missing ones.
     * Coordinates come from AppPreferences and are passed through as they are, even when null. The
     * notification colours, the image name and the directory name are fixed values.
     */
    public static EngagementUser buildChatUserInfo(final Context context) {
        EngagementUser user = new EngagementUser();

        user.setFirstName(getLoginValueWithDefault(context, "user_first_name", ""));
        user.setLastName(getLoginValueWithDefault(context, "user_last_name", ""));
        user.setUserID(getLoginValueWithDefault(context, "user_id", ""));
        user.setActive(true);
        // The company key comes from CLibController, requested with the "production" argument.
        user.setCompanyKey(CLibController.getInstance().getHermezKey("production"));
        user.setCountry(getLoginValueWithDefault(context, "country_of_resident", ""));
        user.setLongitude(AppPreferences.getLongitude(AppClass.getAppContext()));
        user.setLatitude(AppPreferences.getLatitude(AppClass.getAppContext()));
        user.setEmail(getLoginValueWithDefault(context, "user_email_key", ""));
        user.setPushNotificationHeaderBackgroundColor("#FFFFFF");
        user.setPushNotificationHeaderTitleTextColor("#000000");
        user.setPushNotificationHeaderBodyTextColor("#000000");
        user.setPushNotificationHeaderImage("ic_launcher");
        user.setPushBannerIconHidden(false);
        user.setImagesDirectoryName("drawable");
        return user;
    }

    /**
     * Get user first name
     *
     * @param context Context
     * @return String
     */
    public static String getFirstName(final Context context) {
        // Filled by saveUserProfile. Returns an empty string when absent.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_first_name", "");
        } else {
            return "";
        }
    }

    /**
     * Get user last name
     *
     * @param context Context
     * @return String
     */
    public static String getLastName(final Context context) {
        // Filled by saveUserProfile. Returns an empty string when absent.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_last_name", "");
        } else {
            return "";
        }
    }

    /**
     * Get memebership expiry date
     *
     * @param context Context
     */
    public static String getMemberExpiryDate(final Context context) {
        // Written by saveCustomerInfo (only when non-null) and by saveUserProfile. Returns an
        // empty string when absent.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("member_expiry_date", "");
        } else {
            return "";
        }
    }

    /**
     * Get member type
     *
     * @param context Context
     * @return String
     */
    public static String getMemberType(final Context context) {
        // Written by all three save methods. Returns an empty string after clearSession.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_member_type", "");
        } else {
            return "";
        }
    }

    /**
     * Get mobile number
     *
     * @param context Context
     * @return String
     */
    public static String getMobileNo(final Context context) {
        // Filled by saveUserProfile. Returns an empty string when absent.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_mobile_no", "");
        } else {
            return "";
        }
    }

    /**
     * Get nationality
     *
     * @param context Context
     */
    public static String getNationality(final Context context) {
        // Written only when non-null by both saveLoginInfo and saveUserProfile.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("nationality", "");
        } else {
            return "";
        }
    }

    /**
     * Get user profile image url
     *
     * @return String
     */
    public static String getProfileImage(final Context context) {
        // There is no null guard after init here, unlike most getters.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        return loginPrefs.getString("bv_pf_img", "");
    }

    /**
     * Get selected location latitude
     *
     * @param context Context
     */
    public static String getSelectedLocLat(final Context context) {
        // Returns the string "00.00" until saveLocation runs. This key is not user-scoped and
        // clearSession does not remove it, so it outlives a logout.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        return loginPrefs.getString("selected_loc_lat", "00.00");
    }

    /**
     * Get selected location longitude
     *
     * @param context Context
     * @return String
     */
    public static String getSelectedLocLng(final Context context) {
        // Same fallback and lifetime as the latitude key.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        return loginPrefs.getString("selected_loc_lng", "00.00");
    }

    /**
     * Defaults to "1" when never stored or after clearSession.
     */
    public static String getPushNotifications(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("push_notifications", "1");
        } else {
            return "1";
        }
    }

    /**
     * A missing key returns null, but the unopened-file branch returns an empty string, so callers
     * must handle both.
     */
    public static String getSessionKey(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_session_key", null);
        } else {
            return "";
        }
    }

    /**
     * Get email address
     *
     * @param context
     */
    public static String getEmail(final Context context) {
        // Filled by saveUserProfile. Returns an empty string when absent.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_email_key", "");
        } else {
            return "";
        }
    }

    /**
     * Get user id
     *
     * @param context Context
     * @return String
     */
    public static String getUserId(final Context context) {
        // Returns null when no login has been saved. Location and cheers keys then end in "null".
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_id", null);
        } else {
            return null;
        }
    }

    /**
     * Get last selected location id
     *
     * @param context Context
     * @return String
     */
    public static String getLocationId(final Context context) {
        // Reads the per-user key, for example "location_42" for user 42. Returns an empty string
        // if that user never saved a location.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        return loginPrefs.getString("location_" + getUserId(context), "");
    }

    /**
     * Get last selected location name
     *
     * @param context Context
     * @return String
     */
    public static String getLocationName(final Context context) {
        // Uses the same per-user scheme as getLocationId, with the "loc_name_" prefix.
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        return loginPrefs.getString("loc_name_" + getUserId(context), "");
    }

    /**
     * Returns null for a missing key but an empty string in the unopened-file branch. Only
     * setValidationEmail writes this key.
     */
    public static String getValidationEmail(final Context context) {
        if (loginPrefs == null) {
            initLoginPrefs(context);
        }
        if (loginPrefs != null) {
            return loginPrefs.getString("user_validation_email", null);
        } else {
            return "";
        }
    }


}
