/*
 * Checks an archive's index container against an expected CRC32 and, when one is given, a 64-byte
 * digest, then decompresses it and decodes the group table. Group ids are stored as deltas. Every
 * per-group array is sized by the highest id plus one and indexed by group id, so ids with no
 * group leave zero or null slots. The sections follow in a fixed order: name hashes, CRCs,
 * digests, footers, file counts, file ids, file name hashes. Two flag bits decide whether the name
 * and digest sections are present.
 */
package com.game;

import java.util.zip.CRC32;

import com.lib.common.codec.Decompressor;

/**
 * Parsed index of one archive: which groups exist, the checksum, digest, version and name of each,
 * and the file ids and names inside each group. Built from the index container as the server or
 * the disk cache sends it, after that container has passed the expected CRC and digest.
 */
public final class IndexData {

	public int version;
	/** CRC of the index container, as the master table lists it. */
	public int crc;
	public int fileCount;
	public int archiveCapacity;
	public int archiveCount;
	public int[] archiveIds;
	public int[] archiveNameHashes;
	public NameTable archiveNameTable;
	public int[] crcs;
	public byte[][] hashes;
	public int[] footers;
	public int[] fileCapacities;
	public int[] fileCounts;
	public int[][] fileIds;
	public int[][] fileNameHashes;
	public NameTable[] fileNameTables;

	/**
	 * Maps name hashes to ids; indexOf gives -1 for a hash that no entry has.
	 */
	public static final class NameTable {
		private final java.util.HashMap<Integer, Integer> ids = new java.util.HashMap<>();

		NameTable(int[] hashes) {
			for (int id = 0; id < hashes.length; id++) {
				// putIfAbsent keeps the lowest id for a repeated hash. Slots holding -1 are
				// entered too, so indexOf(-1) gives the first unnamed slot.
				this.ids.putIfAbsent(hashes[id], id);
			}
		}

		public int indexOf(int hash) {
			Integer id = this.ids.get(hash);
			return id == null ? -1 : id;
		}
	}

	public IndexData(byte[] data, int crc, byte[] digest) {
		this.crc = crc;
		CRC32 checksum = new CRC32();
		checksum.update(data, 0, data.length);
		// CRC32 returns an unsigned 32-bit value in a long; the cast keeps its low 32 bits so it
		// can be compared with the signed int.
		if ((int) checksum.getValue() != crc) {
			throw new RuntimeException();
		}
		// A null digest skips this check; a non-null digest of any length other than 64 throws.
		if (digest != null) {
			if (digest.length != 64) {
				throw new RuntimeException();
			}
			byte[] actual = Digest.compute(data, 0, data.length);
			for (int i = 0; i < 64; i++) {
				if (actual[i] != digest[i]) {
					throw new RuntimeException();
				}
			}
		}
		// Both checks run over the compressed bytes, so decompression only starts once they pass.
		this.decode(Decompressor.decompress(data));
	}

	private void decode(byte[] data) {
		ByteStream buffer = new ByteStream(data);
		int protocol = buffer.readUnsignedByte();
		// Only formats 5 to 7 are accepted. Format 6 adds the version, and 7 reads counts and id
		// deltas with readBigSmart instead of as unsigned shorts.
		if (protocol < 5 || protocol > 7) {
			throw new RuntimeException();
		}
		this.version = (protocol >= 6 ? buffer.readInt() : 0) * 967231547;
		int flags = buffer.readUnsignedByte();
		boolean named = (flags & 1) != 0;
		boolean digests = (flags & 2) != 0;
		int count = protocol >= 7 ? buffer.readBigSmart() : buffer.readUnsignedShort();
		this.archiveCount = count * -720041561;
		this.archiveIds = new int[count];
		int last = 0;
		int capacity = -1;
		for (int i = 0; i < count; i++) {
			// Ids are running sums of the deltas: deltas 0, 2, 3 give ids 0, 2, 5, and capacity
			// ends as 6.
			this.archiveIds[i] = last += protocol >= 7 ? buffer.readBigSmart() : buffer.readUnsignedShort();
			if (last > capacity) {
				capacity = last;
			}
		}
		// With no groups, capacity stays -1 and becomes 0 here, so every array below is empty.
		capacity++;
		this.archiveCapacity = capacity * 1621334929;
		this.fileCount = count * -1409433829;
		this.crcs = new int[capacity];
		this.footers = new int[capacity];
		this.fileCounts = new int[capacity];
		this.fileIds = new int[capacity][];
		this.fileCapacities = new int[capacity];
		if (named) {
			this.archiveNameHashes = new int[capacity];
			for (int i = 0; i < capacity; i++) {
				this.archiveNameHashes[i] = -1;
			}
			for (int i = 0; i < count; i++) {
				this.archiveNameHashes[this.archiveIds[i]] = buffer.readInt();
			}
			this.archiveNameTable = new NameTable(this.archiveNameHashes);
		}
		// Each section lists one value per group, in the same order as archiveIds.
		for (int i = 0; i < count; i++) {
			this.crcs[this.archiveIds[i]] = buffer.readInt();
		}
		if (digests) {
			this.hashes = new byte[capacity][];
			for (int i = 0; i < count; i++) {
				byte[] hash = new byte[64];
				buffer.readBytes(hash, 0, 64);
				this.hashes[this.archiveIds[i]] = hash;
			}
		}
		for (int i = 0; i < count; i++) {
			this.footers[this.archiveIds[i]] = buffer.readInt();
		}
		for (int i = 0; i < count; i++) {
			this.fileCounts[this.archiveIds[i]] = protocol >= 7 ? buffer.readBigSmart() : buffer.readUnsignedShort();
		}
		for (int i = 0; i < count; i++) {
			int archive = this.archiveIds[i];
			int files = this.fileCounts[archive];
			int[] ids = this.fileIds[archive] = new int[files];
			int fileId = 0;
			int max = -1;
			for (int j = 0; j < files; j++) {
				ids[j] = fileId += protocol >= 7 ? buffer.readBigSmart() : buffer.readUnsignedShort();
				if (fileId > max) {
					max = fileId;
				}
			}
			// Example: three files with ids 0, 1, 5 give a capacity of 6 and keep the list; ids 0,
			// 1, 2 give 3 and drop it. An empty group has max -1, so its capacity and count are
			// both 0 and its list is dropped too.
			this.fileCapacities[archive] = max + 1;
			// A group whose files run 0..n-1 needs no id list.
			if (max + 1 == files) {
				this.fileIds[archive] = null;
			}
		}
		if (named) {
			this.fileNameHashes = new int[capacity][];
			this.fileNameTables = new NameTable[capacity];
			for (int i = 0; i < count; i++) {
				int archive = this.archiveIds[i];
				int files = this.fileCounts[archive];
				int[] hashes = this.fileNameHashes[archive] = new int[this.fileCapacities[archive]];
				for (int j = 0; j < hashes.length; j++) {
					hashes[j] = -1;
				}
				for (int j = 0; j < files; j++) {
					// When the id list was dropped, the j-th file's id is j.
					int fileId = this.fileIds[archive] == null ? j : this.fileIds[archive][j];
					hashes[fileId] = buffer.readInt();
				}
				this.fileNameTables[archive] = new NameTable(hashes);
			}
		}
	}
}
