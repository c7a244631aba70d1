/*
 * Implements RenderListener's var and varbit getters by checking ClientState2.stringCache for an
 * IntParam override before deferring to the client handler. It also holds static helpers: a script
 * handler that pushes the escaped local player name, a window teardown, and a routine that unpacks
 * a location key into a collision test and starts a path to it.
 */
package com.game;

import com.rs.GameClient;

import com.util.functional.Splitter.RenderListener;

import java.awt.Frame;

public final class InteractionLogger implements RenderListener {
	
	InteractionLogger(){
	}

    @Override
    public final int getVarValue(int param) {
        try {
            IntParam value;
            // A var with no entry falls through to the client handler; a stored value is read
            // through its multiplier.
            if ((value = (IntParam) ClientState2.stringCache.get(param)) == null) {
            	return com.util.functional.StringUtil.Internals.clientHandler.getVarValue(param);
            } else {
                return value.intValue * -774922497;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "du.d()");
        }
    }

    @Override
    public final int getVarbitValue(int param) {
        try {
        	IntParam value;
            // Varbit keys have bit 32 set so they never collide with var keys: varbit 5 is looked
            // up as 4294967301, while var 5 uses 5.
            if ((value = (IntParam) ClientState2.stringCache.get(4294967296L | (long) param)) == null) {
            	return com.util.functional.StringUtil.Internals.clientHandler.getVarbitValue(param);
            } else {
                return -774922497 * value.intValue;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "du.u()");
        }
    }

    static final void pushPlayerName(ScriptState scriptState) {
        try {
            if (GameClient.localPlayerName != null) {
                scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = TaskWorker.escapeAngleBrackets(GameClient.localPlayerName);
            } else {
                // An empty string is pushed when there is no name, so the object stack grows by
                // one either way.
                scriptState.objectStack[(scriptState.objectStackPointer += 969361751) * -203050393 - 1] = "";
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "du.wy()");
        }
    }

    public static void disposeWindow(DisplayModeManager design, Frame frame) {
        try {
        	// The display mode is restored before the frame is hidden and disposed.
        	design.restoreDisplayMode();
            frame.setVisible(false);
            frame.dispose();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "du.b()");
        }
    }

    static final void addLocObject(int i, int i1, long locInfo) {
        try {
            // The packed key holds the shape type, rotation and definition id.
            int type = (int) locInfo >> 14 & 31;
            int angle = (int) locInfo >> 20 & 3;
            int locDataReaderIdentifier = (int) (locInfo >>> 32) & Integer.MAX_VALUE;
            CollisionTest collisionMap;

            BufferKind gameObjecttype = (BufferKind) ZeroDefaultSetting.findByIndex(PointCollisionTest.getObjectTypes(), type);
            // Three kinds take their footprint from the object definition. Any other kind builds
            // its test from the kind and angle alone.
            if (BufferKind.kindSlot10 != gameObjecttype && BufferKind.kindSlot11 != gameObjecttype && BufferKind.kindSlot22 != gameObjecttype) {
                if (VarbitUpdate.isEquipmentSlot(gameObjecttype.type * -1976050083)) {
                    collisionMap = DiagonalCollisionTest.configureTest(i, i1, 0, 0, gameObjecttype, angle);
                } else {
                    collisionMap = GameClient.LocationFactory.createLocation(i, i1, gameObjecttype, angle);
                }
            } else {
                ObjectDefinition def = GameClient.worldScene.getObjectDefinitionLoader().getObjectDefinition(locDataReaderIdentifier);
                int width;
                int height;
                // Angles 1 and 3 swap the sides: a 2 by 3 definition at angle 1 gives width 3 and
                // height 2.
                if (angle == 0 || angle == 2) {
                    width = def.sizeX * -1125834887;
                    height = def.sizeY * -565161399;
                } else {
                    width = -565161399 * def.sizeY;
                    height = def.sizeX * -1125834887;
                }

                collisionMap = DiagonalCollisionTest.configureTest(i, i1, width, height, BufferKind.kindNone, 0);
            }

            SpotAnimEffect.tryPathTo(i, i1, true, collisionMap);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "du.jd()");
        }
    }
}
