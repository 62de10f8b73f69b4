// Part of the server stand-in (AppServer): what each URL of the app's backend does, written from
// the app's callers (ApiRequests, the push SDK) and the callbacks that read the replies.
package host.server;

import static host.server.AppServer.ID;
import static host.server.Json.arr;
import static host.server.Json.obj;

import app.endpoints.ApiEndpoints;
import app.review.model.ReviewsResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.models.CareemPriceResponse;
import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.connect.models.FriendListModel;
import com.zalmefen.connect.models.HotelBookingRequestResponse;
import com.zalmefen.connect.models.KeyValidationScreenContentModel;
import com.zalmefen.connect.models.ModelBuyBackOfferResponse;
import com.zalmefen.connect.models.ModelCheersConfigApiResponce;
import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.connect.models.ModelCountriesApiResponce;
import com.zalmefen.connect.models.ModelFiltersEndPointResult;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.connect.models.ModelMerchentApiResponce;
import com.zalmefen.connect.models.ModelMyProductsResponse;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.models.ModelPlayerResponce;
import com.zalmefen.connect.models.ModelProductDetailResponce;
import com.zalmefen.connect.models.ModelProductMerchantsApiResponce;
import com.zalmefen.connect.models.ModelReceivedOffersApiResult;
import com.zalmefen.connect.models.ModelRedeemptionResponce;
import com.zalmefen.connect.models.ModelRedemptionSummeryResponse;
import com.zalmefen.connect.models.ModelResendEmailApiResponse;
import com.zalmefen.connect.models.ModelTabsResponce;
import com.zalmefen.connect.models.ModelTravelCountriesResult;
import com.zalmefen.connect.models.ModelUnfriendResponse;
import com.zalmefen.connect.models.ModelUserProfileResponce;
import com.zalmefen.connect.models.ModelVipKeyApiResult;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.connect.models.TutorialApiResponse;
import com.zalmefen.connect.models.ValidationModel;

import host.server.AppServer.Access;
import host.server.AppServer.Reply;
import host.server.AppServer.Req;
import host.server.World.Category;
import host.server.World.Merchant;
import host.server.World.Offer;
import host.server.World.Outlet;
import host.server.World.Product;
import host.server.World.Redemption;
import host.server.World.Share;
import host.server.World.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Maps each backend URL, built from the app's own ApiConstants and ApiEndpoints getters with
 * AppServer.ID passed for the variable parts, to a handler and an Access level through
 * AppServer.route; each handler then answers from the World that server.world holds. Handlers read
 * the request through Req and change World's users, shares, redemptions, bookings and events in
 * place. They reply through server.ok with one of the app's model classes, or through server.json,
 * server.error, or the html pages built here. Two maps live only in this class: validatedEmails
 * carries a company-key check from validation to a later login or register with that email, and
 * uploads keeps the photos from uploadImage until upload serves them. In register,
 * ApiEndpoints.setBaseUrl is called with the clib.messagingUrl property before any of the push SDK
 * getters are read.
 */
class Routes {
    private final AppServer server;
    private final World w;
    /** Emails validated with a company key, and the product that key unlocks. */
    private final Map<String, Long> validatedEmails = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    Routes(AppServer server) {
        this.server = server;
        this.w = server.world;
    }

    /** The paths come from the app's own URL getters, so the two can't drift. */
    void register() {
        AppServer s = server;
        s.bases(ApiConstants.getBaseUrl(), ApiConstants.getBackupBaseUrl());
        // Accounts
        s.route(ApiConstants.getLoginUrl(), "login", Access.BASIC, this::login);
        s.route(ApiConstants.getRegisterUrl(), "register", Access.BASIC, this::register);
        s.route(ApiConstants.getResendEmailUrl(), "resend-email", Access.BASIC, this::resendEmail);
        s.route(ApiConstants.getAccountEmailUrl(), "account-email", Access.BASIC, this::accountEmail);
        s.route(ApiConstants.getKeyValidationUrl(), "key-validation-content", Access.BASIC, this::keyContent);
        s.route(ApiConstants.getValidationUrl(), "validation", Access.BASIC, this::validation);
        s.route(ApiConstants.getVipKeyUrl(), "vip-key", Access.USER, this::vipKey);
        s.route(ApiConstants.getUserProfileUrl(ID), "user-profile", Access.USER, this::profile);
        s.route(ApiConstants.getProfileUpdateUrl(ID), "profile-update", Access.USER, this::profileUpdate);
        s.route(ApiConstants.getUploadProfileImageUrl(), "profile-image", Access.USER, this::uploadImage);
        s.route(ApiConstants.getPreferencesUrl(), "sign-out", Access.USER, this::signOut);
        // Home and catalogue
        s.route(ApiConstants.getAppConfigUrl(), "config", Access.BASIC, this::config);
        s.route(ApiConstants.getHomeScreenUrl(), "home", Access.BASIC, this::home);
        s.route(ApiConstants.getLocationUrl(), "locations", Access.BASIC, this::locations);
        s.route(ApiConstants.getCountriesUrl(), "countries", Access.BASIC, this::countries);
        s.route(ApiConstants.getFiltersUrl(), "filters", Access.BASIC, this::filters);
        s.route(ApiConstants.getTabsUrl(), "tabs", Access.BASIC, this::tabs);
        s.route(ApiConstants.getCheersConfigUrl(), "cheers-config", Access.BASIC, this::cheersConfig);
        s.route(ApiConstants.getTutorialUrl(), "tutorial", Access.BASIC, this::tutorial);
        // Offers
        s.route(ApiConstants.getOffersUrl(), "outlets", Access.BASIC, this::outlets);
        s.route(ApiConstants.getMerchantOutletsUrl(ID), "merchant", Access.BASIC, this::merchant);
        s.route(ApiConstants.getMerchantOfferUrl(), "merchant-offer", Access.BASIC, this::merchantOffer);
        s.route(ApiConstants.getSendOffersEmailUrl(), "send-offers", Access.USER, this::sendOffers);
        s.route(ApiConstants.getReceivedOffersUrl(), "received-offers", Access.USER, this::receivedOffers);
        s.route(ApiConstants.getReceivedOffersListUrl(), "sent-offers", Access.USER, this::sentOffers);
        s.route(ApiConstants.getEntryStatusUrl(), "entry-status", Access.USER, this::entryStatus);
        // Redemption
        s.route(ApiConstants.getRedemptionResponsesUrl(), "redeem", Access.USER, this::redeem);
        s.route(ApiConstants.getRedemptionSubmitUrl(ID), "redemption-sync", Access.USER, this::redemptionSync);
        s.route(ApiConstants.getRedemptionHistoryUrl(), "redemption-history", Access.USER, this::history);
        s.route(ApiConstants.getRedemptionSummaryUrl(), "redemption-summary", Access.USER, this::summary);
        s.route(ApiConstants.getBuyBackUrl(), "buy-back", Access.USER, this::buyBack);
        // Products, bookings, friends
        s.route(ApiConstants.getProductDetailUrl(), "product", Access.BASIC, this::product);
        s.route(ApiConstants.getProductMerchantsUrl(), "product-merchants", Access.BASIC, this::productMerchants);
        s.route(ApiConstants.getMyProductsUrl(ID), "my-products", Access.USER, this::myProducts);
        s.route(ApiConstants.getCustomerPageUrl(ID), "purchases", Access.USER, this::purchases);
        s.route(ApiConstants.getBookingRequestUrl(), "booking", Access.USER, this::booking);
        s.route(ApiConstants.getFromEndpointUrl(ID), "reviews", Access.BASIC, this::reviews);
        s.route(ApiConstants.getFriendListUrl(), "friends", Access.USER, this::friends);
        s.route(ApiConstants.getUnfriendUrl(), "unfriend", Access.USER, this::unfriend);
        s.route(ApiConstants.getPlayerProfileUrl(), "player", Access.USER, this::player);
        // Careem
        s.route(ApiConstants.getCareemTimeUrl(ID, ID), "careem-time", Access.CAREEM, this::careemTime);
        s.route(ApiConstants.getCareemPriceUrl(ID, ID, 0.0, 0.0, ID), "careem-price", Access.CAREEM, this::careemPrice);
        // The push SDK
        ApiEndpoints.setBaseUrl(System.getProperty("clib.messagingUrl"));
        s.route(ApiEndpoints.getInitializeAppUrl(), "push-session", Access.PUSH, this::pushSession);
        s.route(ApiEndpoints.getPushTrackingUrl(), "push-tracking", Access.PUSH, this::pushEvent);
        s.route(ApiEndpoints.getTriggerActionUrl(), "push-action", Access.PUSH, this::pushEvent);
        s.route(ApiEndpoints.getConversionUrl(), "push-conversion", Access.PUSH, this::pushEvent);
        s.route(ApiEndpoints.getNewsfeedUrl(), "push-newsfeed", Access.PUSH, this::pushEvent);
        // Web pages the app opens, share links, filter icons
        s.route(ApiConstants.getWalletUrl(ID, ID), "wallet", Access.OPEN, this::wallet);
        for (String page : List.of(ApiConstants.getEulaUrl(), ApiConstants.getPrivacyPolicyUrl(), ApiConstants.getRulesOfUseUrl(),
                ApiConstants.getHotelRulesUrl(), ApiConstants.getHelpUrl())) {
            s.route(page, "page", Access.OPEN, this::page);
        }
        s.route(String.format(ApiConstants.getShareLinkFormat(), ID, ID, ID), "share-redemption", Access.OPEN, this::share);
        s.route(String.format(ApiConstants.getMerchantShareUrlFormat(), ID), "share-merchant", Access.OPEN, this::share);
        s.route(String.format(ApiConstants.getBadgeShareUrl(), ID), "share-badge", Access.OPEN, this::share);
        s.route(String.format(ApiConstants.getLevelShareUrl(), ID), "share-level", Access.OPEN, this::share);
        s.route(String.format(ApiConstants.getFilterIconUrlFormat(), ID), "filter-icons", Access.OPEN, this::image);
        // The server's own pages and files: the web shop, uploaded photos, placeholder images
        s.route(s.base() + "shop/" + ID, "shop", Access.OPEN, this::shop);
        s.route(s.base() + "uploads/" + ID, "uploads", Access.OPEN, this::upload);
        s.route(s.base() + "images/" + ID, "images", Access.OPEN, this::image);
    }

