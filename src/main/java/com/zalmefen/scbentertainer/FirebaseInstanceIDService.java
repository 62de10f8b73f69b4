/*
 * Runs when Firebase rotates the instance-id token: it reads the current token and passes it to
 * LoginService.login with a callback tied to this service.
 */
package com.zalmefen.scbentertainer;

import app.push.LoginService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Registers a refreshed push token with the engagement SDK.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            LoginService.login(token, new InstanceIdCallback(this));
        } catch (Exception e) {
            // An exception while fetching or sending the token is printed and dropped, not thrown
            // out of the service.
            e.printStackTrace();
        }
    }
}
