/*
 * Holds a 0-or-1 setting that only WorldType.rspsType lets vary, plus two static helpers.
 * pushSessionInfo writes two values to a script's intStack, then refreshes GameClient.worldScene,
 * saves WorldUpdater state and clears GameClient.pendingUpdate. formatDate renders a time through
 * CalendarSource.calendar.
 */
package com.game;

import com.rs.GameClient;

import java.util.Calendar;

/**
 * Holds 0 or 1. Outside WorldType.rspsType, validate forces 1 and getStatus reports 3 for every id.
 */
public final class DateSetting extends StateMachine {

	public static Font calendarSource;

	public final void validate() {
		try {
			if (this.owner.getGameMode() != WorldType.rspsType) {
				this.typeId = 1886334997;
			}

			// Decoded 0 and 1 are kept; any other value, such as 7, becomes the default 1.
			if (0 != -1598873795 * this.typeId) {
				if (1 == this.typeId * -1598873795) {
					;
				} else {
					this.typeId = this.getDefaultId() * 1886334997;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.s" + '(' + ')');
		}
	}

	public DateSetting(Interface owner) {
		super(owner);
	}

	public final boolean isLoggedIn() {
		try {
			// Depends only on the owner's game mode, the same test that validate and getStatus
			// use.
			return this.owner.getGameMode() == WorldType.rspsType;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.z(" + ')');
		}
	}

	@Override
	public final int getStatus(int id) {
		try {
			return this.owner.getGameMode() != WorldType.rspsType ? 3 : 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.f(" + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 1;
	}

	public DateSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.y(" + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.p(" + ')');
		}
	}

	static final void pushSessionInfo(ScriptState state) {
		try {
			int renderer = Font.chooseRenderer();
			// The channel selection is multiplied into ScriptOps2.counter, and that assignment's
			// result, multiplied again, is written first. The renderer from Font.chooseRenderer is
			// written second. intStackPointer is updated before each write, so swapping these
			// lines swaps their stack slots.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = (ScriptOps2.counter = Client.localPlayerState.channelOption.getSelected() * 1970440745) * -1111444967;
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = renderer;
			GameClient.worldScene.refresh();
			WorldUpdater.saveState();
			GameClient.pendingUpdate = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.amy(" + ')');
		}
	}

	// Formats the time as dd/MM/yy HH:mm
	static String formatDate(long time) {
		try {
			SceneQueue.setDateTime(time);
			Calendar calendar = CalendarSource.calendar;
			// Calendar fields 5, 2, 1, 11 and 12 are DAY_OF_MONTH, MONTH (zero-based, hence the
			// +1), YEAR, HOUR_OF_DAY and MINUTE.
			int day = calendar.get(5);
			int month = calendar.get(2) + 1;
			int year = calendar.get(1);
			int hour = calendar.get(11);
			int minute = calendar.get(12);
			// Each number is split into tens and units so single digits get a leading zero: day 7
			// becomes 07 and minute 5 becomes 05. The year keeps only its last two digits through
			// % 100.
			return Integer.toString(day / 10) + day % 10 + "/" + month / 10 + month % 10 + "/" + year % 100 / 10 + year % 10 + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adc.b(" + ')');
		}
	}
}