    // ---- accounts

    private JsonObject loginInfo(User u, boolean newUser) {
        return obj("user_id", u.id, "currency", u.currency, "new_user", newUser, "push_notifications", u.push_notifications,
                "date_of_birth", u.date_of_birth, "nationality", u.nationality, "home_address", u.home_address,
                "work_address", u.work_address, "device_install_token", u.device_token, "location_id", u.location_id,
                "member_type", u.member_type, "membership_expiration_date", u.membership_expiration_date,
                "is_demographics_updated", "1", "verification_state", u.verified ? "verified" : "pending",
                "onboarding_status", newUser ? "3" : "0", "is_cheers", u.cheers ? 1 : 0,
                "is_product_unlocked", u.products.isEmpty() ? 0 : 1,
                "validation_params", obj("session_token", u.session, "__i", u.id, "__sid", String.valueOf(u.sessionCount)));
    }

    private void newSession(User u, Req r) {
        u.session = UUID.randomUUID().toString();
        u.session_device = r.s("device_uid", "");
        u.sessionCount++;
        u.device_token = r.s("device_install_token", u.device_token);
    }

    private Reply login(Req r) {
        String email = r.s("email", "");
        User u = w.userByEmail(email);
        if (u == null) {
            if (validatedEmails.containsKey(email.toLowerCase(Locale.ROOT))) {
                // A validated email without an account goes on to the sign-up form.
                return server.ok(ModelLoginResponse.class, obj("success", "true", "http_response", 200,
                        "data", obj("registration_required", true)));
            }
            return server.ok(ModelLoginResponse.class, obj("success", "false", "http_response", 200,
                    "message", "No account uses " + email + ". Please sign up first."));
        }
        if (!u.password.equals(r.s("password"))) {
            return server.ok(ModelLoginResponse.class, obj("success", "false", "http_response", 200,
                    "message", "The password is not correct.",
                    "data", obj("resetPasswordSection", obj("title", "Forgot your password?",
                            "message", "The password is not correct. We can email you a link to set a new one.",
                            "buttonTitle", "Reset password"))));
        }
        if (!u.verified) {
            return server.ok(ModelLoginResponse.class, obj("success", "false", "http_response", 200,
                    "message", "Please verify your email first.",
                    "data", obj("resendInviteSection", obj("title", "Verify your email", "email", u.email,
                            "message", "Your email " + u.email + " is not verified yet. Send the verification email again?",
                            "btnTxt", "Resend", "continueBtnTitle", "Cancel"))));
        }
        if (u.session != null && !"1".equals(r.s("force_login")) && !r.s("device_uid", "").equals(u.session_device)) {
            return server.ok(ModelLoginResponse.class, obj("success", "false", "http_response", 200,
                    "message", "You are signed in on another device.",
                    "data", obj("userAlreadyLoggedinSection", obj("title", "Signed in elsewhere",
                            "message", "You are signed in on another device. Sign in here and sign out there?",
                            "yesButtonTitle", "Sign in here", "noButtonTitle", "Cancel"))));
        }
        newSession(u, r);
        if (r.s("vip_key") != null) useVipKey(u, r.s("vip_key"));
        return server.ok(ModelLoginResponse.class, obj("success", "true", "http_response", 200, "message", "",
                "data", loginInfo(u, false)));
    }

    private Reply register(Req r) {
        String email = r.s("email", "").trim();
        if (w.userByEmail(email) != null) {
            return server.ok(ModelLoginResponse.class, obj("success", "false", "http_response", 200, "message", "",
                    "data", obj("user_already_exist", true,
                            "user_already_exist_message", "An account already uses " + email + ". Please sign in.")));
        }
        if (!email.contains("@") || r.s("password", "").length() < 6) {
            return server.error(422, "Please enter a valid email and a password of at least 6 characters.");
        }
        User u = new User();
        u.id = w.nextId();
        u.email = email;
        u.password = r.s("password");
        u.firstname = r.s("firstname");
        u.lastname = r.s("lastname");
        u.gender = r.s("gender");
        u.nationality = r.s("nationality");
        u.date_of_birth = r.s("date_of_birth");
        u.country_of_residence = r.s("country_of_residence");
        u.currency = r.s("currency", "AED");
        u.location_id = r.s("location_id", w.locations.get(0).id);
        u.affiliate_code = r.s("affiliate_code");
        u.membership_expiration_date = LocalDate.now().plusYears(1) + " 11:59:59";
        Long product = validatedEmails.get(email.toLowerCase(Locale.ROOT));
        if (product != null) u.products.add(product);
        World.VipKey vip = r.s("vip_key") != null ? useVipKey(u, r.s("vip_key")) : null;
        // Without a company or VIP key the new member has no product yet: buy, try or enter a key.
        if (u.products.isEmpty()) u.member_type = "3";
        w.users.add(u);
        newSession(u, r);
        return server.ok(ModelLoginResponse.class, obj("success", "true", "http_response", 200, "message", "",
                "data", withVipMessage(loginInfo(u, true), vip)));
    }

    private JsonObject withVipMessage(JsonObject data, World.VipKey vip) {
        if (vip != null) data.addProperty("vipkeySuccessMsg", "Your key unlocked " + w.product(vip.product_id).name + ".");
        return data;
    }

    private Reply resendEmail(Req r) {
        User u = w.userByEmail(r.s("email"));
        if (u == null) return server.error(404, "No account uses this email.");
        return server.ok(ModelResendEmailApiResponse.class, obj("success", true,
                "message", "We sent the verification email again to " + u.email + "."));
    }

    /** Forgot password (signed out) and "email my account" (signed in) both send the reset email. */
    private Reply accountEmail(Req r) {
        User u = w.userByEmail(r.s("email"));
        if (u == null) return server.error(404, "No account uses this email.");
        String message = "We sent an email to " + u.email + " with a link to set your password.";
        return server.json(200, obj("success", true, "message", message, "data", obj("message", message)));
    }

    private Reply keyContent(Req r) {
        return server.ok(KeyValidationScreenContentModel.class, obj("data", obj("configurations", obj(
                "welcomeMessage", "Welcome! Enter your email and the membership key you received.",
                "keyInputMessage", "Membership key", "keyFailureMessage", "This key is not valid.",
                "keyInputPattern", "3,3,3", "keySeparator", "-", "numberOfBoxes", 3))));
    }

    private Reply validation(Req r) {
        String email = r.s("email", "").trim().toLowerCase(Locale.ROOT);
        // The app sends the key boxes joined without their separators.
        Long product = null;
        for (Map.Entry<String, Long> k : w.company_keys.entrySet()) {
            if (k.getKey().replace("-", "").equalsIgnoreCase(r.s("key", "").replace("-", ""))) product = k.getValue();
        }
        if ("true".equals(r.s("afterlogin"))) {
            // A signed-in member adds a key: the key's product is added to the account.
            User u = r.user != null ? r.user : w.userByEmail(email);
            if (u == null) return server.error(403, "Please sign in.");
            if (product == null) {
                return server.json(200, obj("success", true, "message", "This key is not valid.",
                        "data", obj("validation_status", "false")));
            }
            if (!u.products.contains(product)) u.products.add(product);
            return server.json(200, obj("success", true, "message", "Your key is added: " + w.product(product).name + ".",
                    "data", obj("validation_status", "true")));
        }
        if (product != null) validatedEmails.put(email, product);
        return server.ok(ValidationModel.class, obj("data", obj("validationStatus", product != null,
                "isCustomerExists", w.userByEmail(email) != null)));
    }

