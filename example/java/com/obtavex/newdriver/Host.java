/*
 * Runs the app in a Robolectric test and records each observable outcome as a text line in out,
 * which payloads filters later. The constructor connects the event emitter to print before it sets
 * up the main activity, so events sent during boot are recorded too. For each line that is not
 * blank or a comment, run dispatches to gps, launch, call or prop, turns thrown exceptions into
 * error lines, and then calls settle. settle repeats idling and draining the service and activity
 * queues until a pass finds nothing, then reports new speech and toasts; lastSpeech, spokenCount
 * and lastToast keep that report from repeating across calls.
 */
package com.obtavex.newdriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the React Native host's part under Robolectric, and no more: boots the app, then runs lines
 * that JavaScript, the user or the GPS would give, does Android's part for what they start, and
 * prints every event and promise result that comes back. Lines:
 * <pre>
 *   Module.method arg...      a JavaScript call ("" is an empty string)
 *   ViewName                  the view of that view manager is created (once)
 *   ViewName.prop value       that view gets the prop
 *   gps LAT LNG [SPEED BEARING] | gps off | gps on
 *   start .ActivityName       an Intent for that activity of the app
 * </pre>
 */
public class Host {
    /**
     * Every printed line, in order; payloads and the tests read it, so the exact wording of each
     * print is what callers match on.
     */
    public final List<String> out = new ArrayList<>();
    public final MainApplication app;
    public final ReactNativeHost reactNativeHost;
    public final ReactApplicationContext reactContext;
    public final ActivityController<MainActivity> main;
    /**
     * Live service controllers keyed by service class: a second start of the same class reuses the
     * controller and only runs another start command, and a stop removes and destroys the entry.
     */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * One view per view manager name, created on the first line naming that manager and reused for
     * its later props.
     */
    public final Map<String, View> views = new HashMap<>();
    /**
     * Counts start commands across all services; it is pre-incremented, so the first start id
     * handed out is 1.
     */
    private int startId;
    /**
     * The TextToSpeech instance seen in the last settle, and how many of its spoken texts were
     * already printed; a different instance resets the count to zero.
     */
    private TextToSpeech lastSpeech;
    private int spokenCount;
    /**
     * Compared by identity, so the same toast is never printed twice.
     */
    private Toast lastToast;

