/*
 * Imitates the native OpenGL binding with no context behind it: init gives back the zero handle
 * and the extension query answers false, release does nothing, and every other method except
 * absent throws the IllegalStateException that absent builds. Code that reaches a GL call without
 * a context therefore fails at once instead of drawing.
 */
package jaggl;

import java.awt.Canvas;

/**
 * Stand-in for the native OpenGL binding. No context can be made here: init reports the zero
 * handle that the toolkit takes as "no OpenGL", so the client goes on with its software toolkit.
 * The GL calls are never reached without a context and throw if they are.
 */
public class OpenGL {

    public static final int GL_DEPTH_TEST = 2929;

    private static IllegalStateException absent() {
        return new IllegalStateException("no OpenGL context");
    }

    /** Creates the context for the canvas; here none can be made, which the zero handle says. */
    public long init(Canvas canvas, int redBits, int greenBits, int blueBits, int depthBits, int stencilBits, int samples) {
        return 0L;
    }

    /** Whether the context has the named extension; there is no context, so none. */
    public boolean a(String extension) {
        return false;
    }

    public void b() {
        throw absent();
    }

    public boolean f() {
        throw absent();
    }

    public static long prepareSurface(Canvas canvas) {
        throw absent();
    }

    /**
     * Frees nothing, since no context was ever made, and unlike the other context calls here it
     * does not throw, so a caller may release after a failed init.
     */
    public void release() {
    }

    public static void releaseSurface(Canvas canvas, long surface) {
        throw absent();
    }

    public static boolean setSurface(long surface) {
        throw absent();
    }

    public void setSwapInterval(int interval) {
        throw absent();
    }

    public static void surfaceResized(long surface) {
        throw absent();
    }

    public static void swapBuffers(long surface) {
        throw absent();
    }

    public static void glActiveTexture(int a0) {
        throw absent();
    }

    public static void glAlphaFunc(int a0, float a1) {
        throw absent();
    }

    public static void glAttachShader(int a0, int a1) {
        throw absent();
    }

    public static void glBegin(int a0) {
        throw absent();
    }

    public static void glBindBufferARB(int a0, int a1) {
        throw absent();
    }

    public static void glBindFramebufferEXT(int a0, int a1) {
        throw absent();
    }

    public static void glBindProgramARB(int a0, int a1) {
        throw absent();
    }

    public static void glBindRenderbufferEXT(int a0, int a1) {
        throw absent();
    }

    public static void glBindTexture(int a0, int a1) {
        throw absent();
    }

    public static void glBlendFunc(int a0, int a1) {
        throw absent();
    }

    public static void glBlendFuncSeparate(int a0, int a1, int a2, int a3) {
        throw absent();
    }

    public static void glBlitFramebufferEXT(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
        throw absent();
    }

    public static void glBufferDataARBub(int a0, int a1, byte[] a2, int a3, int a4) {
        throw absent();
    }

    public static void glBufferSubDataARBa(int a0, int a1, int a2, long a3) {
        throw absent();
    }

    public static void glBufferSubDataARBub(int a0, int a1, int a2, byte[] a3, int a4) {
        throw absent();
    }

    public static void glCallList(int a0) {
        throw absent();
    }

    public static int glCheckFramebufferStatusEXT(int a0) {
        throw absent();
    }

    public static void glClear(int a0) {
        throw absent();
    }

    public static void glClearColor(float a0, float a1, float a2, float a3) {
        throw absent();
    }

    public static void glClearDepth(float a0) {
        throw absent();
    }

    public static void glClientActiveTexture(int a0) {
        throw absent();
    }

    public static void glColor3f(float a0, float a1, float a2) {
        throw absent();
    }

    public static void glColor4ub(int a0, int a1, int a2, int a3) {
        throw absent();
    }

