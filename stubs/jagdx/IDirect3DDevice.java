/*
 * Each method here throws what a.absent() returns. None of them does the drawing, state setting or
 * object creation its Direct3D name stands for, and none returns a result code or handle.
 */
package jagdx;

/**
 * Stand-in for the native Direct3D binding: no device can be made here, so these calls are never
 * reached and throw if they are.
 */
public class IDirect3DDevice {

    public static int BeginScene(long a0) {
        throw a.absent();
    }

    public static int Clear(long a0, int a1, int a2, float a3, int a4) {
        throw a.absent();
    }

    public static long CreateCubeTexture(long a0, int a1, int a2, int a3, int a4, int a5) {
        throw a.absent();
    }

    public static long CreateEventQuery(long a0) {
        throw a.absent();
    }

    public static long CreateIndexBuffer(long a0, int a1, int a2, int a3, int a4) {
        throw a.absent();
    }

    public static long CreateRenderTarget(long a0, int a1, int a2, int a3, int a4, int a5, boolean a6) {
        throw a.absent();
    }

    public static long CreateTexture(long a0, int a1, int a2, int a3, int a4, int a5, int a6) {
        throw a.absent();
    }

    public static long CreateVertexBuffer(long a0, int a1, int a2, int a3, int a4) {
        throw a.absent();
    }

    public static int Destroy(long a0) {
        throw a.absent();
    }

    public static int DrawIndexedPrimitive(long a0, int a1, int a2, int a3, int a4, int a5, int a6) {
        throw a.absent();
    }

    public static int DrawPrimitive(long a0, int a1, int a2, int a3) {
        throw a.absent();
    }

    public static int EndScene(long a0) {
        throw a.absent();
    }

    public static long GetRenderTarget(long a0, int a1) {
        throw a.absent();
    }

    public static int LightEnable(long a0, int a1, boolean a2) {
        throw a.absent();
    }

    public static int Reset(long a0, D3DPRESENT_PARAMETERS a1) {
        throw a.absent();
    }

    public static int SetDepthStencilSurface(long a0, long a1) {
        throw a.absent();
    }

    public static int SetIndices(long a0, long a1) {
        throw a.absent();
    }

    public static int SetLight(long a0, int a1, long a2) {
        throw a.absent();
    }

    public static int SetPixelShader(long a0, long a1) {
        throw a.absent();
    }

    public static int SetRenderState(long a0, int a1, int a2) {
        throw a.absent();
    }

    public static int SetRenderTarget(long a0, int a1, long a2) {
        throw a.absent();
    }

    public static int SetSamplerState(long a0, int a1, int a2, int a3) {
        throw a.absent();
    }

    public static int SetScissorRect(long a0, int a1, int a2, int a3, int a4) {
        throw a.absent();
    }

    public static int SetStreamSource(long a0, int a1, long a2, int a3, int a4) {
        throw a.absent();
    }

    public static int SetTexture(long a0, int a1, long a2) {
        throw a.absent();
    }

    public static int SetTextureStageState(long a0, int a1, int a2, int a3) {
        throw a.absent();
    }

    public static int SetTransform(long a0, int a1, float[] a2) {
        throw a.absent();
    }

    public static int SetVertexShader(long a0, long a1) {
        throw a.absent();
    }

    public static int SetViewport(long a0, int a1, int a2, int a3, int a4, float a5, float a6) {
        throw a.absent();
    }

    public static int StretchRect(long a0, long a1, int a2, int a3, int a4, int a5, long a6, int a7, int a8, int a9, int a10, int a11) {
        throw a.absent();
    }

    public static int TestCooperativeLevel(long a0) {
        throw a.absent();
    }

    public static int a(long a0, int a1, float a2) {
        throw a.absent();
    }

    public static int f(long a0, int a1, boolean a2) {
        throw a.absent();
    }

    public static long CreateVolumeTexture(long a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
        throw a.absent();
    }

    public static long CreateDepthStencilSurface(long a0, int a1, int a2, int a3, int a4, int a5, boolean a6) {
        throw a.absent();
    }

    public static long CreateVertexDeclaration(long a0, int[] a1) {
        throw a.absent();
    }

    public static int SetVertexDeclaration(long a0, long a1) {
        throw a.absent();
    }

    public static long CreateAdditionalSwapChain(long a0, D3DPRESENT_PARAMETERS a1) {
        throw a.absent();
    }

    public static long CreatePixelShader(long a0, byte[] a1) {
        throw a.absent();
    }

    public static long CreateVertexShader(long a0, byte[] a1) {
        throw a.absent();
    }

    public static long GetDepthStencilSurface(long a0) {
        throw a.absent();
    }

    public static long GetSwapChain(long a0, int a1) {
        throw a.absent();
    }

    public static int SetPixelShaderConstantF(long a0, int a1, long a2, int a3) {
        throw a.absent();
    }

    public static int SetVertexShaderConstantF(long a0, int a1, long a2, int a3) {
        throw a.absent();
    }
}
