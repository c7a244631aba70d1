package com.game;

public final class ConnectionStatus extends NetworkStatus {
	
	public boolean initialized;
  private boolean visible = true;

  public static int sequence;

  public ConnectionStatus(int i, Interface channel) {
    super(i, channel);
    initialized = false;
  }

  @Override
  final int computeState() {
    try {
      initialized = true;
      return 2;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.a()");
    }
  }

  public final int getStatus() {
    try {
      return status * -1598873795;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.y()");
    }
  }

  @Override
  public final int resolveMode(int i) {
    try {
      if (i != 3 || (FeatureFlags.current().supports("jagdx")))
        return 2; 
      return 3;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.f()");
    } 
  }

  @Override
  final void applyStatus(int i) {
    try {
      initialized = false;
      status = i * 1886334997;
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapException(runtimeexception, "adq.p()");
    }
  }

  public final void ensureStatus() {
    try {
      if (status * -1598873795 < 0 || -1598873795 * status > 5) {
        status = computeState() * 1886334997;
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
