/*
 * Draws either a menu of options or, when ScriptOps.isUpdating is false, one line of option text
 * in a tooltip widget, working only from static state spread over ScriptOps, MenuActions,
 * TextDrawable and other classes. drawOverlay takes one of three paths: a plain menu drawn with
 * the default font, a styled menu that first loads custom fonts and then draws in a fixed order of
 * frame, hover highlights, decorations and option text, or a tooltip line built from the first
 * option. Small helpers beside it forward script operations, set viewport bounds, clamp an int and
 * map event codes to scheduled script types. Most methods rethrow runtime exceptions through
 * ErrorWrapper with a tag, so nested blocks wrap one error several times.
 */
package com.game;

import com.rs.NpcType;
import com.rs.AudioHolder;
import com.rs.GameClient;
import com.rs.TextDrawable;

import com.util.common.HighlightPalette;
import com.game.ClientSettings;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.DarkModePlugin;
import utils.plugins.impl.RshdContextMenusPlugin;

public final class OverlayRenderer {

    public static OverlayRenderer primaryInstance;
    public static OverlayRenderer secondaryInstance;
    public static OverlayRenderer tertiaryInstance;
    /**
     * defaultInstance is created first, because static initializers and the static block run in
     * textual order; the other three follow inside the block.
     */
    public static OverlayRenderer defaultInstance = new OverlayRenderer();
    public static Archive jingleArchive;
    public static ObjectDefinitionLoader2 activeSlotOwner;

    static {
        primaryInstance = new OverlayRenderer();
        tertiaryInstance = new OverlayRenderer();
        secondaryInstance = new OverlayRenderer();
    }

