/*
 * Reads the Firebase instance-ID token on its own thread and hands it to LoginService.login, with
 * TokenRegistrationCallback receiving the answer.
 */
package com.zalmefen.connect.utils;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import app.push.LoginService;

public class PushTokenThread extends Thread {
    private Context context;

    public PushTokenThread(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            String token = instanceId.getToken();
            // Only whether a token exists is logged, not its value; a null token is still passed
            // to login.
            Logger.debug("Token received: " + (token != null));
            LoginService.login(token, new TokenRegistrationCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
