// Stands in for the device's OpenGL ES 2.0 driver: answers what libGDX asks; every other GLES20 call is a no-op.
package com.jalmenix.device;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/** Shaders and programs compile and link, framebuffers are complete, limits are a phone's; nothing is drawn. */
@Implements(GLES20.class)
public class ShadowGLES20 {
    static final String VERSION = "OpenGL ES 2.0";
    private static int names;

    @Implementation
    protected static int glCreateShader(int type) {
        return ++names;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++names;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    /** The limits a small phone GPU reports; other values 0. */
    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16
                : pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : pname == GLES20.GL_MAX_VERTEX_ATTRIBS ? 16 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        // Every other name, vendor and renderer included, gets the same text, unlike a driver,
        // which answers each apart.
        return name == GLES20.GL_VERSION ? VERSION : name == GLES20.GL_EXTENSIONS ? "GL_OES_rgb8_rgba8" : "device";
    }

    /** Buffer names, as for shaders and programs (libGDX refuses to bind buffer 0). */
    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) buffers[offset + i] = ++names;
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }
}
