/*
 * Holds a 0-or-1 setting whose availability follows the owner's channelOption. getStatus and
 * isEnabled both pass channelOption.getSelected() to PredicateHelper.isSupported. The value lives
 * encoded in typeId as value × 1886334997, and validate resets out-of-range values to 1.
 * runChildScript is a static helper that works on script state rather than on this setting.
 */
package com.game;

public final class ChannelSetting extends StateMachine {

	public ChannelSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}

	public final int getValue() {
		try {
			return this.typeId * -1598873795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adz.y(" + ')');
		}
	}

	@Override
	final int getDefaultId() {
		return 1;
	}

	public final boolean isEnabled() {
		try {
			// Runs the same test as getStatus, returned as a boolean instead of 1 or 3.
			return PredicateHelper.isSupported(this.owner.channelOption.getSelected());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adz.z(" + ')');
		}
	}

	public final void validate() {
		try {
			if (this.typeId * -1598873795 < 0 || this.typeId * -1598873795 > 1) {
				this.typeId = this.getDefaultId() * 1886334997;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adz.s" + '(' + ')');
		}
	}

	@Override
	public final int getStatus(int id) {
		try {
			// The id is ignored: every id gets 3 when the selected channel is not supported, and 1
			// otherwise.
			return PredicateHelper.isSupported(this.owner.channelOption.getSelected()) ? 1 : 3;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adz.f(" + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adz.p(" + ')');
		}
	}

	public ChannelSetting(Interface owner) {
		super(owner);
	}

	static final void runChildScript(ScriptState state) {
		try {
			// Uses secondaryInterface's entry when secondaryActive is set, and primaryInterface's
			// entry otherwise.
			WidgetDescriptor.setWidgetNameIfChanged((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "adz.gg(" + ')');
		}
	}
}
