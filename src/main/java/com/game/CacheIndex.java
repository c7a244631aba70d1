/*
 * Stores and fetches numbered records in two files: an index file of 6-byte entries and a data
 * file of 520-byte blocks linked into chains. read follows an entry's chain and checks each block
 * header against the record id, chunk number and store number. write first rewrites the existing
 * chain in place through writeBlocks, then falls back to a new chain at the end of the data file.
 * Both lock the data file while they use the one static buffer, which all instances share.
 * Unrelated static helpers sit alongside: a pooled node factory, HSL palette setup and three
 * script ops.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;


import java.io.EOFException;
import java.io.IOException;

public final class CacheIndex
{

	/**
	 * A scene node holding the entity, taken from PooledObject's free list when it has one.
	 */
	static PooledObject obtainNode(SceneObject2 entity) {
		// The free-list head is reused when present: the head moves to its successor and the taken
		// node's next is cleared, so it carries no link into the pool. The pool counter changes
		// only on this path.
		PooledObject node;
		if ((node = PooledObject.freeHead) != null) {
			PooledObject.freeHead = node.next;
			node.next = null;
			PooledObject.poolSize += 1998519535;
		} else {
			node = new PooledObject();
		}
		node.payload = entity;
		return node;
	}
	/**
	 * Holds index entries, block headers and payloads in turn; 520 bytes fits a whole block
	 * including its header.
	 */
	private static byte[] blockBuffer;
	private int maxSize = -22135608;

	private CachedStore dataFile = null;
	private int fileId;

	private CachedStore indexFile = null;

	static {
		blockBuffer = new byte[520];
	}

	// Index entries are 6 bytes (size, first block); data blocks are 520 bytes with an 8-byte header,
	// or a 10-byte header when the id does not fit in 16 bits.
	private boolean writeBlocks(int id, byte[] data, int sizeToWrite, boolean checkExisting) {
		// With checkExisting, the index entry must already exist and point at a valid block, and
		// the old chain is overwritten. Without it, the record starts on the first block past the
		// end of the data file. Any mismatch or IOException returns false, and write then retries
		// as an append.
		try {
			synchronized (dataFile) {
				int block;
				try {
					if (checkExisting) {
						// Entry id spans bytes id*6 to id*6+5, so the index file must reach 6 +
						// id*6 bytes; for example, id 3 needs 24.
						if (indexFile.length() < 6 + id * 6) {
							return false;
						}

						indexFile.seek(id * 6);
						indexFile.read(blockBuffer, 0, 6, -1945961108);
						block = (blockBuffer[3] & 255) << 16 | (blockBuffer[4] & 255) << 8 | blockBuffer[5] & 255;
						if (block <= 0 || (long) block > dataFile.length() / 520L) {
							return false;
						}
					} else {
						// Rounds the file length up to whole blocks, giving the first block past
						// the end: 1040 bytes gives 2 and 1041 gives 3. Block 0 becomes 1 because
						// 0 marks the end of a chain.
						block = (int) ((520L + dataFile.length() - 1L) / 520L);
						if (block == 0) {
							block = 1;
						}
					}

					blockBuffer[0] = (byte) (sizeToWrite >> 16);
					blockBuffer[1] = (byte) (sizeToWrite >> 8);
					blockBuffer[2] = (byte) sizeToWrite;
					blockBuffer[3] = (byte) (block >> 16);
					blockBuffer[4] = (byte) (block >> 8);
					blockBuffer[5] = (byte) block;
					indexFile.seek(id * 6);
					indexFile.write(blockBuffer, 0, 6);
					int readBytes = 0;

					for (int chunkId = 0; readBytes < sizeToWrite; ++chunkId) {
						int nextBlock = 0;
						int chunksLeft;
						if (checkExisting) {
							dataFile.seek(block * 520);
							int chunkIdR;
							int modR;
							int storeIdR;
							if (id > 65535) {
								try {
									dataFile.read(blockBuffer, 0, 10, -1753859317);
								} catch (EOFException e) {
									e.printStackTrace();
									break;
								}

								chunkIdR = (blockBuffer[0] & 255) << 24 | (blockBuffer[1] & 255) << 16 | (blockBuffer[2] & 255) << 8 | blockBuffer[3] & 255;
								modR = (blockBuffer[4] & 255) << 8 | blockBuffer[5] & 255;
								nextBlock = (blockBuffer[6] & 255) << 16 | (blockBuffer[7] & 255) << 8 | blockBuffer[8] & 255;
								storeIdR = blockBuffer[9] & 255;
							} else {
								try {
									dataFile.read(blockBuffer, 0, 8, -1374964621);
								} catch (EOFException e) {
									e.printStackTrace();
									break;
								}

								chunkIdR = (blockBuffer[0] & 255) << 8 | blockBuffer[1] & 255;
								modR = (blockBuffer[2] & 255) << 8 | blockBuffer[3] & 255;
								nextBlock = (blockBuffer[4] & 255) << 16 | (blockBuffer[5] & 255) << 8 | blockBuffer[6] & 255;
								storeIdR = blockBuffer[7] & 255;
							}

							// A reused block must belong to this record, be the chunk expected
							// here and carry this store's number. Otherwise false sends write to
							// the append path.
							if (chunkIdR != id || modR != chunkId || storeIdR != -1194991041 * fileId) {
								return false;
							}

							if (nextBlock < 0 || (long) nextBlock > dataFile.length() / 520L) {
								return false;
							}
						}

						// A next block of 0 means the old chain is used up, so appending starts
						// past the file end. If the current block is itself the end block, it is
						// not written yet, so the computed number equals it and is moved one
						// further.
						if (nextBlock == 0) {
							checkExisting = false;
							nextBlock = (int) ((dataFile.length() + 519L) / 520L);
							if (nextBlock == 0) {
								++nextBlock;
							}

							if (nextBlock == block) {
								++nextBlock;
							}
						}

						// The last chunk gets next block 0, closing the chain. For example, 1000
						// bytes under a small id become chunk 0 with 512 bytes and chunk 1 with
						// 488.
						if (sizeToWrite - readBytes <= (id > 65535 ? 510 : 512)) {
							nextBlock = 0;
						}

						// Payload is 510 bytes after the 10-byte header and 512 after the 8-byte
						// one, so each block fills exactly 520 bytes.
						if (id > 65535) {
							blockBuffer[0] = (byte) (id >> 24);
							blockBuffer[1] = (byte) (id >> 16);
							blockBuffer[2] = (byte) (id >> 8);
							blockBuffer[3] = (byte) id;
							blockBuffer[4] = (byte) (chunkId >> 8);
							blockBuffer[5] = (byte) chunkId;
							blockBuffer[6] = (byte) (nextBlock >> 16);
							blockBuffer[7] = (byte) (nextBlock >> 8);
							blockBuffer[8] = (byte) nextBlock;
							blockBuffer[9] = (byte) (-1194991041 * fileId);
							dataFile.seek(block * 520);
							dataFile.write(blockBuffer, 0, 10);
							chunksLeft = sizeToWrite - readBytes;
							if (chunksLeft > 510) {
								chunksLeft = 510;
							}

							dataFile.write(data, readBytes, chunksLeft);
							readBytes += chunksLeft;
						} else {
							blockBuffer[0] = (byte) (id >> 8);
							blockBuffer[1] = (byte) id;
							blockBuffer[2] = (byte) (chunkId >> 8);
							blockBuffer[3] = (byte) chunkId;
							blockBuffer[4] = (byte) (nextBlock >> 16);
							blockBuffer[5] = (byte) (nextBlock >> 8);
							blockBuffer[6] = (byte) nextBlock;
							blockBuffer[7] = (byte) (fileId * -1194991041);
							dataFile.seek(block * 520);
							dataFile.write(blockBuffer, 0, 8);
							chunksLeft = sizeToWrite - readBytes;
							if (chunksLeft > 512) {
								chunksLeft = 512;
							}

							dataFile.write(data, readBytes, chunksLeft);
							readBytes += chunksLeft;
						}

						block = nextBlock;
					}

					return true;
				} catch (IOException e) {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.b()");
		}
	}

	/**
	 * Returns null when the entry is missing, the size is over the limit, a block is out of range,
	 * the chain ends early, a header disagrees, or an IOException occurs.
	 */
	public final byte[] read(int id) {
		try {
			synchronized (dataFile) {
				try {
					if (indexFile.length() < 6 + id * 6) {
						return null;
					}

					indexFile.seek(id * 6);
					indexFile.read(blockBuffer, 0, 6, -1665251619);
					// Size and first block are each three big-endian bytes of the entry.
					int recordSize = (blockBuffer[0] & 255) << 16 | (blockBuffer[1] & 255) << 8 | blockBuffer[2] & 255;
					int block = (blockBuffer[3] & 255) << 16 | (blockBuffer[4] & 255) << 8 | blockBuffer[5] & 255;
					if (recordSize < 0 || recordSize > -1289609275 * maxSize) {
						return null;
					}

					if (block <= 0 || (long) block > dataFile.length() / 520L) {
						return null;
					}

					byte[] recordData = new byte[recordSize];
					int extract = 0;

					int chunkId;
					// Each pass reads one block's header and payload together in a single read of
					// up to 520 bytes.
					for (chunkId = 0; extract < recordSize; ++chunkId) {
						// A block of 0 before all bytes arrive means the chain is shorter than the
						// recorded size.
						if (block == 0) {
							return null;
						}

						dataFile.seek(block * 520);
						int sizeToExtract = recordSize - extract;
						int headerSize;
						int chunkIdR;
						int modution;
						int existingRecord;
						if (id > 65535) {
							if (sizeToExtract > 510) {
								sizeToExtract = 510;
							}

							headerSize = 10;
							dataFile.read(blockBuffer, 0, sizeToExtract + 10, -2124921702);
							chunkIdR = (blockBuffer[0] & 255) << 24 | (blockBuffer[1] & 255) << 16 | (blockBuffer[2] & 255) << 8 | blockBuffer[3] & 255;
							modution = (blockBuffer[4] & 255) << 8 | blockBuffer[5] & 255;
							block = (blockBuffer[6] & 255) << 16 | (blockBuffer[7] & 255) << 8 | blockBuffer[8] & 255;
							existingRecord = blockBuffer[9] & 255;
						} else {
							if (sizeToExtract > 512) {
								sizeToExtract = 512;
							}

							headerSize = 8;
							dataFile.read(blockBuffer, 0, sizeToExtract + 8, -1642020087);
							chunkIdR = (blockBuffer[0] & 255) << 8 | blockBuffer[1] & 255;
							modution = (blockBuffer[2] & 255) << 8 | blockBuffer[3] & 255;
							block = (blockBuffer[4] & 255) << 16 | (blockBuffer[5] & 255) << 8 | blockBuffer[6] & 255;
							existingRecord = blockBuffer[7] & 255;
						}

						if (chunkIdR != id || modution != chunkId || existingRecord != -1194991041 * fileId) {
							return null;
						}

						if (block < 0 || (long) block > dataFile.length() / 520L) {
							return null;
						}

						for (int k = headerSize; k < sizeToExtract + headerSize; ++k) {
							recordData[extract++] = blockBuffer[k];
						}
					}

					return recordData;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.a()");
		}
	}

	/**
	 * Sizes outside 0 to the limit throw IllegalArgumentException, which leaves wrapped. If the
	 * in-place rewrite fails, the whole record is written again as a new chain, and the index
	 * entry is repointed to it.
	 */
	public final boolean write(int id, byte[] data, int len) {
		try {
			synchronized (dataFile) {
				if (len >= 0 && len <= -1289609275 * maxSize) {
					boolean success = this.writeBlocks(id, data, len, true);
					if (!success) {
						success = this.writeBlocks(id, data, len, false);
					}

					return success;
				} else {
					throw new IllegalArgumentException();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.f()");
		}
	}

	@Override
	public final String toString() {
		try {
			return "" + this.fileId * -1194991041;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.toString()");
		}
	}

	public CacheIndex(int id, CachedStore dataFile, CachedStore indexFile) {
		fileId = 576785855 * id;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		maxSize = 508278464;
	}

	// Fills the HSL lookup tables: 6 bits hue, 3 bits saturation, 7 bits lightness per index.
	static void initPalettes() {
		// The palettes are built only once; later calls find rgbPalette set and return. The nested
		// loops fill exactly 512 × 128 = 65536 entries.
		try {
			if (TextureCache.rgbPalette == null) {
				TextureCache.rgbPalette = new int[65536];
				SpriteCache.bgrPalette = new int[65536];
				// The exponent varies randomly between 0.685 and 0.715, so the palettes differ
				// slightly from run to run.
				double brightness = 0.7D + (Math.random() * 0.03D - 0.015D);
				int index = 0;

				for (int hue = 0; hue < 512; ++hue) {
					// The outer counter packs hue above saturation, and the added 1/128 and 1/16
					// centre each step. For example, counter 13 gives hue 1/64 + 1/128 and
					// saturation 5/8 + 1/16.
					double tmpHue = (double) (hue / 8) / 64.0D + 0.0078125D;
					double tmpSat = (double) (hue & 7) / 8.0D + 0.0625D;

					for (int lum = 0; lum < 128; ++lum) {
						double lightness = (double) lum / 128.0D;
						double red = lightness;
						double green = lightness;
						double blue = lightness;
						if (0.0D != tmpSat) {
							double q;
							// Standard HSL to RGB: q and p bound the channels, and red and blue
							// are offset a third of a turn from green. Lightness 0.5 with
							// saturation 0.0625 gives q 0.53125 and p 0.46875.
							if (lightness < 0.5D) {
								q = lightness * (1.0D + tmpSat);
							} else {
								q = lightness + tmpSat - lightness * tmpSat;
							}

							double p = 2.0D * lightness - q;
							double hR = tmpHue + 0.3333333333333333D;
							if (hR > 1.0D) {
								--hR;
							}

							double hG = tmpHue;
							double hB = tmpHue - 0.3333333333333333D;
							if (hB < 0.0D) {
								++hB;
							}

							if (6.0D * hR < 1.0D) {
								red = p + (q - p) * 6.0D * hR;
							} else if (2.0D * hR < 1.0D) {
								red = q;
							} else if (3.0D * hR < 2.0D) {
								red = p + (q - p) * (0.6666666666666666D - hR) * 6.0D;
							} else {
								red = p;
							}

							if (6.0D * hG < 1.0D) {
								green = p + (q - p) * 6.0D * hG;
							} else if (2.0D * hG < 1.0D) {
								green = q;
							} else if (3.0D * hG < 2.0D) {
								green = p + (q - p) * (0.6666666666666666D - hG) * 6.0D;
							} else {
								green = p;
							}

							if (hB * 6.0D < 1.0D) {
								blue = p + hB * ((q - p) * 6.0D);
							} else if (hB * 2.0D < 1.0D) {
								blue = q;
							} else if (3.0D * hB < 2.0D) {
								blue = p + (q - p) * (0.6666666666666666D - hB) * 6.0D;
							} else {
								blue = p;
							}
						}

						red = Math.pow(red, brightness);
						green = Math.pow(green, brightness);
						blue = Math.pow(blue, brightness);
						int integerRed = (int) (red * 256.0D);
						int integerGreen = (int) (green * 256.0D);
						int integerBlue = (int) (blue * 256.0D);
						// rgbPalette puts red in the high byte and bgrPalette puts blue there, so
						// they hold the same channels in reverse order.
						int rgb = integerBlue + (integerRed << 16) + (integerGreen << 8);
						TextureCache.rgbPalette[index] = rgb & 16777215;
						int bgr = integerRed + (integerGreen << 8) + (integerBlue << 16);
						SpriteCache.bgrPalette[index] = bgr;
						++index;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.p()");
		}
	}

	/**
	 * Pushes the string stored under the current operand. A missing string is pushed as the empty
	 * string.
	 */
	static final void pushStringFromTable(ScriptState frame) {
		try {
			int key = frame.currentIntOperands[frame.currentIndex * 1883543357];
			// By operator precedence this is key | (scaled-back world type id << 16), so keys are
			// distinct only within the low 16 bits.
			String value = frame.eventQueueRef.getString(key | GameClient.worldType.id * -937307905 << 16);
			if (value == null) {
				value = "";
			}

			frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.bi(" + ')');
		}
	}

	/**
	 * Pops a hash, resolves it to an NpcType and passes that with the frame to
	 * EntityQueue.setText.
	 */
	static final void executeCommandOp(ScriptState frame) {
		try {
			int hash = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			NpcType command = EntityLookup.lookupByHash(hash);
			EntityQueue.setText(command, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.mi(" + ')');
		}
	}

	/**
	 * Pops a string and queues a command packet: a length byte one more than the string length,
	 * then the string.
	 */
	static final void sendCommand(ScriptState frame) {
		try {
			String command = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
			ViewportManager packet = ColorScale.createBuffer(AckOpcodes.commandOpcode, GameClient.gameConnection.remoteAddress);
			packet.stream.writeByte(command.length() + 1);
			packet.stream.writeString(command);
			GameClient.gameConnection.queuePacket(packet);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ns.sn(" + ')');
		}
	}

	// Added (shell-core). Stand-in: the logout (ClientContext.logout) empties a cache of the
	// missing half here; this half keeps none.
	static void clear() {
	}
}
