// Stand-in for the phone: drives the app on its Robolectric host as Android and a user would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.sdk.EngagementSdk;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmefen.scbentertainer.AppClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as Android would: starts the launcher activity, starts each activity the app asks
 * for, runs the main looper as time passes, and acts for the user, one action a line (see README).
 * Used by the start command's session and by the tests.
 */
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<RequestQueue> watched = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Request<?>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Application app = RuntimeEnvironment.getApplication();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private Intent outside;
    private Activity outsideFrom;
    private static volatile boolean exited;
    private static volatile Thread appThread;

    /**
     * System.exit from the app's main thread ends the app's "process": its activities are dropped, and
     * what it started before it ended still starts.
     */
    private static final class ProcessExit extends SecurityException {
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == appThread) {
                    exited = true;
                    throw new ProcessExit();
                }
            }
        });
    }

    public Phone() {
        appThread = Looper.getMainLooper().getThread();
        // The phone's clock shows today, as the JVM's calendar does.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    /** Starts the app from its launcher, as a tap on its icon does. */
    public Phone launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(10000);
        return this;
    }

    /** Does one action (tap, type, back, open…) and lets the app answer. */
    public Phone act(String line) throws Exception {
        try {
            perform(line);
        } catch (ProcessExit e) {
            System.out.println("[the app ended its process]");
        }
        settle(10000);
        return this;
    }

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (words[0]) {
            case "tap":
                find(rest).performClick();
                break;
            case "tap-text": {
                View view = findText(root(), rest);
                if (view == null) throw new IllegalArgumentException("no view shows \"" + rest + "\"");
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            }
            case "type":
                ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "check":
                ((CompoundButton) find(words[1])).performClick();
                break;
            case "item":
                clickItem(find(words[1]), Integer.parseInt(words[2]));
                break;
            case "back": {
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            }
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                break;
            case "open":
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).setPackage(app.getPackageName()));
                break;
            case "push": {
                // key=value pairs (a value may hold spaces); notification.title, .body and .link make the notification part
                Map<String, String> data = new HashMap<>(), part = new HashMap<>();
                for (String pair : rest.split("\\s+(?=[\\w.]+=)")) {
                    int eq = pair.indexOf('=');
                    String key = pair.substring(0, eq);
                    if (key.startsWith("notification.")) part.put(key.substring(13), pair.substring(eq + 1));
                    else data.put(key, pair.substring(eq + 1));
                }
                Push.deliver(data, part.isEmpty() ? null : new RemoteMessage.Notification(part.get("title"), part.get("body"),
                        null, part.containsKey("link") ? Uri.parse(part.get("link")) : null, null));
                break;
            }
            case "location":
                System.setProperty("stub.location.lat", words[1]);
                System.setProperty("stub.location.lng", words[2]);
                break;
            case "allow":
            case "deny":
                answer(words[0].equals("allow"), rest.contains(".") ? rest : "android.permission." + rest);
                break;
            case "pick":
            case "cancel":
                returnFromOutside(words[0].equals("pick") ? rest : null);
                break;
            case "network":
                // slow <ms>: the server stand-in's answers reach the app that much later; on or off ends it
                System.setProperty("host.server.slow", words.length > 2 ? words[2] : "0");
                if (words.length < 3) setNetwork(rest.equals("on"));
                break;
            case "call": {
                int state = Arrays.asList("idle", "ringing", "offhook").indexOf(rest);  // CALL_STATE_IDLE, _RINGING, _OFFHOOK
                if (state < 0) throw new IllegalArgumentException("call idle, ringing or offhook");
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
                break;
            }
            case "relaunch":
                relaunch();
                break;
            case "screen":
                break;
            case "tap-link":
                tapLink((TextView) find(words[1]), words.length > 2 ? words[2] : null);
                break;
            case "link":
                followLink(rest);
                break;
            case "notifications":
                notifications(-1);
                break;
            case "notification":
                notifications(Integer.parseInt(rest));
                break;
            case "type-in": {
                String[] in = line.split("\\s+", 4);
                typeIn(find(in[1]), Integer.parseInt(in[2]), in.length > 3 ? in[3] : "");
                break;
            }
            case "pull": {
                ViewGroup view = (ViewGroup) find(rest);
                drag(view, 0.5f, 0.1f, 0.5f, 0.9f);
                settle(500);
                // A device's draw pass tells a view that its animation (the spinner's) ended; nothing draws here.
                Method ended = View.class.getDeclaredMethod("onAnimationEnd");
                ended.setAccessible(true);
                for (int i = 0; i < view.getChildCount(); i++) ended.invoke(view.getChildAt(i));
                break;
            }
            case "swipe":
                if (words.length > 2 && words[2].equals("right")) drag(find(words[1]), 0.1f, 0.5f, 0.9f, 0.5f);
                else drag(find(words[1]), 0.9f, 0.5f, 0.1f, 0.5f);
                break;
            case "search-key":
                ((TextView) find(rest)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "date": {
                String[] day = words[2].split("/");  // dd/mm/yyyy, as a finger turns the picker's wheels
                ((DatePicker) find(words[1])).updateDate(Integer.parseInt(day[2]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[0]));
                break;
            }
            case "marker":
                if (!tapMarker(((FragmentActivity) top()).getSupportFragmentManager().getFragments(), rest)) {
                    throw new IllegalArgumentException("no marker " + rest + " on a map shown");
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action " + words[0]);
        }
    }

    /**
     * The user answers the system's permission prompt, or sets the permission in the phone's settings
     * when none asks: each activity whose open request names it gets onRequestPermissionsResult.
     */
    private void answer(boolean allow, String permission) {
        if (allow) shadowOf(app).grantPermissions(permission);
        else shadowOf(app).denyPermissions(permission);
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked == null || !Arrays.asList(asked.requestedPermissions).contains(permission) || !answered.add(asked)) continue;
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
    }

    /** Another app opens: the intent is kept for its answer (the system's permission prompt aside). */
    private void leave(Intent intent) {
        System.out.println("[outside the app] " + intent);
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            outside = intent;
            outsideFrom = stack.isEmpty() ? null : top();
        }
    }

    /**
     * The other app that the app opened last answers its startActivityForResult: with the picture
     * (written where a camera is told to, else handed back as the result's data), or cancelled.
     */
    private void returnFromOutside(String picture) throws Exception {
        if (outside == null || outsideFrom == null) throw new IllegalStateException("no other app is open");
        Intent request = outside, data = null;
        outside = null;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (picture != null && output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(Paths.get(picture), out);
            }
        } else if (picture != null) {
            data = new Intent().setData(Uri.fromFile(new File(picture).getAbsoluteFile()));
        }
        shadowOf(outsideFrom).receiveResult(request, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** What ConnectivityManager reports, and the connectivity broadcast that tells the app of it. */
    private void setNetwork(boolean on) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
    }

    /**
     * The user closes the app's screens from the top (the app may end its process on the way), then
     * opens it again from the launcher; its saved data stays.
     */
    private void relaunch() {
        for (int i = stack.size() - 1, last = i; i >= 0; i--) {
            ActivityController<? extends Activity> closing = stack.get(i);
            try {
                closing.get().finish();
            } catch (ProcessExit e) {
                exited = true;
            }
            if (exited) break;
            if (i == last) closing.pause();
            closing.stop().destroy();
        }
        stack.clear();
        exited = false;
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private void clickItem(View list, int position) {
        if (!(list instanceof RecyclerView) && !(list instanceof AdapterView) && list instanceof ViewGroup) {
            list = ((ViewGroup) list).getChildAt(0);  // a list view that wraps its list
        }
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(position);
            settle(200);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder == null) throw new IllegalArgumentException("no row " + position);
            // A finger tap: lists that answer touches and rows that answer clicks both get it.
            View row = holder.itemView;
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        }
    }

    /** A finger on a link inside a text (a ClickableSpan): the first one, or the one that shows this text. */
    private void tapLink(TextView view, String text) {
        if (!(view.getText() instanceof Spanned)) throw new IllegalArgumentException("no link in that text");
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            String shown = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().trim();
            if (text == null || shown.equalsIgnoreCase(text)) {
                span.onClick(view);
                return;
            }
        }
        throw new IllegalArgumentException("no link " + (text == null ? "" : text + " ") + "in that text");
    }

    /** A finger on a link in the web page shown: the page's client may take it, else the page loads it. */
    private void followLink(String url) {
        List<WebView> pages = new ArrayList<>();
        collect(root(), WebView.class, pages);
        if (pages.isEmpty() && topDialog() != null) collect(top().getWindow().getDecorView(), WebView.class, pages);
        if (pages.isEmpty()) throw new IllegalArgumentException("no web page on screen");
        WebView web = pages.get(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
    }

    /** Lists the notifications the app posted, or taps the n-th (its content intent is sent; auto-cancel ones go). */
    private void notifications(int tap) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] posted = manager.getActiveNotifications();
        for (int i = 0; i < posted.length && tap < 0; i++) {
            Bundle extras = posted[i].getNotification().extras;
            System.out.println("[notification " + i + "] " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (tap < 0) return;
        Notification notification = posted[tap].getNotification();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted[tap].getTag(), posted[tap].getId());
        notification.contentIntent.send();
    }

    /** Types into the n-th text field (from 0) inside the view, for fields that have no id. */
    private void typeIn(View view, int n, String text) {
        List<EditText> fields = new ArrayList<>();
        collect(view, EditText.class, fields);
        if (n >= fields.size()) throw new IllegalArgumentException("no text field " + n + " there");
        fields.get(n).setText(text);
    }

    /** The shown views of this type inside the view, in screen order. */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (!shown(view)) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** A finger across the view, from one point to another (fractions of its size), in ten moves. */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX * w, fromY * h, 0));
        for (int i = 1; i <= 10; i++) {
            float x = (fromX + (toX - fromX) * i / 10) * w, y = (fromY + (toY - fromY) * i / 10) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * i, MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == 10) view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * i, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** A finger on the marker with this title, on a map that the screen shows (the maps stand-in's clickMarker). */
    private boolean tapMarker(List<Fragment> fragments, String title) {
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded() || fragment.isHidden()) continue;
            if (fragment instanceof SupportMapFragment && fragment.getView() != null && fragment.getView().isShown()) {
                for (Marker marker : ((SupportMapFragment) fragment).getGoogleMap().getMarkers()) {
                    if (!title.equals(marker.getTitle())) continue;
                    ((SupportMapFragment) fragment).getGoogleMap().clickMarker(marker);
                    return true;
                }
            }
            if (tapMarker(fragment.getChildFragmentManager().getFragments(), title)) return true;
        }
        return false;
    }

    /** Starts the activity that the intent names or resolves to, as Android would. */
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                leave(intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!component.getPackageName().equals(app.getPackageName())) {
            leave(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> old : stack) old.get().finish();
        }
        if (reuse(component, intent)) {
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, new Intent(intent).setComponent(component)).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As Android does: a singleTask activity that is open, or a singleTop one on top, gets the intent
     * through onNewIntent (singleTask closing what is above it); CLEAR_TOP closes what is above an
     * open one, which then gets the intent if it is single-top, else starts anew.
     */
    private boolean reuse(ComponentName component, Intent intent) {
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity open = stack.get(i).get();
            if (open.isFinishing() || !open.getClass().getName().equals(component.getClassName())) {
                continue;
            }
            boolean onTop = i == stack.size() - 1;
            if (mode != ActivityInfo.LAUNCH_SINGLE_TASK && !clearTop && !(singleTop && onTop)) {
                return false;
            }
            List<ActivityController<? extends Activity>> above = new ArrayList<>(stack.subList(i + 1, stack.size()));
            stack.subList(i + 1, stack.size()).clear();
            for (ActivityController<? extends Activity> closing : above) closing.get().finish();
            if (!above.isEmpty()) above.get(above.size() - 1).pause();
            boolean kept = mode == ActivityInfo.LAUNCH_SINGLE_TASK || singleTop;
            if (kept) {
                // The intent reaches the activity brought to front, which then starts and resumes;
                // only then do the screens above it stop and go.
                ActivityController<? extends Activity> controller = stack.get(i);
                if (onTop) controller.pause();
                controller.newIntent(new Intent(intent).setComponent(component));
                if (!onTop) controller.restart();
                controller.resume();
            } else {
                open.finish();
            }
            for (int j = above.size() - 1; j >= 0; j--) above.get(j).stop().destroy();
            return kept;
        }
        return false;
    }

    /**
     * Runs the main looper as time passes (a little faster than real time, so animations end), starts
     * what the app asked for and closes what it finished, until the app has been quiet for a while.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && (quiet < 12 || !pending.isEmpty())) {
            watch(AppClass.getAppContext() != null ? AppClass.getRequestQueue() : null);
            watch(AppClass.getAppContext() != null ? AppClass.getPlainRequestQueue() : null);
            watch(EngagementSdk.getInstance() != null ? EngagementSdk.getInstance().getRequestQueue() : null);
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (ProcessExit e) {
                exited = true;
            }
            boolean changed = false;
            if (exited) {
                // The process is gone: its activities go with it, with no more calls into them.
                exited = false;
                stack.clear();
                changed = true;
            }
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                start(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    if (wasTop) controller.pause();
                    controller.stop().destroy();
                    stack.remove(i);
                    changed = true;
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                }
            }
            quiet = changed ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Counts the app's requests under way, so the phone waits for their answers. */
    private void watch(RequestQueue queue) {
        if (queue != null && watched.add(queue)) {
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
                else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
            });
        }
    }

    public Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity is open");
        return stack.get(stack.size() - 1).get();
    }

    /** The last dialog shown over the top activity (not one left over an activity below it). */
    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && (stack.isEmpty() || ownerOf(dialog) == null || ownerOf(dialog) == top())) return dialog;
        }
        return null;
    }

    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View root() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view with this id name that the screen shows (a dialog on top first). */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        View view = findShown(root(), id);
        if (view == null && topDialog() != null) view = findShown(top().getWindow().getDecorView(), id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return view;
    }

    private View findShown(View view, int id) {
        if (!shown(view)) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Field pagePosition;

    /** Visible, and on a pager's current page (the pager keeps its neighbours laid out beside it). */
    private static boolean shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.getParent() instanceof ViewPager) {
            // The current page, also while its scroll to it is still under way (nothing draws here);
            // pages lie at offsets from the first page the pager showed, so their place can't tell.
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) view.getLayoutParams();
            if (params.isDecor) return true;
            try {
                if (pagePosition == null) {
                    pagePosition = ViewPager.LayoutParams.class.getDeclaredField("position");
                    pagePosition.setAccessible(true);
                }
                return pagePosition.getInt(params) == ((ViewPager) view.getParent()).getCurrentItem();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    private View findText(View view, String text) {
        if (!shown(view)) return null;
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the screen shows: the activity, a dialog on top, and each visible view with its id and text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            return out.append("== no activity open (the app closed)\n").toString();
        }
        out.append("== ").append(top().getClass().getName()).append('\n');
        print(top().getWindow().getDecorView(), 1, out);
        Dialog dialog = topDialog();
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        if (asked != null && !answered.contains(asked)) {
            out.append("== permission prompt ").append(String.join(" ", asked.requestedPermissions)).append('\n');
        }
        if (dialog != null) {
            out.append("== dialog ").append(dialog.getClass().getName()).append('\n');
            print(dialog.getWindow().getDecorView(), 1, out);
        }
        return out.toString();
    }

    private void print(View view, int depth, StringBuilder out) {
        if (!shown(view)) return;
        String id = "";
        if (view.getId() > 0) {
            try {
                id = app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = "";
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = " hint=\"" + ((EditText) view).getHint() + "\"";
            } else if (shown.length() > 0) {
                text = " \"" + shown.toString().replace('\n', ' ') + "\"";
            }
        }
        if (view instanceof CompoundButton) text += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
        if (view instanceof WebView && ((WebView) view).getUrl() != null) text += " <" + ((WebView) view).getUrl() + ">";
        boolean shows = !id.isEmpty() || !text.isEmpty();
        if (shows) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(view.getClass().getSimpleName());
            if (!id.isEmpty()) line.append(" #").append(id);
            out.append(line.append(text)).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), shows ? depth + 1 : depth, out);
        }
    }
}
