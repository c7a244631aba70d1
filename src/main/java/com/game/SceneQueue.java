/*
 * Collects static helpers used by the script runtime and the client UI: number formatting that
 * depends on the language, setting the calendar time, timed overlay messages, and script
 * instructions that read or write the script stacks. formatNumber is the only method with real
 * logic of its own; the others look up a value or component and pass it on.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.util.functional.StringUtil;
import java.util.Date;

public final class SceneQueue {

	public static int counter = 0;
	public static int lastValue = -154813479;
	public static boolean enabled = false;
	public static int lastTime = 184109511;
	public static PendingCall[] slots = new PendingCall[50];
	public static ScriptExecutor2 spriteCache;
	public static ContainerConfigLoader mapCache;
	static ScriptOps3 cache = null;

	static final void handleWidgetOp(ScriptState runtimeState) {
		try {
			// Acts on the secondary interface while it is active, otherwise on the primary one.
			WidgetFrame target = runtimeState.secondaryActive ? runtimeState.secondaryInterface : runtimeState.primaryInterface;
			NpcType component = target.entry;
			EntityConfig def = target.group;
			CacheFrameLoader.applyTransform(component, def, runtimeState);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mm.io()");
		}
	}

	static final void handleAccessOp(ScriptState runtimeState) {
		try {
			int i = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
			NpcType e = EntityLookup.lookupByHash(i);
			ComponentAccessOps.apply(e, runtimeState);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mm.nr()");
		}
	}

	/**
	 * Parameter i is the number of fixed-point fraction digits taken from the low end of l, and b
	 * turns on grouping every three integer digits. Example: l 1234567, i 2, grouping on and
	 * English gives 12,345.67. Other languages use ',' as the decimal mark and '.' between groups,
	 * and French uses a non-breaking space between groups.
	 */
	public static String formatNumber(long l, int i, boolean b, CompareMode clientScriptLanguage, short reserved) {
		try {
			StringBuilder text = new StringBuilder(26);
			char decimalMark = ',';
			char c = '.';
			if (clientScriptLanguage == CompareMode.ENGLISH) {
				decimalMark = '.';
				c = ',';
			}

			if (clientScriptLanguage == CompareMode.FRENCH) {
				c = 160;
			}

			boolean negative = false;
			if (l < 0L) {
				negative = true;
				l = -l;
			}

			// digits are appended in reverse order and the result is reversed at the end
			if (i > 0) {
				for (int digitIndex = 0; digitIndex < i; ++digitIndex) {
					int digit = (int) l;
					l /= 10L;
					// Subtracting ten times the quotient leaves the last digit; working on the low
					// 32 bits still yields the correct remainder.
					text.append((char) (digit + 48 - 10 * (int) l));
				}

				text.append(decimalMark);
			}

			int groupCount = 0;

			while (true) {
				int digit = (int) l;
				l /= 10L;
				text.append((char) (digit + 48 - (int) l * 10));
				if (l == 0L) {
					if (negative) {
						text.append('-');
					}

					return text.reverse().toString();
				}

				// A separator is added only after a digit that is not the last one, so a value
				// such as 123 never gets a leading separator.
				if (!b) {
					continue;
				}

				++groupCount;
				if (0 == groupCount % 3) {
					text.append(c);
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mm.i()");
		}
	}

	static void setDateTime(long l) {
		try {
			CalendarSource.calendar.setTime(new Date(l));
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mm.k()");
		}
	}

	public static void addOverlayMessage(int level, int x, int y, int height, int time, int color, String message) {
		try {
			OverheadMessage screentext = new OverheadMessage();
			screentext.plane = level * 1025727709;
			screentext.x = x * 862924059;
			screentext.y = y * -1389157181;
			// The expiry is the given duration added to the current tick count.
			screentext.expiry = (time + GameClient.tickCount * 443738891) * -1019659005;
			screentext.height = height * 274200991;
			screentext.text = message;
			screentext.colour = color * 334332979;
			GameClient.overlayMessages.add(screentext);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mm.nv()");
		}
	}

	static final void getIconColor(ScriptState runtimeState) {
		try {
			// The index comes from the instruction's immediate operand, not from the stack.
			int i = runtimeState.currentIntOperands[runtimeState.currentIndex * 1883543357];
			int v = StringUtil.Internals.clientHandler.currentValues[i];
			runtimeState.intStack[(runtimeState.intStackPointer -= 391880689) * 681479919 - 1] = v;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mm.c()");
		}
	}

	static ScriptOps3 cache2 = null;

}
