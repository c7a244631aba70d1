/*
 * Plays an animation on a widget's actor. The constructor reads slot, priority and delay after the
 * fields ScriptEffect reads. update then passes them, with the inherited sprite, flags and
 * duration, to startAnimation. The file also holds a static script handler.
 */
package com.game;

public final class AnimationEffect extends ScriptEffect {

	private int slot;
	private int priority;
	private int delay;

	@Override
	public final void update() {
		try {
			// flags is shifted left 16 bits, so it lands in the upper half of that argument.
			ClientState2.widgetArray[1417242443 * this.slot].getActor().startAnimation(this.spriteId * 720810617, this.flags * 1369196329 << 16, this.duration * 87600989, this.delay * -921351243, false, this.priority * -1879057895);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afo.f()");
		}
	}

	AnimationEffect(ByteStream stream) {
		super(stream);
		slot = stream.readUnsignedShort() * 467167843;
		priority = stream.readUnsignedByte() * 1155326505;
		delay = stream.readUnsignedShort() * 624790173;
	}

	static void pushTableEntry(ScriptState state) {
		try {
			// Uses the two top ints: the lower one picks the config and the upper one picks the
			// statRequirements row. Column 1 of that row then overwrites the lower slot.
			state.intStack[state.intStackPointer * 681479919 - 2] = BufferedStreamReader.loader.getConfig(state.intStack[state.intStackPointer * 681479919 - 2]).statRequirements[state.intStack[state.intStackPointer * 681479919 - 1]][1];
			state.intStackPointer -= -391880689;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afo.z()");
		}
	}

}
