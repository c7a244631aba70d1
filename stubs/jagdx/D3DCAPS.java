package jagdx;

/**
 * Device capabilities, filled by IDirect3D.GetDeviceCaps (left empty by the stand-in).
 */
public class D3DCAPS {

    public int DestBlendCaps;
    public int DevCaps;
    public int MaxActiveLights;
    public int MaxSimultaneousTextures;
    public int MaxStreams;
    public int PixelShaderVersion;
    public int RasterCaps;
    public int SrcBlendCaps;
    public int TextureCaps;
    public int TextureOpCaps;
    public int VertexShaderVersion;
}
