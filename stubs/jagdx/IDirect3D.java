package jagdx;

import java.awt.Canvas;

/**
 * Stand-in for the native Direct3D binding. Direct3D is not available here: Direct3DCreate gives
 * the null handle and the capability queries leave their structures empty, so the toolkit rejects
 * the device as its own code does when the hardware lacks a capability.
 */
public class IDirect3D {

    public static long Direct3DCreate() {
        return 0L;
    }

    public static int GetDeviceCaps(long direct3D, int adapter, int deviceType, D3DCAPS caps) {
        return a.NOT_AVAILABLE;
    }

    public static int GetAdapterIdentifier(long direct3D, int adapter, int flags, D3DADAPTER_IDENTIFIER identifier) {
        return a.NOT_AVAILABLE;
    }

    public static int GetAdapterDisplayMode(long direct3D, int adapter, D3DDISPLAYMODE mode) {
        return a.NOT_AVAILABLE;
    }

    public static int CheckDepthStencilMatch(long a0, int a1, int a2, int a3, int a4, int a5) {
        throw a.absent();
    }

    public static int CheckDeviceFormat(long a0, int a1, int a2, int a3, int a4, int a5, int a6) {
        throw a.absent();
    }

    public static int CheckDeviceType(long a0, int a1, int a2, int a3, int a4, boolean a5) {
        throw a.absent();
    }

    public static int CheckDeviceMultiSampleType(long a0, int a1, int a2, int a3, boolean a4, int a5) {
        throw a.absent();
    }

    public static long CreateDeviceContext(long a0, int a1, int a2, Canvas a3, int a4, D3DPRESENT_PARAMETERS a5) {
        throw a.absent();
    }
}
