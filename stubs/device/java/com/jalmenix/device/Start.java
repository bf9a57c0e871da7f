// Stands in for the device's user: starts the app on the phone stand-in and runs steps from a file or standard input.
package com.jalmenix.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Steps, one a line: tap x y | drag x1 y1 x2 y2 | pinch x y d1 d2 | back | wait s | net wifi|mobile|off
 * | # comment. Screen pixels, y down from the top of the 1280x720 display. The file is named by -Dsteps
 * (under Maven the test's standard input is surefire's, so -Dsteps=/dev/tty to type them); else
 * standard input. -Dprefs=FILE keeps the app's data from one run to the next, as a phone does: the
 * app's preferences file (Android's XML) is read from FILE, when it exists, before the app starts,
 * and written to FILE when the run ends. Without it each run is a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String path = System.getProperty("steps");
        File prefs = System.getProperty("prefs") == null ? null : new File(System.getProperty("prefs"));
        // Where Activity.getPreferences keeps ViewControl's preferences
        File saved = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/ViewControl.xml");
        if (prefs != null && prefs.exists()) {
            saved.getParentFile().mkdirs();
            Files.copy(prefs.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        try (BufferedReader in = new BufferedReader(path == null ? new InputStreamReader(System.in) : new FileReader(path));
             Phone phone = new Phone(System.out).launch()) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] w = line.split("\\s+");
                switch (w[0]) {
                    case "tap": phone.tap(f(w[1]), f(w[2])); break;
                    case "drag": phone.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                    case "pinch": phone.pinch(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                    case "back": phone.back(); break;
                    case "wait": phone.waitSeconds(f(w[1])); break;
                    case "net": phone.network(w[1]); phone.frame(); break;
                    default: throw new IllegalArgumentException("unknown step: " + line);
                }
            }
        }
        // Runs only when every step ended without throwing; a failed run leaves FILE as it was.
        if (prefs != null) Files.copy(saved.toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
