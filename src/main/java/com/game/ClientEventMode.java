/*
 * Holds a three-valued setting (0 to 2, default 1) and, in processEventQueue, applies pending
 * client changes to shared state. The static method first drains expired variable ids from the
 * client handler, then polls PulseEvents from InterfaceStore until poll returns null. It
 * dispatches on each event's type to update scratch values, labels, world-update fields or the
 * NpcType found from the low 32 bits of the event key. Most component branches write only when the
 * new value differs, and then call ObjectRemover.refresh on the target. The recent-change ring
 * buffers on GameClient keep 32 ids each.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.util.functional.StringUtil;

public final class ClientEventMode extends StateMachine {
    @Override
    final int getDefaultId() {
        return 1;
    }

    public final void clampState() {
        try {
            // Values below 0 or above 2 fall back to the default 1.
            if (-1598873795 * typeId < 0 || typeId * -1598873795 > 2) {
                typeId = getDefaultId() * 1886334997;
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adf.s(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final int getStatus(int i) {
        try {
            // Returns 1 when i is 0 or when the owner's linkedOption holds 1, and 2 otherwise; for
            // example, i = 3 with linkedOption 0 gives 2.
            return i != 0 && owner.linkedOption.getValue() != 1 ? 2 : 1;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adf.f()"); //$NON-NLS-1$
        }
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adf.p()");  //$NON-NLS-1$
        }
    }

    public final int getState() {
        try {
            return -1598873795 * typeId;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adf.y(" + ')');  //$NON-NLS-1$
        }
    }

    public ClientEventMode(int owner, Interface channel) {

        super(owner,channel);
    }

    public ClientEventMode(Interface channel) {
        super(channel);
    }

    public static final void processEventQueue() {
        try {
            int varpId;

         //Drain changed variables and record them in the ring buffer
         for (varpId = StringUtil.Internals.clientHandler.pollExpired(true); varpId != -1; varpId = StringUtil.Internals.clientHandler.pollExpired(false)) {
             // Each id is passed to ItemDefinitionLoader.processVarpUpdate before it is logged;
             // pollExpired is called with true only on the first poll and with false after that,
             // until it returns -1.
             ItemDefinitionLoader.processVarpUpdate(varpId);
             // The counter is stepped before the write, and & 31 wraps the slot into a 32-entry
             // ring, so older ids are overwritten once more than 32 changes arrive.
             GameClient.changedVarps[(GameClient.varpChangeCount -= 1763975993) * -1667357449 - 1 & 31] = varpId;
         }

            // Events are consumed until poll returns null. The int cast of the key selects the
            // component, and types 18 and 19 also use the key's high 32 bits.
            PulseEvent pulseEvent = InterfaceStore.poll();
            while (pulseEvent != null) {
                int eventType = pulseEvent.getType();
                long component = pulseEvent.getKey();
                if (1 == eventType) {
                    // Type 1 stores the integer in scratch, ORs that slot's visibleFlags into
                    // GameClient.savePending and logs the slot in the changedInventories ring.
                    UpdateSync.scratch[(int) component] = pulseEvent.primaryValue * 479598359;
                    GameClient.savePending |= CacheMode.visibleFlags[(int) component];
                    GameClient.changedInventories[(GameClient.inventoryChangeCount += 163718667) * 116700579 - 1 & 31] = (int) component;
                } else if (2 == eventType) {
                    // Type 2 replaces a label string and logs the slot in the varc string ring.
                    ScriptRunner.labels[(int) component] = pulseEvent.stringValue;
                    GameClient.changedVarcStrings[-466597939 * (GameClient.varcStringChangeCount -= 646054651) - 1 & 31] = (int) component;
                } else if (eventType == 3) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // The text is replaced and the component refreshed only when the string
                    // differs, so repeated identical events trigger no refresh.
                    if (!pulseEvent.stringValue.equals(target.text)) {
                        target.text = pulseEvent.stringValue;
                        ObjectRemover.refresh(target);
                    }
                } else if (eventType == 22) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // Type 22 treats exactly 1 as hidden and any other value as visible.
                    boolean hidden = 1 == pulseEvent.primaryValue * 479598359;
                    if (target.hidden != hidden) {
                        target.hidden = hidden;
                        ObjectRemover.refresh(target);
                    }
                } else if (4 == eventType) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    int modelType = pulseEvent.primaryValue * 479598359;
                    int modelId = pulseEvent.secondaryValue * -1447843633;
                    int modelExtra = -1074324071 * pulseEvent.tertiaryValue;
                    // Type 4 compares the three model fields as a group. Any difference rewrites
                    // all three and clears cachedModel, so the previous model is not reused.
                    if (target.modelType * 1548853569 != modelType || modelId != target.modelId * 572201537 || modelExtra != 1148770405 * target.modelExtra) {
                        target.modelType = modelType * -1530138943;
                        target.modelId = modelId * -1825442367;
                        target.modelExtra = modelExtra * 908204397;
                        target.cachedModel = null;
                        ObjectRemover.refresh(target);
                    }
                } else if (5 == eventType) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    if (target.animationId * 1347982601 != pulseEvent.primaryValue * 479598359) {
                        // An id of -1 drops the animation; any other id is loaded into the
                        // existing ArrayList2, and one is created first if none exists.
                        if (479598359 * pulseEvent.primaryValue != -1) {
                            if (target.animation == null) target.animation = new ArrayList2();

                            target.animation.load(pulseEvent.primaryValue * 479598359);
                        } else target.animation = null;

                        // load() restarts the frame, so the frame resets only when the id changes.
                        target.animationId = pulseEvent.primaryValue * 1256289055;
                        ObjectRemover.refresh(target);
                    }
                } else if (6 == eventType) {
                    int compressed = pulseEvent.primaryValue * 479598359;
                    // Bits 10-14 hold red, bits 5-9 green and bits 0-4 blue, 5 bits each.
                    int r = compressed >> 10 & 31;
                    int g = compressed >> 5 & 31;
                    int b = compressed & 31;
                    // Each 5-bit channel is shifted to the top of its byte in a 0xRRGGBB value.
                    // For compressed 0x7FFF, r = g = b = 31, and rgb = 0xF80000 + 0xF800 + 0xF8 =
                    // 0xF8F8F8.
                    int rgb = (g << 11) + (r << 19) + (b << 3);

                    NpcType target = EntityLookup.lookupByHash((int) component);
                    if (rgb != target.colour * 1045422783) {

                        target.colour = rgb * -695431873;
                        ObjectRemover.refresh(target);
                    }
                } else if (eventType == 7) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // Type 7 sets filled only for exactly 1.
                    boolean filled = 1 == pulseEvent.primaryValue * 479598359;
                    if (filled != target.filled) {
                        target.filled = filled;
                        ObjectRemover.refresh(target);
                    }
                } else if (eventType == 8) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // Type 8 compares the three incoming values against scaleX, scrollHeight and
                    // zoom, and rewrites all three if any of them differs.
                    if (479598359 * pulseEvent.primaryValue != target.scaleX * 7329457 || pulseEvent.secondaryValue * -1447843633 != target.scrollHeight * -1086526073 || -1074324071 * pulseEvent.tertiaryValue != target.zoom * -261021353) {
                        target.scaleX = pulseEvent.primaryValue * -161133497;
                        target.scrollHeight = pulseEvent.secondaryValue * 752254073;
                        target.zoom = pulseEvent.tertiaryValue * 1673638543;

                        // When fillMode is not -1, zoom is rescaled by a fixed factor and divided
                        // by lineGap if lineGap is positive, otherwise by baseWidth if that is
                        // positive. If neither is positive, the incoming zoom stays as written.
                        if (-1232467723 * target.fillMode != -1) {
                            if (-692202853 * target.lineGap > 0) target.zoom = target.zoom * 237251296 / (-692202853 * target.lineGap) * -1066050969;
                            else if (target.baseWidth * 1769572195 > 0)
                                target.zoom = target.zoom * 237251296 / (target.baseWidth * 1769572195) * -1066050969;
                        }
                        ObjectRemover.refresh(target);
                    }
                } else if (eventType == 9) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // Type 9 updates fillMode and linkedAmount together when either differs.
                    if (pulseEvent.primaryValue * 479598359 != target.fillMode * -1232467723 || -1447843633 * pulseEvent.secondaryValue != -66163287 * target.linkedAmount) {
                        target.fillMode = pulseEvent.primaryValue * 1795180635;
                        target.linkedAmount = pulseEvent.secondaryValue * 1181892023;
                        ObjectRemover.refresh(target);
                    }
                } else if (eventType == 10) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // Type 10 updates both view offsets and modelYaw together when any one of them
                    // differs.
                    if (-407676483 * target.viewOffsetX != pulseEvent.primaryValue * 479598359 || pulseEvent.secondaryValue * -1447843633 != -1523987341 * target.viewOffsetY || 1004185785 * target.modelYaw != -1074324071 * pulseEvent.tertiaryValue) {
                        target.viewOffsetX = 1482071907 * pulseEvent.primaryValue;
                        target.viewOffsetY = -2128996555 * pulseEvent.secondaryValue;
                        target.modelYaw = 698346465 * pulseEvent.tertiaryValue;
                        ObjectRemover.refresh(target);
                    }
                } else if (11 == eventType) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // Type 11 resets both position modes to 0, writes x/baseX and y/baseY from the
                    // event, and refreshes without any change check.
                    target.xMode = 0;
                    target.x = (target.baseX = 1890691465 * pulseEvent.primaryValue) * -1672688609;
                    target.yMode = 0;
                    target.baseY = (target.y = pulseEvent.secondaryValue * -1822519589) * 705123139;
                    ObjectRemover.refresh(target);
                } else if (eventType == 12) {
                    NpcType target = EntityLookup.lookupByHash((int) component);
                    int scroll = 479598359 * pulseEvent.primaryValue;
                    // Type 12 acts only on an existing component whose type field reads 0. The
                    // scroll is capped at text2Colour minus height, then raised to at least 0, so
                    // a negative cap yields 0. For example, a cap of 300 - 100 = 200 turns a
                    // request of 250 into 200.
                    if (target != null && 0 == -1215239439 * target.type) {
                        if (scroll > 2053897963 * target.text2Colour - 457937409 * target.height)
                            scroll = target.text2Colour * 2053897963 - target.height * 457937409;
                        if (scroll < 0) scroll = 0;
                        if (target.border * -1424956747 != scroll) {
                            target.border = scroll * -1915192419;
                            ObjectRemover.refresh(target);
                        }
                    }
                } else if (eventType == 14) EntityLookup.lookupByHash((int) component).auxValue = pulseEvent.primaryValue * 947110461;
                else if (15 == eventType) {
                    // Type 15 marks WorldUpdater ready and stores two values from the event; it
                    // touches no component.
                    WorldUpdater.ready = true;
                    WorldUpdater.countMarker = pulseEvent.primaryValue * 20118889;
                    WorldUpdater.cacheVersion = pulseEvent.secondaryValue * 1038073637;
                } else if (eventType == 16) EntityLookup.lookupByHash((int) component).optionValue = pulseEvent.primaryValue * 861383641;
                else if (eventType == 20)
                    EntityLookup.lookupByHash((int) component).flagEnabled = 1 == pulseEvent.primaryValue * 479598359;
                else if (21 == eventType)
                    EntityLookup.lookupByHash((int) component).flagActive = 1 == pulseEvent.primaryValue * 479598359;
                else if (eventType == 17) EntityLookup.lookupByHash((int) component).tagValue = pulseEvent.primaryValue * -696165999;
                else if (eventType == 18) {

                    NpcType target = EntityLookup.lookupByHash((int) component);
                    // The key's high 32 bits give the offset index, while its low 32 bits chose
                    // the component. Both values are narrowed to short, so anything outside
                    // -32768..32767 wraps.
                    int index = (int) (component >> 32);

                    target.setPrimaryOffset(index, (short)(479598359 * pulseEvent.primaryValue), (short) (-1447843633 * pulseEvent.secondaryValue));


                } else if (19 == eventType) {
                    NpcType target = EntityLookup.lookupByHash((int) component);

                    int index = (int) (component >> 32);


                    // This uses the same key split as type 18 but writes the secondary offset set.
                    target.setSecondaryOffset(index, (short)(479598359 * pulseEvent.primaryValue), (short)(-1447843633 * pulseEvent.secondaryValue));
                }

                // Unrecognised types match no branch and are dropped before the next poll.
                pulseEvent = InterfaceStore.poll();
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adf.gh(" + ')');   //$NON-NLS-1$
        }
    }
}