    public static void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
        throw absent();
    }

    public static void glColorMaterial(int a0, int a1) {
        throw absent();
    }

    public static void glColorPointer(int a0, int a1, int a2, long a3) {
        throw absent();
    }

    public static void glCompileShader(int a0) {
        throw absent();
    }

    public static void glCopyPixels(int a0, int a1, int a2, int a3, int a4) {
        throw absent();
    }

    public static int glCreateProgram() {
        throw absent();
    }

    public static int glCreateShader(int a0) {
        throw absent();
    }

    public static void glCullFace(int a0) {
        throw absent();
    }

    public static void glDeleteBuffersARB(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glDeleteFramebuffersEXT(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glDeleteLists(int a0, int a1) {
        throw absent();
    }

    public static void glDeleteProgram(int a0) {
        throw absent();
    }

    public static void glDeleteProgramARB(int a0) {
        throw absent();
    }

    public static void glDeleteRenderbuffersEXT(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glDeleteShader(int a0) {
        throw absent();
    }

    public static void glDeleteTextures(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glDepthFunc(int a0) {
        throw absent();
    }

    public static void glDepthMask(boolean a0) {
        throw absent();
    }

    public static void glDepthRange(double a0, double a1) {
        throw absent();
    }

    public static void glDetachShader(int a0, int a1) {
        throw absent();
    }

    public static void glDisable(int a0) {
        throw absent();
    }

    public static void glDisableClientState(int a0) {
        throw absent();
    }

    public static void glDrawArrays(int a0, int a1, int a2) {
        throw absent();
    }

    public static void glDrawBuffer(int a0) {
        throw absent();
    }

    public static void glDrawElements(int a0, int a1, int a2, long a3) {
        throw absent();
    }

    public static void glEnable(int a0) {
        throw absent();
    }

    public static void glEnableClientState(int a0) {
        throw absent();
    }

    public static void glEnd() {
        throw absent();
    }

    public static void glEndList() {
        throw absent();
    }

    public static void glFinish() {
        throw absent();
    }

    public static void glFlush() {
        throw absent();
    }

    public static void glFogf(int a0, float a1) {
        throw absent();
    }

    public static void glFogfv(int a0, float[] a1, int a2) {
        throw absent();
    }

    public static void glFogi(int a0, int a1) {
        throw absent();
    }

    public static void glFramebufferRenderbufferEXT(int a0, int a1, int a2, int a3) {
        throw absent();
    }

    public static void glGenTextures(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glGenBuffersARB(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glGenFramebuffersEXT(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static int glGenLists(int a0) {
        throw absent();
    }

    public static int glGenProgramARB() {
        throw absent();
    }

    public static void glGenRenderbuffersEXT(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glGetFloatv(int a0, float[] a1, int a2) {
        throw absent();
    }

    public static void glGetIntegerv(int a0, int[] a1, int a2) {
        throw absent();
    }

    public static void glGetProgramiv(int a0, int a1, int[] a2, int a3) {
        throw absent();
    }

    public static void glGetShaderInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) {
        throw absent();
    }

    public static void glGetShaderiv(int a0, int a1, int[] a2, int a3) {
        throw absent();
    }

    public static String glGetString(int a0) {
        throw absent();
    }

    public static int glGetUniformLocation(int a0, String a1) {
        throw absent();
    }

    public static void glHint(int a0, int a1) {
        throw absent();
    }

    public static void glLightModelfv(int a0, float[] a1, int a2) {
        throw absent();
    }

    public static void glLightf(int a0, int a1, float a2) {
        throw absent();
    }

    public static void glLightfv(int a0, int a1, float[] a2, int a3) {
        throw absent();
    }

    public static void glLineWidth(float a0) {
        throw absent();
    }

    public static void glLinkProgram(int a0) {
        throw absent();
    }

    public static void glLoadIdentity() {
        throw absent();
    }

    public static void glLoadMatrixf(float[] a0, int a1) {
        throw absent();
    }

    public static long glMapBufferARB(int a0, int a1) {
        throw absent();
    }

    public static void glMatrixMode(int a0) {
        throw absent();
    }

    public static void glMultiTexCoord3f(int a0, float a1, float a2, float a3) {
        throw absent();
    }

    public static void glMultiTexCoord2f(int a0, float a1, float a2) {
        throw absent();
    }

    public static void glNewList(int a0, int a1) {
        throw absent();
    }

    public static void glNormal3f(float a0, float a1, float a2) {
        throw absent();
    }

    public static void glNormalPointer(int a0, int a1, long a2) {
        throw absent();
    }

    public static void glOrtho(double a0, double a1, double a2, double a3, double a4, double a5) {
        throw absent();
    }

    public static void glPixelStorei(int a0, int a1) {
        throw absent();
    }

    public static void glPixelTransferf(int a0, float a1) {
        throw absent();
    }

    public static void glPointSize(float a0) {
        throw absent();
    }

    public static void glPolygonMode(int a0, int a1) {
        throw absent();
    }

    public static void glPopMatrix() {
        throw absent();
    }

    public static void glProgramStringARB(int a0, int a1, String a2) {
        throw absent();
    }

    public static void glPushMatrix() {
        throw absent();
    }

    public static void glRasterPos2i(int a0, int a1) {
        throw absent();
    }

    public static void glReadBuffer(int a0) {
        throw absent();
    }

    public static void glReadPixelsi(int a0, int a1, int a2, int a3, int a4, int a5, int[] a6, int a7) {
        throw absent();
    }

    public static void glRotatef(float a0, float a1, float a2, float a3) {
        throw absent();
    }

    public static void glScalef(float a0, float a1, float a2) {
        throw absent();
    }

    public static void glScissor(int a0, int a1, int a2, int a3) {
        throw absent();
    }

    public static void glShadeModel(int a0) {
        throw absent();
    }

    public static void glShaderSource(int a0, String a1) {
        throw absent();
    }

    public static void glTexCoord2f(float a0, float a1) {
        throw absent();
    }

    public static void glTexCoordPointer(int a0, int a1, int a2, long a3) {
        throw absent();
    }

    public static void glTexEnvf(int a0, int a1, float a2) {
        throw absent();
    }

    public static void glTexEnvfv(int a0, int a1, float[] a2, int a3) {
        throw absent();
    }

    public static void glTexEnvi(int a0, int a1, int a2) {
        throw absent();
    }

    public static void glTexGenfv(int a0, int a1, float[] a2, int a3) {
        throw absent();
    }

    public static void glTexGeni(int a0, int a1, int a2) {
        throw absent();
    }

    public static void glTexImage2Df(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, float[] a8, int a9) {
        throw absent();
    }

    public static void glTexImage2Dub(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, byte[] a8, int a9) {
        throw absent();
    }

    public static void glTranslatef(float a0, float a1, float a2) {
        throw absent();
    }

    public static void glUniform1f(int a0, float a1) {
        throw absent();
    }

    public static void glUniform1i(int a0, int a1) {
        throw absent();
    }

    public static void glUniform2f(int a0, float a1, float a2) {
        throw absent();
    }

    public static void glUniform3f(int a0, float a1, float a2, float a3) {
        throw absent();
    }

    public static void glUniform3fv(int a0, int a1, float[] a2, int a3) {
        throw absent();
    }

    public static void glUniform4f(int a0, float a1, float a2, float a3, float a4) {
        throw absent();
    }

    public static void glUniform4fv(int a0, int a1, float[] a2, int a3) {
        throw absent();
    }

    public static boolean glUnmapBufferARB(int a0) {
        throw absent();
    }

    public static void glUseProgram(int a0) {
        throw absent();
    }

    public static void glVertex2f(float a0, float a1) {
        throw absent();
    }

    public static void glVertex2i(int a0, int a1) {
        throw absent();
    }

    public static void glVertex3f(float a0, float a1, float a2) {
        throw absent();
    }

    public static void glVertexPointer(int a0, int a1, int a2, long a3) {
        throw absent();
    }

    public static void glViewport(int a0, int a1, int a2, int a3) {
        throw absent();
    }

    public static void glBufferDataARBa(int a0, int a1, long a2, int a3) {
        throw absent();
    }

    /**
     * Accepts any argument list, where the OpenGL function of this name takes a fixed list of
     * typed parameters; the arguments are never read before it throws. The same holds for the
     * other Object... methods below.
     */
    public static void glCopyTexImage2D(Object... arguments) {
        throw absent();
    }

    public static void glCopyTexSubImage2D(Object... arguments) {
        throw absent();
    }

    public static void glFramebufferTexture2DEXT(Object... arguments) {
        throw absent();
    }

    public static void glMultMatrixf(Object... arguments) {
        throw absent();
    }

    public static void glRenderbufferStorageEXT(Object... arguments) {
        throw absent();
    }

    public static void glTexImage1Dub(Object... arguments) {
        throw absent();
    }

    public static void glTexImage2Di(Object... arguments) {
        throw absent();
    }

    public static void glTexImage3Dub(Object... arguments) {
        throw absent();
    }

    public static void glTexParameteri(Object... arguments) {
        throw absent();
    }

    public static void glTexSubImage2Df(Object... arguments) {
        throw absent();
    }

    public static void glTexSubImage2Di(Object... arguments) {
        throw absent();
    }

    public static void glTexSubImage2Dub(Object... arguments) {
        throw absent();
    }

    public static void glUniform2fv(Object... arguments) {
        throw absent();
    }

    public static void glGenerateMipmapEXT(int target) {
        throw absent();
    }

    public static void glGetTexImagei(int target, int level, int format, int type, int[] pixels, int offset) {
        throw absent();
    }

}
