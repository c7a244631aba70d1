package com.game;

/**
 * Source of the groups of one archive: the parsed index, the bytes of each group, a progress
 * figure per group, and a request to fetch a group ahead of use.
 */
public abstract class CacheSourceBase {

	public static int clickCount;
	public static ReferenceTable mode;
	public static int selectedResult;
	public static int sourceId;

	public abstract IndexData getTextures();

	public abstract byte[] getFileBytes(int fileId);

	public abstract int getEntrySize(int fileId);

	/**
	 * Only asks for the group ahead of use. getFileBytes is what returns its bytes.
	 */
	public abstract void requestFile(int fileId);
}
