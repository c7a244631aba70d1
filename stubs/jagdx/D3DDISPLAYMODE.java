package jagdx;

/**
 * Display mode, filled by IDirect3D.GetAdapterDisplayMode.
 */
public class D3DDISPLAYMODE {

    public int Format;
}
