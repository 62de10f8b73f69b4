// Stand-in for the app's backend data: the small world that AppServer serves, loaded from
// stubs/server/world.json (system property host.world) and changed in memory while the server runs.
package host.server;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class World {
    public static class User {
        String id, email, password, firstname, lastname, gender, nationality, date_of_birth, country_of_residence;
        String currency = "AED", mobile_phone, home_address, work_address, member_type = "1", membership_expiration_date;
        String push_notifications = "1", do_not_email = "0", affiliate_code, location_id, profile_image, device_token;
        boolean verified = true, cheers;
        int smiles;
        List<Long> products = new ArrayList<>();
        List<String> friends = new ArrayList<>();
        List<Redemption> redemptions = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        /** Extra uses bought back with smiles, by offer id. */
        Map<Long, Integer> bought_back = new HashMap<>();
        /** The signed-in session, if any, and the device it belongs to. */
        String session, session_device;
        int sessionCount;
        /** The service ends this member's sessions: a request made with one is refused as expired. */
        boolean session_ended;
    }

    public static class Location {
        String id, name;
        /** The page of the travel booking site under the server's base, where the location offers it. */
        String kaligo;
        double lat, lng;
        boolean careem;
    }

    public static class Country {
        int id;
        String name, shortname, region;
        boolean travel;
    }

    public static class Category {
        String api_name, name, color;
        List<Tab> tabs = new ArrayList<>();
    }

    public static class Tab {
        String name;
        int section_type;
        Map<String, String> params = new LinkedHashMap<>();
    }

    public static class Merchant {
        long id;
        String name, category, cuisine, location_id, logo, email, website, billing_country;
        /** The 360° picture of the merchant's photo, if it has one. */
        String panorama;
        boolean featured;
        List<String> subcategories = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        List<Outlet> outlets = new ArrayList<>();
        List<Offer> offers = new ArrayList<>();
    }

    public static class Outlet {
        long id;
        String name, pin, telephone, human_location, neighborhood, hotel;
        double lat, lng;
        List<Review> reviews = new ArrayList<>();
    }

    public static class Review {
        String title, text, date, trip_type;
        int rating;
    }

    Outlet outlet(long id) {
        for (Merchant m : merchants) for (Outlet o : m.outlets) if (o.id == id) return o;
        return null;
    }

    public static class Offer {
        long id, product_id;
        /** dine-in, delivery, cheers, travel */
        String kind = "dine-in";
        String name, detail, valid_to = "2027-12-31T11:59:59+0400";
        double savings;
        int uses = 1, smiles_burn;
        boolean pingable = true;
        /** Booked online (the card's "Book now" opens the outlet's booking page) rather than redeemed. */
        boolean merlin;
        /** The item code that the card shows as a barcode, for offers scanned at the till. */
        String item_code;
        List<Long> outlet_ids = new ArrayList<>();
        List<String> rules = new ArrayList<>();
    }

    public static class Product {
        long id;
        String name, sku, description, currency = "AED", price;
        List<String> categories = new ArrayList<>();
    }

    public static class Redemption {
        String code, id, date, transaction_id;
        long offer_id, outlet_id, merchant_id, product_id;
        boolean shared;
        double savings;
    }

    public static class Purchase {
        long product_id;
        String date, price, currency;
    }

    public static class Share {
        String id, from, to, email, status = "pending", date;
        List<Long> offer_ids = new ArrayList<>();
    }

    public static class VipKey {
        String key, used_by;
        long product_id;
        boolean cheers;
    }

    public static class Rule {
        int id, age_limit = 21;
        long location_id, product_id;
        String category, title, description;
    }

    public static class Tutorial {
        String title, description, image_url;
    }

    List<User> users = new ArrayList<>();
    List<Location> locations = new ArrayList<>();
    List<Country> countries = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Merchant> merchants = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Share> shares = new ArrayList<>();
    List<VipKey> vip_keys = new ArrayList<>();
    /** Company (membership) keys that validate an email, key -> product id. */
    Map<String, Long> company_keys = new HashMap<>();
    List<Rule> cheers_rules = new ArrayList<>();
    List<Rule> delivery_rules = new ArrayList<>();
    List<Tutorial> tutorial = new ArrayList<>();
    /** Push SDK records: sessions, tracking, actions, templates. */
    transient List<Map<String, String>> events = new ArrayList<>();
    transient List<Map<String, Object>> bookings = new ArrayList<>();
    transient int counter = 1000;

    static World load() throws IOException {
        String path = System.getProperty("host.world", "stubs/server/world.json");
        try (Reader in = new FileReader(path)) {
            return new Gson().fromJson(in, World.class);
        }
    }

    synchronized String nextId() {
        return String.valueOf(++counter);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) if (email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User userBySession(String token) {
        for (User u : users) if (token != null && token.equals(u.session) && !u.session_ended) return u;
        return null;
    }

    Merchant merchant(long id) {
        for (Merchant m : merchants) if (m.id == id) return m;
        return null;
    }

    Merchant merchantOfOutlet(long outletId) {
        for (Merchant m : merchants) for (Outlet o : m.outlets) if (o.id == outletId) return m;
        return null;
    }

    Offer offer(long id) {
        for (Merchant m : merchants) for (Offer o : m.offers) if (o.id == id) return o;
        return null;
    }

    Merchant merchantOfOffer(long offerId) {
        for (Merchant m : merchants) for (Offer o : m.offers) if (o.id == offerId) return m;
        return null;
    }

    Product product(long id) {
        for (Product p : products) if (p.id == id) return p;
        return null;
    }

    Product productBySku(String sku) {
        for (Product p : products) if (p.sku.equals(sku)) return p;
        return null;
    }

    Location location(String id) {
        for (Location l : locations) if (l.id.equals(id)) return l;
        return locations.get(0);
    }

    Category category(String apiName) {
        for (Category c : categories) if (c.api_name.equalsIgnoreCase(apiName)) return c;
        return null;
    }

    /** Times the user redeemed the offer. */
    int used(User u, long offerId) {
        int n = 0;
        for (Redemption r : u.redemptions) if (r.offer_id == offerId) n++;
        return n;
    }

    /**
     * As the app reads it: 0 locked (the user lacks the product, or no user), 1 used up,
     * 2 redeemable. A shared offer received from a friend counts as owned.
     */
    int redeemability(User u, Offer o) {
        if (u == null) return 0;
        boolean owned = u.products.contains(o.product_id) || receivedShare(u, o.id) != null;
        if (!owned) return 0;
        int allowed = o.uses + u.bought_back.getOrDefault(o.id, 0);
        return used(u, o.id) < allowed ? 2 : 1;
    }

    Share receivedShare(User u, long offerId) {
        for (Share s : shares)
            if (u.id.equals(s.to) && "accepted".equals(s.status) && s.offer_ids.contains(offerId)) return s;
        return null;
    }
}
