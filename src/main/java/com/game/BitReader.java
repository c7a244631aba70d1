package com.game;

/**
 * The client's own Vorbis decoder for the one-channel sounds of a sound archive. All sounds share
 * one setup (block sizes, codebooks, floors, residues, mappings and modes), read once from the
 * archive's first file (group 0, file 0). A sound file holds its sample rate, sample count, loop
 * start and end, a looping flag, then its Vorbis audio packets, each after a two-byte length.
 * The static bit reader also serves the setup parsers Codebook, ResidueDecoder and SampleHeader.
 * Decoding can be spread over several calls by a sample budget.
 */
public final class BitReader extends LinkedNode {

	private static byte[] data;
	private static int bytePosition;
	private static int bitPosition;
	static Codebook[] codebooks;
	private static Floor[] floors;
	private static ResidueDecoder[] residues;
	private static SampleHeader[] mappings;
	private static boolean[] modeLong;
	private static int[] modeMapping;
	private static int shortBlock;
	private static int longBlock;
	private static final float[] INVERSE_DB = new float[256];

	private int sampleRate;
	private int sampleCount;
	private int loopStart;
	private int loopEnd;
	private boolean looping;
	private byte[][] packets;
	private int packetIndex;
	private byte[] samples;
	private int written;
	private float[] previous;

	static {
		// Floor amplitudes from -140 dB to 0 dB in steps of 140/256 dB.
		for (int i = 0; i < 256; i++) {
			// Index 255 gives 1.0 and index 0 gives about 1.07e-7.
			INVERSE_DB[i] = (float) Math.pow(10.0, (i - 255) * 7 / 256.0);
		}
	}

	private static void setData(byte[] bytes) {
		data = bytes;
		bytePosition = 0;
		bitPosition = 0;
	}

	/** Reads n bits, least significant first; past the end of the data the bits are 0. */
	static int readBits(int n) {
		int value = 0;
		for (int done = 0; n > 0;) {
			int take = Math.min(n, 8 - bitPosition);
			// Takes at most the bits left in the current byte. For example, 5 bits at bitPosition
			// 6 take 2 bits here and 3 from the next byte, which are placed above the first two.
			int bits = bytePosition < data.length ? (data[bytePosition] & 0xff) >> bitPosition & (1 << take) - 1 : 0;
			value |= bits << done;
			done += take;
			n -= take;
			bitPosition += take;
			if (bitPosition == 8) {
				bitPosition = 0;
				bytePosition++;
			}
		}
		return value;
	}

	static int readBit() {
		return readBits(1);
	}

	/** A Vorbis packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign. */
	static float readFloat() {
		int bits = readBits(32);
		// For example, mantissa 1 with exponent field 788 gives 1.0.
		double value = (bits & 0x1fffff) * Math.pow(2.0, ((bits & 0x7fe00000) >>> 21) - 788);
		return (float) (bits < 0 ? -value : value);
	}

	static int ilog(int value) {
		// The number of bits needed to hold value: ilog(0) = 0, ilog(1) = 1, ilog(7) = 3 and
		// ilog(8) = 4.
		return 32 - Integer.numberOfLeadingZeros(value);
	}

	private static void readSetup(byte[] setup) {
		setData(setup);
		// Block sizes come from 4-bit exponents, so a field of 8 gives 256 samples.
		shortBlock = 1 << readBits(4);
		longBlock = 1 << readBits(4);
		// Counts are stored minus one, so a field of 0 means one entry.
		codebooks = new Codebook[readBits(8) + 1];
		for (int i = 0; i < codebooks.length; i++) {
			// Each constructor reads its own fields at the shared bit position, so these sections
			// must stay in stream order.
			codebooks[i] = new Codebook();
		}
		// The time-domain transforms are placeholders.
		for (int count = readBits(6) + 1; count > 0; count--) {
			readBits(16);
		}
		floors = new Floor[readBits(6) + 1];
		for (int i = 0; i < floors.length; i++) {
			floors[i] = new Floor();
		}
		residues = new ResidueDecoder[readBits(6) + 1];
		for (int i = 0; i < residues.length; i++) {
			residues[i] = new ResidueDecoder();
		}
		mappings = new SampleHeader[readBits(6) + 1];
		for (int i = 0; i < mappings.length; i++) {
			mappings[i] = new SampleHeader();
		}
		modeLong = new boolean[readBits(6) + 1];
		modeMapping = new int[modeLong.length];
		for (int i = 0; i < modeLong.length; i++) {
			modeLong[i] = readBit() != 0;
			// These two fields are read only to keep the bit position aligned.
			readBits(16);
			readBits(16);
			modeMapping[i] = readBits(8);
		}
	}

