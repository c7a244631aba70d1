/*
 * Groups several unrelated static helpers: script handlers that read from and write to a
 * ScriptState's stacks, a sprite loader that fills static sprite tables held by other classes, a
 * preferences reader, and wrapException. Most methods here, and those in other classes, catch
 * RuntimeException and rethrow whatever wrapException returns. Because wrapException reuses an
 * existing ClientError, the context strings build up as the error passes through successive
 * handlers. The class also implements RenderListener.hash by delegating to
 * ExperienceTable.hashString.
 */
package com.game;

import com.rs.NpcModelSlot;

import com.rs.NpcType;

import com.rs.GameClient;
import com.util.functional.Splitter;

import java.io.IOException;
import java.util.Arrays;

public final class ErrorWrapper implements Splitter.RenderListener {

    static int[] scratchInts;


    /**
     * Adjusts the int stack pointer first, then stores 1 or 0 (whether the local player's scene
     * state reports ready) in the slot just below it, which becomes the new top; pushCounter uses
     * the same write pattern.
     */
    static final void pushIsAvailable(ScriptState frame) {
        try {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = (Client.localPlayerState.sceneState.isReady() ? 1 : 0);
        } catch (RuntimeException e) {
            throw wrapException(e, "ol.anh()");
        }
    }

    /**
     * Unlike the other methods, this swallows any RuntimeException from openUrl, so the caller
     * never learns that the call failed.
     */
    public static void callQuietly(String text, boolean flag, boolean otherFlag) {
        try {
            ScriptHandlers3.openUrl(text, flag, otherFlag);
        } catch (RuntimeException e) {
            // failures are ignored
        }
    }

