/*
 * Status holder built on StateMachine: typeId holds the scaled status that getStatus reads, while
 * initialized and visible are flags. ensureStatus resets a status outside 0 to 5 to the default 2,
 * which also sets initialized; apply stores a new status and clears initialized. Runtime errors
 * are rewrapped with a tag per method.
 */
package com.game;

public final class ConnectionStatus extends StateMachine {
	
	public boolean initialized;
  private boolean visible = true;

  public static int sequence;

  public ConnectionStatus(int i, Interface channel) {
    super(i, channel);
    initialized = false;
  }

  @Override
  final int getDefaultId() {
    try {
      initialized = true;
      return 2;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.a()");
    }
  }

  public final int getStatus() {
    try {
      return typeId * -1598873795;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.y()");
    }
  }

  @Override
  final int getStatus(int i) {
    try {
      if (i != 3 || (ParticleEmitter.getSharedSettings().isLibraryLoaded("jagdx")))
        return 2; 
      return 3;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.f()");
    } 
  }

  @Override
  final void apply(int i) {
    try {
      initialized = false;
      typeId = i * 1886334997;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.p()");
    }
  }

  public final void ensureStatus() {
    try {
      // Replacing an out-of-range status goes through getDefaultId, so it also marks the status as
      // initialized.
      if (typeId * -1598873795 < 0 || -1598873795 * typeId > 5) {
        typeId = getDefaultId() * 1886334997;
      }
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.s()");
    }
  }

  final boolean getVisible() {
    try {
      return visible;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.t()");
    }
  }

  public final void setVisible(boolean bool) {
    try {
      visible = bool;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.h()");
    }
  }

  public ConnectionStatus(Interface channel) {
    super(channel);
    initialized = false;
  }


}
