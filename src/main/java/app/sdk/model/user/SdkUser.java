/*
 * Plain mutable holder with no validation. SessionHandler copies the identity fields (id, company
 * key, names, email, country, coordinates, active flag) into the initialize-app body. The
 * push-header fields hold banner styling as raw strings.
 */
package app.sdk.model.user;

/**
 * The SDK's user: identity sent when a session starts, and the styling of in-app push banners.
 * Values left unset are null, which the banner treats as "keep the layout's default".
 */
public class SdkUser {
    private String firstName;
    private String lastName;
    private String userId;
    /**
     * False until setActive(true); sent as is_active.
     */
    private boolean active;
    private String companyKey;
    private String languageKey;
    private String country;
    /**
     * Latitude and longitude are strings, so the session body carries them as JSON strings, not
     * numbers.
     */
    private String latitude;
    private String longitude;
    private String email;
    /**
     * Colours, sizes, image and hide time are kept exactly as given; this class parses or checks
     * none of them.
     */
    private String pushNotificationHeaderBackgroundColor;
    private String pushNotificationHeaderTitleTextColor;
    private String pushNotificationHeaderBodyTextColor;
    private String pushNotificationHeaderTitleTextSize;
    private String pushNotificationHeaderBodyTextSize;
    private String pushNotificationHeaderImage;
    private String pushNotificationBarHideTimeInMilliseconds;
    /**
     * Defaults to false until setPushBannerIconHidden(true) is called.
     */
    private boolean pushBannerIconHidden;
    private String imagesDirectoryName;

    /**
     * Sent as first_name; getLastName likewise feeds last_name.
     */
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Read by SessionHandler as user_id; its setter is named setUserID.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Sent as company_key when a session starts.
     */
    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    /**
     * Sent as country in the session body.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Sent as email; like the other identity fields, a null value leaves the key out of the body.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPushNotificationHeaderBackgroundColor() {
        return pushNotificationHeaderBackgroundColor;
    }

    public void setPushNotificationHeaderBackgroundColor(String color) {
        this.pushNotificationHeaderBackgroundColor = color;
    }

    public String getPushNotificationHeaderTitleTextColor() {
        return pushNotificationHeaderTitleTextColor;
    }

    public void setPushNotificationHeaderTitleTextColor(String color) {
        this.pushNotificationHeaderTitleTextColor = color;
    }

    public String getPushNotificationHeaderBodyTextColor() {
        return pushNotificationHeaderBodyTextColor;
    }

    public void setPushNotificationHeaderBodyTextColor(String color) {
        this.pushNotificationHeaderBodyTextColor = color;
    }

    public String getPushNotificationHeaderTitleTextSize() {
        return pushNotificationHeaderTitleTextSize;
    }

    public String getPushNotificationHeaderBodyTextSize() {
        return pushNotificationHeaderBodyTextSize;
    }

    /**
     * Only stored here; this class does not load or check the image value.
     */
    public String getPushNotificationHeaderImage() {
        return pushNotificationHeaderImage;
    }

    public void setPushNotificationHeaderImage(String image) {
        this.pushNotificationHeaderImage = image;
    }

    /**
     * Returned as the raw string; any conversion to a number is left to the caller.
     */
    public String getPushNotificationBarHideTimeInMilliseconds() {
        return pushNotificationBarHideTimeInMilliseconds;
    }

    /**
     * A primitive boolean, unlike the other banner settings, so it can never be null.
     */
    public boolean isPushBannerIconHidden() {
        return pushBannerIconHidden;
    }

    public void setPushBannerIconHidden(boolean hidden) {
        this.pushBannerIconHidden = hidden;
    }

    /**
     * Null until setImagesDirectoryName is called.
     */
    public String getImagesDirectoryName() {
        return imagesDirectoryName;
    }

    public void setImagesDirectoryName(String imagesDirectoryName) {
        this.imagesDirectoryName = imagesDirectoryName;
    }
}
