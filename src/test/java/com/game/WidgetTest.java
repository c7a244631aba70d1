package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.NpcType;
import com.util.functional.StringUtil;

class WidgetTest {

    NpcType host, layer, child;

    /** A component of interface id, slot file, under the given parent component (-1: top level). */
    static NpcType component(int id, int file, int parentUid) {
        NpcType component = new NpcType();
        // The uid keeps the interface id in the high 16 bits and the slot in the low 16, so 5:1 is
        // (5 << 16) + 1 = 327681.
        component.packedUid = ((id << 16) + file) * 533296807;
        component.parentId = parentUid * -1171161349;
        component.hashSeed = -1 * -263105643;
        return component;
    }

    @BeforeEach
    void twoLoadedInterfaces() {
        // interface 3 holds the host component 3:0; interface 5 is open inside it, with the
        // layer 5:0 and the child 5:1 under that layer
        host = component(3, 0, -1);
        layer = component(5, 0, -1);
        // Parent uid 5 << 16 is the layer 5:0, so the child sits one level below it.
        child = component(5, 1, 5 << 16);
        // Eight entries cover interface ids 0 to 7, so id 8 is out of range and finds nothing.
        AudioHolder.entityConfigs = new EntityConfig[8];
        AudioHolder.entityConfigs[3] = new EntityConfig(false, new NpcType[] {host});
        AudioHolder.entityConfigs[5] = new EntityConfig(false, new NpcType[] {layer, child});
        GameClient.openSubInterfaces = new LongHashTable(8);
        // Maps interface 5 to the uid of the host 3:0, which lets a parent walk leave interface 5.
        GameClient.openSubInterfaces.put(new ClippedInterfaceRef(5, 0), 3 << 16);
        GameClient.widgetSettingsTable = new LongHashTable(512);
        // Cleared so that a fallback left by an earlier test cannot answer a lookup here.
        ConfigEffect.lastActor = null;
    }

    @Test
    void componentsAreLookedUpByInterfaceAndSlot() {
        assertSame(child, EntityLookup.lookupByHash((5 << 16) | 1));
        assertSame(host, EntityLookup.lookupByHash(3 << 16));
        // interface ids outside the table give nothing
        assertNull(EntityLookup.lookupByHash(8 << 16));
        assertNull(EntityLookup.lookupByHash(-1));
    }

    @Test
    void settingsFlagsUnpackFromTheirBits() {
        // enabled, option 2, category 1, drag depth 3, flag B
        PackedFlags flags = new PackedFlags(1 | 1 << 3 | 1 << 11 | 3 << 18 | 1 << 22, 7);
        assertTrue(flags.isEnabledFlag());
        assertTrue(flags.testBit(2));
        assertFalse(flags.testBit(1));
        assertEquals(1, flags.getCategory());
        assertEquals(3, flags.getMode());
        assertFalse(flags.hasFlagA());
        assertTrue(flags.hasFlagB());
        assertFalse(flags.hasFlagC());
    }

    @Test
    void settingsOverrideWinsAndDragDepthWalksUpThroughTheHostInterface() {
        child.cursorEventBind = new PackedFlags(0, -1);
        assertSame(child.cursorEventBind, GameClient.getWidgetSettings(child));
        assertNull(GameClient.getWidgetTarget(child)); // drag depth 0

        // the override of uid 5:1, slot -1, replaces the component's own settings
        PackedFlags depthTwo = new PackedFlags(2 << 18, -1);
        // The key is the signed sum (uid << 32) + slot, so slot -1 gives (uid << 32) - 1.
        GameClient.widgetSettingsTable.put(depthTwo, -1L + ((long) ((5 << 16) | 1) << 32));
        assertSame(depthTwo, GameClient.getWidgetSettings(child));
        // one level up is the layer, the next is the component hosting interface 5
        assertSame(host, GameClient.getWidgetTarget(child));

        // parents running out (interface 3 is not open inside another) give the fallback
        GameClient.widgetSettingsTable = new LongHashTable(512);
        // Depth 3 climbs from the child to the layer and then the host, and then needs a parent
        // for interface 3.
        child.cursorEventBind = new PackedFlags(3 << 18, -1);
        ConfigEffect.lastActor = new NpcType();
        assertSame(ConfigEffect.lastActor, GameClient.getWidgetTarget(child));
    }

    @Test
    void theSpecialBarUpdateSkipsTheBarWhileItsInterfaceCannotBeLoaded() {
        // These statics are shared by every test, so they are put back in the finally block.
        ItemCache previousVarps = ValueProvider.itemCache;
        ConfigVarStore previousStore = StringUtil.Internals.clientHandler;
        Archive previousCache = Resampler.cache;
        try {
            ValueProvider.itemCache = new ItemCache(null);
            StringUtil.Internals.clientHandler = new ConfigVarStore();
            StringUtil.Internals.clientHandler.currentValues = new int[1175];
            StringUtil.Internals.clientHandler.currentValues[300] = 1000;
            // interface 747, the bar's, is neither loaded nor in the cache
            AudioHolder.entityConfigs = new EntityConfig[748];
            Resampler.cache = EntityTestArchive.of(Map.of());
            assertTrue(NpcType.updateSpecialBar());
            // config 1174 at -1 disables the bar
            StringUtil.Internals.clientHandler.currentValues[1174] = -1;
            assertFalse(NpcType.updateSpecialBar());
        } finally {
            ValueProvider.itemCache = previousVarps;
            StringUtil.Internals.clientHandler = previousStore;
            Resampler.cache = previousCache;
        }
    }
}