    /** Marks the key used by the user and unlocks its product; null when the key is not valid. */
    private World.VipKey useVipKey(User u, String key) {
        for (World.VipKey k : w.vip_keys) {
            if (k.key.equalsIgnoreCase(key.trim()) && (k.used_by == null || k.used_by.equals(u.id))) {
                k.used_by = u.id;
                if (!u.products.contains(k.product_id)) u.products.add(k.product_id);
                if ("3".equals(u.member_type)) u.member_type = "1";
                return k;
            }
        }
        return null;
    }

    private Reply vipKey(Req r) {
        User u = r.user;
        String key = r.s("vip_key", "");
        for (World.VipKey k : w.vip_keys) {
            if (k.key.equalsIgnoreCase(key.trim()) && k.cheers && !u.cheers && !"1".equals(r.s("is_cheers_condition_agreed"))) {
                // A Cheers key needs the drinking-age terms first: the app asks and sends the key again.
                JsonObject data = loginInfo(u, false);
                data.addProperty("is_cheers", 1);
                data.addProperty("is_product_unlocked", 0);
                return server.ok(ModelVipKeyApiResult.class, obj("success", "true", "message", "", "data", data));
            }
        }
        World.VipKey k = useVipKey(u, key);
        if (k == null) return server.ok(ModelVipKeyApiResult.class, obj("success", "false", "message", "This key is not valid or was used already."));
        if (k.cheers) u.cheers = true;
        JsonObject data = loginInfo(u, false);
        data.addProperty("message", "Your key unlocked " + w.product(k.product_id).name + ".");
        return server.ok(ModelVipKeyApiResult.class, obj("success", "true", "message", "", "data", data));
    }

    private JsonObject profileJson(User u) {
        return obj("email", u.email, "firstname", u.firstname, "lastname", u.lastname, "date_of_birth", u.date_of_birth,
                "mobile_phone", u.mobile_phone, "country_of_residence", u.country_of_residence, "nationality", u.nationality,
                "home_address", u.home_address, "work_address", u.work_address, "currency", u.currency,
                "do_not_email", u.do_not_email, "third_do_not_email", u.do_not_email, "push_notifications", u.push_notifications,
                "member_type", u.member_type, "membership_expiration_date", u.membership_expiration_date, "using_trial", "0",
                "affiliate_code", u.affiliate_code, "is_demographics_updated", "1",
                "verification_state", u.verified ? "verified" : "pending", "own_cheers", u.cheers,
                "validation_params", obj("session_token", u.session, "__i", u.id, "__sid", String.valueOf(u.sessionCount)));
    }

    private Reply profile(Req r) {
        if (!r.args.get(0).equals(r.user.id)) return server.error(403, "This is not your profile.");
        return server.ok(ModelUserProfileResponce.class, obj("data", profileJson(r.user)));
    }

    private Reply profileUpdate(Req r) {
        User u = r.user;
        String mobile = r.s("mobile_phone", "");
        if (!mobile.isEmpty() && !mobile.matches("\\+?[0-9 ]{6,16}")) {
            return server.json(200, obj("success", "false", "message", "Please enter a valid mobile number."));
        }
        u.mobile_phone = mobile.isEmpty() ? u.mobile_phone : mobile;
        u.currency = r.s("currency", u.currency);
        u.country_of_residence = r.s("country_of_residence", u.country_of_residence);
        u.date_of_birth = r.s("date_of_birth", u.date_of_birth);
        u.nationality = r.s("nationality", u.nationality);
        u.home_address = r.s("home_address", u.home_address);
        u.work_address = r.s("work_address", u.work_address);
        u.push_notifications = r.s("push_notifications", u.push_notifications);
        u.do_not_email = r.s("do_not_email", u.do_not_email);
        u.affiliate_code = r.s("affiliate_code", u.affiliate_code);
        return server.json(200, obj("success", "true", "message", "Your details are saved."));
    }

    private Reply uploadImage(Req r) {
        byte[] image = r.files.values().stream().findFirst().orElse(null);
        if (image == null || image.length == 0) {
            return server.json(200, obj("success", false, "message", "No photo was sent."));
        }
        String name = "profile_" + r.user.id + "_" + w.nextId() + ".png";
        uploads.put(name, image);
        r.user.profile_image = r.base + "uploads/" + name;
        return server.json(200, obj("success", true, "message", "Your photo is updated.",
                "data", obj("profile_image", r.user.profile_image)));
    }

    private Reply signOut(Req r) {
        r.user.session = null;
        r.user.session_device = null;
        return server.json(200, obj("success", true, "message", "You are signed out."));
    }

    // ---- home and catalogue

    private Reply config(Req r) {
        User u = r.user;
        JsonArray pending = new JsonArray();
        if (u != null) {
            for (Share s : w.shares) {
                if (!u.id.equals(s.to) || !"pending".equals(s.status)) continue;
                List<JsonObject> offers = new ArrayList<>();
                for (long id : s.offer_ids) {
                    Offer o = w.offer(id);
                    Merchant m = w.merchantOfOffer(id);
                    offers.add(obj("offer_name", o.name, "offer_valid_to", o.valid_to, "category", m.category,
                            "logoSmallUrl", image(m.logo)));
                }
                pending.add(obj("id", s.id, "message", name(w.userById(s.from)) + " shared offers with you.", "offers", offers));
            }
        }
        return server.ok(ModelConfigApiResult.class, obj("data", obj(
                "config", obj("cartUrl", r.base + "shop/cart", "liveChatEnabled", false, "getawaysEnable", true,
                        "logAnalytics", "0", "countries", "1", "currencies", "1", "locations", "1", "filters", "1"),
                "customer", u == null ? null : profileJson(u),
                "offer_pinging_pending", pending)));
    }

    private Reply home(Req r) {
        User u = r.user;
        World.Location loc = w.location(r.s("location_id", "0"));
        List<JsonObject> sections = new ArrayList<>();
        // The cover pages: a promotion, then the member's savings.
        List<JsonObject> coverTiles = new ArrayList<>(List.of(
                obj("identifier", "messaging", "mainTopImage", image("cover-" + loc.id), "mainTopColor", "#1E3A5F",
                        "mainTopTextColor", "#FFFFFF", "welcomeTitle", u == null ? "Welcome" : "Welcome, " + u.firstname,
                        "messages", List.of("Offers in " + loc.name))));
        if (u != null) {
            double year = 0;
            int thisYear = LocalDate.now().getYear();
            for (Redemption x : u.redemptions) if (x.date.startsWith(String.valueOf(thisYear))) year += x.savings;
            coverTiles.add(obj("identifier", "savings", "savings", obj("savings_this_year", year,
                    "savings_this_year_label", "Saved in " + thisYear + " (" + u.currency + ")",
                    "smiles_earned", u.smiles, "offers_used", u.redemptions.size())));
        }
        sections.add(obj("identifier", "cover", "section_identifier", "cover", "title", loc.name, "tiles", coverTiles));
        List<JsonObject> categoryTiles = new ArrayList<>();
        for (Category c : w.categories) {
            categoryTiles.add(obj("identifier", "category", "tileId", String.valueOf(categoryTiles.size() + 1), "displayName", c.name, "apiName", c.api_name,
                    "color", c.color, "image", image(c.api_name), "mapPinUrl", image("pin-" + c.api_name),
                    "mapPinInvalidUrl", image("pin-off-" + c.api_name)));
        }
        sections.add(obj("identifier", "categories", "section_identifier", "categories", "title", "Categories", "tiles", categoryTiles));
        List<JsonObject> featured = new ArrayList<>();
        for (Merchant m : w.merchants) {
            if (m.featured && loc.id.equals(m.location_id)) {
                featured.add(obj("identifier", "featured", "tileId", String.valueOf(m.id), "displayName", m.name,
                        "apiName", m.category, "image", image(m.logo), "logo", image(m.logo), "message", m.cuisine,
                        "isDeepLink", true, "deepLink", "scbentertainer://merchantdetail?merchant_id=" + m.id));
            }
        }
        sections.add(obj("identifier", "featured", "section_identifier", "featured", "title", "Featured", "tiles", featured));
        return server.ok(ModelHomeScreenInfo.class, obj("data", obj("homeSections", sections, "locationVersion", "1",
                "validationParams", u == null ? null : obj("session_token", u.session, "__i", u.id, "__sid", String.valueOf(u.sessionCount)),
                "showPurchaseHistory", u != null && !u.purchases.isEmpty(), "showUpgradeButton", u != null,
                "upgradeBtnTitle", "Upgrade", "upgradeBtnColor", "#2E7D32", "isKaligoTravelEnable", loc.kaligo == null ? "0" : "1",
                "kaligoSignInApiEndpoint", loc.kaligo == null ? null : r.base + loc.kaligo,
                "kaligoEncryptedString", u == null ? null : "cid=" + u.id)));
    }

