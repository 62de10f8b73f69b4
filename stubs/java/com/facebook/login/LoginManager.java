// Stand-in for the Facebook SDK's LoginManager: keeps the permissions asked for; signs nobody in.
package com.facebook.login;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** Read permissions of every login request, oldest first. */
    public final List<Collection<String>> requestedPermissions = Collections.synchronizedList(new ArrayList<Collection<String>>());

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        requestedPermissions.add(new ArrayList<>(permissions));
    }
}
