package app.engagement.user;

import app.sdk.model.user.SdkUser;

/**
 * The app's name for the SDK user (see SdkUser).
 */
public class EngagementUser extends SdkUser {
}
