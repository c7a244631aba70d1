package jagdx;

/**
 * Adapter description, filled by IDirect3D.GetAdapterIdentifier.
 */
public class D3DADAPTER_IDENTIFIER {

    public int VendorID;
    public String Description;
    public long DriverVersion;
}
