// Stand-in for the phone: starts the app on its Robolectric host and plays a user's actions into it.
package host;

import java.net.ServerSocket;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the server stand-in, then runs {@link AppSession} on Robolectric. The actions come from the
 * file given as the first argument, else from standard input (see README).
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("host.session", args[0]);
        }
        // The server's port is chosen before the app starts, so the app's first requests find it.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("host.server.port", String.valueOf(socket.getLocalPort()));
            System.setProperty("stub.server.port", String.valueOf(socket.getLocalPort()));
        }
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
