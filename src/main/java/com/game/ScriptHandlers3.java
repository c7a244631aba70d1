/*
 * Gathers static helpers that share no state: opening a URL, three script interpreter operations,
 * an in-place quicksort of WorldHolder.scripts, a renderer factory, and parsing a reflection
 * request table. The script operations read their inputs from the ScriptState stacks and, where
 * they return a value, write it back to the int stack. readReflectionTable reads a count and then
 * one entry per count from a ByteStream, resolving each field or method by name. It records a
 * per-entry error code instead of stopping, then queues the finished table on
 * ScriptOps4.pendingTasks.
 */
package com.game;

import com.rs.GameClient;

import com.platform.common.util.reflect.ClassResolver;
import java.awt.Canvas;
import java.awt.Desktop;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;

public final class ScriptHandlers3 {
    /**
     * The class declares no fields, so these four eagerly created instances differ only by
     * identity.
     */
    public static ScriptHandlers3 primaryInstance = new ScriptHandlers3();
    static ScriptHandlers3 fallbackInstance = new ScriptHandlers3();
    public static ScriptHandlers3 spareInstance = new ScriptHandlers3();
    static ScriptHandlers3 tertiaryInstance = new ScriptHandlers3();

    ScriptHandlers3() {
    }

    /**
     * The Desktop browse call is tried only when switchToPage is set and ie is not; any exception
     * from it falls through to the launchers. Desktop.getDesktop() itself runs outside that inner
     * try, so an exception it throws is wrapped by the outer catch instead.
     */
    public static void openUrl(String url, boolean switchToPage, boolean ie) {
        try {
            if (switchToPage) {
                if (!ie && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    try {
                        Desktop.getDesktop().browse(new URI(url));
                        return;
                    } catch (Exception e) {
                        // fall back to the platform-specific launchers below
                    }
                }

                // The choice goes by the prefix of ClientStateUpdate.sharedName: "win" without ie
                // uses mode 0, "mac" uses BrowserLauncher, and anything else, including Windows
                // with ie, uses mode 2. With switchToPage off, mode 3 is used directly.
                if (ClientStateUpdate.sharedName.startsWith("win") && !ie) {
                    CacheMode.matchesPattern(url, 0);
                } else if (ClientStateUpdate.sharedName.startsWith("mac")) {
                    BrowserLauncher.openUrl(url, 1);
                } else {
                    CacheMode.matchesPattern(url, 2);
                }
            } else {
                CacheMode.matchesPattern(url, 3);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.f()");
        }
    }

    static final void execStringOp(ScriptState script) {
        try {
            // Takes the two strings at and just above the lowered object stack pointer, compares
            // them with compareStrings, and writes the result to the int stack slot just below the
            // adjusted pointer.
            String stringA = (String) script.objectStack[(script.objectStackPointer -= 1938723502) * -203050393];
            String stringB = (String) script.objectStack[1 + script.objectStackPointer * -203050393];
            script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = TextUtils.compareStrings(stringA, stringB, ModelTemplate.scriptRuntime, -1813623072);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.zz()");
        }
    }

    static final void execDebugLog(ScriptState script) {
        try {
            // The popped value is only used while debugEnabled is set; any Throwable from the
            // probe is swallowed, so the script always continues and gets a result of 0.
            int value = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
            if (GameClient.debugEnabled) {
                try {
                    Object[] cause = new Object[]{CacheEntry.globalCount * 1914527151, 1 == SceneConstants.sharedCache.mode, value};
                    Phase.phase11.probe();
                } catch (Throwable e) {
                }
            }

            script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.ant()");
        }
    }

    /**
     * Quicksort on WorldHolder.scripts[low..high], both ends inclusive. The middle element is
     * swapped to high as the pivot. Each element that compares less than or equal to it is moved
     * to the front at swapIdx, and the pivot is then placed at swapIdx. For low 0 and high 4, the
     * pivot starts at index 2. Equal elements always go to the left side, the sort is not stable,
     * and the recursion can go as deep as the range length.
     */
    static void sortRange(int low, int high, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
        try {
            if (low < high) {
                int middle = (low + high) / 2;
                int swapIdx = low;
                DataNode pivot = WorldHolder.scripts[middle];
                WorldHolder.scripts[middle] = WorldHolder.scripts[high];
                WorldHolder.scripts[high] = pivot;

                for (int i = low; i < high; ++i) {
                    if (NodeMatcher.compareSequences(WorldHolder.scripts[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending) <= 0) {
                        DataNode tmp = WorldHolder.scripts[i];
                        WorldHolder.scripts[i] = WorldHolder.scripts[swapIdx];
                        WorldHolder.scripts[swapIdx++] = tmp;
                    }
                }

                WorldHolder.scripts[high] = WorldHolder.scripts[swapIdx];
                WorldHolder.scripts[swapIdx] = pivot;
                sortRange(low, swapIdx - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
                sortRange(swapIdx + 1, high, primaryKey, primaryDescending, secondaryKey, secondaryDescending);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.x()");
        }
    }

    public static AbstractRenderer createRenderer(Canvas canvas, TextureSource textureSource, int width, int height) {
        try {
            // Any RuntimeException thrown while constructing the renderer is wrapped with this
            // method's tag.
            return new ja(canvas, textureSource, width, height);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.a()");
        }
    }

    public static int getVersion() { return 14; }

    static final void execSendMessage(ScriptState script) {
        try {
            // Reads three ints from the stack and packs the interface id into the upper 16 bits
            // and the component id into the lower ones. Interface 3 and component 5 give (3 << 16)
            // | 5 = 196613; a component id at or above 65536 would overlap the interface bits.
            int interfaceId = script.intStack[(script.intStackPointer -= -1175642067) * 681479919];
            int componentId = script.intStack[1 + script.intStackPointer * 681479919];
            int childIndex = script.intStack[2 + script.intStackPointer * 681479919];
            Scene.sendWidgetOption(9, componentId | interfaceId << 16, childIndex, "");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.alx()");
        }
    }

    /**
     * Sizes six parallel arrays from the entry count. itemIds keeps each entry's type, widgetIds
     * its error code, cachedFields or cachedMethods the resolved member, levelOffsets the int read
     * for type 1, and mapRegionData the argument bytes.
     */
    public static void readReflectionTable(ByteStream dat) {
        try {
            PlayerMenuBuilder table = new PlayerMenuBuilder();
            table.entryCount = dat.readUnsignedByte() * -468176359;
            table.loadedCount = dat.readInt() * -530104791;
            table.itemIds = new int[table.entryCount * 719522345];
            table.widgetIds = new int[table.entryCount * 719522345];
            table.cachedFields = new Field[table.entryCount * 719522345];
            table.levelOffsets = new int[table.entryCount * 719522345];
            table.cachedMethods = new Method[table.entryCount * 719522345];
            table.mapRegionData = new byte[table.entryCount * 719522345][][];

            // types 0-2 resolve a field, 3-4 a method; a failed lookup stores a negative error code
            for (int index = 0; index < table.entryCount * 719522345; ++index) {
                int type;
                try {
                    type = dat.readUnsignedByte();
                    String className;
                    String memberName;
                    if (type == 0 || type == 1 || 2 == type) {
                        className = dat.readString(-1707497835);
                        memberName = dat.readString(-976277803);
                        int value = 0;
                        // Only type 1 carries an extra int; types 0 and 2 store 0 in levelOffsets.
                        if (1 == type) {
                            value = dat.readInt();
                        }

                        table.itemIds[index] = type;
                        table.levelOffsets[index] = value;
                        // Every byte of an entry is read before any class lookup, so a failed
                        // lookup caught below leaves the stream at the start of the next entry.
                        // Classes whose getClassLoader() returns null, which are bootstrap
                        // classes, are refused with SecurityException and so get code -2.
                        if (ClassResolver.forName(className).getClassLoader() == null) {
                            throw new SecurityException();
                        }

                        table.cachedFields[index] = ClassResolver.forName(className).getDeclaredField(memberName);
                    } else if (type == 3 || 4 == type) {
                        className = dat.readString(-1377559322);
                        memberName = dat.readString(1945683710);
                        String[] parameterNames = new String[dat.readUnsignedByte()];

                        for (int p = 0; p < parameterNames.length; ++p) {
                            parameterNames[p] = dat.readString(-1854507369);
                        }

                        String returnTypeName = dat.readString(-1619475079);
                        byte[][] arguments = new byte[parameterNames.length][];
                        int p;
                        // Only type 3 carries arguments, each as an int length followed by that
                        // many bytes; for type 4 the array holds one null per parameter.
                        if (type == 3) {
                            for (p = 0; p < parameterNames.length; ++p) {
                                int length = dat.readInt();
                                arguments[p] = new byte[length];
                                dat.readBytes(arguments[p], 0, length);
                            }
                        }

                        table.itemIds[index] = type;
                        Class[] parameterTypes = new Class[parameterNames.length];

                        for (p = 0; p < parameterTypes.length; ++p) {
                            parameterTypes[p] = ClassResolver.forName(parameterNames[p]);
                        }

                        Class returnType = ClassResolver.forName(returnTypeName);
                        if (ClassResolver.forName(className).getClassLoader() == null) {
                            throw new SecurityException();
                        }

                        Method[] methods = ClassResolver.forName(className).getDeclaredMethods();

                        // A method is kept only if its name, its exact parameter classes and its
                        // return type all match. If several match, the last one scanned wins; if
                        // none match, cachedMethods stays null and no error code is set.
                        for (int m = 0; m < methods.length; ++m) {
                            Method method = methods[m];
                            if (method.getName().equals(memberName)) {
                                Class[] declaredTypes = method.getParameterTypes();
                                if (parameterTypes.length == declaredTypes.length) {
                                    boolean matches = true;

                                    for (int t = 0; t < parameterTypes.length; ++t) {
                                        if (parameterTypes[t] != declaredTypes[t]) {
                                            matches = false;
                                            break;
                                        }
                                    }

                                    if (matches && returnType == method.getReturnType()) {
                                        table.cachedMethods[index] = method;
                                    }
                                }
                            }
                        }

                        table.mapRegionData[index] = arguments;
                    }
                } catch (ClassNotFoundException e) {
                    // The catch order runs from most to least specific, so each failure maps to
                    // one code: -1 for a missing class, -2 for a refused class, -3 for a null
                    // pointer, -4 for any other Exception and -5 for any other Throwable.
                    table.widgetIds[index] = -1;
                } catch (SecurityException e) {
                    table.widgetIds[index] = -2;
                } catch (NullPointerException e) {
                    table.widgetIds[index] = -3;
                } catch (Exception e) {
                    table.widgetIds[index] = -4;
                } catch (Throwable e) {
                    table.widgetIds[index] = -5;
                }
            }

            // The table is queued even when some entries failed; their codes stay in widgetIds.
            ScriptOps4.pendingTasks.linkLast(table);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.p()");
        }
    }
}
