package com.game;

import com.rs.GameClient;

import com.game.ValueStore;

public final class ConfigEntry2 {
  private int index;
  private String label;
  private int offset;
  private int length;
  private int id;

  final int getId() {
    try {
      return this.id * 1497963413;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.a()");
    }
  }

  final int getOffset() {
    try {
      return this.offset * -731303013;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.b()");
    }
  }

  final int getLength() {
    try {
      return this.length * 623816081;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.p()");
    }
  }

  final String getLabel() {
    try {
      return this.label;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.i()");
    }
  }

  final int getIndex() {
    try {
      return this.index * -1285373955;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.f()");
    }
  }

  public ConfigEntry2(final int identifier, final int index, final int offset, final int length, final String label) {
    this.id = identifier * -2008328259;
    this.index = index * -1378314923;
    this.offset = offset * 28768915;
    this.length = length * -1845906575;
    this.label = label;
  }

  static void handleCompareOp(final ScriptState scriptState) {
    try {
      scriptState.intStack[scriptState.intStackPointer * 681479919 - 2] = BufferedStreamReader.loader.getConfig(scriptState.intStack[scriptState.intStackPointer * 681479919 - 2]).evaluate(com.util.functional.StringUtil.Internals.clientHandler, scriptState.intStack[scriptState.intStackPointer * 681479919 - 1]) ? 1 : 0;
      scriptState.intStackPointer -= -391880689;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.y()");
    }
  }

  static final void resetState() {
    try {
      FrameManager.reset();
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.agf()");
    }
  }

  static final void pushSettingValue(final ScriptState scriptState) {
    try {
      final int settingId = scriptState.currentIntOperands[scriptState.currentIndex * 1883543357];
      final Glyph setting = ClientData.objectLoader.getDefinition(settingId);
      if ('\u0001' != setting.character) {
        scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = 0;
        return;
      }
      final Integer value = (Integer) com.util.functional.cache.IntegerCache.values[setting.y * 216249401];
      if (value == null) {
        scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = 0;
        return;
      }
      final int mask = setting.advance * -1635784577 == 31 ? -1 : (1 << setting.advance * -1635784577 + 1) - 1;
      scriptState.intStack[(scriptState.intStackPointer -= 391880689) * 681479919 - 1] = (value & mask) >>> setting.x * -1673918633;
    } catch (final RuntimeException runtimeException) {
      throw ErrorWrapper.wrapException(runtimeException, "my.bg()");
    }
  }
}