    /**
     * Each table is rebuilt from a sprite group whose id is read from a static field; entry i of a
     * table is frame i of its group, converted by the renderer. Eleven groups and two single
     * sprites are loaded, and the chat-icon table is extended with emoji sprites. Any failure
     * stops the remaining loads, leaving the earlier tables replaced and the later ones untouched.
     */
    public static void loadSprites(AbstractRenderer renderer, Archive archive) {
        try {
            Sprite[] sprites;
            FontCache.fontSprites = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, GameClient.hitbarDefault * -1217066055)).length];
            for (int i = 0; i < sprites.length; i++) {
                FontCache.fontSprites[i] = renderer.createSprite(sprites[i], true);
            }

            ReferenceTable.entries = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, -355151363 * GameClient.timerbarDefault)).length];
            for (int i = 0; i < sprites.length; i++) {
                ReferenceTable.entries[i] = renderer.createSprite(sprites[i], true);
            }

            BufferPool.cacheNodes = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, SceneVisibility.pendingCount * 1838189665)).length];
            for (int i = 0; i < sprites.length; i++) {
                BufferPool.cacheNodes[i] = renderer.createSprite(sprites[i], true);
            }

            StateMachine.handlers = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, FloorItemLocator.lastItemCount * 1862609057)).length];
            for (int i = 0; i < sprites.length; i++) {
                StateMachine.handlers[i] = renderer.createSprite(sprites[i], true);
            }

            Startup.fontTable = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, -81301735 * GameClient.hintHeadicons)).length];
            for (int i = 0; i < sprites.length; i++) {
                Startup.fontTable[i] = renderer.createSprite(sprites[i], true);
            }

            GameClient.statusSprites = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, GameClient.hintMapmarkers * -2088314757)).length];
            for (int i = 0; i < sprites.length; i++) {
                GameClient.statusSprites[i] = renderer.createSprite(sprites[i], true);
            }

            MenuEntries.sprites = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, ViewportManager.instanceCount * -1199789537)).length];
            for (int i = 0; i < sprites.length; i++) {
                MenuEntries.sprites[i] = renderer.createSprite(sprites[i], true);
            }

            FrameManager.frameSprites = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, ObjectTypeTable.unusedCounter * -2107184677)).length];
            for (int i = 0; i < sprites.length; i++) {
                FrameManager.frameSprites[i] = renderer.createSprite(sprites[i], true);
            }

            SpriteRegistry.handlers = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, ConfigLoader.loadCounter * -1624054445)).length];
            for (int i = 0; i < sprites.length; i++) {
                SpriteRegistry.handlers[i] = renderer.createSprite(sprites[i], true);
            }

            ParticlePass.spriteTable = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, GameClient.nameIcons * 1200791325)).length];
            for (int i = 0; i < sprites.length; i++) {
                ParticlePass.spriteTable[i] = renderer.createSprite(sprites[i], true);
            }

            // Emoji sprites must be loaded before the append below, which needs their count.
            TextPainter.emojiSprites = TextPainter.loadEmojiSprites();

            // Append the emoji sprites after the chat icons and remember where they start
            RectBase[] newChatIcons = Arrays.copyOf(ParticlePass.spriteTable, ParticlePass.spriteTable.length + TextPainter.emojiSprites.length);
            // Example: with 10 chat icons and 3 emoji, the new array has 13 entries, the emoji
            // occupy indexes 10 to 12, and the offset is 10.
            TextPainter.Emoji.offset = ParticlePass.spriteTable.length;
            System.arraycopy(TextPainter.emojiSprites, 0, newChatIcons, TextPainter.Emoji.offset, TextPainter.emojiSprites.length);
            // The field is switched to the larger array only after both parts have been copied
            // into it.
            ParticlePass.spriteTable = newChatIcons;

            // These two lookups take frame 0 of their group rather than the whole group.
            KitManager.renderState = renderer.createSprite(Sprite.loadSprite(archive, SpriteIds.primary * 1359711467, 0), true);
            NpcModelSlot.cachedState = renderer.createSprite(Sprite.loadSprite(archive, Startup.loadCount * -1848350339, 0), true);
            LookupTables.sprites = new RectBase[(sprites = Sprite.loadSpriteGroup(archive, VorbisDecoder.frameCounter * -328242359)).length];
            for (int i = 0; i < sprites.length; i++) {
                LookupTables.sprites[i] = renderer.createSprite(sprites[i], true);
            }
        } catch (RuntimeException e) {
            throw wrapException(e, "ol.d()");
        }
    }

    /**
     * Builds the label, then the color tag for 16777215 (0xFFFFFF), then " >"; a null entry throws
     * and is wrapped.
     */
    static String formatPlayerName(MenuEntry entry) {
        try {
            return entry.label + Cache.colorTag(16777215) + " >";
        } catch (RuntimeException e) {
            throw wrapException(e, "ol.be()");
        }
    }

    /**
     * When the throwable is already a ClientError, the same object is returned with a space and
     * the context appended to its message, so each enclosing handler adds its own tag. Any other
     * throwable is wrapped in a new ClientError. The stack trace is printed on every call, so an
     * error passing through several handlers is printed several times. The method returns the
     * error rather than throwing it, which is why callers write "throw wrapException(...)".
     */
    public static ClientError wrapException(Throwable throwable, String context) {
        try {
            ClientError clientError;
            if (throwable instanceof ClientError) {
                clientError = (ClientError) throwable;
                clientError.message = new StringBuilder()
                        .append(clientError.message)
                        .append(' ')
                        .append(context)
                        .toString();
            } else {
                clientError = new ClientError(throwable, context);
            }
            clientError.printStackTrace();
            return clientError;
        } catch (RuntimeException e) {
            throw wrapException(e, "ol.f()");
        }
    }

    ErrorWrapper() {
    }

    /**
     * Delegates hashing to ExperienceTable.hashString and wraps any runtime failure.
     */
    @Override
    public final long hash(String text) {
        try {
            return ExperienceTable.hashString(text);
        } catch (RuntimeException e) {
            throw wrapException(e, "ex.a()");
        }
    }

    /**
     * Pops one int, resolves it to an NpcType through EntityLookup, and passes the type together
     * with the frame to ItemDefinitionLoader2.runOp.
     */
    static void runScriptCommand(ScriptState frame) {
        try {
            NpcType type = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
            ItemDefinitionLoader2.runOp(type, frame);
        } catch (RuntimeException e) {
            throw wrapException(e, "ex.ip()");
        }
    }

    /**
     * Starts with a default Interface for the current world type and replaces it only if the
     * preferences file named by that world type's key is read completely and parsed. A failure to
     * open, a short read or a parse error leaves the default in place. Closing happens afterwards
     * in its own try block, so the file is closed whether or not the read succeeded; if opening
     * failed, wrapper is still null and nothing is closed.
     */
    public static Interface loadArchive() {
        try {
            RandomAccessWrapper wrapper = null;
            Interface result = new Interface(GameClient.worldType);
            try {
                // The buffer is sized from the file length cast to int, so the loop below must
                // fill exactly that many bytes.
                byte[] data = new byte[(int) (wrapper = ClientUtils.openPreferences("", GameClient.worldType.key, false)).length()];
                int read;
                for (int offset = 0; offset < data.length; offset += read) {
                    read = wrapper.read(data, offset, data.length - offset);
                    // End of stream before the buffer is full; the IOException is caught below,
                    // which discards the partial data.
                    if (-1 == read) {
                        throw new IOException();
                    }
                }
                // Reached only after a full read, so a partially read file never replaces the
                // default.
                result = new Interface(new ByteStream(data), GameClient.worldType);
            } catch (Exception e) {
                // keep the default when the stored data cannot be read
            }
            try {
                if (wrapper != null) {
                    wrapper.close();
                }
            } catch (Exception e) {
                // closing failures are ignored
            }
            return result;
        } catch (RuntimeException e) {
            throw wrapException(e, "ex.a()");
        }
    }

    /**
     * Uses the secondary interface when frame.secondaryActive is set and the primary one
     * otherwise, and passes its entry with the frame to setBooleanFromStack.
     */
    static void dispatchScriptEvent(ScriptState frame) {
        try {
            RequestScheduler.setBooleanFromStack((frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry, frame);
        } catch (RuntimeException e) {
            throw wrapException(e, "ex.fd()");
        }
    }
}
