/*
 * Joiner that skips null parts. It takes its separator from a prototype, writes the first non-null
 * part bare, and then prefixes each later non-null part with the outer joiner's separator.
 */
package com.util.functional;

import com.rs.GameClient;

import java.io.IOException;
import java.util.Iterator;

public final class Joiner$1 extends Joiner {
		private Joiner outer;

		public Joiner$1(Joiner outer, Joiner prototype) {
			super(prototype, (byte)0);
			this.outer = outer;
		}

		@Override
		public final <A extends Appendable> A appendTo(A appendable,
				Iterator<? extends Object> parts) throws IOException {
			GameClient.checkNotNullWithMessage(appendable, "appendable");
			GameClient.checkNotNullWithMessage(parts, "parts");

			// Consumes parts up to the first non-null one. If every part is null, nothing is
			// appended and the second loop finds the iterator exhausted.
			while (parts.hasNext()) {
				Object part = parts.next();
				if (part != null) {
					appendable.append(toCharSequence(part));
					break;
				}
			}
			while (parts.hasNext()) {
				Object part = parts.next();
				if (part != null) {
					appendable.append(outer.separator);
					appendable.append(toCharSequence(part));
				}
			}
			return appendable;
		}
	}
