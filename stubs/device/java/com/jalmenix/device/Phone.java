// Stands in for the device: the phone ViewControl runs on (memory, network, browser, GL thread, touch, BACK) and the course server.
package com.jalmenix.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.ocfun.OcCourse;
import com.jalmenix.ocfune.ViewControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

/** Launches ViewControl, draws frames, takes the user's input and prints what the user would see change. */
public class Phone implements AutoCloseable {
    /** The display: landscape 16:9, as robolectric.properties sets it (mdpi, so px = dp). */
    public static final int WIDTH = 1280, HEIGHT = 720;
    /** How long a video plays before it ends (the intro included), unless paused or skipped. */
    public static final float VIDEO_SECONDS = 3;
    static final long FRAME_NANOS = 16_000_000;

    private final PrintStream out;
    private final Map<String, String> shown = new LinkedHashMap<>();
    private Process server;
    private ViewControl activity;
    private GL10 gl;
    private long started, nextFrame, downTime;
    private boolean created, surface;
    private float videoPlayed;
    private String video;

    /** Prints the changes to out (null: silent). */
    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Starts the course server, sets up the phone (4 GB, 2 GB free, Wi-Fi, a browser) and launches the app. */
    public Phone launch() throws IOException, InterruptedException {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 2_000_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        network("wifi");
        ComponentName browser = new ComponentName("browser", "browser.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, links);
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ea1c0de0f0e1234");
        }

        activity = Robolectric.buildActivity(ViewControl.class).create().start().resume().visible().get();
        // Every GL10 call here does nothing and gives 0, false or null, unlike a real GL10, which
        // draws; only glGetString answers, with ShadowGLES20's strings.
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? ShadowGLES20.glGetString((Integer) args[0])
                        : method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
        started = System.nanoTime();
        frame();
        return this;
    }

