package com.game;

/**
 * Manages skeleton cache data, including loading and parsing of frame data.
 */
public final class SkeletonSet extends com.game.CacheNode {

    /**
     * The cache archive holding the skeleton bases.
     */
    public static Archive skeletonCache;

    /**
     * The frames in the skeleton.
     */
    SkeletonDefinition[] frames;

    /**
     * The ID of the skeleton.
     */
    private int skeletonId;

    /**
     * The raw bytes of each frame file, held until they are parsed.
     */
    private byte[][] frameData;

    /**
     * Creates a new {@link SkeletonSet} instance.
     * 
     * @param skeletonId The ID of the skeleton to create.
     */
	public SkeletonSet(int skeletonId) {
		// Stored in scaled form. load() gets the id back by multiplying by 1899473659, so change
		// both together.
		this.skeletonId = skeletonId * -2073571277;
	}

	/**
	 * Loads the data associated with the skeleton.
	 * 
	 * @return True if the skeleton was fully loaded, or false.
	 */
	public final boolean load() {
		try {

			// Once parsed, frames stays set, and later calls return at once without touching the
			// store.
			if (this.frames != null)
				return true;

			int id = this.skeletonId * 1899473659;

			boolean osrs = skeletonId * 1899473659 >= ClientConstants.osrsIdStart;

			boolean forceOSRS;
			// Ids at or above osrsIdSplit are read from the archive at id minus osrsIdSplit. They
			// also force the base id offset, even for base 0.
			if (forceOSRS = skeletonId * 1899473659 >= ClientConstants.osrsIdSplit) {
				id -= ClientConstants.osrsIdSplit;
			}

			// Raw bytes are fetched once and kept across calls that return false, so a retry only
			// waits on the bases.
			if (this.frameData == null) {
				synchronized (CacheFrameLoader.defaultStore) {
					// The archive is not available yet: return false so the caller retries later.
					// Nothing is cached.
					if (!CacheFrameLoader.defaultStore.isArchiveLoaded(id))
						return false;

					int[] fileIds;
					fileIds = CacheFrameLoader.defaultStore.getFileIds(id);
					this.frameData = new byte[fileIds.length][];
					for (int j = 0; j < fileIds.length; j++) {
						this.frameData[j] = CacheFrameLoader.defaultStore.getArchiveBytes(id, fileIds[j]);
					}
				}
			}

			byte[][] data = this.frameData;
			if (data == null)
				return this.frames != null;

			boolean allReady = true;

			// This first pass only checks that every referenced base is ready. Nothing is parsed
			// until all are, so a partly built frames array is never published.
			for (int i = 0; i < data.length; i++) {
				ByteStream buffer = new ByteStream(data[i]);
				if (!osrs) {
					buffer.index = 116413311;
				}
				int fileSkeletonId = buffer.readUnsignedShort();
				// OSRS base ids move by osrsIdOffset, except base 0 unless forceOSRS is set. The
				// parse pass below must apply the same rule.
				if (osrs && (fileSkeletonId != 0 || forceOSRS)) {
					fileSkeletonId += ClientConstants.osrsIdOffset;
				}
				synchronized (skeletonCache) {
					allReady &= skeletonCache.isArchiveReady(fileSkeletonId);
				}
			}

			if (!allReady)
				return false;

			LinkedNodeRing loadedBases = new LinkedNodeRing();
			int[] fileIds;
			SkeletonDefinition[] parsed;
			synchronized (CacheFrameLoader.defaultStore) {
				int fileCount = CacheFrameLoader.defaultStore.getFileCount(id);
				parsed = new SkeletonDefinition[fileCount];
				fileIds = CacheFrameLoader.defaultStore.getFileIds(id);
			}

			// frameData[fileIndex] was filled in getFileIds order, so this pairing relies on both
			// calls returning the same order.
			for (int fileIndex = 0; fileIndex < fileIds.length; fileIndex++) {
				byte[] bytes = data[fileIndex];
				com.game.ByteStream buffer = new ByteStream(bytes);
				if (!osrs) {
					buffer.index = 116413311;
				}

				int fileSkeletonId = buffer.readUnsignedShort();
				if (osrs && (fileSkeletonId != 0 || forceOSRS)) {
					fileSkeletonId += ClientConstants.osrsIdOffset;
				}

				// a rs2 skeleton definition
				com.game.AnimationDefinition base = null;

				// Frames that share a base reuse one AnimationDefinition instead of parsing it
				// again. The ring only lives for this call.
				for (com.game.AnimationDefinition loadedBase = (com.game.AnimationDefinition) loadedBases
						.lastNode(); loadedBase != null; loadedBase = (com.game.AnimationDefinition) loadedBases
						.stepBackward()) {
					if (fileSkeletonId == loadedBase.cacheId * 1029066723) {
						base = loadedBase;
						break;
					}
				}

				// cache the read skeleton base in loadedBases
				if (base == null) {

					synchronized (skeletonCache) {
						byte[] baseData = skeletonCache.getArchiveFile(fileSkeletonId);
						base = new com.game.AnimationDefinition(fileSkeletonId, baseData,
								osrs && (fileSkeletonId != 0 || forceOSRS));
					}

					loadedBases.addHead(base);
				}

				parsed[fileIds[fileIndex]] = new com.game.SkeletonDefinition(bytes, base, osrs);
			}

			this.frames = parsed;

			// Raw bytes are dropped once parsed. Because frames is now set, later calls never need
			// them.
			this.frameData = null;
			return true;

		} catch (

		RuntimeException runtimeexception) {
			// Any RuntimeException is rethrown wrapped with this method's tag.
			throw ErrorWrapper.wrapException(runtimeexception, "aih.f()");
		}
	}

	/**
	 * Checks if a frame contains flag M.
	 * 
	 * @param i The ID of the frame to check.
	 * @return True if the frame contains flag M, or false if it doesn't contain the
	 *         flag.
	 */
	public final boolean isFrameFlagM(int i) {
		// Throws, wrapped, if load() has not completed (frames is null) or i is outside the frames
		// array.
		try {
			return this.frames[i].hasType7;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aih.p()");
		}
	}

	/**
	 * Checks if a frame contains flag N.
	 * 
	 * @param i The ID of the frame to check.
	 * @return True if the frame contains flag N, or false if it doesn't contain the
	 *         flag.
	 */
	public final boolean isFrameFlagN(int i) {
		try {
			return this.frames[i].hasType9;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aih.i()");
		}
	}

	/**
	 * Checks if a frame contains flag L.
	 * 
	 * @param i The ID of the frame to check.
	 * @return True if the frame contains flag L, or false if it doesn't contain the
	 *         flag.
	 */
	public final boolean isFrameFlagL(int i) {
		try {
			return this.frames[i].hasType5;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "aih.b()");
		}
	}
}