    public Host() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // Granted before the app or any service runs, so location code run during boot or later
        // finds the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        reactNativeHost = app.getReactNativeHost();
        reactContext = reactNativeHost.getReactApplicationContext();
        // Registered before the activity is set up, so events emitted during boot already reach
        // print; each emit becomes a line "event NAME DATA", which payloads parses.
        reactContext.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> print("event " + name + " " + data));
        // setup runs create through resume, so MainActivity.onCreate has already stored its static
        // instance when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        print("boot modules " + reactNativeHost.getNativeModules().keySet()
                + " views " + reactNativeHost.getViewManagers().keySet());
        // Settling here creates and starts the services the application started in onCreate, so
        // they exist before the first line runs.
        settle();
    }

    /** The payloads of the events of that name, oldest first. */
    public List<String> payloads(String event) {
        List<String> found = new ArrayList<>();
        for (String line : out) {
            // The prefix is "event ", the name and one space, which is the name's length plus 7
            // characters; for the line "event Foo {}" the payload starts at index 3 + 7 = 10 and
            // is "{}".
            if (line.startsWith("event " + event + " ")) {
                found.add(line.substring(event.length() + 7));
            }
        }
        return found;
    }

    public void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /** Runs one line, then idles the main looper and does Android's part until all is still. */
    public void run(String line) {
        // Splitting a blank line gives a single empty word, so blank lines and lines starting with
        // # return here without printing or settling.
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        print("> " + line.trim());
        // The arguments are the words after the first. A word that is exactly two double quotes
        // stands for the empty string, because splitting on whitespace never yields an empty word;
        // words cannot contain spaces.
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].equals("\"\"") ? "" : args[i];
        }
        try {
            if (words[0].equals("gps")) {
                gps(args);
            } else if (words[0].equals("start")) {
                // A leading dot makes the name relative to the app's package, so
                // ".MessageDetailActivity" becomes the package name followed by that text; any
                // other name is used as a full class name.
                String name = args[0].startsWith(".") ? app.getPackageName() + args[0] : args[0];
                launch(new Intent().setClassName(app, name));
            } else {
                // Only the first dot splits. "Module.method" gives two parts, and a bare name
                // gives one: call then gets an empty method name, and prop gets null, which
                // creates the view without setting a prop.
                String[] target = words[0].split("\\.", 2);
                // Native modules are checked before view managers, so a name used by both goes to
                // the module.
                if (reactNativeHost.getNativeModules().containsKey(target[0])) {
                    call(reactNativeHost.getNativeModules().get(target[0]), target.length > 1 ? target[1] : "", args);
                } else if (reactNativeHost.getViewManagers().containsKey(target[0])) {
                    prop(target[0], target.length > 1 ? target[1] : null, args.length > 0 ? args[0] : null);
                } else {
                    print("unknown module or view " + target[0]);
                }
            }
        } catch (InvocationTargetException e) {
            // An exception thrown inside the invoked method arrives wrapped, so its cause is
            // printed. Other failures, such as a missing gps word or a number that does not parse,
            // print the exception itself.
            print("error " + e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            print("error " + e);
        }
        // Settling also follows an error, so anything the failed line had already started still
        // runs.
        settle();
    }

    private void call(NativeModule module, String name, String[] args) throws ReflectiveOperationException {
        // The first public method in getMethods order that has the name, carries ReactMethod and
        // can take every word wins; the JDK does not fix that order among overloads.
        for (Method method : module.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || method.getAnnotation(ReactMethod.class) == null) {
                continue;
            }
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                // Each Promise parameter gets a lambda that prints "promise Module.method value".
                // The other slots take the words in order as strings, and slots left over stay
                // null: for two String parameters and one word, the second is null.
                if (types[i] == Promise.class) {
                    values[i] = (Promise) value -> print("promise " + module.getName() + "." + name + " " + value);
                } else if (next < args.length) {
                    values[i] = args[next++];
                }
            }
            // A method is invoked only if every word found a slot; otherwise the next method is
            // tried, and if none fits, an unknown method line is printed.
            if (next == args.length) {
                method.invoke(module, values);
                return;
            }
        }
        print("unknown method " + module.getName() + "." + name + " with " + args.length + " arguments");
    }

    @SuppressWarnings("unchecked")
    private void prop(String viewName, String prop, String value) throws InvocationTargetException {
        ViewManager<View> manager = reactNativeHost.getViewManagers().get(viewName);
        View view = views.get(viewName);
        // The view is created lazily on its manager's first line, with a themed context over the
        // react context and the main activity, and is kept so later props update that same view.
        if (view == null) {
            view = manager.createView(new ThemedReactContext(reactContext, main.get()));
            views.put(viewName, view);
            print("view " + viewName + " created");
        }
        // The value is the first word as text, or null when none was given; a false return from
        // updateProperty is reported as an unknown prop.
        if (prop != null && !manager.updateProperty(view, prop, value)) {
            print("unknown prop " + viewName + "." + prop);
        }
    }

    private void gps(String[] args) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // "gps on" and "gps off" switch only the GPS provider's enabled state and deliver no fix.
        if (args[0].equals("off") || args[0].equals("on")) {
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, args[0].equals("on"));
            return;
        }
        // The clock moves two seconds before each fix, so each fix's elapsed realtime is two
        // seconds after the previous one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(args[0]));
        fix.setLongitude(Double.parseDouble(args[1]));
        // Speed and bearing are set only when both words are present; with three words the speed
        // word is ignored.
        if (args.length > 3) {
            fix.setSpeed(Float.parseFloat(args[2]));
            fix.setBearing(Float.parseFloat(args[3]));
        }
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow hands the fix to the listeners registered on this LocationManager.
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Idles the main looper and runs started services and activities until nothing new comes, then
     * prints what was spoken or toasted.
     */
    public void settle() {
        // A pass can create more work: an idle may start services, and a service or activity may
        // post tasks or start others. The loop ends only after a pass that drained none of the
        // three queues.
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                busy = true;
                startService(intent);
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                busy = true;
                // A stop for a service never started here finds no controller and is skipped
                // without a line.
                ServiceController<?> service = services.remove(classOf(intent));
                if (service != null) {
                    service.destroy();
                    print("service " + intent.getComponent().getShortClassName() + " stopped");
                }
            }
            // Every start, for a result or not, comes in this queue; the application's own queue
            // holds the same starts and is kept in step.
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(main.get()).getNextStartedActivityForResult()) != null) {
                busy = true;
                shadowOf(app).getNextStartedActivity();
                // An intent without a component is printed by its action only and is not launched.
                if (started.intent.getComponent() == null) {
                    print("activity " + started.intent.getAction());
                    continue;
                }
                Activity shown = launch(started.intent);
                // startActivity records a request code of -1, so only starts for a result pass the
                // launched activity's result code and intent back to MainActivity. The result is
                // read just after setup, so only a result set by then is returned.
                if (started.requestCode >= 0) {
                    shadowOf(main.get()).receiveResult(started.intent, shadowOf(shown).getResultCode(),
                            shadowOf(shown).getResultIntent());
                }
            }
        }
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech != lastSpeech) {
            lastSpeech = speech;
            spokenCount = 0;
        }
        // Printing resumes at spokenCount, so each settle prints only the texts spoken since the
        // last one; with no instance yet the list is empty and nothing is printed.
        for (List<String> spoken = speech == null ? List.of() : shadowOf(speech).getSpokenTextList();
             spokenCount < spoken.size(); spokenCount++) {
            print("spoken " + spoken.get(spokenCount));
        }
        // Only the latest toast is checked, so if two toasts are shown within one settle, only the
        // second is printed.
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            print("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Class<?> classOf(Intent intent) {
        try {
            // Resolves the component's class by name; an unknown name becomes an
            // IllegalStateException.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startService(Intent intent) {
        Class<?> type = classOf(intent);
        ServiceController<? extends Service> service = services.get(type);
        // The first start of a class builds and creates the service with that intent; later starts
        // reuse the existing controller.
        if (service == null) {
            service = Robolectric.buildService(type.asSubclass(Service.class), intent).create();
            services.put(type, service);
            print("service " + type.getSimpleName() + " created");
        }
        // Each start passes flags 0 and the next start id, and withIntent makes this start deliver
        // its own intent.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private Activity launch(Intent intent) {
        // Builds and fully sets up a new activity for every intent, so starting the same activity
        // twice gives two instances.
        Activity activity = Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent).setup().get();
        String shown = "activity " + activity.getClass().getSimpleName();
        try {
            // getDeclaredMethod does not search superclasses, so a component is reported only when
            // the activity's own class declares getMainComponentName; for MessageDetailActivity
            // the test expects "activity MessageDetailActivity component MessageDetail".
            Method component = activity.getClass().getDeclaredMethod("getMainComponentName");
            component.setAccessible(true);
            shown += " component " + component.invoke(activity);
        } catch (ReflectiveOperationException e) {
            // Activities without that method report " finished" if they called finish during
            // setup, and nothing more otherwise.
            shown += activity.isFinishing() ? " finished" : "";
        }
        print(shown);
        return activity;
    }
}