	/** Null while the setup or the sound's file is not available. */
	public static BitReader load(Archive archive, int group, int file) {
		// The setup is read once and kept for all sounds. Until group 0, file 0 is available,
		// every load returns null.
		if (codebooks == null) {
			byte[] setup = archive.getArchiveBytes(0, 0);
			if (setup == null) {
				return null;
			}
			readSetup(setup);
		}
		byte[] bytes = archive.getArchiveBytes(group, file);
		return bytes == null ? null : new BitReader(bytes);
	}

	/** A sound that is a group of its own holding one file. */
	public static BitReader load(Archive archive, int id) {
		return load(archive, id, 0);
	}

	private BitReader(byte[] bytes) {
		ByteStream stream = new ByteStream(bytes);
		sampleRate = stream.readInt();
		sampleCount = stream.readInt();
		loopStart = stream.readInt();
		loopEnd = stream.readInt();
		looping = stream.readUnsignedByte() != 0;
		// Packet lengths are unsigned shorts, so one packet holds at most 65535 bytes.
		packets = new byte[stream.readInt()][];
		for (int i = 0; i < packets.length; i++) {
			packets[i] = new byte[stream.readUnsignedShort()];
			stream.readBytes(packets[i], 0, packets[i].length);
		}
	}

	/**
	 * Decodes packets until all are done, returning the sound, or until the budget (samples, may be
	 * null) is spent, returning null; a later call goes on where this one stopped.
	 */
	public final RawSound decode(int[] budget) {
		if (samples == null) {
			// One byte per sample, sized from the header. Once it is full, further decoded output
			// is dropped.
			samples = new byte[sampleCount];
		}
		while (packetIndex < packets.length) {
			// A packet is never split, so budget[0] can end below zero.
			if (budget != null && budget[0] <= 0) {
				return null;
			}
			int before = written;
			decodePacket(packets[packetIndex++]);
			if (budget != null) {
				// Only samples actually written count, so the first packet, which writes none,
				// costs nothing.
				budget[0] -= written - before;
			}
		}
		return new RawSound(sampleRate, samples, loopStart, loopEnd, looping);
	}

	/** Drops the packets once the sound is decoded. */
	public final void release() {
		// Call only after decode has returned the sound, since decode still reads packets.
		packets = null;
		previous = null;
	}

	private void decodePacket(byte[] packet) {
		setData(packet);
		// A set first bit marks a non-audio packet. It is skipped without touching previous.
		if (readBit() != 0) {
			return;
		}
		// The mode takes ilog(modes - 1) bits: 4 modes read 2 bits, and 1 mode reads none.
		int mode = readBits(ilog(modeLong.length - 1));
		boolean isLong = modeLong[mode];
		int n = isLong ? longBlock : shortBlock;
		// The neighbour window flags exist only in long blocks; a short block reads neither.
		boolean previousWindowLong = isLong && readBit() != 0;
		boolean nextWindowLong = isLong && readBit() != 0;
		SampleHeader mapping = mappings[modeMapping[mode]];
		// Every packet uses one submap: the mapping's selected one when it has several, else the
		// first.
		int submap = mapping.entryCount > 1 ? mapping.selectedIndex : 0;
		Floor floor = floors[mapping.firstValues[submap]];
		int[] floorValues = floor.decode();
		// A block of n samples has n/2 spectral coefficients.
		float[] spectrum = new float[n >> 1];
		residues[mapping.secondValues[submap]].decodeResidue(spectrum, n >> 1, floorValues == null);
		if (floorValues != null) {
			floor.apply(floorValues, spectrum);
		}
		float[] pcm = inverseMdct(spectrum, n);
		// Window slopes are short where this block or its neighbour is short.
		int leftSize = isLong && previousWindowLong ? n >> 1 : shortBlock >> 1;
		int rightSize = isLong && nextWindowLong ? n >> 1 : shortBlock >> 1;
		int leftStart = (n >> 2) - (leftSize >> 1);
		int rightStart = n * 3 / 4 - (rightSize >> 1);
		for (int i = 0; i < n; i++) {
			float w;
			if (i < leftStart || i >= rightStart + rightSize) {
				w = 0.0F;
			} else if (i < leftStart + leftSize) {
				// The slope rises from near 0 to near 1. The right side mirrors it by counting
				// back from its end.
				w = slope(i - leftStart, leftSize);
			} else if (i >= rightStart) {
				w = slope(rightStart + rightSize - 1 - i, rightSize);
			} else {
				w = 1.0F;
			}
			pcm[i] *= w;
		}
		// The first audio packet only fills previous; none of its samples are output.
		if (previous != null) {
			// From the centre of the previous block to the centre of this one.
			int a = previous.length;
			int b = n >> 1;
			// Overlap-add from centre to centre. With a previous half of 128 and a current half of
			// 1024, count = 64 + 512 = 576 and shift = 64 - 512 = -448.
			int count = (a >> 1) + (b >> 1);
			int shift = (a >> 1) - (b >> 1);
			// The length check stops output at sampleCount even if more packets follow.
			for (int t = 0; t < count && written < samples.length; t++) {
				float value = (t < a ? previous[t] : 0.0F) + (t >= shift && t - shift < b ? pcm[t - shift] : 0.0F);
				// Scaled by 128 and clipped to a signed byte: 1.0 clips to 127, and -1.0 gives
				// -128.
				int sample = Math.round(value * 128.0F);
				samples[written++] = (byte) (sample < -128 ? -128 : sample > 127 ? 127 : sample);
			}
		}
		// Keeps the windowed second half for the next packet's overlap.
		previous = java.util.Arrays.copyOfRange(pcm, n >> 1, n);
	}

