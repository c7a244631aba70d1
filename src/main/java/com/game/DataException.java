/*
 * An invalid-data exception carrying only a message, constructible within this package.
 */
package com.game;

import com.caldavio.rpc.exceptions.InvalidDataException;

public final class DataException extends InvalidDataException {
	DataException(String message) {
		super(message);
	}
}
