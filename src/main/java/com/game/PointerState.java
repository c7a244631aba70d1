/*
 * Holds x, y, z coordinates. processInput pops one int from the script stack and applies zero when
 * it equals 1, otherwise the input setting's value, then refreshes world state.
 */
package com.game;

public final class PointerState {
	public int x;
  public int y;
  public int z;

  PointerState() {

  }

  static final void processInput(ScriptState frame) {
    try {
      int mouseX = Client.localPlayerState.inputSetting.getValue();
      Interface channel = Client.localPlayerState;
      channel.apply(channel.targetSetting, (frame.intStack[(frame.intStackPointer -= -391880689)
          * 681479919]) == 1 ? 0 : mouseX);
      FrameTimer.applyWorldState();
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "su.aij()");
    }
  }

}