	private static float slope(int i, int size) {
		// The Vorbis window sin(pi/2 * sin^2), sampled at half-integer positions.
		double s = Math.sin((i + 0.5) / size * Math.PI / 2.0);
		return (float) Math.sin(Math.PI / 2.0 * s * s);
	}

	/** y[i] = sum of X[k] cos(pi / 2n (2i + 1 + n/2)(2k + 1)), the Vorbis inverse transform. */
	private static float[] inverseMdct(float[] spectrum, int n) {
		float[] out = new float[n];
		int half = n >> 1;
		for (int i = 0; i < n; i++) {
			// The angle-sum rule steps c through cos(angle * (2k + 1)), rotating by twice the
			// angle, instead of calling cos per term. The cost is n * n/2 steps per block.
			double angle = Math.PI / (2.0 * n) * (2 * i + 1 + half);
			double stepCos = Math.cos(2.0 * angle);
			double stepSin = Math.sin(2.0 * angle);
			double c = Math.cos(angle);
			double s = Math.sin(angle);
			double sum = 0.0;
			for (int k = 0; k < half; k++) {
				sum += spectrum[k] * c;
				double next = c * stepCos - s * stepSin;
				s = s * stepCos + c * stepSin;
				c = next;
			}
			out[i] = (float) sum;
		}
		return out;
	}

	/** A type 1 floor: a piecewise line in dB through posts at fixed positions. */
	private static final class Floor {

		private int[] partitionClasses;
		private int[] classDimensions;
		private int[] classSubclasses;
		private int[] classMasterbooks;
		private int[][] subclassBooks;
		private int multiplier;
		private int[] xList;

		Floor() {
			// A 16-bit field read only to keep the position aligned.
			readBits(16);
			partitionClasses = new int[readBits(5)];
			int classes = 0;
			for (int i = 0; i < partitionClasses.length; i++) {
				partitionClasses[i] = readBits(4);
				// The class count is the largest class number used, plus one.
				classes = Math.max(classes, partitionClasses[i] + 1);
			}
			classDimensions = new int[classes];
			classSubclasses = new int[classes];
			classMasterbooks = new int[classes];
			subclassBooks = new int[classes][];
			for (int c = 0; c < classes; c++) {
				classDimensions[c] = readBits(3) + 1;
				classSubclasses[c] = readBits(2);
				if (classSubclasses[c] != 0) {
					classMasterbooks[c] = readBits(8);
				}
				subclassBooks[c] = new int[1 << classSubclasses[c]];
				for (int k = 0; k < subclassBooks[c].length; k++) {
					// Stored plus one, so -1 here means no book and that post reads as 0.
					subclassBooks[c][k] = readBits(8) - 1;
				}
			}
			multiplier = readBits(2) + 1;
			int rangeBits = readBits(4);
			int count = 2;
			for (int p : partitionClasses) {
				count += classDimensions[p];
			}
			xList = new int[count];
			// Posts 0 and 1 sit at x = 0 and x = 2^rangeBits. The rest follow in stream order,
			// unsorted.
			xList[1] = 1 << rangeBits;
			for (int i = 2; i < count; i++) {
				xList[i] = readBits(rangeBits);
			}
		}

