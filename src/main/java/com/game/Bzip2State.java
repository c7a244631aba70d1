package com.game;

/**
 * Working state of the bzip2 decoder: the input bit reader, the Huffman tables of the current
 * block, the move-to-front lists, and the run-length output position. blockData is shared by all
 * states, sized for the largest block.
 *
 * The same name stands for a copied map chunk in MapRegion (source and destination position,
 * plane, rotation and size), kept in LocationInfo.chunks.
 */
public final class Bzip2State extends LinkedNode {

	/**
	 * One array for every state, so two decoders using it at once would overwrite each other's
	 * block.
	 */
	public static int[] blockData;
	public static Archive archive;
	public static Archive soundIndex;

	byte[] input;
	int inputPosition;
	byte[] output;
	int outputPosition;
	int outputRemaining;
	int bitBuffer;
	int bitCount;
	int bytesRead;
	int bytesWritten;
	int blockSize;
	int blockLength;
	int originalPointer;
	int decodedCount;
	int nextPosition;
	int lastSymbol;
	int runLength;
	byte outputChar;
	int inUseCount;
	boolean[] inUse = new boolean[256];
	boolean[] inUse16 = new boolean[16];
	byte[] symbolMap = new byte[256];
	/**
	 * 16 move-to-front lists of 256 bytes each, with each list's start kept in mtfBase.
	 */
	byte[] mtfList = new byte[4096];
	int[] mtfBase = new int[16];
	byte[] selectors = new byte[18002];
	byte[] selectorsMtf = new byte[18002];
	/**
	 * Up to six Huffman tables of at most 258 symbols each, the bzip2 limits.
	 */
	byte[][] codeLengths = new byte[6][258];
	int[][] limit = new int[6][258];
	int[][] base = new int[6][258];
	int[][] perm = new int[6][258];
	int[] minLengths = new int[6];
	int[] symbolCounts = new int[256];
	int[] cumulativeCounts = new int[257];

	// Map chunk copy fields (MapRegion), stored in multiplied form.
	public int sourceX;
	public int sourceY;
	public int sourcePlane;
	public int destX;
	public int destY;
	public int destPlane;
	public int rotation;
	public int width;
	public int length;
}
