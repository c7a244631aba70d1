package com.game;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 64-byte digest of a byte range, compared against the signed trailer of an archive index.
 */
public final class Digest {

	public static byte[] compute(byte[] data, int offset, int length) {
		try {
			// SHA-512 gives 64 bytes, the length of the trailer compared against.
			MessageDigest digest = MessageDigest.getInstance("SHA-512");
			digest.update(data, offset, length);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-512, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}
}