		/** The post values, or null when the floor is unused in this packet. */
		int[] decode() {
			if (readBit() == 0) {
				return null;
			}
			// Values take ilog(range - 1) bits: 8 bits for 256, 7 for 128 and 86, and 6 for 64.
			int range = new int[] {256, 128, 86, 64}[multiplier - 1];
			int[] y = new int[xList.length];
			y[0] = readBits(ilog(range - 1));
			y[1] = readBits(ilog(range - 1));
			int offset = 2;
			for (int c : partitionClasses) {
				int bits = classSubclasses[c];
				int value = bits > 0 ? codebooks[classMasterbooks[c]].nextEntry() : 0;
				for (int j = 0; j < classDimensions[c]; j++) {
					// The master entry holds one subclass index of "bits" bits per post, lowest
					// first.
					int book = subclassBooks[c][value & (1 << bits) - 1];
					value >>>= bits;
					y[offset++] = book >= 0 ? codebooks[book].nextEntry() : 0;
				}
			}
			return y;
		}

		/** Multiplies the spectrum by the floor curve through the decoded posts. */
		void apply(int[] y, float[] spectrum) {
			int count = xList.length;
			int range = new int[] {256, 128, 86, 64}[multiplier - 1];
			boolean[] used = new boolean[count];
			int[] value = new int[count];
			used[0] = used[1] = true;
			value[0] = y[0];
			value[1] = y[1];
			for (int i = 2; i < count; i++) {
				int low = 0;
				int high = 1;
				for (int j = 0; j < i; j++) {
					// Finds the nearest earlier posts below and above x, starting from the end
					// posts 0 and 1.
					if (xList[j] < xList[i] && xList[j] > xList[low]) {
						low = j;
					}
					if (xList[j] > xList[i] && xList[j] < xList[high]) {
						high = j;
					}
				}
				int predicted = renderPoint(xList[low], value[low], xList[high], value[high], xList[i]);
				int highRoom = range - predicted;
				// Twice the distance to the nearer edge of the range. For example, predicted 40 in
				// range 256 gives highRoom 216 and room 80.
				int room = Math.min(highRoom, predicted) * 2;
				if (y[i] != 0) {
					used[low] = used[high] = used[i] = true;
					if (y[i] >= room) {
						// Beyond room, the value continues on the side that has more space.
						value[i] = highRoom > predicted ? y[i] : predicted - y[i] + highRoom - 1;
					} else {
						// Inside room, odd codes step down and even codes step up: 1 gives -1, 2
						// gives +1, 3 gives -2 and 4 gives +2.
						value[i] = (y[i] & 1) != 0 ? predicted - (y[i] + 1 >> 1) : predicted + (y[i] >> 1);
					}
				} else {
					value[i] = predicted;
				}
			}
			Integer[] order = new Integer[count];
			for (int i = 0; i < count; i++) {
				order[i] = i;
			}
			// Lines are drawn in x order. Unused posts are skipped, so the line runs straight past
			// them.
			java.util.Arrays.sort(order, (p, q) -> xList[p] - xList[q]);
			int n = spectrum.length;
			int lx = 0;
			// Scaling by multiplier turns a post value into an index into the 256-entry dB table.
			int ly = value[order[0]] * multiplier;
			for (int j = 1; j < count; j++) {
				int i = order[j];
				if (used[i]) {
					int hy = value[i] * multiplier;
					renderLine(lx, ly, xList[i], hy, spectrum);
					lx = xList[i];
					ly = hy;
				}
			}
			// Past the last post, the spectrum keeps the last level.
			for (int x = lx; x < n; x++) {
				spectrum[x] *= INVERSE_DB[clamp(ly)];
			}
		}

		private static int renderPoint(int x0, int y0, int x1, int y1, int x) {
			int dy = y1 - y0;
			// For example, from (0, 10) to (8, 2), x = 4 gives offset 4 and a value of 6.
			int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
			return dy < 0 ? y0 - offset : y0 + offset;
		}

		private static void renderLine(int x0, int y0, int x1, int y1, float[] v) {
			int dy = y1 - y0;
			int adx = x1 - x0;
			// base is the whole step per x, and ady is the remainder, spread out through error.
			// For example, dy = 5 over adx = 2 gives base 2 and ady 1.
			int base = dy / adx;
			int sy = dy < 0 ? base - 1 : base + 1;
			int ady = Math.abs(dy) - Math.abs(base) * adx;
			int y = y0;
			int error = 0;
			// Writes stop at v.length, so x positions beyond n/2 leave the spectrum unchanged.
			if (x0 < v.length) {
				v[x0] *= INVERSE_DB[clamp(y)];
			}
			for (int x = x0 + 1; x < x1 && x < v.length; x++) {
				error += ady;
				if (error >= adx) {
					error -= adx;
					y += sy;
				} else {
					y += base;
				}
				v[x] *= INVERSE_DB[clamp(y)];
			}
		}

		private static int clamp(int y) {
			// Keeps indexes inside the 256 entries of INVERSE_DB.
			return y < 0 ? 0 : y > 255 ? 255 : y;
		}
	}
}
