package com.newland.mpos.jsums;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import backend.Backend;

import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.transation.http.HttpUtil;
import com.newland.mpos.jsums.ui.activities.HomeActivity;
import com.newland.mpos.jsums.ui.activities.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as the system would, for the tests and StartApp: it opens the
 * activities that the app starts (and the tab that HomeActivity, a TabActivity, shows: Robolectric's
 * TabHost starts none), closes those that finish and hands their results back, lets the clock run
 * for animations and delayed work, and waits for the app's worker threads. Given a PrintStream, it
 * prints each screen as it opens (activity, visible texts), each dialog and toast, and each action.
 */
public class AppDriver {

    /** A wait fails after this long (worker threads reach the backend stand-in over HTTPS). */
    private static final long TIMEOUT_MS = 30000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    /** The task's activities, the top last; all but the top are stopped. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** The tabs that the TabActivity has shown, by tag; only the shown one runs. */
    private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<String, ActivityController<? extends Activity>>();
    /**
     * Tag of the tab whose activity runs now; null while no TabActivity is on top or it shows no
     * tab yet.
     */
    private String shownTab;
    /** Who started an activity for a result, and with which intent. */
    private final Map<Activity, Object[]> requests = new IdentityHashMap<Activity, Object[]>();
    /**
     * Keyed by identity, so each dialog prints once even if two are equal.
     */
    private final Map<Dialog, Boolean> dialogsPrinted = new IdentityHashMap<Dialog, Boolean>();
    private int toastsPrinted;
    /**
     * Only the "[name]" part of the last printed screen, so a screen is printed again only when
     * another one shows.
     */
    private String printed = "";

    public AppDriver(PrintStream out) {
        this.out = out;
    }

