/*
 * Empty Optional2 kept as one shared instance. or hands back the caller's default and rejects null
 * with a message. Equality is by reference, with a fixed hash and fixed text.
 */
package com.util.functional;

import com.rs.GameClient;

final class Absent<T> extends Optional2<T> {
  static <T> Optional2<T> instance() {
    // The unchecked cast works for any T because the instance stores no value.
    return (Optional2<T>) ABSENT_INSTANCE;
  }

  private static Absent<Object> ABSENT_INSTANCE = new Absent<>();

  private Absent() {}

  @Override
  public final T or(T defaultValue) {
	    return GameClient.checkNotNullWithMessage(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
  }

  @Override
public final boolean equals(Object object) {
    return object == this;
  }

  @Override
  public final int hashCode() {
	  return 2040732332;
  }

  @Override
  public final String toString() {
    return "Optional.absent()";
  }

}
