package jagdx;

import java.awt.Canvas;

/**
 * Presentation parameters of a device for one canvas.
 */
public class D3DPRESENT_PARAMETERS {
    public int AutoDepthStencilFormat;
    public int BackBufferCount;
    public int BackBufferFormat;
    public int BackBufferHeight;
    public int BackBufferWidth;
    public boolean EnableAutoDepthStencil;
    public int MultiSampleQuality;
    public int MultiSampleType;
    public int PresentationInterval;
    public boolean Windowed;
    public final Canvas canvas;

    public D3DPRESENT_PARAMETERS(Canvas canvas) {
        this.canvas = canvas;
    }
}