    /** Starts the backend stand-in on a free port and points the app at it (jsums.backend). */
    public static Backend startBackend() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty(HttpUtil.BACKEND_PROPERTY, "127.0.0.1:" + backend.port());
        // App reads its address when it is loaded; the stand-in's port is known only now.
        App.webServiceURL = App.getUrl();
        return backend;
    }

    /** The app's stored readers are forgotten, as on a new install (its device list outlives a test). */
    public static void forgetReaders() {
        for (DeviceProfile device : DBManager.getInstance().getAllDevices()) {
            DBManager.getInstance().delete(device.getMacAddress());
        }
    }

    /** Stops the stand-in; the app goes back to the closed port that the tests default to. */
    public static void stopBackend(Backend backend) throws Exception {
        backend.stop();
        System.setProperty(HttpUtil.BACKEND_PROPERTY, "127.0.0.1:1");
        App.webServiceURL = App.getUrl();
    }

    /** Opens the launcher's activity (SplashActivity) and runs the app until the log-in screen shows. */
    public UserLoginActivity start() {
        // Caller null and request code -1: no one waits for a result.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        return waitFor(UserLoginActivity.class);
    }

    /**
     * Types the name and password into the log-in screen and taps its button; runs the app until it
     * leaves the log-in screen or shows a dialog (an error). Returns the screen then shown.
     */
    public Activity logIn(String loginName, String password) {
        waitFor(UserLoginActivity.class);
        type(R.id.login_name, loginName);
        type(R.id.login_password, password);
        click(R.id.btn_login);
        // the loading dialog (tipTextView) shows while the log-in is on its way
        until(() -> !(screen() instanceof UserLoginActivity)
                || dialog() != null && dialog().findViewById(R.id.tipTextView) == null, "the log-in's answer");
        return screen();
    }

    /** Starts the app and logs in as a seeded user; returns the home tab's activity. */
    public Activity home(String loginName, String password) {
        start();
        logIn(loginName, password);
        waitFor(HomeActivity.class);
        return screen();
    }

    /** Leaves the app from the home screen as a user does: back twice. */
    public void exit() {
        waitFor(HomeActivity.class);
        back();
        back();
    }

    /** The top activity; null once the app has ended. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** What the user sees: the shown tab's activity when the top is a TabActivity, else the top. */
    public Activity screen() {
        return tab() != null ? tab().get() : top();
    }

    /** The dialog showing last, or null. */
    public Dialog dialog() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later shown dialogs override earlier ones, so the last one still showing wins.
            showing = dialog.isShowing() ? dialog : showing;
        }
        return showing;
    }

    /** Runs the app until the screen (or the top activity) is of the class. */
    public <T extends Activity> T waitFor(Class<T> type) {
        // Checking the top too lets a TabActivity such as HomeActivity match while one of its tabs
        // is the screen.
        until(() -> type.isInstance(screen()) || type.isInstance(top()), type.getSimpleName());
        return type.cast(type.isInstance(screen()) ? screen() : top());
    }

    /** Runs the app until the condition holds; fails, naming what is shown, after TIMEOUT_MS. */
    public void until(BooleanSupplier condition, String what) {
        // nanoTime is not moved by wall-clock changes; 30000 ms times 1000000 gives the end in
        // nanoseconds.
        long end = System.nanoTime() + TIMEOUT_MS * 1000000;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("waited for " + what + "; showing " + describe());
            }
            // A round with nothing done means the app waits on its worker threads, so real time is
            // given to them.
            if (!step()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs the app until nothing has happened for a few rounds. */
    public void settle() {
        // Unlike until, this has no time limit: it returns only after three rounds in a row with
        // nothing done, and any busy round resets the count.
        for (int quiet = 0; quiet < 3; ) {
            quiet = step() ? 0 : quiet + 1;
        }
    }

    /** Types text into the field with the id (an EditText, or a component holding one). */
    public void type(int id, String text) {
        EditText field = editText(screen().findViewById(id));
        field.setText(text);
        print("  > type " + texts(field));
    }

    /** Taps the view with the id (on the screen, else on the TabActivity), then settles. */
    public void click(int id) {
        // Views outside the tab's content, such as the TabActivity's own bar, are found on the
        // top.
        View view = screen().findViewById(id) != null ? screen().findViewById(id) : top().findViewById(id);
        print("  > tap " + texts(view));
        view.performClick();
        settle();
    }

    /**
     * Taps the view of the showing dialog whose text is the given one: a touch down, then an up
     * while the dialog still shows (a dismissed window takes no more touches), then settles.
     */
    public void tapDialog(String text) {
        Dialog dialog = dialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog " + texts(dialog.getWindow().getDecorView()));
        }
        print("  > tap " + text);
        // A down can dismiss the dialog, so each event goes only while it still shows.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            if (dialog.isShowing()) {
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
            }
        }
        settle();
    }

    /** Picks the item with the id from the screen's options menu, as the menu key and a tap would. */
    public void menu(int itemId) {
        Activity activity = screen();
        // The PopupMenu only supplies an empty Menu for the activity to fill.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        print("  > menu " + menu.findItem(itemId).getTitle());
        // False when the item has no action of its own; the activity then gets it, as the
        // framework does.
        if (!menu.performIdentifierAction(itemId, 0)) {
            activity.onOptionsItemSelected(menu.findItem(itemId));
        }
        settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses back: on the tab first, which hands it on as the window does, then the TabActivity. */
    public void back() {
        print("  > back");
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            // Both down and up go to the tab first; the TabActivity gets an event only when the
            // tab does not consume it.
            if (tab() == null || !tab().get().dispatchKeyEvent(event)) {
                top().dispatchKeyEvent(event);
            }
        }
        settle();
    }

    /** The visible texts (the hints of empty fields, passwords as stars) under the view, " | " between. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // A null hint becomes "null", which the check below drops.
            String text = String.valueOf(textView.getText().length() > 0 ? textView.getText() : textView.getHint());
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod && textView.getText().length() > 0) {
                // Every character becomes a star, so the length still shows.
                text = text.replaceAll(".", "*");
            }
            if (!text.isEmpty() && !text.equals("null")) {
                texts.append(texts.length() > 0 ? " | " : "").append(text);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static EditText editText(View view) {
        EditText found = view instanceof EditText ? (EditText) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = editText(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /**
     * One round of what the system does: runs what is due on the main thread (the clock moves
     * 100 ms), opens what the app started, closes what finished, shows the tab. True if any of it
     * happened.
     */
    private boolean step() {
        // Read before idling: work already waiting counts as a busy round.
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        // Moves the clock 100 ms and runs what falls due, so animations and postDelayed work
        // advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric hands the started intents out last first (both lists hold each start).
        List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
        for (ShadowActivity.IntentForResult next; top() != null
                && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            // Adding at the front puts the starts back in the order the app made them.
            started.add(0, next);
            // Takes the same start off the application's list, so both lists stay in step.
            shadowOf(app).getNextStartedActivity();
        }
        for (ShadowActivity.IntentForResult next : started) {
            handle(next.intent, next.requestCode);
            busy = true;
        }
        // From the top down, so removing one does not shift the indexes still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(i);
                busy = true;
            }
        }
        busy |= showTab();
        busy |= reportDiscovery();
        report();
        return busy;
    }

    private void handle(Intent intent, int requestCode) {
        // An intent without a component goes to no activity of this app; nothing opens.
        if (intent.getComponent() == null) {
            print("  (leaves the app: " + intent + ")");
            return;
        }
        int at = stack.size() - 1;
        // Finds the highest stacked activity of the intent's class.
        while (at >= 0 && !stack.get(at).get().getClass().getName().equals(intent.getComponent().getClassName())) {
            at--;
        }
        // Without CLEAR_TOP, or with no such activity, a new instance goes on top even if one of
        // that class is already stacked.
        if (at < 0 || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            open(intent, screen(), requestCode);
            return;
        }
        // CLEAR_TOP: what stands above the activity closes; SINGLE_TOP hands it the intent.
        while (stack.size() > at + 1) {
            close(stack.size() - 1);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            stack.get(at).newIntent(intent);
        } else {
            // Without SINGLE_TOP the found activity is made again; the new one returns a result to
            // no one.
            close(at);
            open(intent, null, -1);
        }
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        // The old top and its tab stop before the new activity is set up, in the order the system
        // uses.
        if (!stack.isEmpty()) {
            if (tab() != null) {
                tab().pause().stop();
            }
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> opened = controller(intent);
        stack.add(opened);
        if (requestCode >= 0) {
            // Kept under the new activity, so close can hand its result to the caller.
            requests.put(opened.get(), new Object[] {caller, intent});
        }
        opened.setup();
        showTab();
        report();
    }

    /** Closes the activity at the index; when it was the top, the one below comes back. */
    private void close(int index) {
        ActivityController<? extends Activity> closed = stack.remove(index);
        // After the removal the index equals the size only when it was the last one.
        boolean wasTop = index == stack.size();
        if (closed.get() instanceof TabActivity) {
            for (ActivityController<? extends Activity> tab : tabs.values()) {
                // Only the shown tab runs; the others are already stopped and only need
                // destroying.
                if (wasTop && tab == tabs.get(shownTab)) {
                    tab.pause().stop();
                }
                tab.destroy();
            }
            tabs.clear();
            shownTab = null;
        }
        if (wasTop) {
            closed.pause().stop();
        }
        closed.destroy();
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart();
            if (tab() != null) {
                tab().restart();
            }
        }
        // The result comes after the activity below has restarted and before it resumes, as
        // onActivityResult does on Android.
        Object[] request = requests.remove(closed.get());
        if (request != null) {
            ShadowActivity result = shadowOf(closed.get());
            shadowOf((Activity) request[0]).receiveResult((Intent) request[1], result.getResultCode(), result.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
            if (tab() != null) {
                tab().resume();
            }
        }
        report();
    }

    /** The shown tab of the TabActivity on top, or null. */
    private ActivityController<? extends Activity> tab() {
        // Tabs count only while their TabActivity is the top.
        return top() instanceof TabActivity ? tabs.get(shownTab) : null;
    }

    /** Starts (or brings back) the activity of the current tab of the TabActivity on top. */
    private boolean showTab() {
        if (!(top() instanceof TabActivity)) {
            return false;
        }
        TabHost tabHost = ((TabActivity) top()).getTabHost();
        String tag = tabHost.getCurrentTabTag();
        // A null tag means the TabHost has no tab yet; the same tag means it is already running.
        if (tag == null || tag.equals(shownTab)) {
            return false;
        }
        if (tab() != null) {
            tab().pause().stop();
        }
        shownTab = tag;
        if (tabs.containsKey(tag)) {
            // A tag seen before: tab() now returns its stopped controller, which comes back.
            tab().restart().resume();
        } else {
            // Robolectric's TabHost starts no activity, so the tab's intent is read from its spec.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabHost)).getCurrentTabSpec());
            tabs.put(tag, controller(spec.getContentAsIntent()));
            tab().setup();
        }
        return true;
    }

    /**
     * The intent must name a component; a class that is not on the class path fails with
     * IllegalStateException.
     */
    private static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the dialogs and toasts not yet printed, then the screen when another one shows. */
    private void report() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // put returns null only the first time a dialog is seen.
            if (dialogsPrinted.put(dialog, true) == null) {
                print("  (dialog) " + texts(dialog.getWindow().getDecorView()));
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only the latest new toast prints; earlier ones shown in the same round are skipped.
        if (toasts.size() > toastsPrinted) {
            toastsPrinted = toasts.size();
            Toast toast = toasts.get(toastsPrinted - 1);
            print("  (toast) " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
        }
        String screen = describe();
        // Only the bracketed name counts, so texts changing on the same screen print nothing.
        String name = screen.substring(0, screen.indexOf(']') + 1);
        if (!name.equals(printed)) {
            printed = name;
            print(screen.replace("[] ", ""));
        }
    }

    private String describe() {
        if (stack.isEmpty()) {
            return "[] (the app has ended)";
        }
        String texts = texts(screen().getWindow().getDecorView());
        String name = top().getClass().getSimpleName();
        if (screen() != top()) {
            name += " > " + screen().getClass().getSimpleName();
            // The tab's texts come first, then the TabActivity's after " || ".
            texts += " || " + texts(top().getWindow().getDecorView());
        }
        return "[" + name + "] " + texts;
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    /**
     * Draws a pattern on the nine-dot view with the id: a touch down on the first dot, moves over the
     * others, up on the last; dots are numbered row by row, 0 to 8.
     */
    public void drawPattern(int id, int... dots) {
        View view = screen().findViewById(id);
        print("  > draw " + Arrays.toString(dots));
        // One more round than dots: the last round repeats the last dot for the up. At least one
        // dot is needed. For {0, 4, 8} it goes down at 0, moves to 4 and 8, then up at 8.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    (dot % 3 + 0.5f) * view.getWidth() / 3, (dot / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
        settle();
    }

    /** The screen goes off: the system's broadcast, then the shown activity is paused and stopped. */
    public void screenOff() {
        print("  > screen off");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        if (tab() != null) {
            tab().pause().stop();
        }
        // The tab stops before the top, as in open; an app that has ended cannot take this.
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    /** The user turns the screen on again: the shown activity restarts and resumes. */
    public void screenOn() {
        print("  > screen on");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Coming back is the other way round: the top first, then its tab.
        stack.get(stack.size() - 1).restart().resume();
        if (tab() != null) {
            tab().restart().resume();
        }
        settle();
    }

    /** The phone's Bluetooth goes on or off, and the system says so (ACTION_STATE_CHANGED). */
    public void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        settle();
    }

    /** Bluetooth devices in reach of the phone, which a discovery finds. */
    private final List<BluetoothDevice> inReach = new ArrayList<BluetoothDevice>();
    private boolean discoveryReported;

    /**
     * Puts a simulated card reader in reach as the phone's radio would: Bluetooth is on, and a
     * discovery that the app starts finds the reader (ACTION_FOUND) under the name. Returns it.
     */
    public SimulatedReader placeReader(String address, String name) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        inReach.add(device);
        // The reader that the app's connection to this address reaches.
        return SimulatedReader.install(address);
    }

    /** Once each discovery that runs, the devices in reach are found. */
    private boolean reportDiscovery() {
        boolean discovering = BluetoothAdapter.getDefaultAdapter().isDiscovering();
        // Devices are found once each time discovery begins; the last state seen is kept, so a
        // later discovery finds them again.
        boolean report = discovering && !discoveryReported;
        discoveryReported = discovering;
        for (int i = 0; report && i < inReach.size(); i++) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, inReach.get(i)));
        }
        return report;
    }

    /** Draws a stroke across the view with the id, as a finger does. */
    public void stroke(int id) {
        View view = screen().findViewById(id);
        print("  > draw");
        long now = SystemClock.uptimeMillis();
        // Points are fractions of the view's width and height: down at (0.2, 0.5), up at (0.8,
        // 0.7). All events share one time.
        float[][] moves = {{MotionEvent.ACTION_DOWN, .2f, .5f}, {MotionEvent.ACTION_MOVE, .5f, .2f},
                {MotionEvent.ACTION_MOVE, .8f, .7f}, {MotionEvent.ACTION_UP, .8f, .7f}};
        for (float[] move : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], move[1] * view.getWidth(), move[2] * view.getHeight(), 0));
        }
        settle();
    }

    /** Picks the item shown as the text from the spinner with the id, as its drop-down does. */
    public void select(int spinnerId, String text) {
        Spinner spinner = (Spinner) screen().findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched by their string form, as the drop-down shows them.
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                print("  > pick " + text);
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" to pick");
    }

    /** The texts of each row of the list with the id, its head and foot too, as a user scrolls through them. */
    public List<String> rows(int listId) {
        AdapterView<?> list = (AdapterView<?>) screen().findViewById(listId);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView without a view to reuse builds each row, so rows scrolled off the list are
            // read too.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the row of the list whose texts hold the text (a row with a click of its own takes it), then settles. */
    public void tapRow(int listId, String text) {
        AdapterView<?> list = (AdapterView<?>) screen().findViewById(listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                print("  > tap " + texts(row));
                // A row's own click listener goes first; when it has none or does not handle the
                // click, the list's item click runs.
                if (!row.hasOnClickListeners() || !row.performClick()) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + rows(listId));
    }

    /**
     * Taps the row (or grid cell) showing the text, in the dialog or pop-up list if one shows, else on
     * the screen; then settles.
     */
    public void pick(String text) {
        View row = row(text);
        // row(View, String) returns only direct children of an AdapterView, so the parent is
        // always a list.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        print("  > pick " + text);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The row (or grid cell) showing the text, in the dialog or pop-up list if one shows, else on the screen; waits for it. */
    public View row(String text) {
        View[] row = new View[1];
        until(() -> {
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            // A dialog comes first, then a showing pop-up, then the screen.
            View shown = dialog() != null ? dialog().getWindow().getDecorView()
                    : popup != null && popup.isShowing() ? popup.getContentView() : screen().getWindow().getDecorView();
            row[0] = row(shown, text);
            return row[0] != null;
        }, "a row \"" + text + "\"");
        return row[0];
    }

    private static View row(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Padding with " | " matches whole texts only: " | Pay later | 1.00 | " does not hold
            // " | Pay | ".
            View found = view instanceof AdapterView && (" | " + texts(child) + " | ").contains(" | " + text + " | ")
                    ? child : row(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Touches the view as a finger does (down, then up) at its middle, or at the middle of the check
     * box it holds (a switch's, a spinner's); then settles.
     */
    public void touch(View view) {
        View target = compoundButton(view);
        target = target != null ? target : view;
        int[] viewAt = new int[2];
        int[] targetAt = new int[2];
        view.getLocationInWindow(viewAt);
        target.getLocationInWindow(targetAt);
        // The event goes to the view, so the point is relative to the view's own corner.
        float x = targetAt[0] - viewAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - viewAt[1] + target.getHeight() / 2f;
        print("  > touch " + texts(view));
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        settle();
    }

    private static View compoundButton(View view) {
        View found = view instanceof CompoundButton ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = compoundButton(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Types the text into the field of the showing dialog (an input dialog's). */
    public void typeInDialog(String text) {
        EditText field = editText(dialog().getWindow().getDecorView());
        field.setText(text);
        print("  > type " + texts(field));
    }

    /**
     * Opens an activity of another app (one in the test class path) on top, as its launcher would.
     * The system runs first the services that the app has started (PluginService), and from now on
     * a bind reaches the app's own service that it names (RemoteService).
     */
    public <T extends Activity> T openOtherApp(Class<T> type) {
        // Set before the services run, so binds made from now on reach the real services.
        System.setProperty("robolectric.bindRealServices", "true");
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                        service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Opened with no caller, so no result goes back.
        open(new Intent(app, type), null, -1);
        return type.cast(top());
    }
}