    private void startServer() throws IOException, InterruptedException {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        new File("target").mkdirs();
        server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1", String.valueOf(port),
                "--directory", "stubs/server").redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String url = "http://127.0.0.1:" + port;
        for (int i = 0; ; i++) {
            try {
                ((HttpURLConnection) new URL(url + "/").openConnection()).getResponseCode();
                break;
            } catch (IOException e) {
                if (i == 100 || !server.isAlive()) throw e;
                Thread.sleep(100);
            }
        }
        OcCourse.server = url;
    }

    /**
     * One frame of the GL thread, then the main thread's due work, about 16 ms after the last one. As
     * on a phone, the game view has a surface (and frames) only while it shows: the first time it
     * shows, the GL context and the game are created; each time it shows again, its size is set again.
     */
    public void frame() throws InterruptedException {
        long wait = nextFrame - System.nanoTime();
        if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        nextFrame = System.nanoTime() + FRAME_NANOS;
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        boolean surface = find(GLSurfaceView.class).isShown();
        if (surface && !this.surface) {
            // Passes null for the config, where GLSurfaceView passes the EGLConfig it chose.
            if (!created) graphics.onSurfaceCreated(gl, null);
            created = true;
            // The size is always WIDTH by HEIGHT, whatever the view's layout, where GLSurfaceView
            // passes the surface's real size.
            graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
            report();
        }
        this.surface = surface;
        if (surface) graphics.onDrawFrame(gl);
        // The main looper's clock moves one frame's 16 ms each time, however much real time
        // passed, where a phone's clock runs on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
        playVideo();
        report();
    }

    public void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) frame();
    }

    public void waitSeconds(float seconds) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frame();
    }

    /** A finger down and up at x, y (screen pixels, y down from the top). */
    public void tap(float x, float y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(6);
    }

    /** Taps the middle of an actor. */
    public void tap(Actor actor) throws InterruptedException {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        tap(p.x, p.y);
    }

    /** A finger down at x1, y1, moved to x2, y2 over ten frames, and up. */
    public void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(2);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(6);
    }

    /**
     * Two fingers side by side, centred on x, y and d1 apart, moved over ten frames until they are d2
     * apart, then lifted: d2 > d1 spreads, d2 < d1 pinches.
     */
    public void pinch(float x, float y, float d1, float d2) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x - d1 / 2, y);
        frames(2);
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_POINTER_DOWN | second, x - d1 / 2, y, x + d1 / 2, y);
        frames(2);
        float d = d1;
        for (int i = 1; i <= 10; i++) {
            d = d1 + (d2 - d1) * i / 10;
            touch(MotionEvent.ACTION_MOVE, x - d / 2, y, x + d / 2, y);
            frame();
        }
        touch(MotionEvent.ACTION_POINTER_UP | second, x - d / 2, y, x + d / 2, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x - d / 2, y);
        frames(6);
    }

    /**
     * Touches go to the window, which hands them to the topmost visible view (web, video or game).
     * xy holds each finger's x and y, the finger with pointer id i at 2i.
     */
    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The BACK key, down and up, through the window to the focused view and then the activity. */
    public void back() throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        frames(2);
        decor.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        frames(6);
    }

    /** The active network: "wifi", "mobile" or "off". */
    public void network(String kind) {
        NetworkInfo info = kind.equals("off") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
    }

    public ViewControl activity() {
        return activity;
    }

    /** The active libGDX screen. */
    public Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The stages taking input now (screens add theirs to the input multiplexer). */
    public List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        InputProcessor input = Gdx.input.getInputProcessor();
        if (input instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) input).getProcessors()) {
                if (p instanceof Stage) stages.add((Stage) p);
            }
        }
        return stages;
    }

    /** The actors of a type on those stages, in drawing order. */
    public <T extends Actor> List<T> actors(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Stage stage : stages()) collect(stage.getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    /** Which Android view shows: the web page, the video or the game (the views lie on top of each other). */
    public String view() {
        WebView web = find(WebView.class);
        VideoView vid = find(VideoView.class);
        if (web != null && web.getVisibility() == View.VISIBLE) return "web " + ((ShadowWebView) shadowOf(web)).getLastLoadedUrl();
        if (vid != null && vid.getVisibility() == View.VISIBLE) return "video " + videoPath(vid);
        GLSurfaceView game = find(GLSurfaceView.class);
        return game != null && game.getVisibility() == View.VISIBLE ? "game" : "none";
    }

    private static String videoPath(VideoView vid) {
        ShadowVideoView s = shadowOf(vid);
        return s.getVideoPath() != null ? s.getVideoPath() : s.getVideoURIString();
    }

    private <T extends View> T find(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A shown video plays for VIDEO_SECONDS (not while paused), then its completion listener runs. */
    private void playVideo() {
        VideoView vid = find(VideoView.class);
        if (vid == null) return;
        ShadowVideoView s = shadowOf(vid);
        String now = vid.getVisibility() == View.VISIBLE ? videoPath(vid) : null;
        if (!Objects.equals(now, video)) {
            video = now;
            videoPlayed = 0;
        }
        int state = s.getCurrentVideoState();
        if (now == null || (state != ShadowVideoView.START && state != ShadowVideoView.RESUME)) return;
        // Each frame counts 16 ms of playing whatever its real length, and the file's own length
        // is never read, unlike a VideoView, which ends when the file does.
        videoPlayed += FRAME_NANOS / 1e9f;
        if (videoPlayed >= VIDEO_SECONDS && s.getOnCompletionListener() != null) {
            videoPlayed = 0;
            // Passes null, where VideoView hands its MediaPlayer to the listener.
            s.getOnCompletionListener().onCompletion(null);
        }
    }

    /** Prints what changed since the last frame: screen, view, dialog, preferences, links opened. */
    private void report() {
        show("view", view());
        Screen screen = created ? screen() : null;
        show("screen", screen == null ? "none" : screen.getClass().getSimpleName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        show("dialog", dialog != null && dialog.isShowing()
                ? shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() : "none");
        show("prefs", new TreeMap<>(activity.getPreferences(0).getAll()).toString());
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            print("opens", started.getAction() + " " + started.getDataString());
        }
    }

    private void show(String what, String value) {
        if (!value.equals(shown.put(what, value))) print(what, value);
    }

    private void print(String what, String value) {
        if (out != null) out.printf("%7.2fs %-7s %s%n", (System.nanoTime() - started) / 1e9, what, value);
    }

    /** Stops the course server. */
    @Override
    public void close() {
        if (server != null) server.destroy();
    }
}