    private Reply locations(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (World.Location l : w.locations) {
            list.add(obj("id", l.id, "name", l.name, "language", "en", "active", true, "lat", l.lat, "lng", l.lng,
                    "background", image("city-" + l.id), "reload_background", false, "is_show_category", true,
                    "is_careem_enabled", l.careem));
        }
        return server.ok(ModelLocationApiResponce.class, obj("http_response", 200, "version", "1", "data", obj("locations", list)));
    }

    private Reply countries(Req r) {
        if ("true".equals(r.s("istravel"))) {
            List<JsonObject> list = new ArrayList<>();
            for (World.Country c : w.countries) {
                if (c.travel) list.add(obj("name", c.name, "shortname", c.shortname, "region", c.region));
            }
            List<JsonObject> ads = new ArrayList<>(List.of(
                    obj("id", 1, "image_url", image("travel-ad"), "web_url", r.base + "shop/cart", "is_deeplink", 0, "isKaligo", "0")));
            // Where the member's location has the travel booking site, its ad opens that site.
            if (w.location(r.s("location_id", "0")).kaligo != null) ads.add(obj("id", 2, "image_url", image("getaways-ad"), "isKaligo", "1"));
            return server.ok(ModelTravelCountriesResult.class, obj("data", obj("countries", list, "globalTravelAds", ads)));
        }
        List<JsonObject> list = new ArrayList<>();
        int position = 0;
        for (World.Country c : w.countries) {
            list.add(obj("id", c.id, "name", c.name, "shortname", c.shortname, "position", position++));
        }
        return server.ok(ModelCountriesApiResponce.class, obj("data", obj("countries", list)));
    }

    /** Filter sections built from what the merchants hold: sub-categories (1), cuisines (2), tags (3), new (4). */
    private Reply filters(Req r) {
        List<JsonObject> categories = new ArrayList<>();
        for (Category c : w.categories) {
            LinkedHashMap<String, Integer> subs = new LinkedHashMap<>(), cuisines = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
            for (Merchant m : w.merchants) {
                if (!m.category.equals(c.api_name)) continue;
                for (String x : m.subcategories) subs.put(x, 1);
                if (m.cuisine != null) cuisines.put(m.cuisine, 2);
                for (String x : m.tags) tags.put(x, 3);
            }
            List<JsonObject> sections = new ArrayList<>();
            int order = 1;
            for (Map<String, Integer> group : List.of(subs, cuisines, tags)) {
                if (group.isEmpty()) continue;
                int type = group.values().iterator().next();
                String section = type == 1 ? "Type" : type == 2 ? "Cuisine" : "Features";
                List<JsonObject> options = new ArrayList<>();
                int id = 1;
                for (String key : group.keySet()) {
                    options.add(obj("id", id++, "uid", c.api_name + "-" + key, "key", key, "name", key, "category_name", c.api_name,
                            "section_name", section, "section_order_id", String.valueOf(order), "selection_type", type,
                            "image_url", image(key)));
                }
                sections.add(obj("section_name", section, "section_order_id", order++, "selection_type", type, "options", options));
            }
            sections.add(obj("section_name", "New", "section_order_id", order, "selection_type", 4, "options", List.of(
                    obj("id", 1, "uid", c.api_name + "-new", "key", "new", "name", "New offers", "category_name", c.api_name,
                            "section_name", "New", "section_order_id", String.valueOf(order), "selection_type", 4))));
            categories.add(obj("category_name", c.api_name, "filter_sections", sections));
        }
        return server.ok(ModelFiltersEndPointResult.class, obj("http_response", 200, "data", categories));
    }

    private Reply tabs(Req r) {
        Category c = w.category(r.s("category", ""));
        if (c == null) return server.error(404, "No such category.");
        List<JsonObject> tabs = new ArrayList<>();
        for (World.Tab t : c.tabs) tabs.add(obj("name", t.name, "section_type", t.section_type, "params", t.params));
        return server.ok(ModelTabsResponce.class, obj("data", obj("tabs", tabs)));
    }

    private Reply cheersConfig(Req r) {
        List<JsonObject> cheers = new ArrayList<>(), delivery = new ArrayList<>();
        for (World.Rule x : w.cheers_rules) {
            cheers.add(obj("id", x.id, "location_id", x.location_id, "category_api_name", x.category, "age_limit", x.age_limit,
                    "date_today", LocalDate.now().toString(),
                    "age_restriction_message", "You must be older than " + x.age_limit + " to see these offers.",
                    "consent_confirmation_message", "I was born on DD/MM/YYYY and I am older than " + x.age_limit + ".",
                    "redemption_confirm_message", "Please show your ID when you redeem.",
                    "message_for_legal_terms", "I accept the terms of use.", "product_information", x.description,
                    "cheers_logo_url", image("cheers"), "drinkingAgeConfirmationMessage", "Are you of legal drinking age?",
                    "notInterestedInCheersOffersMessage", "I'm not interested", "errorMessageToSelectAnOption", "Please select an option."));
        }
        for (World.Rule x : w.delivery_rules) {
            delivery.add(obj("id", x.id, "location_id", x.location_id, "category_api_name", x.category,
                    "delivery_title", x.title, "delivery_desc", x.description, "delivery_image", image("delivery"),
                    "delivery_product_title", w.product(x.product_id).name, "product_id", x.product_id));
        }
        return server.ok(ModelCheersConfigApiResponce.class, obj("data", obj("cheers_rules", cheers, "delivery_rules", delivery)));
    }

    private Reply tutorial(Req r) {
        List<JsonObject> pages = new ArrayList<>();
        for (World.Tutorial t : w.tutorial) pages.add(obj("title", t.title, "description", t.description, "image_url", image(t.image_url)));
        return server.ok(TutorialApiResponse.class, obj("http_response", 200, "data", obj("tutorial", obj(
                "background_image", image("tutorial"), "appTutorial", pages))));
    }

    // ---- offers

    private String image(String name) {
        return name == null ? null : server.base() + "images/" + name.replaceAll("[^A-Za-z0-9_-]", "_") + ".png";
    }

    private static String name(User u) {
        return u == null ? "" : u.firstname + " " + u.lastname;
    }

