// Stand-in for the phone: the Robolectric session that RunApp starts (see README, "Start").
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import host.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the server stand-in and the app, then plays the user's actions one a line, printing the screen after each. */
@RunWith(RobolectricTestRunner.class)
public class AppSession {
    @Test
    public void run() throws Exception {
        new AppServer().start();
        Phone phone = new Phone().launch();
        System.out.print(phone.screen());
        String file = System.getProperty("host.session");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("\n> " + line);
            try {
                phone.act(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            System.out.print(phone.screen());
        }
    }
}
