/*
 * Keeps a stack of Entry records, top first, each holding an activity's controller, its starting
 * intent and the caller that waits for its result, and rebuilds Android's task behaviour on top of
 * it. Each acting step (click, type, menu and the like) ends in settle. Settle runs the main
 * looper, grants permission requests, turns the intents the app started into entries or services,
 * and pops finished screens while passing back their results, round after round. A System.exit
 * from the app's threads arrives as ProcessExit and leads to restartProcess. The constructor
 * resets statics, storage and the database before anything runs.
 */
package com.jaldeto.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.jaldeto.gen.SQLiteTools;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the user's part against the app under Robolectric, its host here: starts the app from its launcher as the
 * manifest declares, keeps the stack of activities that the app starts and finishes, and runs one step a line
 * (screen, launch, click, longclick, type, select, menu, back, scan, location, pair, alarm, wait, sql, file, server).
 * Used by the start command (StartApp) and by the tests.
 */
public class AppDriver {

    /** What System.exit becomes here: the process ends, as on a device, without ending the JVM. */
    public static class ProcessExit extends SecurityException {
        /**
         * Being a SecurityException, it unwinds from System.exit up to the catch in step or
         * settle, which calls restartProcess.
         */
        ProcessExit() { super("process exit"); }
    }

    /** The thread the app's main looper runs on; an exit from any other thread (the test runner's) goes through. */
    private static volatile Thread appThread;

