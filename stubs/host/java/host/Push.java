// Stand-in for the phone's push delivery: hands a message to the app's own messaging service.
package host;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmefen.scbentertainer.FirebaseMessagingService;

import java.util.Map;

import org.robolectric.Robolectric;

final class Push {
    private Push() {
    }

    /** Creates the app's messaging service as Android would and delivers one message to it (a notification part or null). */
    static void deliver(Map<String, String> data, RemoteMessage.Notification notification) {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, notification));
    }
}
