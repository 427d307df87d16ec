/*
 * Runs the whole app as a session driven by hand rather than as a check. It acts as the activity
 * manager for Robolectric: it keeps its own stack of ActivityControllers, builds each activity the
 * app starts, pauses the one beneath and brings back the one below when the top finishes. run
 * opens the launcher activity, then applies the taps from the taps property in order. After the
 * start and after each tap, settle advances the clock and follows started and finished activities
 * until the screen stops changing. snapshot then writes a numbered text dump of the view tree and
 * a PNG of the top window with its dialogs. Intents for other packages are kept as outside so that
 * an ok tap can answer them.
 */
package com.application.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import testing.AppStart;
import testing.StubServers;

/**
 * The start command (README, "Run the app"): runs the app in Robolectric as the launcher does and taps
 * the views named in -Dtaps (resource id entry names, comma-separated, in order; "back" presses the
 * back key; "ok" answers the system screen that the app opened, such as the live-wallpaper chooser,
 * with RESULT_OK). After the start and after each tap it writes the screen as a PNG and its view tree as
 * text under target/start/. It plays the host's part only: it starts MasterActivity from the
 * MAIN/LAUNCHER intent (MyApplication is created first), runs the stand-in servers, creates the
 * manifest's content providers, lets the app settle and builds the activities that the app starts.
 * Not part of `mvn test` (surefire excludes it); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * JUnit runs the servers for the length of the session, so the app's start finds its server.
     */
    @Rule
    public StubServers servers = new StubServers();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back stack, bottom first; open, close and settle keep it current and top() reads its last
     * entry.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File out = new File("target/start");
    private final StringBuilder log = new StringBuilder();
    /**
     * Last intent this app does not run itself, and the activity that started it; an ok tap sends
     * RESULT_OK back to that activity and clears it.
     */
    private Intent outside;
    private Activity outsideFrom;
    /**
     * Counter for the two-digit prefix of each snapshot, so the files sort in the order they were
     * taken.
     */
    private int step;

    @Test
    public void run() throws Exception {
        // The output of an earlier run is removed first, so the folder holds only this run's
        // files.
        deleteTree(out);
        out.mkdirs();
        AppStart.providers();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher activity comes from the manifest, by resolving MAIN/LAUNCHER within the
        // package and taking the first match.
        ComponentName main = app.getPackageManager().queryIntentActivities(launcher, 0).isEmpty() ? null
                : new ComponentName(app.getPackageName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        if (main == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        open(launcher.setComponent(main));
        settle();
        snapshot("start");

        String taps = System.getProperty("taps", "").trim();
        // An empty or missing taps property means only the start screen is captured.
        for (String name : taps.isEmpty() ? new String[0] : taps.split(",")) {
            name = name.trim();
            Activity top = top();
            if (name.equals("back")) {
                top.onBackPressed();
            } else if (name.equals("ok") && outside != null) {
                shadowOf(outsideFrom).receiveResult(outside, Activity.RESULT_OK, null);
                outside = null;
            } else {
                View view = find(name);
                // A missing view ends the run, after a snapshot labelled missing- that shows the
                // screen the view was looked for on.
                if (view == null) {
                    snapshot("missing-" + name);
                    throw new AssertionError("no view with id '" + name + "' on " + describeTop() + " (see " + out + ")");
                }
                view.performClick();
            }
            settle();
            snapshot(name);
        }
        // The log goes both to steps.txt and to standard output.
        Files.write(new File(out, "steps.txt").toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(log);
    }

    // --- the host: activities -------------------------------------------------------------------

    private Activity top() {
        // Null once every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private String describeTop() {
        return top() == null ? "(no activity: the app has left)" : top().getClass().getSimpleName();
    }

    /** Builds and shows a started activity as the system would, pausing the one below it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void open(Intent intent) {
        // Implicit intents are resolved through the package manager; a class from another package,
        // or one that fails to load, is treated as a system screen.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> type = null;
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            try {
                type = (Class<? extends Activity>) Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        if (type == null) {
            log.append("    started outside the app (not run by the host): ").append(intent).append('\n');
            outside = intent;
            outsideFrom = top();
            return;
        }
        // FLAG_ACTIVITY_CLEAR_TASK empties the stack first, destroying each activity from the top
        // down.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.get(stack.size() - 1));
        } else if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // An activity that is already finishing is left alone here; settle closes it.
            if (!below.get().isFinishing()) below.pause().stop();
        }
        // Added to the stack before setup, so top() already returns it if its create code starts
        // another activity.
        ActivityController controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        log.append("    opened ").append(type.getSimpleName()).append('\n');
    }

    private void close(ActivityController<? extends Activity> controller) {
        // Removed before the lifecycle calls, so top() never returns an activity that is being
        // destroyed.
        stack.remove(controller);
        controller.pause().stop().destroy();
    }

    /** Idles the main looper, waits for background tasks, follows started and finished activities. */
    private void settle() throws InterruptedException {
        // AsyncTask's shared pool is watched so settle does not return while a background task is
        // running or queued.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Limit of 20 s of wall time; after it settle returns even if the screen never stops
        // changing.
        long end = System.currentTimeMillis() + 20_000;
        int quiet = 0;
        int ticks = 0;
        String last = "";
        while (System.currentTimeMillis() < end) {
            // 100 ms of app time per round, so short delays (a button shown after 3 s) pass as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ticks++;
            boolean changed = false;
            Intent started;
            // Every recorded start is handed to open, which builds in-app activities and only logs
            // outside ones.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                open(started);
                changed = true;
            }
            // Loops over a copy because close removes from the stack; when the top finished, the
            // new top is restarted and resumed, as the system brings back the activity below.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    boolean wasTop = controller.get() == top();
                    close(controller);
                    log.append("    finished ").append(controller.get().getClass().getSimpleName()).append('\n');
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            String tree = tree();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            // A round is quiet only with no activity change, an idle pool and the same tree text
            // as the last round. settle returns after 5 quiet rounds in a row and at least 40
            // rounds, which is at least 4 s of app time. Example: a button shown at 3 s changes
            // the tree near round 30, and the quiet count starts again from there.
            quiet = changed || busy || !tree.equals(last) ? 0 : quiet + 1;
            last = tree;
            if (quiet >= 5 && ticks >= 40) return;
            // Sleeps longer while background tasks run, giving them real time between rounds;
            // otherwise rounds follow quickly.
            Thread.sleep(busy ? 50 : 10);
        }
    }

    // --- finding views and writing the screen -----------------------------------------------------

    private List<View> windows() {
        // The top activity's window comes first, then each dialog that is showing; snapshot relies
        // on that order to draw the later roots as overlays.
        List<View> roots = new ArrayList<>();
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private View find(String name) {
        // Names are resource id entry names; an unknown name gives 0, so find returns null.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) return null;
        List<View> roots = windows();
        // Searched from the last root, so a view in a dialog on top wins over one with the same id
        // in the activity.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    private void snapshot(String label) throws IOException {
        String name = String.format("%02d-%s", step++, label);
        List<View> roots = windows();
        Files.write(new File(out, name + ".txt").toPath(), tree().getBytes(StandardCharsets.UTF_8));
        log.append(name).append(": ").append(describeTop()).append('\n');
        if (roots.isEmpty()) return;
        View decor = roots.get(0);
        // At least 1 px each way, since a bitmap cannot be made with a zero size, as when the
        // window has not been laid out.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Each dialog is drawn centred over a half-transparent dark scrim; with several dialogs
        // the scrims add up.
        for (View dialog : roots.subList(1, roots.size())) {
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (OutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private String tree() {
        StringBuilder text = new StringBuilder(describeTop()).append('\n');
        for (View root : windows()) dump(root, 0, text);
        Toast toast = ShadowToast.getLatestToast();
        // The latest toast is added whenever there is one, so it stays in later dumps as well.
        if (toast != null) text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return text.toString();
    }

    private void dump(View view, int depth, StringBuilder text) {
        // Two spaces for each nesting level.
        for (int i = 0; i < depth; i++) text.append("  ");
        text.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id with no entry name, such as one made at run time, throws, and the number is
            // written instead.
            try {
                text.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                text.append(" #").append(view.getId());
            }
        }
        text.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks are escaped so that each view stays on one line of the dump.
            text.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        text.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, text);
        }
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // delete then removes the file or the now-empty folder.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
