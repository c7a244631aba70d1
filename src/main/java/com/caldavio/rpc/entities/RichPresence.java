/*
 * Holds one immutable set of presence fields and renders it as nested JSON through toJson. The
 * nested builder gathers the same fields step by step, and build copies them into a new instance.
 * The builder class and the outer class also carry static routines over the game's script state.
 * These pick the active interface frame or pop the int stack and pass the values on, add menu
 * options to actors, and keep camera pitch, yaw and the zoom limit in range while easing the zoom
 * toward the surrounding ground.
 */
package com.caldavio.rpc.entities;

import com.game.Actor;
import com.game.CollisionMap2;
import com.game.ConfigDefinition;
import com.game.ContainerConfigLoader;
import com.game.EntityLookup;
import com.game.WidgetFrame;
import com.game.ErrorWrapper;
import com.rs.GameClient;
import com.game.EventBus;
import com.game.ModelFaceData;
import com.game.NewsFetcher;
import com.game.Player;
import com.game.PlayerActor;
import com.game.PlayerMenuBuilder;
import com.game.SceneConstants;
import com.game.SceneRenderer2;
import com.game.ScriptState;
import com.game.InputState;

import java.time.OffsetDateTime;

import org.json.JSONObject;

/**
 * Immutable snapshot of a presence. Any field may be null and is then left out of the JSON.
 */
public final class RichPresence {

    private final String state, details, largeImageKey, largeImageText, smallImageKey, smallImageText;
    private final OffsetDateTime startTimestamp;

    public RichPresence(String state, String details, OffsetDateTime startTimestamp,
    String largeImageKey, String largeImageText, String smallImageKey, String smallImageText) {
        this.state = state;
        this.details = details;

        this.startTimestamp = startTimestamp;

        this.largeImageKey = largeImageKey;
        this.largeImageText = largeImageText;
        this.smallImageKey = smallImageKey;
        this.smallImageText = smallImageText;
    }

    /**
     * The start time is sent in whole epoch seconds. End, party and all secrets are always null,
     * so left out (secrets goes as an empty object), and instance is always false.
     */
    public final JSONObject toJson() {
        // org.json drops a key whose value is null. A null start therefore leaves timestamps as an
        // empty object, and all-null image fields leave assets empty. A start 90 seconds after the
        // epoch is sent as 90, with any fraction of a second cut off.
        return new JSONObject()
                .put("state", state)
                .put("details", details)
                .put("timestamps", new JSONObject()
                        .put("start", startTimestamp == null ? null : Long.valueOf(startTimestamp.toEpochSecond()))
                        .put("end", (Object) null))
                .put("assets", new JSONObject()
                        .put("large_image", largeImageKey)
                        .put("large_text", largeImageText)
                        .put("small_image", smallImageKey)
                        .put("small_text", smallImageText))
                .put("party", (Object) null)
                .put("secrets", new JSONObject()
                        .put("join", (Object) null)
                        .put("spectate", (Object) null)
                        .put("match", (Object) null))
                .put("instance", false);
    }

    /**
     * state, details and startTimestamp are set directly on the public fields, while the image
     * fields can only be set through largeImage and smallImage. Each build returns a separate
     * instance, so later builder changes do not reach earlier results.
     */
    public static final class RichPresenceBuilder {
        public String state, details;
        public OffsetDateTime startTimestamp;
        private String largeImageKey, largeImageText, smallImageKey, smallImageText;

        public final RichPresence build() {
            return new RichPresence(this.state, this.details, this.startTimestamp,
                    this.largeImageKey, this.largeImageText, this.smallImageKey, this.smallImageText);
        }

        /**
         * Sets key and text together, so passing null for either one clears it even if it was set
         * before.
         */
        public final RichPresenceBuilder largeImage(String imageKey, String imageText) {
            this.largeImageKey = imageKey;
            this.largeImageText = imageText;
            return this;
        }

        public final RichPresenceBuilder smallImage(String imageKey, String imageText) {
            this.smallImageKey = imageKey;
            this.smallImageText = imageText;
            return this;
        }

        /**
         * Uses the secondary interface frame when secondaryActive is set, otherwise the primary,
         * and hands its entry with the state to setMaskSize. A RuntimeException is rethrown
         * wrapped with a short tag for this routine.
         */
        public static void dispatchAction(ScriptState state) {
            try {
                WidgetFrame lookup = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
                ContainerConfigLoader.setMaskSize(lookup.entry, state);
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "ds.fa(" + ')');
            }
        }

