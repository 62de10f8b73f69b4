package com.zalmefen.scbentertainer;

import android.support.v4.content.LocalBroadcastManager;

import com.zalmefen.connect.common.CategoryStore;

import host.Phone;
import host.server.AppServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A job test: the server stand-in on a free port with a fresh world, and the app started from its
 * launcher as a phone does. Every test class shares this one Robolectric configuration, so the
 * native stand-in is loaded once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The app's static caches of the process: preferences, contexts, queues and singletons. */
    private static final Pattern CACHE = Pattern.compile(
            "static\\s+(?!final)(SharedPreferences|Context|RequestQueue|RuntimeExceptionDao<[^>]*>|(\\w+))\\s+(\\w+)\\s*(=\\s*null\\s*)?;");
    private static List<Field> caches;

    protected AppServer server;
    protected Phone phone;

    @Before
    public void startServerAndApp() throws Exception {
        server = new AppServer();
        server.start(0);
        phone = new Phone().launch();
    }

    @After
    public void stopServerAndApp() throws Exception {
        server.stop();
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        System.clearProperty("host.server.slow");
        endTheProcess();
    }

    /**
     * Each test is a new start of the app: Robolectric gives the next test a new application, and the
     * app's static caches of this one are dropped, as a new process would have none.
     */
    private static void endTheProcess() throws Exception {
        if (caches == null) {
            caches = new ArrayList<>();
            try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                    findCaches(file);
                }
            }
            // The support library's local broadcasts keep the receivers of this process's screens.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            caches.add(broadcasts);
        }
        for (Field field : caches) {
            field.set(null, null);
        }
        CategoryStore.setCategories(null);  // the categories the home reply stored
    }

    private static void findCaches(Path file) throws IOException, ClassNotFoundException {
        String name = Paths.get("src/main/java").relativize(file).toString().replace('/', '.').replaceAll("\\.java$", "");
        Matcher matcher = CACHE.matcher(new String(Files.readAllBytes(file), "UTF-8"));
        while (matcher.find()) {
            String type = matcher.group(2);
            if (type != null && !name.endsWith("." + type)) {
                continue;
            }
            for (Field field : Class.forName(name, false, AppTestCase.class.getClassLoader()).getDeclaredFields()) {
                if (field.getName().equals(matcher.group(3)) && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    caches.add(field);
                }
            }
        }
    }

    /** Signs in through the sign-in tab, as a member does. */
    protected void signIn(String email, String password) throws Exception {
        phone.act("type et_email " + email)
                .act("type et_password " + password)
                .act("check checkbox_privacy_policy")
                .act("check checkbox_new_user")
                .act("tap btn_login_progress");
    }

    /** Signs in as Maya, then picks Dubai (the third place, after Abu Dhabi and Doha) from home's location panel. */
    protected void signInAtDubai() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("tap btn_next_ok").act("item ex_listview_locations 3").act("tap btn_done_location");
    }
}
