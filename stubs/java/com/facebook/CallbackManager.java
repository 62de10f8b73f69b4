// Stand-in for the Facebook SDK's CallbackManager: no Facebook activity ever returns a result here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // the stand-in share dialog reports at once, so no result is ever ours
                    return false;
                }
            };
        }
    }
}