    static final void runActiveWidgetScript(ScriptState state) {
        try {
            // secondaryActive decides which interface frame's entry is run; the other frame is
            // left untouched.
            WidgetFrame target = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
            ArchiveCache.runWidgetScript(target.entry, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tc.jk()");
        }
    }

    OverlayRenderer() {
    }

    public static void setViewport(int width, int height) {
        try {
            // Both origins are zeroed and only the maxima come from the size, so the region is
            // always anchored at 0,0.
            Keyboard.originX = 0;
            Keyboard.maxX = width * 728613823;
            Keyboard.originY = 0;
            Keyboard.maxY = height * -879501875;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tc.f()");
        }
    }

    static final void handleWidgetOp(ScriptState state) {
        try {
            int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            NpcType target = EntityLookup.lookupByHash(hash);
            // As in the NativeLibraries create-widget handler, the upper 16 bits of hash index
            // entityConfigs while the full hash looks up the target.
            EntityConfig config = AudioHolder.entityConfigs[hash >> 16];
            DataStore.updateComponentState(target, config, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tc.ew()");
        }
    }

    /**
     * The lower bound is checked first, so with a negative max a negative value still returns 0:
     * clamp(-5, 10) is 0, clamp(15, 10) is 10, clamp(-5, -3) is 0.
     */
    static final int clamp(int value, int max) {
        if (value < 0) {
            return 0;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    static void drawOverlay(AbstractRenderer renderer) {
        try {
            // isUpdating chooses between drawing a menu here and drawing the one-line tooltip text
            // in the else branch.
            if (ScriptOps.isUpdating) {
                try {
                    // Without hasFocus the menu is drawn in the plain style: a frame, the title 3
                    // and 14 pixels in from its corner, and every option with the default font and
                    // the fixed colour arguments -1 and -256.
                    if (!ScriptOps.hasFocus) {
                        try {
                            int x = MenuActions.menuIndex * -1347746885;
                            int y = TextDrawable.menuY * 1089948687;
                            int width = com.rs.GameClient.viewWidth * 608683427;
                            ScriptUtil.drawFrame(renderer, x, y, width, NodeDeque.nodeCount * 1396607435);
                            FontStore.defaultCodec.drawLeft(CameraController.textFormatter.format(ModelTemplate.scriptRuntime), x + 3, y + 14, -10660793, -1);
                            int mouseX = Globals.mouse.getSlot();
                            int mouseY = Globals.mouse.getPriority();
                            int rowIndex;
                            MenuOption option;
                            // The flat list is drawn bottom-up: rowY is menuY + 31 plus the row
                            // spacing times (pageIndex product - 1 - rowIndex). With a count of 4
                            // and spacing 15, the first option sits at menuY + 76 and the fourth
                            // at menuY + 31.
                            if (!ScriptOps.useSubMenus) {
                                rowIndex = 0;
                                for (option = (MenuOption) ScriptOps.primaryList.getFirst(); option != null; option = (MenuOption) ScriptOps.primaryList.getNext()) {
                                    int rowY = 31 + ((1089948687 * TextDrawable.menuY) + (-411680299 * ScriptOps.nextId * (-278777595 * ScriptOps.pageIndex - 1 - rowIndex)));
                                    AbstractRenderer.drawOption(mouseX, mouseY, x, 608683427 * com.rs.GameClient.viewWidth, rowY, option, FontStore.defaultCodec, ObjectSpawnEffect.cacheHolder, -1, -256);
                                    ++rowIndex;
                                }
                            } else {
                                rowIndex = 0;
                                // With sub-menus the entries run top-down instead, rowIndex 0 at
                                // menuY + 31 and each following row one spacing lower.
                                for (MenuEntry entry = (MenuEntry) ScriptOps.linkTable.nextNode(); entry != null; entry = (MenuEntry) ScriptOps.linkTable.nextNodeCursor()) {
                                    int rowY = TextDrawable.menuY * 1089948687 + 31 + (rowIndex * (-411680299 * ScriptOps.nextId));
                                    // An entry holding one option draws that option itself, taken
                                    // as the first node after the children list head; larger
                                    // entries are drawn as one row for the entry.
                                    if (1 == entry.optionCount * -628325139) {
                                        AbstractRenderer.drawOption(mouseX, mouseY, x, 608683427 * com.rs.GameClient.viewWidth, rowY, (MenuOption) entry.children.head.next, FontStore.defaultCodec, ObjectSpawnEffect.cacheHolder, -1, -256);
                                    } else {
                                        AbstractRenderer.drawOption(mouseX, mouseY, MenuActions.menuIndex * -1347746885, com.rs.GameClient.viewWidth * 608683427, rowY, entry, FontStore.defaultCodec, ObjectSpawnEffect.cacheHolder, -1, -256);
                                    }
                                    ++rowIndex;
                                }
                                // An open group gets its own frame at the group position, sized by
                                // menuWidth and panelHeight, with its children listed top-down
                                // from groupY + 31.
                                if (ScriptOps.activeGroup != null) {
                                    int groupX = LinkedRing.nodeCount * 805710735;
                                    int groupY = IdentityWeakMap.sharedCounter * -1370784315;
                                    width = 2054409059 * ScreenState.menuWidth;
                                    ScriptUtil.drawFrame(renderer, groupX, groupY, width, -1855216229 * AudioHolder.panelHeight);
                                    FontStore.defaultCodec.drawLeft(ScriptOps.activeGroup.label, groupX + 3, groupY + 14, -10660793, -1);
                                    rowIndex = 0;
                                    for (option = (MenuOption) ScriptOps.activeGroup.children.nextNode(); option != null; option = (MenuOption) ScriptOps.activeGroup.children.nextNodeCursor()) {
                                        int rowY = IdentityWeakMap.sharedCounter * -1370784315 + 31 + (rowIndex * (-411680299 * ScriptOps.nextId));
                                        AbstractRenderer.drawOption(mouseX, mouseY, 805710735 * LinkedRing.nodeCount, 2054409059 * ScreenState.menuWidth, rowY, option, FontStore.defaultCodec, ObjectSpawnEffect.cacheHolder, -1, -256);
                                        ++rowIndex;
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "mw.ar()");
                        }
                    } else {
                        try {
                            int x = MenuActions.menuIndex * -1347746885;
                            int y = TextDrawable.menuY * 1089948687;
                            int width = 608683427 * com.rs.GameClient.viewWidth;
                            // The custom font and its renderer are loaded lazily whenever either
                            // is null, so a failed load is tried again on every call.
                            if (BrowserLauncher.resourceLoader == null || SlotType.lookupTable == null) {
                                BrowserLauncher.resourceLoader = (TextPainter) UiElement.cursorType.getFont(MemoryTools.renderer, CacheSourceBase.sourceId * -2085188617, true, true);
                                SlotType.lookupTable = UiElement.cursorType.getFontRenderer(MemoryTools.renderer, -2085188617 * CacheSourceBase.sourceId);
                                // When both load on this call, the session state is refreshed, the
                                // menu is laid out again and the method returns without drawing,
                                // leaving the styled drawing to the next call.
                                if (BrowserLauncher.resourceLoader != null && SlotType.lookupTable != null) {
                                    com.rs.GameClient.sessionState.refresh();
                                    // x moves right by half the width and is then kept within [0,
                                    // maxWidth - width]: x 700, width 200, maxWidth 800 gives 800,
                                    // then 600. If width exceeds maxWidth, x ends at 0.
                                    x += width / 2;
                                    if (x + width > GameClient.maxWidth) {
                                        x = GameClient.maxWidth - width;
                                    }
                                    if (x < 0) {
                                        x = 0;
                                    }
                                    GraphicsBase.layoutContextMenu(x, 1089948687 * TextDrawable.menuY);
                                    return;
                                }
                            }
                            TextPainter painter;
                            // If either font is still missing the default codec draws the text,
                            // while the font from SceneRenderer still supplies the paddings.
                            if (BrowserLauncher.resourceLoader != null && SlotType.lookupTable != null) {
                                painter = BrowserLauncher.resourceLoader;
                            } else {
                                painter = FontStore.defaultCodec;
                            }
                            boolean isDarkTheme;
                            // Traced through, ignoreColor is true exactly when
                            // RshdContextMenusPlugin is reported disabled, and isDarkTheme is true
                            // only when that plugin is disabled and DarkModePlugin.active is set;
                            // both isEnabled calls must agree for this to hold.
                            boolean ignoreColor = !((isDarkTheme = DarkModePlugin.active && !PluginManager.isEnabled(RshdContextMenusPlugin.class)) == false && PluginManager.isEnabled(RshdContextMenusPlugin.class));
                            Font font = SceneRenderer.getFontRenderer();
                            ContextMenuBase.drawMenuItem(renderer, x, 1089948687 * TextDrawable.menuY, 608683427 * com.rs.GameClient.viewWidth, NodeDeque.nodeCount * 1396607435, painter, font, CameraController.textFormatter.format(ModelTemplate.scriptRuntime));
                            // The highlight alpha falls as the gridSize and focusCount products
                            // grow and stops at 0; products of 50 and 30 give 175, which is
                            // shifted into the top byte of the fill colour.
                            int alpha = 255 - ScriptOps.gridSize * 597392981 - 1868123923 * ScriptOps.focusCount;
                            if (alpha < 0) {
                                alpha = 0;
                            }
                            int mouseX = Globals.mouse.getSlot();
                            int mouseY = Globals.mouse.getPriority();
                            int rowIndex;
                            MenuOption option;
                            int rowY;
                            // Hover highlight pass
                            if (!ScriptOps.useSubMenus) {
                                rowIndex = 0;
                                for (option = (MenuOption) ScriptOps.primaryList.getFirst(); option != null; option = (MenuOption) ScriptOps.primaryList.getNext()) {
                                    // Rows repeat the plain layout, bottom-up for the flat list,
                                    // but are measured from y + 20 + topPadding + 1 instead of y +
                                    // 31.
                                    rowY = 1 + ((20 + y + font.topPadding * 1110385787) + (-278777595 * ScriptOps.pageIndex - 1 - rowIndex) * (-411680299 * ScriptOps.nextId));
                                    // A row counts as hovered when the mouse lies strictly inside
                                    // the menu's horizontal span and between rowY - topPadding - 1
                                    // and rowY + bottomPadding. Since !ignoreColor already forces
                                    // isDarkTheme false, flat rows highlight only with
                                    // RshdContextMenusPlugin enabled and hoverEffect set.
                                    if (mouseX > -1347746885 * MenuActions.menuIndex && mouseX < -1347746885 * MenuActions.menuIndex + 608683427 * com.rs.GameClient.viewWidth && mouseY > rowY - font.topPadding * 1110385787 - 1 && mouseY < rowY + font.bottomPadding * -1883958527 && option.hoverEffect && !ignoreColor && !isDarkTheme) {
                                        // fillRect gets rowY - topPadding and the row spacing as
                                        // its vertical arguments; the colour ORs the alpha byte
                                        // with the highlightColour product, so any top-byte bits
                                        // of that product merge with the alpha.
                                        renderer.fillRect(-1347746885 * MenuActions.menuIndex, rowY - font.topPadding * 1110385787, 608683427 * com.rs.GameClient.viewWidth, -411680299 * ScriptOps.nextId, (alpha << 24) | 427035573 * HighlightPalette.highlightColour, 1);
                                    }
                                    ++rowIndex;
                                }
                            } else {
                                rowIndex = 0;
                                for (MenuEntry entry = (MenuEntry) ScriptOps.linkTable.nextNode(); entry != null; entry = (MenuEntry) ScriptOps.linkTable.nextNodeCursor()) {
                                    rowY = 1 + (20 + y + font.topPadding * 1110385787) + rowIndex * (-411680299 * ScriptOps.nextId);
                                    // Sub-menu rows ignore both plugin flags: an entry with more
                                    // than one option always highlights under the mouse, a
                                    // single-option entry only when its option has hoverEffect.
                                    if (mouseX > -1347746885 * MenuActions.menuIndex && mouseX < -1347746885 * MenuActions.menuIndex + 608683427 * com.rs.GameClient.viewWidth && mouseY > rowY - font.topPadding * 1110385787 - 1 && mouseY < rowY + font.bottomPadding * -1883958527 && (entry.optionCount * -628325139 > 1 || ((MenuOption) entry.children.head.next).hoverEffect)) {
                                        renderer.fillRect(MenuActions.menuIndex * -1347746885, rowY - font.topPadding * 1110385787, com.rs.GameClient.viewWidth * 608683427, -411680299 * ScriptOps.nextId, (alpha << 24) | HighlightPalette.highlightColour * 427035573, 1);
                                    }
                                    ++rowIndex;
                                }
                                if (ScriptOps.activeGroup != null) {
                                    int groupX = LinkedRing.nodeCount * 805710735;
                                    int groupY = IdentityWeakMap.sharedCounter * -1370784315;
                                    width = 2054409059 * ScreenState.menuWidth;
                                    // The group frame is drawn here, inside the highlight pass, so
                                    // its highlights and later text land on top of it.
                                    ContextMenuBase.drawMenuItem(renderer, groupX, groupY, width, -1855216229 * AudioHolder.panelHeight, painter, font, ScriptOps.activeGroup.label);
                                    rowIndex = 0;
                                    for (option = (MenuOption) ScriptOps.activeGroup.children.nextNode(); option != null; option = (MenuOption) ScriptOps.activeGroup.children.nextNodeCursor()) {
                                        rowY = 1 + (20 + groupY + font.topPadding * 1110385787) + (rowIndex * (-411680299 * ScriptOps.nextId));
                                        if (mouseX > 805710735 * LinkedRing.nodeCount && mouseX < LinkedRing.nodeCount * 805710735 + ScreenState.menuWidth * 2054409059 && mouseY > rowY - font.topPadding * 1110385787 - 1 && mouseY < rowY + font.bottomPadding * -1883958527 && option.hoverEffect) {
                                            renderer.fillRect(805710735 * LinkedRing.nodeCount, rowY - font.topPadding * 1110385787, ScreenState.menuWidth * 2054409059, -411680299 * ScriptOps.nextId, (alpha << 24) | HighlightPalette.highlightColour * 427035573, 1);
                                        }
                                        ++rowIndex;
                                    }
                                    // Group decorations follow the group highlights, and the main
                                    // frame's decorations follow the whole branch, so both sit
                                    // above the highlights and below the option text.
                                    RequestScheduler.drawFrameDecorations(renderer, 805710735 * LinkedRing.nodeCount, IdentityWeakMap.sharedCounter * -1370784315, width, -1855216229 * AudioHolder.panelHeight);
                                }
                            }
                            RequestScheduler.drawFrameDecorations(renderer, -1347746885 * MenuActions.menuIndex, TextDrawable.menuY * 1089948687, 608683427 * com.rs.GameClient.viewWidth, 1396607435 * NodeDeque.nodeCount);
                            // Option text pass
                            if (!ScriptOps.useSubMenus) {
                                rowIndex = 0;
                                for (option = (MenuOption) ScriptOps.primaryList.getFirst(); option != null; option = (MenuOption) ScriptOps.primaryList.getNext()) {
                                    // The text pass recomputes rowY with the highlight pass
                                    // formula, so each label lines up with its highlight.
                                    rowY = 1110385787 * font.topPadding + (y + 20) + 1 + (ScriptOps.pageIndex * -278777595 - 1 - rowIndex) * (ScriptOps.nextId * -411680299);
                                    // Both the fixed ignoreColor colours and the counter colours
                                    // are forced opaque with 0xff000000.
                                    int baseColor = (ignoreColor ? 16776960 : 1697857463 * StringPushCommand.counter) | 0xff000000;
                                    // width still equals the viewWidth value here, because only
                                    // the useSubMenus branch reassigns it.
                                    AbstractRenderer.drawOption(mouseX, mouseY, x, width, rowY, option, painter, font, (ignoreColor ? 16777215 : -1067973831 * FlaggedEntity.cacheCount) | 0xff000000, baseColor);
                                    ++rowIndex;
                                }
                            } else {
                                rowIndex = 0;
                                for (MenuEntry entry = (MenuEntry) ScriptOps.linkTable.nextNode(); entry != null; entry = (MenuEntry) ScriptOps.linkTable.nextNodeCursor()) {
                                    rowY = ScriptOps.nextId * -411680299 * rowIndex + (1 + (20 + 1089948687 * TextDrawable.menuY + 1110385787 * font.topPadding));
                                    // Sub-menu and group text always takes the FlaggedEntity and
                                    // StringPushCommand colours; ignoreColor changes only the flat
                                    // list.
                                    if (entry.optionCount * -628325139 == 1) {
                                        AbstractRenderer.drawOption(mouseX, mouseY, MenuActions.menuIndex * -1347746885, com.rs.GameClient.viewWidth * 608683427, rowY, (MenuOption) entry.children.head.next, painter, font, 0xff000000 | FlaggedEntity.cacheCount * -1067973831, 0xff000000 | StringPushCommand.counter * 1697857463);
                                    } else {
                                        AbstractRenderer.drawOption(mouseX, mouseY, MenuActions.menuIndex * -1347746885, 608683427 * com.rs.GameClient.viewWidth, rowY, entry, painter, font, 0xff000000 | -1067973831 * FlaggedEntity.cacheCount, 0xff000000 | 1697857463 * StringPushCommand.counter);
                                    }
                                    ++rowIndex;
                                }
                                if (ScriptOps.activeGroup != null) {
                                    rowIndex = 0;
                                    for (option = (MenuOption) ScriptOps.activeGroup.children.nextNode(); option != null; option = (MenuOption) ScriptOps.activeGroup.children.nextNodeCursor()) {
                                        rowY = rowIndex * (ScriptOps.nextId * -411680299) + (1 + (font.topPadding * 1110385787 + (IdentityWeakMap.sharedCounter * -1370784315 + 20)));
                                        AbstractRenderer.drawOption(mouseX, mouseY, 805710735 * LinkedRing.nodeCount, 2054409059 * ScreenState.menuWidth, rowY, option, painter, font, 0xff000000 | FlaggedEntity.cacheCount * -1067973831, 0xff000000 | StringPushCommand.counter * 1697857463);
                                        ++rowIndex;
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "xx.bd()");
                        }
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "tc.aj()");
                }
            } else {
                try {
                    // By operator precedence this is (count below 2 and no target mode) or a
                    // pending target; either case draws no tooltip.
                    if (ScriptOps.pageIndex * -278777595 < 2 && !GameClient.targetModeActive || GameClient.pendingTarget != null) {
                        return;
                    }
                    String text;
                    // In target mode with fewer than two options the text is the action name, the
                    // separator text, the spell selection and an arrow.
                    if (GameClient.targetModeActive && -278777595 * ScriptOps.pageIndex < 2) {
                        text = GameClient.targetActionName + CameraController.targetSeparatorText.format(ModelTemplate.scriptRuntime) + GameClient.getSpellSelection() + " " + TextUtils.arrow;
                    } else if (ClientSettings.isEnabled() && -278777595 * ScriptOps.pageIndex > 2) {
                        text = SceneFlags.formatOptionText(ScriptOps.firstOption, false);
                    } else {
                        MenuOption hovered;
                        // A null first option leaves nothing to show, so the method returns before
                        // any text is built.
                        if ((hovered = ScriptOps.firstOption) == null) {
                            return;
                        }
                        text = SceneFlags.formatOptionText(hovered, false);
                        int[] colours;
                        if ((colours = HighlightPalette.optionColours(hovered)) != null) {
                            text = text + ColourFormatter.formatColours(colours);
                        }
                    }
                    // More than two options appends a 0xFFFFFF colour tag, a slash and the count
                    // beyond two: a count of 5 appends " / 3" followed by moreOptionsText.
                    if (-278777595 * ScriptOps.pageIndex > 2) {
                        text = text + Cache.colorTag(16777215) + " / " + (ScriptOps.pageIndex * -278777595 - 2) + CameraController.moreOptionsText.format(ModelTemplate.scriptRuntime);
                    }
                    // Text is drawn only into a set tooltip widget, using its position, size,
                    // colours and alignment; the default codec stands in when loadFont returns
                    // null.
                    if (ScriptOps.tooltipWidget != null) {
                        TextPainter painter;
                        if ((painter = ScriptOps.tooltipWidget.loadFont(UiElement.cursorType, MemoryTools.renderer)) == null) {
                            painter = FontStore.defaultCodec;
                        }
                        painter.drawRandomAligned(text, -828992241 * ScriptOps.tooltipX, 1604938967 * ScriptOps.tooltipY, -2093041337 * ScriptOps.tooltipWidget.width, ScriptOps.tooltipWidget.height * 457937409,
                                1045422783 * ScriptOps.tooltipWidget.textColour, -2065110161 * ScriptOps.tooltipWidget.shadowColour, 872550387 * ScriptOps.tooltipWidget.horizontalAlign,
                                -1594110459 * ScriptOps.tooltipWidget.verticalAlign, GameClient.textRandom, 1401020893 * TextEffects.seed, GameClient.textBounds, ScriptOps.layers, SpriteHeights.heights);
                        // The four textBounds entries are read after drawRandomAligned, which
                        // received the same array, and that area is marked dirty.
                        DirtyRegions.markDirty(GameClient.textBounds[0], GameClient.textBounds[1], GameClient.textBounds[2], GameClient.textBounds[3]);
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "ah.ay()");
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tc.l()");
        }
    }

    static void dispatchEvent(int eventType, int x, int y) {
        try {
            // Event types 1008 through 1012 map in order to CODE_10 through CODE_14, so 1010
            // schedules CODE_12 with the same x and y; any other type is ignored.
            if (1008 == eventType) {
                Clock.schedule(ScriptType.CODE_10, x, y);
            } else if (eventType == 1009) {
                Clock.schedule(ScriptType.CODE_11, x, y);
            } else if (eventType == 1010) {
                Clock.schedule(ScriptType.CODE_12, x, y);
            } else if (1011 == eventType) {
                Clock.schedule(ScriptType.CODE_13, x, y);
            } else if (eventType == 1012) {
                Clock.schedule(ScriptType.CODE_14, x, y);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "tc.cm()");
        }
    }
}
