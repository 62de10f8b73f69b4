/*
 * Carries the user part of an authentication reply, adding user, registration and onboarding
 * fields on top of the inherited customer fields. Three nested types describe optional dialog
 * sections (reset password, already logged in, resend invitation), each reached through its own
 * getter and null when the reply has none. Every field is private and has only a getter, so
 * instances are filled by reflection and are read-only to the rest of the app.
 */
package com.zalmefen.connect.models;

import java.util.HashMap;

/**
 * The user block of login, registration and VIP key replies; it carries the customer fields too.
 */
public class ModelLoginInfo extends ModelCustomerItem {
    private String user_id;
    private String currency;
    private boolean new_user;
    private String push_notifications;
    private String date_of_birth;
    private String nationality;
    private String home_address;
    private String work_address;
    private String device_install_token;
    /**
     * Key-value pairs kept as a raw map; the getter returns this same map, so a caller that
     * changes it changes this object.
     */
    private HashMap<String, String> validation_params;
    private boolean registration_required;
    private boolean user_already_exist;
    private String user_already_exist_message;
    /**
     * Onboarding state as a plain string; this class does not interpret it.
     */
    private String onboarding_status;
    private String vipkeySuccessMsg;
    private String message;
    private String location_id;
    /**
     * An int rather than a boolean, so callers compare the raw number themselves; like
     * is_product_unlocked it is 0 when absent.
     */
    private int is_cheers;
    private int is_product_unlocked;
    /**
     * Texts and image for the reset password dialog; null when the reply leaves the block out.
     */
    private ModelResetPassInfo resetPasswordSection;
    private ModelUserAlreadyLogedIn userAlreadyLoggedinSection;
    private ModelResendInvitaionSection resendInviteSection;

    /**
     * Content of the reset password dialog: a title, a message, one button label and an image
     * reference.
     */
    public static class ModelResetPassInfo {
        private String title;
        private String message;
        private String buttonTitle;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Content of the already-logged-in dialog, which offers two choices, hence separate yes and no
     * button titles.
     */
    public static class ModelUserAlreadyLogedIn {
        private String title;
        private String message;
        private String yesButtonTitle;
        private String noButtonTitle;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getYesButtonTitle() {
            return yesButtonTitle;
        }

        public String getNoButtonTitle() {
            return noButtonTitle;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * Content of the resend invitation dialog, carrying an e-mail address alongside its title,
     * message and two button labels.
     */
    public static class ModelResendInvitaionSection {
        private String title;
        private String message;
        private String email;
        private String btnTxt;
        private String continueBtnTitle;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getEmail() {
            return email;
        }

        public String getBtnTxt() {
            return btnTxt;
        }

        public String getContinueBtnTitle() {
            return continueBtnTitle;
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isNew_user() {
        return new_user;
    }

    public String getPush_notifications() {
        return push_notifications;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getNationality() {
        return nationality;
    }

    public String getHome_address() {
        return home_address;
    }

    public String getWork_address() {
        return work_address;
    }

    public String getDevice_install_token() {
        return device_install_token;
    }

    public HashMap<String, String> getValidation_params() {
        return validation_params;
    }

    /**
     * Returns false when the flag was never set, since a boolean field defaults to false.
     */
    public boolean getRegistration_required() {
        return registration_required;
    }

    public boolean isUser_already_exist() {
        return user_already_exist;
    }

    public String getUser_already_exist_message() {
        return user_already_exist_message;
    }

    public String getOnboarding_status() {
        return onboarding_status;
    }

    public String getVipkeySuccessMsg() {
        return vipkeySuccessMsg;
    }

    public String getMessage() {
        return message;
    }

    public String getLocation_id() {
        return location_id;
    }

    public int getIs_cheers() {
        return is_cheers;
    }

    public int getIs_product_unlocked() {
        return is_product_unlocked;
    }

    public ModelResetPassInfo getResetPasswordSection() {
        return resetPasswordSection;
    }

    public ModelUserAlreadyLogedIn getUserAlreadyLoggedinSection() {
        return userAlreadyLoggedinSection;
    }

    public ModelResendInvitaionSection getResendInviteSection() {
        return resendInviteSection;
    }
}
