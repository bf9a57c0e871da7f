// Stands in for the device's EGL context (plain Java in place of Android's native one).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** A context without a GL of its own. */
public class EGLContextImpl extends EGLContext {
    /** As EGL10 makes its EGL_NO_CONTEXT. */
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Null here; Android's returns its GL object.
        return null;
    }
}