        // Pops two ints and pushes their bitwise AND.
        public static void stackAnd(ScriptState state) {
            try {
                state.intStackPointer -= -783761378;
                int first = state.intStack[state.intStackPointer * 681479919];
                int second = state.intStack[1 + state.intStackPointer * 681479919];
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = first & second;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "ds.zx(" + ')');
            }
        }

        public static void runStackOp(ScriptState state) {
            try {
                // Pops one int, looks it up as a hash through EntityLookup and passes the result,
                // with the state, to EventBus.setTextValue.
                int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
                EventBus.setTextValue(EntityLookup.lookupByHash(hash), state);
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "ds.ox(" + ')');
            }
        }

        /**
         * The boolean passed on is true when the actor's mapId differs from
         * SceneConstants.sharedCache.mapId. A Player without a definition, and actors of any other
         * type, get no menu options.
         */
        public static void updateEntityFlags(Actor actor) {
            try {
                if (actor instanceof Player) {
                    Player player = (Player) actor;
                    if (player.definition != null) {
                        NewsFetcher.addNpcMenuOptions(player, player.mapId != SceneConstants.sharedCache.mapId);
                    }
                } else if (actor instanceof PlayerActor) {
                    PlayerActor playerActor = (PlayerActor) actor;
                    PlayerMenuBuilder.addPlayerMenuOptions(playerActor, SceneConstants.sharedCache.mapId != playerActor.mapId);
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "ds.g(" + ')');
            }
        }

        // Clamps zoom and yaw, then eases the camera distance towards a target derived from the surrounding ground heights.
        public static void updateCameraZoom() {
            try {
                // Pitch is held within 968 to 2874.
                if (GameClient.cameraPitch < 968.0F) {
                    GameClient.cameraPitch = 968.0F;
                }

                if (GameClient.cameraPitch > 2874.0F) {
                    GameClient.cameraPitch = 2874.0F;
                }

                // Yaw wraps into 0 up to but not including 16384: 16500 becomes 116 and -100
                // becomes 16284. The loops also handle values several turns outside the range.
                while (GameClient.cameraYaw >= 16384.0F) {
                    GameClient.cameraYaw -= 16384.0F;
                }

                while (GameClient.cameraYaw < 0.0F) {
                    GameClient.cameraYaw += 16384.0F;
                }

                CollisionMap2 renderFlagMap = GameClient.worldScene.getRenderFlagMap();
                SceneRenderer2 sceneRenderer = GameClient.worldScene.getSceneRenderer();
                // Shifting right by 9 divides the product by 512, rounding down, to get the tile
                // column and row the scan centres on.
                int tileX = 1103750049 * ModelFaceData.frameCount >> 9;
                int tileY = 1346160791 * GameClient.cameraFocusZ >> 9;
                int height = InputState.getTileHeight(ModelFaceData.frameCount * 1103750049, GameClient.cameraFocusZ * 1346160791, GameClient.plane * 1855729883);
                int maxRise = 0;
                // The 9 by 9 scan runs only when the centre tile is at least 4 tiles from every
                // edge, so x and y stay inside the scene. Otherwise maxRise stays 0 and the target
                // falls to the minimum below.
                if (tileX > 3 && tileY > 3 && tileX < GameClient.worldScene.getSizeX() - 4 && tileY < GameClient.worldScene.getSizeY() - 4) {
                    for (int x = tileX - 4; x <= tileX + 4; ++x) {
                        for (int y = tileY - 4; y <= tileY + 4; ++y) {
                            int level = GameClient.plane * 1855729883;
                            // A blocked tile on planes 0 to 2 is measured on the plane above, so
                            // level never passes 3.
                            if (level < 3 && renderFlagMap.isBlocked(x, y)) {
                                ++level;
                            }

                            byte[][] tileHeights;
                            int heightOffset = 0;
                            if ((tileHeights = GameClient.worldScene.getTileHeights(level)) != null) {
                                // Shifting by 3 then by 2 multiplies the unsigned byte by 32, so a
                                // stored 10 gives an offset of 320.
                                heightOffset = (tileHeights[x][y] & 255) << 3 << 2;
                            }

                            int rise;
                            // Only rises above the current maximum are kept, and a plane with no
                            // ground data adds nothing, so maxRise is never negative.
                            if (sceneRenderer.grounds != null && sceneRenderer.grounds[level] != null && (rise = height - (sceneRenderer.grounds[level].getHeight(x, y) - heightOffset)) > maxRise) {
                                maxRise = rise;
                            }
                        }
                    }
                }

                int targetDistance;
                // A quarter of the rise, times 1536, is clamped to 262144 through 786432. A
                // maxRise of 400 gives 153600, which is raised to 262144; one of 2400 gives
                // 921600, which is cut to 786432.
                if ((targetDistance = (maxRise >> 2) * 1536) > 786432) {
                    targetDistance = 786432;
                }

                if (targetDistance < 262144) {
                    targetDistance = 262144;
                }

                // The gap is divided by 24 when the target is above the current limit and by 80
                // when it is below. Integer division means a gap smaller than the divisor yields
                // no change.
                if (targetDistance > GameClient.zoomLimit * -523207831) {
                    GameClient.zoomLimit += (targetDistance - -523207831 * GameClient.zoomLimit) / 24 * 1746126041;
                } else if (targetDistance < -523207831 * GameClient.zoomLimit) {
                    GameClient.zoomLimit += 1746126041 * ((targetDistance - GameClient.zoomLimit * -523207831) / 80);
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "ds.hl(" + ')');
            }
        }
    }

    /**
     * Same frame choice as dispatchAction, but the entry goes to ConfigDefinition.setTitle.
     */
    public static void runSceneTask(ScriptState state) {
        try {
            WidgetFrame lookup = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
            ConfigDefinition.setTitle(lookup.entry, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vo.lz(" + ')');
        }
    }
}
