/*
 * An invalid-data exception for configuration errors. The byte argument is not used.
 */
package com.game;

import com.caldavio.rpc.exceptions.InvalidDataException;

public final class ConfigException extends InvalidDataException {
	private ConfigException(String message) {
		super(message);
	}

	ConfigException(String message, byte marker) {
		this(message);
	}
}
