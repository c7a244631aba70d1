/*
 * Shader parameter holding two per-slot location tables copied from its ShaderParamInfo. They are
 * resolved either for an explicit slot or for the owning FixedTechnique's current index, and bind
 * always reports success without any lookup.
 */
package com.game;


public final class IndexedShaderParam extends ShaderParam {

    private FixedTechnique owner2;
    int[] primaryLocations = null;
    int[] secondaryLocations = null;
    final int lookupSecondary() {
        return secondaryLocations[owner2.getCurrentIndex()];
    }
    final int lookupPrimary() {
        return primaryLocations[owner2.getCurrentIndex()];
    }

    @Override
    public final boolean bind(int slot) {
        return true;
    }
    @Override
    public final int locate(int slot) {
        int primary = primaryLocations[slot];
        int secondary = secondaryLocations[slot];
        // A primary location wins; otherwise the secondary comes back with bit 16 set, e.g. 5
        // becomes 65541, and -1 means neither exists.
        if (primary != -1) {
            return primary;
        } else if (secondary != -1) {
            return 65536 | secondary;
        } else {
            return -1;
        }
    }
    IndexedShaderParam(FixedTechnique params, ShaderParamInfo source) {
        super(source);

        owner2 = params;
        primaryLocations = source.primaryLocations;
        secondaryLocations = source.secondaryLocations;
    }
}