    /** The outlet PINs as the app checks them: the MD5 of each PIN, joined. */
    private static String pins(Merchant m) {
        StringBuilder out = new StringBuilder();
        for (Outlet o : m.outlets) out.append(out.length() > 0 ? "," : "").append(md5(o.pin));
        return out.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Offer> sharedTo(User u, Merchant m) {
        List<Offer> out = new ArrayList<>();
        if (u == null) return out;
        for (Offer o : m.offers) if (w.receivedShare(u, o.id) != null) out.add(o);
        return out;
    }

    private JsonObject merchantJson(Merchant m, User u, boolean detail, Req r) {
        boolean delivery = m.offers.stream().anyMatch(o -> "delivery".equals(o.kind));
        List<String> categories = new ArrayList<>();
        categories.add(m.category);
        categories.addAll(m.subcategories);
        JsonObject j = obj("id", m.id, "name", m.name, "category", m.category, "categories", categories,
                "categoriesAnalytics", String.join(",", categories), "cuisine", m.cuisine,
                "logo_url", image(m.logo), "logo_small_url", image(m.logo), "photo_url", image(m.logo + "-photo"),
                "hero_images_360", m.panorama == null ? null : Map.of(image(m.logo + "-photo"), image(m.panorama)),
                "merchant_pin", pins(m), "email", m.email, "website", m.website,
                "booking_request", "Travel".equals(m.category) ? "1" : "0", "has_delivery_offers", String.valueOf(delivery),
                "isFeatured", m.featured ? "1" : "0", "is_tutorial", false, "smiles_total_balance", u == null ? 0 : u.smiles,
                "isFavourite", 0, "hasSharedAbleDineInOffers", m.offers.stream().anyMatch(o -> o.pingable && !"delivery".equals(o.kind)),
                "hasSharedDeliverableOffers", m.offers.stream().anyMatch(o -> o.pingable && "delivery".equals(o.kind)));
        if (u != null) {
            j.add("customer", obj("member_type", u.member_type, "membership_expiration_date", u.membership_expiration_date,
                    "total_shares", sharesSent(u), "max_number_allowed_shares", 10, "is_demographics_updated", "1",
                    "verification_state", "verified", "using_trial", "0"));
        }
        if (detail) {
            List<JsonObject> outlets = new ArrayList<>();
            for (Outlet o : m.outlets) outlets.add(outletJson(m, o, u, r, false));
            j.add("outlets", arr(outlets));
            j.add("offersSections", sections(m, u, r));
            j.add("merchant_attributes", arr(List.of(obj("section_name", "About", "section_attributes",
                    List.of(m.cuisine == null ? m.category : m.cuisine)))));
            // The merchant screen always reads the delivery section; it is empty without delivery offers.
            j.add("delivery_section", obj("menu_section", !delivery ? List.of() : List.of(obj("name", "Menu", "menus",
                    List.of(obj("name", m.name + " menu", "image", image(m.logo + "-menu"), "is_selected", false)))),
                    "delivery_tutorials_info", !delivery ? List.of() : List.of("Call the outlet and quote the offer.",
                            "Enter the outlet PIN when the order arrives.")));
        }
        return j;
    }

    private int sharesSent(User u) {
        int n = 0;
        for (Share s : w.shares) if (u.id.equals(s.from)) n += s.offer_ids.size();
        return n;
    }

    /** Offers grouped as the merchant screen shows them: by product, delivery apart, shared ones last. */
    private JsonArray sections(Merchant m, User u, Req r) {
        boolean onlyLocked = "not_redeemable".equals(r.s("redeemability"));
        LinkedHashMap<String, List<Offer>> groups = new LinkedHashMap<>();
        for (Offer o : m.offers) {
            if (onlyLocked && w.redeemability(u, o) != 0) continue;
            groups.computeIfAbsent(o.product_id + ("delivery".equals(o.kind) ? "-delivery" : ""), k -> new ArrayList<>()).add(o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<Offer>> g : groups.entrySet()) {
            Offer first = g.getValue().get(0);
            Product p = w.product(first.product_id);
            boolean locked = w.redeemability(u, first) == 0;
            out.add(section(p, g.getKey().endsWith("-delivery"), false, locked, g.getValue(), u, false));
        }
        List<Offer> shared = sharedTo(u, m);
        if (!shared.isEmpty() && !onlyLocked) out.add(section(w.product(shared.get(0).product_id), false, true, false, shared, u, true));
        return out;
    }

    private JsonObject section(Product p, boolean delivery, boolean pinged, boolean locked, List<Offer> offers, User u, boolean shared) {
        List<JsonObject> items = new ArrayList<>();
        for (Offer o : offers) {
            int state = w.redeemability(u, o);
            items.add(obj("offer_id", o.id, "name", o.name, "offerDetail", o.detail, "category", o.kind,
                    "redeemability", state, "sub_detail_label", "Save up to AED " + (int) o.savings, "validity_date", o.valid_to,
                    "outlet_ids", o.outlet_ids.isEmpty() ? null : o.outlet_ids.stream().map(String::valueOf).collect(Collectors.toList()),
                    "savings_estimate", String.valueOf((int) o.savings), "savings_estimate_aed", String.valueOf((int) o.savings),
                    "voucherRulesOfUse", o.rules, "barcodeEnabled", o.item_code != null, "itemCode", o.item_code,
                    "isMerlinOffer", o.merlin ? "1" : "0", "merlinTitle", o.merlin ? "Book at " + w.merchantOfOffer(o.id).name : null,
                    "outletMerlinUrls", o.merlin ? bookingPages(o) : null,
                    "is_pingable", o.pingable && !shared && state == 2, "is_pinged", shared,
                    "is_topup_offer_allowed", o.smiles_burn > 0, "smiles_burn_value", o.smiles_burn,
                    "offer_pay_back_app_action_id", o.smiles_burn > 0 ? 7 : 0));
        }
        return obj("product_sku", p.sku, "section_name", pinged ? "Shared with you" : p.name + (delivery ? " - Delivery" : ""),
                "product_id", p.id, "purchase_product_id", p.id, "is_delivery_section", delivery, "is_pinged_section", pinged,
                "is_show_purchase_button", locked, "offers_to_display", items);
    }

    /** The booking page of a booked offer at each outlet where it is valid, by outlet id. */
    private Map<String, String> bookingPages(Offer o) {
        Map<String, String> pages = new LinkedHashMap<>();
        for (Outlet x : w.merchantOfOffer(o.id).outlets) {
            if (o.outlet_ids.isEmpty() || o.outlet_ids.contains(x.id)) {
                pages.put(String.valueOf(x.id), server.base() + "shop/book?offer_id=" + o.id + "&outlet_id=" + x.id);
            }
        }
        return pages;
    }

    private JsonObject outletJson(Merchant m, Outlet o, User u, Req r, boolean withMerchant) {
        Long distance = null;
        Double lat = r.d("lat"), lng = r.d("lng");
        if (lat != null && lng != null) distance = Math.round(meters(lat, lng, o.lat, o.lng));
        int best = 0;
        for (Offer x : m.offers) if (x.outlet_ids.isEmpty() || x.outlet_ids.contains(o.id)) best = Math.max(best, w.redeemability(u, x));
        return obj("id", o.id, "name", o.name, "lat", o.lat, "lng", o.lng, "distance", distance, "telephone", o.telephone,
                "delivery_telephone", m.offers.stream().anyMatch(x -> "delivery".equals(x.kind)) ? o.telephone : null,
                "email", m.email, "hotel", o.hotel, "human_location", o.human_location, "neighborhood", o.neighborhood,
                "billingcountry", m.billing_country, "tripadvisor_id", o.reviews.isEmpty() ? null : String.valueOf(o.id), "top_offer_redeemability", String.valueOf(best),
                "merchantCategoriesAnalytics", m.category, "merchant", withMerchant ? merchantJson(m, u, false, r) : null);
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the merchant passes the search, category, tab and filter parameters of the request. */
    private boolean matches(Merchant m, User u, Req r) {
        String category = r.s("category");
        Category c = category == null ? null : w.category(category);
        boolean travel = "Travel".equalsIgnoreCase(m.category);
        if (c != null && !c.api_name.equals(m.category)) return false;
        if (!travel && !r.s("location_id", m.location_id).equals(m.location_id) && !"0".equals(r.s("location_id"))) return false;
        if (travel && r.s("billing_country") != null && !r.s("billing_country").equalsIgnoreCase(m.billing_country)) return false;
        String kind = r.s("offer_type");
        if (kind != null && m.offers.stream().noneMatch(o -> kind.equals(o.kind))) return false;
        String query = r.s("query");
        if (query != null && !query.isEmpty()) {
            String q = query.toLowerCase(Locale.ROOT);
            if (!m.name.toLowerCase(Locale.ROOT).contains(q) && (m.cuisine == null || !m.cuisine.toLowerCase(Locale.ROOT).contains(q))) return false;
        }
        // A search suggestion comes back as its own "type=value" pair, e.g. merchant=102.
        if (r.s("merchant") != null && !r.s("merchant").equals(String.valueOf(m.id))) return false;
        List<String> cuisines = r.list("cuisine_filter");
        if (!cuisines.isEmpty() && !cuisines.contains(m.cuisine)) return false;
        String sub = r.s("sub_category_filter");
        if (sub != null && !m.subcategories.contains(sub)) return false;
        if (!m.tags.containsAll(r.list("filters_selected_for_yes"))) return false;
        for (String no : r.list("filters_selected_for_no")) if (m.tags.contains(no)) return false;
        if ("true".equals(r.s("show_new_offers")) && !m.tags.contains("new")) return false;
        if ("true".equals(r.s("is_more_sa")) && !m.featured) return false;
        if ("true".equals(r.s("isshared")) && sharedTo(u, m).isEmpty()) return false;
        return true;
    }

    private Reply outlets(Req r) {
        User u = r.user;
        Double lat = r.d("lat"), lng = r.d("lng");
        double radius = r.d("radius") == null ? 0 : r.d("radius");
        List<Object[]> found = new ArrayList<>();
        List<JsonObject> featured = new ArrayList<>(), suggestions = new ArrayList<>();
        for (Merchant m : w.merchants) {
            if (!matches(m, u, r)) continue;
            if (m.featured) featured.add(merchantJson(m, u, false, r));
            if (r.s("query") != null) suggestions.add(obj("type", "merchant", "value", String.valueOf(m.id), "name", m.name));
            for (Outlet o : m.outlets) {
                double d = lat == null || lng == null ? 0 : meters(lat, lng, o.lat, o.lng);
                if (radius > 0 && lat != null && d > radius) continue;
                found.add(new Object[]{m, o, d});
            }
        }
        // "default" sorts by distance when the app sends its position; otherwise by name.
        if ("default".equals(r.s("sort")) && lat != null) {
            found.sort(Comparator.comparingDouble(x -> (Double) x[2]));
        } else {
            found.sort(Comparator.comparing(x -> ((Merchant) x[0]).name + "/" + ((Outlet) x[1]).name));
        }
        int offset = Math.max(0, r.i("offset", 0)), limit = r.i("limit", 20);
        List<JsonObject> page = new ArrayList<>();
        for (int k = offset; k < found.size() && page.size() < limit; k++) {
            page.add(outletJson((Merchant) found.get(k)[0], (Outlet) found.get(k)[1], u, r, true));
        }
        JsonObject data = obj("outlets", page, "featured_merchants", offset == 0 ? featured : List.of(),
                "search_results", suggestions);
        if (found.isEmpty() && u != null && !"true".equals(r.s("isshared"))) {
            data.add("promoteUserToBuyProduct", obj("description", "No offers here yet. Get a product to unlock more offers.",
                    "image", image("empty"), "bottomButtonTitle", "See products"));
        }
        return server.ok(ModelOutletsApiResult.class, obj("data", data));
    }

    private Reply merchant(Req r) {
        Merchant m = w.merchant(Long.parseLong(r.args.get(0)));
        if (m == null) return server.error(404, "No such merchant.");
        return server.ok(ModelMerchentApiResponce.class, obj("data", merchantJson(m, r.user, true, r)));
    }

    /** fetchMerchantOffer sends the outlet id as merchant_id. */
    private Reply merchantOffer(Req r) {
        Offer o = w.offer(r.l("offer_id", -1));
        if (o == null) return server.error(404, "No such offer.");
        return server.json(200, obj("success", true, "data", obj("offer_name", o.name, "offer_id", o.id)));
    }

    private Reply sendOffers(Req r) {
        User u = r.user;
        String email = r.s("email", "").trim();
        User to = w.userByEmail(email);
        if (to == null) return server.json(200, obj("success", false, "data", obj("status", false, "message", "No member uses " + email + ".")));
        if (to == u) return server.json(200, obj("success", false, "data", obj("status", false, "message", "You can't share offers with yourself.")));
        List<String> ids = r.list("offer_id");
        if (ids.isEmpty()) return server.error(422, "Please select offers to share.");
        if (sharesSent(u) + ids.size() > 10) {
            return server.json(200, obj("success", false, "data", obj("status", false, "message", "You have no shares left this year.")));
        }
        Share s = new Share();
        s.id = w.nextId();
        s.from = u.id;
        s.to = to.id;
        s.email = email;
        s.date = World.now();
        for (String id : ids) {
            Offer o = w.offer(Long.parseLong(id));
            if (o == null || w.redeemability(u, o) != 2) {
                return server.json(200, obj("success", false, "data", obj("status", false, "message", "This offer can't be shared.")));
            }
            s.offer_ids.add(o.id);
        }
        w.shares.add(s);
        return server.json(200, obj("success", true, "data", obj("status", true,
                "message", "You shared " + ids.size() + " offer(s) with " + name(to) + ".")));
    }

    private Reply shareList(Req r, boolean received) {
        User u = r.user;
        List<JsonObject> list = new ArrayList<>();
        for (Share s : w.shares) {
            if (!u.id.equals(received ? s.to : s.from) || (received && "rejected".equals(s.status))) continue;
            for (long id : s.offer_ids) {
                Offer o = w.offer(id);
                Merchant m = w.merchantOfOffer(id);
                list.add(obj("offerName", o.name, "merchantName", m.name, "senderName", received ? name(w.userById(s.from)) : null,
                        "recipienName", name(w.userById(s.to)), "createdDate", s.date.replace(' ', 'T') + "UTC", "category", m.category,
                        "logoSmallUrl", image(m.logo)));
            }
        }
        return server.ok(ModelReceivedOffersApiResult.class, obj("results", obj("sharedOffers", list)));
    }

    private Reply receivedOffers(Req r) {
        return shareList(r, true);
    }

    private Reply sentOffers(Req r) {
        return shareList(r, false);
    }

    /** Accepting or rejecting offers shared with the user (the offer card). */
    private Reply entryStatus(Req r) {
        for (Share s : w.shares) {
            if (s.id.equals(r.s("entry_id")) && r.user.id.equals(s.to)) {
                s.status = "accepted".equals(r.s("status")) ? "accepted" : "rejected";
                return server.json(200, obj("success", true, "data", obj("status", true, "entry_status", s.status)));
            }
        }
        return server.error(404, "No such entry.");
    }

    // ---- redemption

    private static String code() {
        return "R-" + Long.toString(System.nanoTime() % 2176782336L, 36).toUpperCase(Locale.ROOT);
    }

    /** Checks the offer, the outlet and the merchant PIN, then records the redemption. */
    private String redeemOne(User u, long offerId, long outletId, String pin, String code, String transaction, boolean shared, String date) {
        Offer o = w.offer(offerId);
        Merchant m = w.merchantOfOutlet(outletId);
        if (o == null || m == null || !m.offers.contains(o)) return "This offer is not valid at this outlet.";
        Outlet outlet = m.outlets.stream().filter(x -> x.id == outletId).findFirst().get();
        if (pin != null && !outlet.pin.equals(pin)) return "The merchant PIN is not correct.";
        for (Redemption x : u.redemptions) {
            // The same transaction sent again (a retry) is the same redemption.
            if (transaction != null && transaction.equals(x.transaction_id)) return null;
        }
        int state = w.redeemability(u, o);
        if (state == 0) return "You don't have this offer yet.";
        if (state == 1) return "You have used this offer already.";
        if (!o.outlet_ids.isEmpty() && !o.outlet_ids.contains(outletId)) return "This offer is not valid at this outlet.";
        Redemption x = new Redemption();
        x.code = code;
        x.id = w.nextId();
        x.offer_id = o.id;
        x.outlet_id = outletId;
        x.merchant_id = m.id;
        x.product_id = o.product_id;
        x.savings = o.savings;
        x.shared = shared;
        x.transaction_id = transaction;
        x.date = date;
        u.redemptions.add(x);
        u.smiles += 10;
        return null;
    }

    private Reply redeem(Req r) {
        User u = r.user;
        String code = code();
        String failed = redeemOne(u, r.l("offer_id", -1), r.l("outlet_id", -1), r.s("merchant_pin", ""), code,
                r.s("transaction_id"), "1".equals(r.s("isshared")), World.now());
        if (failed != null) return server.error(400, failed);
        Redemption x = u.redemptions.stream().filter(y -> y.transaction_id != null && y.transaction_id.equals(r.s("transaction_id")))
                .findFirst().orElse(u.redemptions.get(u.redemptions.size() - 1));
        return server.ok(ModelRedeemptionResponce.class, obj("success", "true", "message", "Redeemed",
                "data", obj("referenceNo", obj("redemption_code", x.code, "redemption_id", x.id))));
    }

    /** Redemptions made offline, sent later with the reference codes the app made. */
    private Reply redemptionSync(Req r) {
        User u = r.user;
        List<String> offers = r.list("offer_id"), outlets = r.list("outlet_id"), codes = r.list("redemption_code"),
                transactions = r.list("transaction_id"), shared = r.list("is_shared"), times = r.list("redemption_time");
        List<String> accepted = new ArrayList<>();
        for (int k = 0; k < offers.size(); k++) {
            String code = k < codes.size() ? codes.get(k) : code();
            String time = k < times.size() && times.get(k).length() >= 19 ? times.get(k).substring(0, 19) : World.now();
            String failed = redeemOne(u, Long.parseLong(offers.get(k)), Long.parseLong(outlets.get(k)), null, code,
                    k < transactions.size() ? transactions.get(k) : null, k < shared.size() && "1".equals(shared.get(k)), time);
            // Refused ones are reported back too, so the app stops sending them.
            if (failed != null) System.out.println("[server] offline redemption " + code + ": " + failed);
            accepted.add(code);
        }
        return server.json(200, obj("success", "true", "data", obj("redemption_codes", accepted)));
    }

    private Reply history(Req r) {
        User u = r.user;
        List<Redemption> list = new ArrayList<>(u.redemptions);
        list.sort(Comparator.comparing((Redemption x) -> x.date).reversed());
        LinkedHashMap<String, List<JsonObject>> months = new LinkedHashMap<>();
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
        for (Redemption x : list) {
            Merchant m = w.merchant(x.merchant_id);
            Outlet o = m.outlets.stream().filter(y -> y.id == x.outlet_id).findFirst().orElse(m.outlets.get(0));
            String key = LocalDateTime.parse(x.date.replace(' ', 'T')).format(month);
            months.computeIfAbsent(key, k -> new ArrayList<>()).add(obj("code", x.code, "merchant", m.name, "outlet", o.name,
                    "merchantId", m.id, "outletId", o.id, "date", x.date.replace(' ', 'T') + "+0000", "savings", x.savings, "logoUrl", image(m.logo)));
        }
        List<JsonObject> groups = new ArrayList<>();
        months.forEach((k, v) -> groups.add(obj("month", k, "redemptions", v)));
        return server.ok(RedemptionHistoryModel.class, obj("success", true, "data", obj("monthWiseRedemmptions", groups,
                "totalRedemptions", list.stream().filter(x -> x.date.startsWith(LocalDate.now().getYear() + "-")).count(),
                "currentYear", LocalDate.now().getYear())));
    }

    /** Savings by month of this year, or by year, and the lifetime total. */
    private Reply summary(Req r) {
        User u = r.user;
        boolean byMonth = !"by_year".equals(r.s("summary_type"));
        LocalDate today = LocalDate.now();
        double life = 0, current = 0;
        double[] buckets = new double[byMonth ? 12 : 5];
        for (Redemption x : u.redemptions) {
            LocalDate d = LocalDate.parse(x.date.substring(0, 10));
            life += x.savings;
            if (d.getYear() == today.getYear() && d.getMonthValue() == today.getMonthValue()) current += x.savings;
            int k = byMonth ? (d.getYear() == today.getYear() ? d.getMonthValue() - 1 : -1) : 4 - (today.getYear() - d.getYear());
            if (k >= 0 && k < buckets.length) buckets[k] += x.savings;
        }
        List<JsonObject> graph = new ArrayList<>(), progress = new ArrayList<>();
        for (int k = 0; k < buckets.length; k++) {
            graph.add(obj("value", buckets[k]));
            String title = byMonth ? LocalDate.of(today.getYear(), k + 1, 1).getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                    : String.valueOf(today.getYear() - 4 + k);
            progress.add(obj("title", title, "value", buckets[k]));
        }
        return server.ok(ModelRedemptionSummeryResponse.class, obj("http_response", 200, "data", obj("currency", u.currency,
                "current_month", today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                "current_month_saving", current, "life_time_saving", life, "graph_data", graph, "progress_data", progress)));
    }

    /** Buys another use of a used offer with smiles, if the balance covers it. */
    private Reply buyBack(Req r) {
        User u = r.user;
        Offer o = w.offer(r.l("offer_id", -1));
        if (o == null || o.smiles_burn <= 0) return server.error(400, "This offer can't be bought back.");
        if (u.smiles < o.smiles_burn) {
            return server.ok(ModelBuyBackOfferResponse.class, obj("message", "You need " + o.smiles_burn + " smiles; you have " + u.smiles + ".",
                    "data", obj("success", false)));
        }
        u.smiles -= o.smiles_burn;
        u.bought_back.merge(o.id, 1, Integer::sum);
        return server.ok(ModelBuyBackOfferResponse.class, obj("message", "You can use " + o.name + " again.",
                "data", obj("success", true)));
    }

    // ---- products, bookings, friends

    private Product productOf(Req r) {
        Product p = r.s("product_id") != null ? w.product(r.l("product_id", -1)) : null;
        return p != null ? p : r.s("product_sku") != null ? w.productBySku(r.s("product_sku")) : null;
    }

    private List<Merchant> merchantsOf(Product p) {
        List<Merchant> out = new ArrayList<>();
        for (Merchant m : w.merchants) if (m.offers.stream().anyMatch(o -> o.product_id == p.id)) out.add(m);
        return out;
    }

    private JsonObject productMerchant(Merchant m) {
        return obj("name", m.name, "category", m.category, "cuisine", m.cuisine, "logo_small_url", image(m.logo),
                "is_cheers", String.valueOf(m.offers.stream().anyMatch(o -> "cheers".equals(o.kind))),
                "is_delivery", String.valueOf(m.offers.stream().anyMatch(o -> "delivery".equals(o.kind))),
                "is_more_sa", String.valueOf(m.featured));
    }

    private Reply product(Req r) {
        Product p = productOf(r);
        if (p == null) return server.error(404, "No such product.");
        List<Merchant> merchants = merchantsOf(p);
        int offers = 0;
        double savings = 0;
        for (Merchant m : merchants) for (Offer o : m.offers) if (o.product_id == p.id) { offers++; savings += o.savings; }
        List<JsonObject> tiles = new ArrayList<>();
        for (String c : p.categories) tiles.add(obj("title", c, "description", "Offers in " + c, "image", image(c)));
        String buy = r.base + "shop/buy?product_id=" + p.id + (r.user == null ? "" : "&cid=" + r.user.id);
        return server.ok(ModelProductDetailResponce.class, obj("data", obj("productDetails", List.of(obj(
                "productInfoSection", obj("name", p.name, "magentoProductId", String.valueOf(p.id),
                        "categorySummary", String.join(", ", p.categories), "offerSummary", offers + " offers",
                        "productSummary", p.description, "savingsSummary", "Save up to " + p.currency + " " + (int) savings,
                        "prices", obj(p.currency, p.price)),
                "merchantInfoSection", obj("merchantSectionTitle", merchants.size() + " merchants",
                        "merchants", merchants.stream().limit(5).map(this::productMerchant).collect(Collectors.toList())),
                "productSupplements", obj("productSupplementsSectionTitle", "What you get", "productSupplementsSectionTiles", tiles))),
                "payment_info", obj("buy_page_url", buy, "buy_page_title", "Buy " + p.name, "pm_buy_page_url", buy,
                        "pm_buy_page_title", "Buy " + p.name))));
    }

    private Reply productMerchants(Req r) {
        Product p = productOf(r);
        if (p == null) return server.error(404, "No such product.");
        List<Merchant> all = merchantsOf(p);
        all.sort(Comparator.comparing(m -> m.name));
        int offset = Math.max(0, r.i("offset", 0)), limit = r.i("limit", 20);
        List<JsonObject> page = new ArrayList<>();
        for (int k = offset; k < all.size() && page.size() < limit; k++) page.add(productMerchant(all.get(k)));
        return server.ok(ModelProductMerchantsApiResponce.class, obj("http_response", 200, "data", obj("merchants", page)));
    }

    private Reply myProducts(Req r) {
        List<JsonObject> sections = new ArrayList<>();
        for (long id : r.user.products) {
            Product p = w.product(id);
            List<JsonObject> items = new ArrayList<>();
            for (Merchant m : merchantsOf(p)) {
                for (Offer o : m.offers) {
                    if (o.product_id == id) items.add(obj("name", m.name + ": " + o.name, "description", o.detail));
                }
            }
            sections.add(obj("title", p.name, "products", items, "isSelected", sections.isEmpty() ? 1 : 0));
        }
        return server.ok(ModelMyProductsResponse.class, obj("data", obj("products", sections)));
    }

    private Reply purchases(Req r) {
        List<World.Purchase> all = new ArrayList<>(r.user.purchases);
        all.sort(Comparator.comparing((World.Purchase x) -> x.date).reversed());
        int offset = Math.max(0, r.i("offset", 0)), limit = r.i("limit", 20);
        List<JsonObject> page = new ArrayList<>();
        for (int k = offset; k < all.size() && page.size() < limit; k++) {
            World.Purchase x = all.get(k);
            page.add(obj("name", w.product(x.product_id).name, "price", x.currency + " " + x.price,
                    "date", x.date.replace(' ', 'T') + "UTC", "product_id", x.product_id));
        }
        return server.json(200, obj("success", true, "data", page));
    }

    private Reply booking(Req r) {
        Merchant m = w.merchant(r.l("merchant_id", -1));
        if (m == null || !"Travel".equals(m.category)) return server.error(400, "Bookings are for hotels only.");
        for (String field : List.of("first_name", "family_name", "email", "check_in_date", "check_out_date", "number_of_rooms", "number_of_guests")) {
            if (r.s(field, "").isEmpty()) {
                return server.ok(HotelBookingRequestResponse.class, obj("success", true, "message", "success",
                        "data", obj("isEnquirySaved", false, "message", "Please fill in " + field.replace('_', ' ') + ".")));
            }
        }
        Map<String, Object> booking = new LinkedHashMap<>();
        r.p.entrySet().forEach(e -> booking.put(e.getKey(), r.s(e.getKey())));
        booking.put("user_id", r.user.id);
        w.bookings.add(booking);
        String message = "Thank you, " + r.s("first_name") + ". " + m.name + " will contact you about your stay from "
                + r.s("check_in_date") + " to " + r.s("check_out_date") + ".";
        // The app reads "success" as the message of a handled request, and shows data.message.
        return server.ok(HotelBookingRequestResponse.class, obj("success", true, "message", "success",
                "data", obj("isEnquirySaved", true, "message", message)));
    }

    /** Guest reviews of an outlet, newest first; the app asks with the outlet's tripadvisor_id. */
    private Reply reviews(Req r) {
        World.Outlet o = w.outlet(Long.parseLong(r.args.get(0)));
        if (o == null) return server.error(404, "No reviews for this place.");
        List<JsonObject> list = new ArrayList<>();
        int k = 0;
        for (World.Review x : o.reviews) {
            list.add(obj("id", o.id + "-" + k++, "lang", "en", "location_id", String.valueOf(o.id), "published_date", x.date,
                    "rating", x.rating, "rating_image_url", image("rating-" + x.rating), "trip_type", x.trip_type,
                    "title", x.title, "text", x.text));
        }
        list.sort(Comparator.comparing((JsonObject x) -> x.get("published_date").getAsString()).reversed());
        return server.ok(ReviewsResponse.class, obj("data", list));
    }

    private double savings(User u) {
        double total = 0;
        for (Redemption x : u.redemptions) total += x.savings;
        return total;
    }

    private Reply friends(Req r) {
        User u = r.user;
        List<User> ranking = new ArrayList<>();
        ranking.add(u);
        for (String id : u.friends) if (w.userById(id) != null) ranking.add(w.userById(id));
        ranking.sort(Comparator.comparingDouble(this::savings).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (User f : ranking) {
            rows.add(obj("userId", Long.parseLong(f.id), "name", name(f), "profileImage", f.profile_image,
                    "currency", f.currency, "savings", Math.round(savings(f))));
        }
        return server.ok(FriendListModel.class, obj("data", obj("userFriendsRanking", rows, "friendsConnectReferralSections", obj(
                "connectSection", obj("message", "Invite your friends and compare your savings.",
                        "shareLink", r.base + "shop/invite?code=" + u.id, "shareText", "Join me and save!", "imageUrl", image("friends")),
                "referralSection", obj("message", "Earn smiles for each friend who joins.",
                        "shareLink", r.base + "shop/refer?code=" + u.id, "shareText", "Join with my code and we both earn smiles!",
                        "smilesNewRegistration", "50",
                        "smilesProductPurchase", "100")))));
    }

    private Reply unfriend(Req r) {
        User u = r.user;
        String id = r.s("friend_id", "");
        if (!u.friends.remove(id)) return server.error(404, "This member is not your friend.");
        User f = w.userById(id);
        if (f != null) f.friends.remove(u.id);
        return server.ok(ModelUnfriendResponse.class, obj("data", obj("unfriend_status", name(f) + " is no longer your friend.")));
    }

    private Reply player(Req r) {
        User u = r.user;
        return server.ok(ModelPlayerResponce.class, obj("data", obj("firstName", u.firstname, "lastName", u.lastname,
                "email", u.email, "profileImage", u.profile_image, "total_savings", savings(u), "offers_used", u.redemptions.size())));
    }

    // ---- Careem: times and prices from the two points

    private double[] points(Req r, boolean withEnd) {
        // The coordinates may be path parts or query parameters, as the URL getters put them.
        List<Double> found = new ArrayList<>();
        for (String a : r.args) {
            try {
                found.add(Double.valueOf(a));
            } catch (NumberFormatException ignored) {
            }
        }
        for (String k : List.of("start_latitude", "start_longitude", "end_latitude", "end_longitude", "latitude", "longitude", "lat", "lng")) {
            if (r.d(k) != null) found.add(r.d(k));
        }
        if (found.size() < (withEnd ? 4 : 2)) return null;
        return found.stream().mapToDouble(Double::doubleValue).toArray();
    }

    private Reply careemTime(Req r) {
        double[] p = points(r, false);
        if (p == null) return server.json(400, obj("error", "missing position"));
        // The nearest car is two minutes away in a city centre, a minute more for each 5 km out, 15 at most.
        double nearest = Double.MAX_VALUE;
        for (World.Location l : w.locations) nearest = Math.min(nearest, meters(p[0], p[1], l.lat, l.lng));
        long eta = 60 * Math.min(15, 2 + Math.round(nearest / 5000.0));
        return server.ok(CareemTimeResponse.class, obj("times", List.of(
                obj("product_id", 1, "display_name", "Go", "eta", eta),
                obj("product_id", 2, "display_name", "Business", "eta", eta + 180))));
    }

    private Reply careemPrice(Req r) {
        double[] p = points(r, true);
        if (p == null) return server.json(400, obj("error", "missing positions"));
        double km = meters(p[0], p[1], p[2], p[3]) / 1000;
        // Product 2 (Business) costs 60% more than product 1 (Go).
        double rate = "2".equals(r.s("product")) ? 1.6 : 1;
        long low = Math.round((12 + 1.8 * km) * rate), high = Math.round(low * 1.25);
        return server.ok(CareemPriceResponse.class, obj("prices", List.of(obj("estimate", "AED " + low + "-" + high))));
    }

    // ---- the push SDK

    private static JsonObject meta(int code) {
        return obj("meta", obj("code", String.valueOf(code)));
    }

    /** Sessions, login and logout of the push SDK: keeps the device token of the user. */
    private Reply pushSession(Req r) {
        String userId = r.s("user_id");
        User u = userId == null ? null : w.userById(userId);
        if (u == null) {
            JsonObject out = meta(404);
            out.addProperty("message", "Unknown user");
            out.add("errors", arr(List.of("Unknown user " + userId)));
            return server.json(200, out);
        }
        if (r.p.has("is_login")) {
            u.device_token = "true".equals(r.s("is_login")) ? r.s("device_token") : null;
        }
        record("session", r);
        JsonObject out = meta(200);
        out.add("data", obj("userData", obj("email", u.email, "user_token", md5(u.id + ":" + u.email))));
        return server.json(200, out);
    }

    /** Views, clicks, actions, conversions and newsfeed templates are recorded. */
    private Reply pushEvent(Req r) {
        record(r.path, r);
        JsonObject out = meta(200);
        out.add("data", obj("received", true));
        return server.json(200, out);
    }

    private void record(String kind, Req r) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("kind", kind);
        r.p.entrySet().forEach(e -> event.put(e.getKey(), r.s(e.getKey())));
        w.events.add(event);
    }

    // ---- the web shop, uploads and images

    private Reply html(String title, String body) {
        String page = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The member's wallet: smiles, products and purchases. */
    private Reply wallet(Req r) {
        User u = w.userById(r.s("user_id", ""));
        if (u == null) return html("Wallet", "<p>Please sign in.</p>");
        StringBuilder body = new StringBuilder("<p>" + name(u) + ": " + u.smiles + " smiles</p><ul>");
        for (long id : u.products) body.append("<li>").append(w.product(id).name).append("</li>");
        body.append("</ul><p>").append(u.purchases.size()).append(" purchase(s), ").append(u.redemptions.size()).append(" redemption(s)</p>");
        return html("Wallet", body.toString());
    }

    /** Terms, privacy, rules of use, hotel rules and help: one page each, named by its path. */
    private Reply page(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace('_', ' ');
        String title = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return html(title, "<p>" + title + " of the offers programme. Offers are valid as shown in the app, one offer per visit"
                + " unless stated, and the outlet's PIN confirms each redemption.</p>");
    }

    /** What a shared link shows: the merchant, the saving, the badge or the level. */
    private Reply share(Req r) {
        String kind = r.path.replaceAll(".*/share/([^/]+)/.*", "$1");
        if (kind.equals("redemption") || kind.equals("merchant")) {
            Merchant m = w.merchant(Long.parseLong(r.args.get(0)));
            if (m == null) return server.error(404, "No such merchant.");
            String saved = kind.equals("redemption") ? "<p>I saved " + r.args.get(2).replace('_', ' ') + " here!</p>" : "";
            return html(m.name, saved + "<p>" + m.category + (m.cuisine == null ? "" : ", " + m.cuisine) + "</p>");
        }
        return html("My " + kind, "<p>I reached " + r.args.get(0) + "!</p>");
    }

    /**
     * shop/cart lists the products; shop/buy?product_id=..&cid=.. buys one for the member;
     * shop/book?offer_id=..&outlet_id=.. is the booking page of a booked offer.
     */
    private Reply shop(Req r) {
        StringBuilder html = new StringBuilder("<html><body><h1>Shop</h1>");
        if ("book".equals(r.args.get(0))) {
            Offer o = w.offer(r.l("offer_id", -1));
            Outlet x = w.outlet(r.l("outlet_id", -1));
            html.append(o == null || x == null ? "<p>No such offer.</p>" : "<p>Pick a day for " + o.name + " at " + x.name + ".</p>");
        } else if ("buy".equals(r.args.get(0))) {
            Product p = productOf(r);
            User u = w.userById(r.s("cid", ""));
            if (p == null || u == null) {
                html.append("<p>Please sign in in the app and pick a product.</p>");
            } else {
                if (!u.products.contains(p.id)) u.products.add(p.id);
                World.Purchase x = new World.Purchase();
                x.product_id = p.id;
                x.price = p.price;
                x.currency = p.currency;
                x.date = World.now();
                u.purchases.add(x);
                html.append("<p>Thank you! ").append(p.name).append(" is now yours.</p>");
            }
        } else {
            for (Product p : w.products) {
                if (r.s("product_id") != null && !r.s("product_id").equals(String.valueOf(p.id))) continue;
                html.append("<p><a href=\"").append(r.base).append("shop/buy?product_id=").append(p.id)
                        .append("&cid=").append(r.s("cid", "")).append("\">").append(p.name).append(" - ")
                        .append(p.currency).append(' ').append(p.price).append("</a></p>");
            }
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply upload(Req r) {
        byte[] data = uploads.get(r.args.get(0));
        return data == null ? server.error(404, "No such file.") : new Reply(200, "image/png", data);
    }

    /** A placeholder picture: one solid colour that follows from the name. */
    private Reply image(Req r) throws Exception {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((r.args.get(0).hashCode() & 0xFF) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
