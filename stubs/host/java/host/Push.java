// Stand-in for the phone's push delivery: hands a data message to the app's own messaging service.
package host;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmefen.scbentertainer.FirebaseMessagingService;

import java.util.Map;

import org.robolectric.Robolectric;

final class Push {
    private Push() {
    }

    /** Creates the app's messaging service as Android would and delivers one data message to it. */
    static void deliver(Map<String, String> data) {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
    }
}
