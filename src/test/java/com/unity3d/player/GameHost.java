/*
 * Runs the app headless under Robolectric in the role of its game host. run() first prepares the
 * device (Wi-Fi, fresh install), launches the launcher activity and registers PrintingGame through
 * SDKBridge.GameInit. It then executes a script line by line, sending each line to runFor, screen,
 * click or a reflective static call into SDKBridge. After each line it idles the main looper and
 * builds any activities the app started; these are kept in activities, whose last entry is the top
 * screen. A failing line is printed and the script goes on. The server started once for the class
 * has its base and key published as system properties, and its received log is printed at the end.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belnofen.games.server.MakerServer;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: plays the game engine's part on Robolectric, the Android host here. Robolectric makes
 * the manifest's Application; this builds the launcher activity, hands the game's callbacks in
 * (SDKBridge.GameInit) and then makes the calls of the calls file (-Dcalls=FILE), one a line: a
 * static method of SDKBridge with its arguments, "wait MS", "screen FILE.png" or "click ID_NAME".
 * The maker's servers answer from the local stand-in, with the settings of examples/init_config.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {
    /**
     * The init body's shuffle that the app and the local init server share: the Base64 alphabet.
     */
    public static final String INIT_KEY = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    /**
     * Started once for the class in startServer and stopped in stopServer; run prints what it
     * received at the end.
     */
    private static MakerServer server;
    /**
     * Activities in the order they were built. The last one is the top that screen and click use,
     * and finishing ones are dropped after each line.
     */
    private final List<Activity> activities = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Read relative to the working directory. The settings go to the server together with
        // INIT_KEY, the same key published below.
        String settings = new String(Files.readAllBytes(Paths.get("examples/init_config.json")), StandardCharsets.UTF_8);
        server = new MakerServer(new JSONObject(settings), INIT_KEY);
        // Both properties are set before run launches the app, so they are in place from its first
        // activity.
        System.setProperty("game.server.base", server.getBase());
        System.setProperty("game.init.key", INIT_KEY);
        // the user-eCPM server, asked on the A/B "each" path (sets ecpm.url)
        com.al.ecpm.standin.EcpmStandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        // Robolectric's log output goes to stdout, so the app's log lines appear between the
        // script's "> " and "< " lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Device state is set before launch so the launcher activity starts on Wi-Fi with a fresh
        // install.
        connectWifi(app);
        installedNow(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(launch);
        Class<?> bridge = Class.forName("com.unity3d.player.SDKBridge");
        // GameInit is called by reflection only after the launcher activity is set up, handing in
        // PrintingGame so each callback is printed.
        bridge.getMethod("GameInit", IAndroidCallUnity.class).invoke(null, new PrintingGame());

        // Without -Dcalls the script is examples/calls.txt; blank lines and lines starting with #
        // are skipped.
        String callsFile = System.getProperty("calls", "examples/calls.txt");
        for (String line : Files.readAllLines(Paths.get(callsFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splits the line into at most two parts, the command word and the rest: "wait 500"
            // gives "wait" and "500". For a bridge call, call splits the rest again.
            String[] words = line.split("\\s+", 2);
            try {
                if (words[0].equals("wait")) {
                    runFor(Long.parseLong(words[1]));
                } else if (words[0].equals("screen")) {
                    screen(words[1]);
                } else if (words[0].equals("click")) {
                    click(words[1]);
                } else {
                    call(bridge, words[0], words.length > 1 ? words[1] : "");
                }
            } catch (Exception e) {
                // A reflective call wraps the app's exception in an InvocationTargetException, so
                // its cause is printed; a parse error has no cause and prints itself. Either way
                // the script goes on with the next line.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("< failed: " + cause);
            }
            // Runs after each line, failed or not, so an activity the line opened is built and on
            // top before the next screen or click.
            ShadowLooper.idleMainLooper();
            startNextActivities(app);
        }
        System.out.println("< server received: " + String.join("\n  ", server.getReceived()));
    }

    /**
     * The device's part: the app was installed just now.
     */
    static void installedNow(Context context) {
        // The PackageInfo is changed in place, so the package manager reports the new times.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Both times are set to the same moment, now, just before launch.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * The device's part: it is on a validated Wi-Fi network, as its connectivity callbacks tell.
     */
    public static void connectWifi(Context context) {
        // the manifest asks for it; a device grants it at install
        shadowOf((Application) context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The older API's answer: a connected TYPE_WIFI entry for code that asks by network type.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The newer API's answer: network 1 with internet, validated and Wi-Fi transport
        // capabilities.
        Network network = ShadowNetwork.newInstance(1);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, wifi);
        // Each callback registered so far is called by hand with the new capabilities.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, wifi);
        }
        // Idles the main looper for 50 ms so anything those callbacks posted runs before
        // returning.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Picks the method by name and argument count (the last argument takes the rest of the line)
     * and converts each argument to its parameter's type.
     */
    private void call(Class<?> bridge, String name, String rest) throws Exception {
        // Overloads with more parameters are tried first, so "[0,100] -1" reaches (long[], int).
        Method[] methods = bridge.getMethods();
        // Sorts by parameter count, highest first. The sort is stable, so overloads with equal
        // counts keep the order getMethods gave, which is not specified.
        Arrays.sort(methods, (a, b) -> b.getParameterCount() - a.getParameterCount());
        for (Method method : methods) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // The split limit equals the parameter count, so the last argument keeps the rest of
            // the line: "a b c" for two parameters gives "a" and "b c". A method without
            // parameters matches whatever text follows its name.
            String[] args = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
            // Splitting an empty rest gives one empty string, so a one-parameter method with no
            // text is called only when that parameter is a String. An overload needing more parts
            // than the line has is skipped.
            if (args.length != types.length || (types.length == 1 && rest.isEmpty() && types[0] != String.class)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(args[i], types[i]);
            }
            // The receiver is null, so only static methods can be called this way.
            Object result = method.invoke(null, values);
            System.out.println("< " + name + (method.getReturnType() == void.class ? " done" : " returned " + result));
            return;
        }
        // No overload fitted; run's catch prints this as a failed line.
        throw new NoSuchMethodException(name + " " + rest);
    }

    private static Object convert(String arg, Class<?> type) throws Exception {
        // Parse errors go up to run's catch. parseBoolean gives false for anything but "true", in
        // any case.
        if (type == int.class) return Integer.parseInt(arg);
        if (type == long.class) return Long.parseLong(arg);
        if (type == float.class) return Float.parseFloat(arg);
        if (type == double.class) return Double.parseDouble(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        // A long[] argument is written as a JSON array: "[0,100]" gives {0, 100}.
        if (type == long[].class) {
            JSONArray array = new JSONArray(arg);
            long[] values = new long[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getLong(i);
            }
            return values;
        }
        // Any other type gets the text unchanged, which fits String parameters.
        return arg;
    }

    /**
     * The main looper runs on for the time while the app's threads (and the local server) work.
     */
    private void runFor(long millis) throws InterruptedException {
        // Works in steps of 50 ms, rounding up: "wait 120" runs three steps, 150 ms, and zero or
        // less runs none. Each sleep gives other threads real time, then the looper advances 50 ms
        // of its clock.
        for (long done = 0; done < millis; done += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Android's part: an activity that the app starts is built and comes on top.
     */
    private void startNextActivities(Application app) {
        Intent next;
        // Keeps draining, so an activity started while another is being set up is picked up in the
        // same pass.
        while ((next = nextStartedActivity(app)) != null) {
            startActivity(next);
        }
        // An activity that finished at once during setup is dropped here too, after its own
        // started intents were taken.
        activities.removeIf(Activity::isFinishing);
    }

    private Intent nextStartedActivity(Application app) {
        // Tracked activities are checked oldest first, then the application, which records starts
        // made from a non-activity context.
        for (Activity activity : activities) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        // An intent without a component, such as an implicit system action, is only printed, since
        // there is no class to build.
        if (intent.getComponent() == null) {
            System.out.println("< system screen " + intent.getAction() + " (not shown here)");
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible,
            // with the started intent as its intent.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("< activity " + type.getSimpleName() + (activity.isFinishing() ? " finished at once" : " on top"));
            // Added even when finishing; startNextActivities drops it afterwards.
            activities.add(activity);
        } catch (Exception e) {
            System.out.println("< activity " + intent + " failed: " + e);
        }
    }

    private Activity top() {
        // Throws on an empty list, which run's catch reports as a failed line.
        return activities.get(activities.size() - 1);
    }

    private void screen(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        // At least 1 × 1, because a bitmap cannot have a zero size; a view not yet laid out gives
        // a one-pixel image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("< screen of " + top().getClass().getSimpleName() + " in " + file);
    }

    /**
     * A dialog shown over the top activity takes the click first.
     */
    private void click(String idName) {
        Activity activity = top();
        // 0 when the app defines no id of that name, and then no view is looked up at all.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a known id, a dialog still showing is searched first. If there is none, or it lacks
        // the view, the activity is searched.
        View view = id == 0 ? null : dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null && id != 0) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            System.out.println("< no view " + idName + " in " + activity.getClass().getSimpleName());
            return;
        }
        // performClick returns true when a click listener ran.
        System.out.println("< click " + idName + " handled: " + view.performClick());
    }

    /**
     * The game's side of the callbacks: each is printed with its data.
     */
    private static class PrintingGame implements IAndroidCallUnity {
        /**
         * A null data prints the callback name alone.
         */
        private static void print(String callback, String data) {
            System.out.println("< game callback " + callback + (data == null ? "" : " " + data));
        }

        @Override public void OpenGameById(String id) { print("OpenGameById", id); }
        @Override public void SaveData() { print("SaveData", null); }
        @Override public void OnRemoteAbConfigChange() { print("OnRemoteAbConfigChange", null); }
        @Override public void OnCallUserValueTag(String data) { print("OnCallUserValueTag", data); }
        @Override public void OnAdIncome(String data) { print("OnAdIncome", data); }
        @Override public void OnRewardAdLoaded(String data) { print("OnRewardAdLoaded", data); }
        @Override public void OnRewardAdPlay(String data) { print("OnRewardAdPlay", data); }
        @Override public void OnRewardAdClose(String data) { print("OnRewardAdClose", data); }
        @Override public void OnInterAdLoaded(String data) { print("OnInterAdLoaded", data); }
        @Override public void OnInterAdPlay(String data) { print("OnInterAdPlay", data); }
        @Override public void OnInterAdClose(String data) { print("OnInterAdClose", data); }
    }
}
