/*
 * Hosts the libGDX course game together with a video player and a web view, stacked in one
 * RelativeLayout with only one visible at a time. The game calls back through the
 * IActivityRequestHandler methods, and those that change views post a message code to handler,
 * which switches views, plays videos or launches the in-app review. Registration and status
 * queries go to a shared HttpConnection, and the device ID and course position live in Settings.
 * onCreate must finish before any message is handled, because the handler uses the settings, vid
 * and gameView that it creates.
 */
package com.jalmenix.ocfune;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.jalmenix.ocfun.IActivityRequestHandler;
import com.jalmenix.ocfun.OcCourse;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ViewControl extends AndroidApplication implements MediaPlayer.OnCompletionListener, IActivityRequestHandler {

    WebView webView;
    /**
     * True while the review flow may be on screen; onPause checks it so that the pause this flow
     * causes does not kill the process.
     */
    private static boolean reviewing = false;
    private static boolean loadingAd = false;
    boolean playing = true;
    private static ReviewInfo reviewInfo;
    private static ReviewManager reviewManager;
    VideoViewExt vid;
    protected Handler handler;

    GestureDetector gestureDetector;
    public static Context mContext;
    ConnectivityManager connectivityManager;
    String androidId;
    Settings settings;
    View gameView;
    private MediaPlayer.OnErrorListener errorListener;

    static HttpConnection httpConnection;

    public ViewControl() {


        // Created in the constructor, so it is bound to the thread that constructs the activity,
        // and posted messages run there in order.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                {
                    // 8888 comes from showAppID and shows the stored device ID; confirming hides
                    // the video and returns focus to the game.
                    if (msg.what == 8888) {
                        new AlertDialog.Builder(ViewControl.this)

                                .setTitle("App-ID!")
                                .setMessage(settings.did)


                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        vid.setVisibility(View.GONE);
                                        gameView.setVisibility(View.VISIBLE);
                                        gameView.setFocusableInTouchMode(true);
                                        gameView.requestFocus();
                                    }
                                })


                                .setIcon(android.R.drawable.ic_dialog_alert).show();

                    } else {
                        {
                            // Every other code needs a connection; without one, ADERRORCODE
                            // becomes 2 and the game view is shown instead.
                            if (isconnected()) {


                                // Codes 1, 2, 3, 5, 6 and 7 are commands; code 1 does nothing.
                                if (msg.what == 1) {


                                }

                                else if (msg.what == 2) {
                                    resetAdState();
                                } else if (msg.what == 6) {
                                    reviewing = false;
                                }
                                else if (msg.what == 5) {
                                    reviewing = true;
                                } else if (msg.what == 7) {
                                    // Code 7 opens OcCourse.url in the web view and hides the
                                    // other two views; onBackPressed hides the web view again.
                                    webView.loadUrl(OcCourse.url);
                                    vid.setVisibility(View.GONE);
                                    gameView.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                                } else if (msg.what == 3) {
                                    // reviewInfo stays null until the requestReviewFlow call from
                                    // onCreate succeeds, so code 3 is ignored before then or if
                                    // that request failed.
                                    if (reviewInfo != null) {
                                        reviewing = true;
                                        Task<Void> flow = reviewManager.launchReviewFlow(ViewControl.this, reviewInfo);
                                        flow.addOnCompleteListener(task -> {
                                            reviewing = false;
                                        });
                                    }

                                } else {
                                    // Any other code is a video number: for example, 123 becomes
                                    // server + "/fgh/defg.png".
                                    String path = OcCourse.server.concat("/fgh/").concat(geturiPath(msg.what));

                                    try {
                                        // A network URL is downloaded to a temporary file first,
                                        // which blocks this thread until the download completes;
                                        // any exception stops playback and leaves the current view
                                        // as it is.
                                        vid.setVideoPath(resolveMediaPath(path));
                                        gameView.setVisibility(View.GONE);
                                        OcCourse.animationfinished = true;
                                        vid.setVisibility(View.VISIBLE);
                                        vid.requestFocus();
                                        vid.start();
                                        playing = true;
                                    } catch (Exception e) {
                                        Log.e(TAG, "error: " + e.getMessage(), e);
                                        if (vid != null) {
                                            vid.stopPlayback();
                                        }
                                    }

                                }
                            }
                            else {

                                OcCourse.ADERRORCODE = 2;



                                vid.setVisibility(View.GONE);
                                gameView.setVisibility(View.VISIBLE);
                                gameView.setFocusableInTouchMode(true);
                                gameView.requestFocus();

                            }
                        }

                    }
                }
            }


        };


        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener; the game view is shown instead.
        errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showGameView();
                return true;
            }
        };



    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // permitAll lifts StrictMode's thread checks, which lets resolveMediaPath open network
        // connections on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        File file = new File(getObbDir(),getPackageName()+".obb");

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        settings = Settings.getInstance();
        // Loading before OcCourse is built gives the game the saved position and gives Settings
        // the prefs handle it writes to.
        settings.load(prefs);


        // Set before initializeForView, because the memory checks whose results are passed to
        // OcCourse use mContext.
        mContext = getApplicationContext();
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
        {
            // onDown must return true, or the detector ignores the rest of the gesture, including
            // taps.
            public boolean onDown(MotionEvent e)
            {
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e)
            {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                showGameView();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                if (playing) {
                    vid.pause();
                    playing = false;
                } else {
                    vid.start();
                    playing = true;
                }
                return true;



            }
        });

        RelativeLayout relativeLayout = new RelativeLayout(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Settings.Abo = false;


        httpConnection = new HttpConnection();

        androidId = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // An empty ID would match any saved did in the contains check below, so "UNKNOWN" is used
        // instead.
        if (androidId.isEmpty())
        {
            androidId = "UNKNOWN";
        }

        // A saved did built on another device's ID is discarded, so a new one is generated and
        // saved for this device.
        if (!settings.did.contains(androidId)) settings.did = "";
        if (settings.did.isEmpty())
        {
            generateDid();
            settings.savedid();
        }

        gameView = initializeForView(
                new OcCourse(this,
                        settings, this.checkTotalMemorySize(), this.checkAvailableMemorySize())
                );



        reviewManager = ReviewManagerFactory.create(this);

        reviewInfo = null;
        // Requested up front because launchReviewFlow needs the ReviewInfo; the result arrives
        // asynchronously.
        Task<ReviewInfo> flow = reviewManager.requestReviewFlow();
        flow.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();
            }
        });

        resetAdState();


        // The intro video comes from the app's raw resource xdfg.
        String path ="android.resource://" + getPackageName() + "/raw/" + "xdfg";

        vid = new VideoViewExt(this);
        vid.setVideoURI(Uri.parse(path));
        vid.requestFocus();

        vid.setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Returning true for every key consumes all keys while the video has focus; Back
                // returns to the game.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showGameView();
                }
                return true;
            }
        });

        vid.setOnCompletionListener(this);


        vid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);

            }
        });


        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.GONE);

        relativeLayout.addView(gameView);
        relativeLayout.addView(vid);
        relativeLayout.addView(webView);
        setContentView(relativeLayout);


        vid.setOnErrorListener(errorListener);

        // A jump of 99 skips the intro and opens the game directly.
        if (settings.getjump() == 99) showGameView();
        else {
            gameView.setVisibility(View.GONE);
            vid.start();
        }

        if (settings.getjump() == 99) showGameView();
        else {
            gameView.setVisibility(View.GONE);
            // This listener replaces the one registered with setOnCompletionListener(this), so
            // after the intro the game view is shown without calling stopPlayback.
            vid.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    vid.setVisibility(View.GONE);
                    gameView.setVisibility(View.VISIBLE);
                    gameView.setFocusableInTouchMode(true);
                    gameView.requestFocus();

                }
            });

            vid.start();
        }

    }

    private void generateDid() {
        String result = "";
        for (int i = 0; i < 10; i ++)
        {
            // Math.random() * 9 truncates to a digit from 0 to 8, so the loop produces ten such
            // digits.
            result = result.concat(Integer.toString((int)(Math.random() * 9)));
        }
        // Example: ID abc gives EAND_abc111 followed by the ten digits.
        settings.did = "EAND_".concat(androidId.concat("111").concat(result));
    }

    /**
     * Active only while this activity is the completion listener, which holds when jump was 99 at
     * start.
     */
    public void onCompletion(MediaPlayer mp) {
        showGameView();

    }

    private void killApp()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The flags are set and then cleared in the same pass, which leaves no ad loading, AdLoaded
     * false and ADERRORCODE 67.
     */
    private void resetAdState()
    {
        if (!loadingAd) {

            OcCourse.AdIsloading = true;
            loadingAd = true;

            OcCourse.AdIsloading = false;
            loadingAd = false;
            OcCourse.AdLoaded = false;


                OcCourse.ADERRORCODE = 67;

        }
    }


    /**
     * stopPlayback releases the player before it is hidden, so a later video must set its path
     * again, as the handler does.
     */
    private void showGameView() {
        vid.stopPlayback();
        vid.setVisibility(View.GONE);

        gameView.setVisibility(View.VISIBLE);
        gameView.setFocusableInTouchMode(true);
        gameView.requestFocus();

    }

    // Maps each digit of the zero-padded number to the character (digit + 100)
    private String encodeImageName(int i) {
        String result = "";
        String encoded = "";
        result = Integer.toString(i);
        // Only one zero is added, so four digits result for 100 to 9999; for larger numbers only
        // the first four digits are used.
        if (i < 1000) {
            result = "0".concat(result);
        }

        for (int j = 0; j < 4; j++) {
            // Example: 123 pads to 0123 and maps to the characters 100 to 103, giving defg.png.
            encoded = encoded.concat(Character.toString((char) (Integer.parseInt(result.substring(j, j + 1)) + 100)));

        }
        return encoded.concat(".png");
    }

    protected String geturiPath(int i) {
        return encodeImageName(i);
    }

    private String resolveMediaPath(String source) throws IOException {
        // Non-network paths such as files are returned unchanged for VideoView to open itself.
        if (!URLUtil.isNetworkUrl(source)) {
            return source;
        }

        URL url = new URL(source);
        URLConnection cn = url.openConnection();
        cn.setConnectTimeout(5000);
        cn.connect();
        InputStream stream = cn.getInputStream();
        if (stream == null) {
            throw new RuntimeException("stream is null");
        }
        // The download goes to a temp file that is deleted on JVM exit; the stream is copied in
        // 128-byte chunks until read returns 0 or -1.
        File temp = File.createTempFile("mediaplayertmp", "dat");
        temp.deleteOnExit();
        String tempPath = temp.getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            byte buf[] = new byte[128];
            do {
                int numread = stream.read(buf);
                if (numread <= 0)
                    break;
                out.write(buf, 0, numread);
            } while (true);
        } finally {
            // The input stream is closed even when writing fails; a close error is only logged.
            try {
                stream.close();
            } catch (IOException ex) {
                Log.e(TAG, "error: " + ex.getMessage(), ex);
            }
        }
        return tempPath;
    }

    public long checkAvailableMemorySize() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    public long checkTotalMemorySize() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.totalMem;
    }

    public boolean isconnected() {
        // The flag is cleared first, so it is false whenever there is no active network.
        OcCourse.NetworkTypeWIFI = false;
        connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);


        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null) {
            return false;
        }

        // Ethernet also sets OcCourse.NetworkTypeWIFI.
        if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI || activeInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            OcCourse.NetworkTypeWIFI = true;
        } else {
            OcCourse.NetworkTypeWIFI = false;
        }
        return activeInfo.isConnected();
    }

    /**
     * Records the current connectivity in Settings.WLAN, which Settings.checkWLAN returns.
     */
    @Override
    public void checkAbo() {
        Settings.WLAN = isconnected();
    }

    @Override
    public void launchBillingFlow() {


    }

    /**
     * Posted through handler so that view changes happen on its thread; see handleMessage for
     * which codes are commands.
     */
    @Override
    public void showVideo(int i) {

        handler.sendEmptyMessage(i);
    }


    @Override
    public void showAppID() {
        handler.sendEmptyMessage(8888);
    }

    @Override
    public int getAppStatus() {

        return httpConnection.getAppStatus();
    }

    @Override
    public boolean checkActivated() {

        return httpConnection.checkActivated();
    }

    @Override
    public boolean checkRegistration() {

        return httpConnection.checkRegistration();
    }

    /**
     * Answers from connectivity alone, not from the HttpConnection status.
     */
    @Override
    public boolean checkWLANVOLL() {
        return checkWLAN();
    }

    @Override
    public boolean checkWLAN() {
        return isconnected();
    }

    /**
     * Uses the device-bound did from Settings as the ID; the boolean reflects the status at the
     * moment the request is queued.
     */
    @Override
    public boolean sendRegistration(String mailAdress) {

        return httpConnection.sendRegistration(settings.did, mailAdress);
    }

    /**
     * Always true, and the server is not contacted.
     */
    @Override
    public boolean sendRequest() {
        return true;
    }


    @Override
    public boolean checkVideo(int id) {
        return true;
    }



    @Override
    public void endApp() {
        killApp();
    }



    /**
     * From the web view, Back hides it without stopping the video player; otherwise the video is
     * stopped and the game is shown.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            vid.setVisibility(View.GONE);
            gameView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            showGameView();
        }
    }


    @Override
    public void onPause() {
        // Pausing outside a review ends the whole process, so the app never stays in the
        // background; during a review, super.onPause runs normally.
        if (!reviewing) {
            vid.pause();
            showGameView();
            killApp();
        } else {
            super.onPause();
        }
    }

    }
