// Stands in for the device's user: starts the app on the phone stand-in and runs steps from a file or standard input.
package com.jalmenix.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Steps, one a line: tap x y | drag x1 y1 x2 y2 | back | wait s | net wifi|mobile|off | # comment.
 * Screen pixels, y down from the top of the 1280x720 display. The file is named by -Dsteps (under
 * Maven the test's standard input is surefire's, so -Dsteps=/dev/tty to type them); else standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String path = System.getProperty("steps");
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
                    case "back": phone.back(); break;
                    case "wait": phone.waitSeconds(f(w[1])); break;
                    case "net": phone.network(w[1]); phone.frame(); break;
                    default: throw new IllegalArgumentException("unknown step: " + line);
                }
            }
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