    static {
        try {
            // The manager exists only for checkExit. Both checkPermission overrides are empty, so
            // every other permission check passes.
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkExit(int status) {
                    // only the test runner ends the JVM; an exit from the app's threads (its main looper, timers,
                    // background tasks, a crash reporter's thread) ends the app's process
                    String name = Thread.currentThread().getName();
                    // A thread named "Timer-0" calling exit gets ProcessExit, and so does the
                    // looper thread even when it is named "main". The runner's own "main" or
                    // surefire thread returns normally, and the JVM exits.
                    if (Thread.currentThread() == appThread || !(name.equals("main") || name.startsWith("surefire"))) throw new ProcessExit();
                }
                @Override public void checkPermission(java.security.Permission perm) { }
                @Override public void checkPermission(java.security.Permission perm, Object context) { }
            });
        } catch (UnsupportedOperationException e) {
            // On JVMs that refuse to install a security manager by default, setSecurityManager
            // throws UnsupportedOperationException. The rethrow names the system property that
            // allows it.
            throw new IllegalStateException("run with -Djava.security.manager=allow", e);
        }
    }

    public static final String DEVICE_SERIAL = "TEST-DEVICE-1";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * ArrayDeque push adds at the head, so peek is the top screen and iteration runs from top to
     * bottom.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Intents that name no activity or service of the app. Settle reports them in its output and
     * then empties the list.
     */
    private final List<Intent> outside = new ArrayList<>();
    private final StandInServer server;
    /**
     * The entry of a scanner activity the app started. It is held here, not built, until a scan
     * step answers it.
     */
    private Entry pendingScan;
    /**
     * How many toasts screen has already reported, so each screen call lists only the ones shown
     * since.
     */
    private int toastsSeen;
    /**
     * The last permission request answered. Settle compares against it so that the same request is
     * not answered again in every round.
     */
    private ShadowActivity.PermissionsRequest answered;
    /** The paired printer's address, and the socket it gives the next link. */
    private String printer;
    private android.bluetooth.BluetoothSocket printerSocket;
    /** What the app sends to the paired printer's socket. */
    public static final String PRINTER_FILE = "printer-bluetooth.bin";

    /**
     * controller and activity stay null while the entry is covered. parent and requestCode are set
     * only for a start that expects a result (requestCode ≥ 0).
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode = -1;
        Entry parent;
    }

    public AppDriver(StandInServer server) {
        this.server = server;
        // checkExit compares against this thread, so it is recorded before the app can run.
        appThread = Looper.getMainLooper().getThread();
        // a fresh device: nothing left by an earlier run in this JVM (a new process starts with the classes' first values
        // and none of the old one's threads)
        endAppThreads();
        restoreStatics();
        // The app reopens its database on its next use of SQLiteTools, which must find the field
        // null.
        if (SQLiteTools.database != null && SQLiteTools.database.isOpen()) SQLiteTools.database.close();
        SQLiteTools.database = null;
        wipe(android.os.Environment.getExternalStorageDirectory());
        // the file provider's roots were those of the last run's storage
        try {
            // FileProvider keeps a static cache of path roots per authority. Clearing it by
            // reflection makes the roots be read again for the wiped storage; if the field is
            // missing, it is skipped.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException ignored) { }
        wipe(app.getFilesDir());
        // the device's own identity, as a phone has one (the server stand-in authorizes this serial)
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId(DEVICE_SERIAL);
        // Every permission the manifest requests is granted up front.
        PackageManager pm = app.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null)
                shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher, as Android does when the user taps its icon. */
    public String launch() {
        // The launcher intent is the one the manifest marks as the main launcher activity. The
        // added flag matches a start from outside any task.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (main == null) throw new IllegalStateException("no launcher activity in the manifest");
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main, null, -1);
        return settle();
    }

    public Activity current() { return stack.isEmpty() ? null : stack.peek().activity; }

    public String server() { return server == null ? "" : "127.0.0.1:" + server.port(); }

    /** Runs one step line and returns what it printed. */
    public String step(String line) {
        // ${SERVER} becomes the server's host and port, or nothing when there is no server.
        line = line.trim().replace("${SERVER}", server());
        if (line.isEmpty() || line.startsWith("#")) return "";
        // The command is the first word and the rest stays whole. That is why a click key such as
        // "Sugar 2kg" may hold spaces.
        String[] p = line.split("\\s+", 2);
        String cmd = p[0], arg = p.length > 1 ? p[1] : "";
        StringBuilder out = new StringBuilder();
        // These commands need a screen to act on, so they are refused rather than failing on a
        // null activity.
        if (current() == null && java.util.Arrays.asList("click", "longclick", "type", "select", "menu", "back").contains(cmd))
            return "no screen is open (launch opens the app)\n";
        try {
            // screen, sql, file, server and unknown commands return at once without settling.
            // launch settles by itself, and the other commands fall through to settle below.
            switch (cmd) {
                case "screen": return screen();
                case "launch": return launch();
                case "click": click(arg, false); break;
                case "longclick": click(arg, true); break;
                case "type": {
                    // type splits once more: the first word names the view and the remainder,
                    // spaces included, is the text.
                    String[] a = arg.split("\\s+", 2);
                    View v = find(a[0]);
                    if (v instanceof android.support.v7.widget.SearchView) ((android.support.v7.widget.SearchView) v).setQuery(a.length > 1 ? a[1] : "", true);
                    else if (v instanceof android.widget.DatePicker) {
                        // a date picker (a DatePickerDialog's "datePicker"): day-month-year
                        String[] d = (a.length > 1 ? a[1] : "").split("[-/]");
                        ((android.widget.DatePicker) v).updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
                    }
                    else ((TextView) v).setText(a.length > 1 ? a[1] : "");
                    break;
                }
                case "select": {
                    String[] a = arg.split("\\s+", 2);
                    // Without a value, "0" picks the first item, unless some item's text is "0".
                    select((AdapterView<?>) find(a[0]), a.length > 1 ? a[1] : "0");
                    break;
                }
                case "menu": menu(arg); break;
                case "back": back(); break;
                case "scan": scan(arg); break;
                case "location": location(arg); break;
                case "pair": pair(arg); break;
                case "alarm": out.append(alarm()); break;
                case "wait": waitIdle(arg.isEmpty() ? 1 : Double.parseDouble(arg)); break;
                case "sql": return sql(arg);
                case "file": return file(arg);
                case "server": return server == null ? "no server\n" : server(arg);
                default: return "unknown step: " + cmd + "\n";
            }
        } catch (ProcessExit e) {
            // The exit still passes through settle below, so the restarted activity runs its
            // looper before the step's output is returned.
            out.append(restartProcess());
        } catch (RuntimeException | Error e) {
            // Any other failure becomes an "error:" line, and the app still gets its settle.
            out.append("error: ").append(e).append('\n');
        }
        out.append(settle());
        return out.toString();
    }

    /**
     * Null until the first AppDriver is built. It then holds each app class's non-final static
     * field with its value as first read.
     */
    private static java.util.Map<java.lang.reflect.Field, Object> firstStatics;

    /** The app's own packages (the test driver's aside). */
    private static final String[] APP_PACKAGES = {"com.jaldeto", "com.fenvilia"};

    /** Static fields of the app's classes as a new process has them: read at the first run, put back at the next. */
    private static void restoreStatics() {
        // Each restore sets a fresh copy, so lists the app fills in this run never change the
        // recorded values.
        if (firstStatics != null) {
            for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : firstStatics.entrySet()) {
                try { e.getKey().set(null, copy(e.getValue())); } catch (ReflectiveOperationException | RuntimeException ignored) { }
            }
            return;
        }
        firstStatics = new java.util.HashMap<>();
        try {
            // The class-output root is found by trimming SQLiteTools' own class path off the URL
            // of its class file. The walk then covers each app package below that root.
            String self = new File(SQLiteTools.class.getClassLoader().getResource("com/jaldeto/gen/SQLiteTools.class").toURI()).getPath();
            File root = new File(self.substring(0, self.length() - "com/jaldeto/gen/SQLiteTools.class".length()));
            for (String pkg : APP_PACKAGES) {
                java.nio.file.Path base = root.toPath();
                try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(base.resolve(pkg.replace('.', '/')))) {
                    for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                        String name = base.relativize(f).toString();
                        // R classes and their inner classes only hold resource ids, which are
                        // skipped.
                        if (!name.endsWith(".class") || name.endsWith("/R.class") || name.contains("/R$")) continue;
                        try {
                            // Loading with initialize=true runs each class's static initializer,
                            // so the values recorded are those a new process starts with. A class
                            // that fails to load is left out.
                            Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, SQLiteTools.class.getClassLoader());
                            for (java.lang.reflect.Field fld : c.getDeclaredFields()) {
                                int m = fld.getModifiers();
                                if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m)) continue;
                                fld.setAccessible(true);
                                firstStatics.put(fld, copy(fld.get(null)));
                            }
                        } catch (Throwable ignored) { }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the list and map object itself is copied. Objects inside it, and static values of any
     * other type, are shared with the app.
     */
    private static Object copy(Object v) {
        if (v instanceof ArrayList) return new ArrayList<>((ArrayList<?>) v);
        if (v instanceof java.util.HashMap) return new java.util.HashMap<>((java.util.HashMap<?, ?>) v);
        return v;
    }

    /**
     * Deletes everything below dir but not dir itself. A null dir, or a plain file whose listFiles
     * gives null, stops the recursion.
     */
    private static void wipe(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) { wipe(f); f.delete(); }
    }

    // ---------------------------------------------------------------- activity stack

    private void start(Intent intent, Entry parent, int requestCode) { start(intent, parent, requestCode, false); }

    /** covered: started together with a screen that comes above it; as Android does, it is created when uncovered. */
    private void start(Intent intent, Entry parent, int requestCode, boolean covered) {
        // An intent without a component is resolved through the package manager. If it resolves to
        // nothing or to another package, it is recorded as outside and no screen opens.
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                outside.add(intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            outside.add(intent);
            return;
        }
        Entry e = new Entry();
        e.intent = intent;
        e.parent = parent;
        e.requestCode = requestCode;
        // Any subclass of the barcode scanner's CaptureActivity is held, not started, so the
        // current screen stays on top until a scan step.
        if (com.journeyapps.barcodescanner.CaptureActivity.class.isAssignableFrom(cls)) {
            // the camera is a device: the scanner's answer comes from a `scan` step
            pendingScan = e;
            return;
        }
        // CLEAR_TASK destroys every entry before the new one is pushed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) finishAll();
        // Iteration runs from the top, so the highest entry of the same class is found. It and
        // everything above it are destroyed, and then a fresh instance is pushed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry x : new ArrayList<>(stack))
                if (x.activity != null && x.activity.getClass() == cls) { while (stack.peek() != x) destroy(stack.pop()); destroy(stack.pop()); break; }
        }
        // A covered entry is pushed with no controller. createUncovered builds it once the screens
        // above it finish.
        if (covered) { stack.push(e); return; }
        // Only the highest entry that has a controller is paused and stopped, since covered
        // entries below it were never created.
        for (Entry x : stack) if (x.controller != null) { x.controller.pause().stop(); break; }
        e.controller = Robolectric.buildActivity(cls, intent);
        e.activity = e.controller.get();
        // Only an entry pushed onto an empty stack is the task root.
        shadowOf(e.activity).setIsTaskRoot(stack.isEmpty()); // back finishes a screen above the first, as in a task
        stack.push(e);
        // setup runs the whole creation sequence up to resume, so the new screen is in the
        // foreground when start returns.
        e.controller.setup();
    }

    /** A screen that was started under another is created once that one has closed. */
    private void createUncovered(Entry e) {
        try {
            e.controller = Robolectric.buildActivity(Class.forName(e.intent.getComponent().getClassName()).asSubclass(Activity.class), e.intent);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        e.activity = e.controller.get();
        // The bottom entry of the stack is the task root.
        shadowOf(e.activity).setIsTaskRoot(stack.peekLast() == e);
        e.controller.setup();
    }

    private void destroy(Entry e) {
        // the activity's windows go with it
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            // A dialog's context may wrap its activity, so base contexts are unwrapped until an
            // Activity or a non-wrapper is reached.
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
                c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == e.activity && d.isShowing()) try { d.dismiss(); } catch (RuntimeException ignored) { }
        }
        // Failures while taking the lifecycle down are ignored, so one entry cannot stop the
        // others from being destroyed.
        try { e.controller.pause().stop().destroy(); } catch (RuntimeException ignored) { }
    }

    private void finishAll() {
        while (!stack.isEmpty()) destroy(stack.pop());
    }

    /** Runs the looper, answers permission requests, starts what was started and closes what finished. */
    private String settle() {
        StringBuilder out = new StringBuilder();
        // Each round can start, finish or restart something that queues more work, so rounds
        // repeat until one changes nothing. At most 50 rounds run.
        for (int round = 0; round < 50; round++) {
            boolean changed = false;
            printerSocket();
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (ProcessExit e) {
                out.append(restartProcess());
                changed = true;
            }
            Activity top = current();
            if (top != null) {
                ShadowActivity sa = shadowOf(top);
                ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
                if (req != null && req != answered) {
                    // A new int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED,
                    // so every permission asked for is granted.
                    int[] granted = new int[req.requestedPermissions.length];
                    answered = req;
                    top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
                    changed = true;
                }
            }
            Intent next;
            List<Intent> started = new ArrayList<>();
            // the shadow hands out the latest first: put back in the order the app started them
            while ((next = shadowOf(app).getNextStartedActivity()) != null) started.add(0, next);
            // The caller is taken before any new entry is pushed, so results go back to the screen
            // that was on top when the starts were made.
            Entry caller = stack.peek();
            for (int n = 0; n < started.size(); n++) {
                next = started.get(n);
                int code = -1;
                if (top != null) {
                    // A result request is taken only when its intent equals this start. Otherwise
                    // it stays queued for a later match.
                    ShadowActivity.IntentForResult r = shadowOf(top).peekNextStartedActivityForResult();
                    if (r != null && r.intent.filterEquals(next)) {
                        code = r.requestCode;
                        shadowOf(top).getNextStartedActivityForResult();
                    }
                }
                // Each start but the last is covered, so with A then B only B is built now and A
                // waits under it.
                start(next, code >= 0 ? caller : null, code, n < started.size() - 1);
                changed = true;
            }
            Intent svc;
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                startService(svc);
                changed = true;
            }
            while ((svc = shadowOf(app).getNextStoppedService()) != null) {
                stopService(svc);
                changed = true;
            }
            // Only the top entry is checked. A finishing screen under it is closed once it comes
            // to the top in a later round.
            if (!stack.isEmpty() && stack.peek().activity.isFinishing()) {
                Entry done = stack.pop();
                destroy(done);
                // An entry left without a controller was covered and has never been created, so it
                // is created now. That already resumes it, which is why it gets no start or resume
                // of its own.
                boolean uncovered = !stack.isEmpty() && stack.peek().controller == null;
                if (uncovered) createUncovered(stack.peek());
                // as Android does: the caller is started, gets the result, then resumes
                else if (!stack.isEmpty()) stack.peek().controller.start();
                // The result goes back only to a caller that is still on the stack and that asked
                // for one.
                if (done.parent != null && done.parent.activity != null && done.requestCode >= 0 && stack.contains(done.parent)) {
                    ShadowActivity sd = shadowOf(done.activity);
                    shadowOf(done.parent.activity).receiveResult(done.intent, sd.getResultCode(), sd.getResultIntent());
                }
                if (!uncovered && !stack.isEmpty()) stack.peek().controller.resume();
                changed = true;
            }
            if (!changed) break;
        }
        // Each line gives the action, then the data or the component's class name.
        for (Intent i : outside) out.append("intent outside the app: ").append(i.getAction()).append(' ')
                .append(i.getData() != null ? i.getData() : "").append(i.getComponent() != null ? i.getComponent().getClassName() : "").append('\n');
        outside.clear();
        return out.toString();
    }

    private void startService(Intent intent) {
        try {
            // A second start of a running service class reaches the same instance with the new
            // intent, as Android does.
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            for (ServiceController<? extends Service> s : services)
                if (s.get().getClass() == cls) { s.withIntent(intent).startCommand(0, 1); return; }
            ServiceController<? extends Service> c = Robolectric.buildService(cls, intent).create();
            services.add(c);
            listRunningServices();
            c.startCommand(0, 1);
        } catch (ClassNotFoundException | NullPointerException e) {
            outside.add(intent);
        }
    }

    /** stopService: the running service of that class is destroyed, as Android does. */
    private void stopService(Intent intent) {
        // Services are matched only by component class name, so an intent without one stops
        // nothing.
        if (intent.getComponent() == null) return;
        for (ServiceController<? extends Service> s : new ArrayList<>(services))
            if (s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                services.remove(s);
                listRunningServices();
                try { s.destroy(); } catch (RuntimeException ignored) { }
            }
    }

    /** ActivityManager.getRunningServices lists the services the app runs, as on a device. */
    private void listRunningServices() {
        List<android.app.ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (ServiceController<? extends Service> s : services) {
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, s.get().getClass());
            info.started = true;
            list.add(info);
        }
        // The shadow ActivityManager's list is replaced each time the running set changes, so
        // getRunningServices always matches services.
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** The running service of that class, or null. */
    public Service service(Class<? extends Service> cls) {
        for (ServiceController<? extends Service> s : services) if (s.get().getClass() == cls) return s.get();
        return null;
    }

    /** The user ends the app's process (swiped away): every screen and service ends, files and database kept. */
    public void kill() {
        // With the queued starts cleared, restartProcess finds no activity to bring up and only
        // reports "process ended".
        shadowOf(app).clearNextStartedActivities();
        restartProcess();
    }

    /** After System.exit the process is gone: every screen closes and the activity the app started comes up fresh. */
    private String restartProcess() {
        finishAll();
        for (ServiceController<? extends Service> s : services) { try { s.destroy(); } catch (RuntimeException ignored) { } }
        services.clear();
        listRunningServices();
        endAppThreads();
        // The activity the app started just before it exited is the one brought up in the new
        // process. Any other queued starts are dropped.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return "process ended\n";
        shadowOf(app).clearNextStartedActivities();
        start(next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        return "process ended; restarted " + next.getComponent().getClassName() + "\n";
    }

    /**
     * The process's death ends the threads the app started: its timers are cancelled (a task under way finishes first),
     * its other threads that run the app's code are stopped. The JVM's, the test runner's and the server stand-in's stay.
     */
    private static void endAppThreads() {
        List<Thread> ending = new ArrayList<>();
        // Every live thread except the calling one is checked.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || !t.isAlive()) continue;
            try {
                if (t.getClass().getName().equals("java.util.TimerThread")) {
                    java.lang.reflect.Field q = t.getClass().getDeclaredField("queue");
                    q.setAccessible(true);
                    Object queue = q.get(t);
                    java.lang.reflect.Field tasks = queue.getClass().getDeclaredField("queue");
                    tasks.setAccessible(true);
                    // A Timer thread counts as the app's if its stack or any task queued on it
                    // belongs to the app. Other Timers are left running.
                    boolean app = runsApp(t);
                    for (Object task : (Object[]) tasks.get(queue)) app |= task != null && isApp(task.getClass().getName());
                    if (!app) continue;
                    // as Timer.cancel does
                    synchronized (queue) {
                        java.lang.reflect.Field more = t.getClass().getDeclaredField("newTasksMayBeScheduled");
                        more.setAccessible(true);
                        more.setBoolean(t, false);
                        java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                        clear.setAccessible(true);
                        clear.invoke(queue);
                        queue.notify();
                    }
                } else if (runsApp(t)) {
                    // The empty handler keeps the app's uncaught-exception handler from seeing the
                    // stop.
                    t.setUncaughtExceptionHandler((thread, ex) -> { }); // the crash reporter hears nothing of it
                    t.stop();
                } else continue;
                ending.add(t);
            } catch (ReflectiveOperationException e) {
                // The Timer fields are private to java.util. Reading them by reflection needs the
                // module opened, which the message names.
                throw new IllegalStateException("run with --add-opens java.base/java.util=ALL-UNNAMED", e);
            }
        }
        // Each ended thread gets up to 5 seconds to finish.
        for (Thread t : ending) try { t.join(5000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private static boolean runsApp(Thread t) {
        for (StackTraceElement f : t.getStackTrace()) if (isApp(f.getClassName())) return true;
        return false;
    }

    private static boolean isApp(String className) {
        // The driver's own package is excluded first. com.jaldeto.run.AppDriver gives false, while
        // com.jaldeto.gen.SQLiteTools gives true.
        if (className.startsWith(AppDriver.class.getPackage().getName() + ".")) return false;
        for (String pkg : APP_PACKAGES) if (className.startsWith(pkg + ".")) return true;
        return false;
    }

    // ---------------------------------------------------------------- views

    /** The top dialog of the foreground activity: a dialog of an activity underneath stays under it. */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched from the last shown. Only dialogs still showing and belonging to
        // the current screen qualify.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && ownedByCurrent(shown.get(i))) return shown.get(i);
        return null;
    }

    /** A dialog of an activity under the top one is behind that activity's window, out of the user's reach. */
    private boolean ownedByCurrent(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        // A dialog whose context unwraps to no activity is treated as the top screen's.
        return !(c instanceof Activity) || c == current();
    }

    private View root() {
        Dialog d = topDialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    private String idName(View v) {
        // Only ids of 0x01000000 and above are looked up by name. Any other id, or a failed
        // lookup, gives an empty name, so the view can be found only by its text.
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return "";
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return ""; }
    }

    /** A view by id name or visible text: the top dialog first, then the activity. */
    public View find(String key) {
        View r = root();
        View v = findIn(r, key);
        // A key missing from the top dialog is looked up in the activity beneath it as well.
        if (v == null && r != current().getWindow().getDecorView()) v = findIn(current().getWindow().getDecorView(), key);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    private View findIn(View root, String key) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        // There are three passes in order: id name (shown or not), then the exact trimmed text of
        // a shown TextView, then text containment. For "Order  1", an exact label is preferred
        // over "Order  10", which merely contains it.
        for (View v : all) if (key.equals(idName(v))) return v;
        for (View v : all) if (v.isShown() && v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        for (View v : all) if (v.isShown() && v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(key)) return v;
        return null;
    }

    /**
     * The walk is depth-first in child order, so the earliest match in the layout wins.
     */
    private void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void click(String key, boolean longClick) {
        View v = find(key);
        // a row of a list or grid: the AdapterView's own listener
        View child = v;
        // Walks up from the found view, keeping in child the ancestor just below p. A clickable
        // view on the way ends the search for a list or grid, because it handles the press itself.
        for (View p = v.getParent() instanceof View ? (View) v.getParent() : null; p != null;
             child = p, p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (child.isClickable() && child != v) break;
            if (p instanceof AdapterView && !(p instanceof Spinner)) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(child);
                if (longClick && av.getOnItemLongClickListener() != null) {
                    // as Android does: a press the listener leaves unhandled opens the row's context menu, where the list has one
                    Object listeners = org.robolectric.util.ReflectionHelpers.getField(av, "mListenerInfo");
                    // The row's context menu opens only if the listener returns false and the list
                    // has a context-menu listener. Either way the press ends here.
                    if (!av.getOnItemLongClickListener().onItemLongClick(av, child, pos, av.getItemIdAtPosition(pos)) && listeners != null
                            && org.robolectric.util.ReflectionHelpers.getField(listeners, "mOnCreateContextMenuListener") != null)
                        av.showContextMenuForChild(child);
                    return;
                }
                // A short press reaches the list's item click only when the view found has no
                // click listener of its own. A long press on a list without an item long-click
                // listener drops through to the plain path.
                if (!longClick && !v.hasOnClickListeners()) { av.performItemClick(child, pos, av.getItemIdAtPosition(pos)); return; }
                break;
            }
        }
        View target = v;
        // Climbs to the nearest view that can take the press: long-clickable for a long press,
        // otherwise one with click listeners or a Checkable. If none is found, the view found is
        // pressed.
        while (!(longClick ? target.isLongClickable() : target.hasOnClickListeners() || target instanceof Checkable)
                && target.getParent() instanceof View) target = (View) target.getParent();
        if (!(longClick ? target.isLongClickable() : target.hasOnClickListeners() || target instanceof Checkable)) target = v;
        if (longClick) target.performLongClick(); else target.performClick();
    }

    private void select(AdapterView<?> av, String what) {
        int pos = -1;
        // Every item is compared, so the last one whose text equals the value wins. A value that
        // matches no item is read as an index, and a non-number throws into step's error line.
        for (int i = 0; i < av.getCount(); i++) if (String.valueOf(av.getItemAtPosition(i)).trim().equals(what)) pos = i;
        if (pos < 0) pos = Integer.parseInt(what);
        av.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper has run, the listener is called with the chosen position, provided the
        // selection actually landed there.
        if (av.getOnItemSelectedListener() != null && av.getSelectedItemPosition() == pos)
            av.getOnItemSelectedListener().onItemSelected(av, av.getSelectedView(), pos, av.getItemIdAtPosition(pos));
    }

    private void menu(String key) {
        Activity a = current();
        // getIdentifier returns 0 for an unknown name. The drawer and sheet lookups then fail, and
        // only the bottom navigation's title or index can still match.
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof NavigationView) {
                // Items in a navigation drawer are run through their menu by id, just as a tap in
                // the drawer does.
                Menu m = ((NavigationView) v).getMenu();
                if (id != 0 && m.findItem(id) != null) { m.performIdentifierAction(id, 0); return; }
            }
        }
        Dialog d = topDialog();
        if (d != null) {
            if (d instanceof com.cocosw.bottomsheet.BottomSheet) {
                Menu m = ((com.cocosw.bottomsheet.BottomSheet) d).getMenu();
                MenuItem item = m.findItem(id);
                if (item != null) {
                    // the sheet's row of the item, also one below the part of its grid that is laid out
                    List<View> sheet = new ArrayList<>();
                    collect(d.getWindow().getDecorView(), sheet);
                    for (View g : sheet) {
                        if (!(g instanceof AdapterView)) continue;
                        AdapterView<?> grid = (AdapterView<?>) g;
                        for (int p = 0; p < grid.getCount(); p++) {
                            List<View> row = new ArrayList<>();
                            // getView builds each row from the adapter, so items beyond the rows
                            // laid out are found too. Each one's text is compared with the item's
                            // title.
                            collect(grid.getAdapter().getView(p, null, grid), row);
                            for (View t : row)
                                if (t instanceof TextView && String.valueOf(item.getTitle()).contentEquals(((TextView) t).getText())) {
                                    grid.performItemClick(t, p, grid.getItemIdAtPosition(p));
                                    return;
                                }
                        }
                    }
                    // No grid row showed the title, so the sheet is pressed by the title's text
                    // instead.
                    click(String.valueOf(item.getTitle()), false);
                    return;
                }
            }
        }
        for (View v : all) {
            if (v instanceof AHBottomNavigation) {
                AHBottomNavigation b = (AHBottomNavigation) v;
                for (int i = 0; i < b.getItemsCount(); i++)
                    if (key.equals(b.getItem(i).getTitle(a)) || key.equals(String.valueOf(i))) { b.setCurrentItem(i); return; }
            }
        }
        // an options item: the activity's handler may pass it on to super and answer false though it acted
        if (id == 0) throw new IllegalArgumentException("no menu item " + key);
        shadowOf(a).clickMenuItem(id);
    }

    private void back() {
        Dialog d = topDialog();
        // An open dialog of the top screen takes the back press before the screen does.
        if (d != null) { d.onBackPressed(); return; }
        current().onBackPressed();
    }

    private void scan(String text) {
        if (pendingScan == null) throw new IllegalStateException("the scanner is not open");
        Entry e = pendingScan;
        pendingScan = null;
        Intent data = new Intent();
        // The extras are the ones a scanner result carries. The result goes to the current screen
        // with the intent of the held request.
        data.putExtra("SCAN_RESULT", text);
        data.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        Activity target = current();
        if (target != null) shadowOf(target).receiveResult(e.intent, Activity.RESULT_OK, data);
    }

    private void location(String arg) {
        String[] p = arg.split("\\s+");
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        // Both providers are enabled and given the same fix, 5 m accurate and stamped now, so the
        // app gets it from whichever it asks. "location 1.5 2.5" sets latitude 1.5 and longitude
        // 2.5.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            slm.setProviderEnabled(provider, true);
            Location l = new Location(provider);
            l.setLatitude(Double.parseDouble(p[0]));
            l.setLongitude(Double.parseDouble(p[1]));
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            slm.simulateLocation(l);
        }
    }

    /** Bluetooth is on; with an address, a printer of that address (name "Printer") is paired. */
    private void pair(String address) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // An empty address only switches Bluetooth on, with nothing paired.
        if (address.isEmpty()) return;
        android.bluetooth.BluetoothDevice device = org.robolectric.shadows.ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName("Printer");
        shadowOf(device).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
        printer = address;
        printerSocket = null; // the step's settle gives the printer its socket
    }

    /**
     * The socket the paired printer gives the next link, which appends what it is sent to PRINTER_FILE: the shadow
     * gives one socket, closed with the first link, so a closed one is replaced.
     */
    private void printerSocket() {
        // A socket is built when a printer is paired and no socket exists, or when the shadow's
        // socket state reads CLOSED. An open socket is kept.
        if (printer == null || printerSocket != null
                && !"CLOSED".equals(String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(printerSocket), "state")))) return;
        // The device shadows are reset so that the printer's device gives a new socket and not the
        // one already closed.
        org.robolectric.shadows.ShadowBluetoothDevice.reset();
        try {
            printerSocket = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printer)
                    .createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        File sent = new File(app.getFilesDir(), PRINTER_FILE);
        // The writes are overridden, so the pipe is never connected. Each chunk is appended to the
        // file, holding a lock on the constant so that chunks from different threads do not
        // interleave. close is a no-op, which lets a later link reuse the file.
        shadowOf(printerSocket).setOutputStream(new java.io.PipedOutputStream() {
            @Override public void write(int b) throws java.io.IOException { write(new byte[]{(byte) b}, 0, 1); }
            @Override public void write(byte[] b, int off, int len) throws java.io.IOException {
                synchronized (PRINTER_FILE) { try (java.io.FileOutputStream f = new java.io.FileOutputStream(sent, true)) { f.write(b, off, len); } }
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    /** Time runs on to the app's next alarm, which fires. */
    private String alarm() {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) return "no alarm is set\n";
        boolean elapsed = next.getType() == android.app.AlarmManager.ELAPSED_REALTIME || next.getType() == android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP;
        // Elapsed-realtime alarms are measured against the boot clock, the others against wall
        // time. An alarm set for 60 000 ms with the clock at 45 000 idles 15 seconds, and one
        // already due fires at once.
        long wait = next.getTriggerAtMs() - (elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis());
        if (wait > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        alarms.fireAlarm(next);
        return "alarm fired\n";
    }

    /** server today d-m-yyyy: the server's date; server param name value: a parameter the company sets; else what it holds. */
    private String server(String arg) {
        String[] a = arg.trim().split("\\s+");
        if (a[0].equals("today") && a.length == 2) {
            String[] d = a[1].split("[-/]");
            // The date is given day first but LocalDate takes year, month, day, so the parts are
            // passed in reverse.
            server.setToday(java.time.LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0])));
            return "server date " + a[1] + "\n";
        }
        if (a[0].equals("param") && a.length == 3) {
            // The value must be an integer, as in "param _Quot_Exp_Date_Mandtry 1"; any other text
            // throws into step's error line.
            server.setParameter(a[1], Integer.parseInt(a[2]));
            return "server parameter " + a[1] + " = " + a[2] + "\n";
        }
        return server.show(arg) + "\n";
    }

    /** Lets the looper and the app's background tasks run: the clock goes on by the given seconds. */
    public void waitIdle(double seconds) {
        // The time runs in 100 ms slices, at least one: "wait 10" gives 100 slices, and "wait
        // 0.04" rounds to 0 and still gets 1. Each slice also sleeps 20 ms of real time and
        // settles.
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            settle();
        }
        // background work started by the app (AsyncTask threads) gets real time to finish
        for (int i = 0; i < 200; i++) {
            try { Thread.sleep(25); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(Looper.getMainLooper()).isIdle() && !busy()) break;
        }
    }

    private boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && t.getName().startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE) return true;
        return false;
    }

    // ---------------------------------------------------------------- output

    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = current();
        out.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            // The shadow only gives the latest toast's text, so every newer toast but the last is
            // listed as "(earlier)".
            String t = ShadowToast.getTextOfLatestToast();
            out.append("toast: ").append(i == toasts.size() - 1 ? t : "(earlier)").append('\n');
        }
        toastsSeen = toasts.size();
        if (a == null) return out.toString();
        Dialog d = topDialog();
        if (d != null) {
            out.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
            // A dialog's views are listed first and indented by two spaces. The activity's own
            // views follow without indent.
            dump(d.getWindow().getDecorView(), out, "  ");
        }
        dump(a.getWindow().getDecorView(), out, "");
        return out.toString();
    }

    private void dump(View v, StringBuilder out, String indent) {
        // A hidden view ends the walk, children included. A shown view with no id name and no text
        // still has its children walked, which keeps the listing flat.
        if (!v.isShown()) return;
        String id = idName(v);
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (!id.isEmpty() || text) {
            // The line gives the id name or "-", the class's simple name and the quoted text. The
            // tests count lines such as text1 AppCompatTextView "Receipt voucher  1" in it.
            out.append(indent).append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                out.append(" \"").append(t.getText()).append('"');
                if (v instanceof EditText && t.getHint() != null) out.append(" hint=\"").append(t.getHint()).append('"');
                if (t.getError() != null) out.append(" error=\"").append(t.getError()).append('"');
            }
            if (v instanceof Checkable) out.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
            if (!v.isEnabled()) out.append(" disabled");
            if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null)
                out.append(" selected=\"").append(((Spinner) v).getSelectedItem()).append('"');
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out, indent);
        }
    }

    public String sql(String query) {
        StringBuilder out = new StringBuilder();
        if (SQLiteTools.database == null) return "no database open\n";
        try (Cursor c = SQLiteTools.database.rawQuery(query, null)) {
            // The result is a header of column names joined by "|", then one line per row with
            // "NULL" for nulls. For example: "ORDER_NO|N\n1|2\n".
            out.append(String.join("|", c.getColumnNames())).append('\n');
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i > 0 ? "|" : "").append(c.isNull(i) ? "NULL" : c.getString(i));
                out.append(row).append('\n');
            }
        } catch (RuntimeException e) {
            // A bad query gives an error line and not an exception, so a step script keeps
            // running.
            out.append("error: ").append(e.getMessage()).append('\n');
        }
        return out.toString();
    }

    public String file(String path) {
        File f = new File(path);
        // A relative path is read under the app's files directory, where PRINTER_FILE is written.
        if (!f.isAbsolute()) f = new File(app.getFilesDir(), path);
        if (!f.exists()) return "no file " + f + "\n";
        try {
            if (f.isDirectory()) return String.join("\n", f.list()) + "\n";
            byte[] b = Files.readAllBytes(f.toPath());
            // each PDF in it (a printer's socket may get a few, after the printer's own commands) as its text
            String bytes = new String(b, "ISO-8859-1");
            StringBuilder out = new StringBuilder();
            for (int start = bytes.indexOf("%PDF"); start >= 0; ) {
                int end = bytes.indexOf("%PDF", start + 4);
                PdfReader r = new PdfReader(java.util.Arrays.copyOfRange(b, start, end < 0 ? b.length : end));
                out.append("PDF, ").append(r.getNumberOfPages()).append(" page(s)\n");
                PdfTextExtractor x = new PdfTextExtractor(r);
                for (int i = 1; i <= r.getNumberOfPages(); i++) out.append(x.getTextFromPage(i)).append('\n');
                start = end;
            }
            if (out.length() > 0) return out.toString();
            // A zero byte marks binary content, and only the size is reported. Otherwise the bytes
            // are shown as UTF-8 text.
            for (byte c : b) if (c == 0) return f + ": " + b.length + " bytes\n";
            return new String(b, "UTF-8") + "\n";
        } catch (Exception e) {
            return "error: " + e + "\n";
        }
    }
}
