/*
 * Two-way equality strategy. equivalent and hash handle identity and null themselves, so
 * doEquivalent and doHash only ever see distinct non-null values. Two shared instances compare by
 * equals and hashCode, or by reference and identity hash.
 */
package com.util.functional;

import java.io.Serializable;
import java.util.function.BiPredicate;

public abstract class Equivalence<T> implements BiPredicate<T, T> {

  protected Equivalence() {}

  
  public final boolean equivalent(T a, T b) {
    // The same reference, including both being null, counts as equal before subclass code runs;
    // exactly one null counts as unequal.
    if (a == b) {
      return true;
    }
    if (a == null || b == null) {
      return false;
    }
    return doEquivalent(a, b);
  }


@Deprecated
@Override   public final boolean test(T t, T u) {         return equivalent(t, u);          }

  protected abstract boolean doEquivalent(T a, T b);

  
  public final int hash(T t) {
    // A null value hashes to 0, so doHash never receives null.
    if (t == null) {
      return 0;
    }
    return doHash(t);
  }

  protected abstract int doHash(T t);

  
  public static Equivalence<Object> equalsEquivalence() {
    return EqualsEquivalence.EQUALS;
  }

  public static Equivalence<Object> identityEquivalence() {
    return IdentityEquivalence.IDENTITY;
  }

  static final class EqualsEquivalence extends Equivalence<Object> implements Serializable {
    static final EqualsEquivalence EQUALS = new EqualsEquivalence();

    @Override protected final boolean doEquivalent(Object a, Object b) {
      return a.equals(b);
    }

	@Override
protected final int doHash(Object o) {
      return o.hashCode();
    }
  }

  
  
  static final class IdentityEquivalence extends Equivalence<Object> implements Serializable {
    static final IdentityEquivalence IDENTITY = new IdentityEquivalence();

    @Override protected final boolean doEquivalent(Object a, Object b) {
      // Only reached for distinct references, since equivalent already returned true when a == b,
      // so identity equivalence answers false here.
      return false;
    }

    @Override protected final int doHash(Object o) {
      return System.identityHashCode(o);
    }
  }
}
