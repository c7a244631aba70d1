/*
 * Decodes a Theora video stream packet by packet through the jagtheora bindings. Header packets go
 * to SetupInfo until it reports completion; then a decoder context, a granule position and a frame
 * buffer are created, and each later packet decodes one frame and updates the stream time.
 * getFrameImage turns the latest frame into an image through a caller-supplied renderer and caches
 * it until the next frame arrives, and close releases the native objects. loadDefinitions is a
 * separate static loader that reads a definitions file in phases across calls, moving a shared
 * load state from reading, to waiting for readiness, to finished.
 */
package com.game;

import com.rs.GameClient;

import com.util.functional.Splitter;

import jagtheora.ogg.OggPacket;
import jagtheora.ogg.OggStreamState;
import jagtheora.theora.DecoderContext;
import jagtheora.theora.Frame;
import jagtheora.theora.GranulePos;
import jagtheora.theora.SetupInfo;
import jagtheora.theora.TheoraComment;
import jagtheora.theora.TheoraInfo;

public final class TheoraVideoDecoder extends AbstractOggDecoder {

	TheoraVideoDecoder(OggStreamState streamState) {
		super(streamState);
		this.theoraInfo = new TheoraInfo();
		this.comment = new TheoraComment();
	}

	/**
	 * Returns 0 until the headers are complete, and also when theoraInfo.a() is true. Otherwise it
	 * divides the numerator by the denominator, so 30000 over 1001 gives about 29.97.
	 */
	final float getFrameRate() {
		try {
			return !this.headersDone ? 0.0F : (!this.theoraInfo.a() ? (float)this.theoraInfo.fpsNumerator
					/ (float)this.theoraInfo.fpsDenominator : 0.0F);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.n()");
		}
	}

	public final double getCurrentTime() {
		try {
			return this.currentTime;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.s()");
		}
	}

	/**
	 * Holds the time stamped when the most recent data packet arrived, or 0 before any.
	 */
	final long getLastPacketTime() {
		try {
			return this.lastPacketTime * 7179368485346321301L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.z()");
		}
	}

	final boolean isHeadersDone() {
		try {
			return this.headersDone;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.y()");
		}
	}

	/**
	 * The frame, context and granule position exist only once the headers are done, so they are
	 * null-checked. Info, comment and setup are created with the object and are freed directly.
	 */
	@Override
	final void close() {
		try {
			if (this.frame != null) {
				this.frame.f();
			}

			if (this.decoderContext != null) {
				this.decoderContext.f();
				this.decoderContext = null;
			}

			if (this.granulePos != null) {
				this.granulePos.f();
				this.granulePos = null;
			}

			this.theoraInfo.f();
			this.comment.f();
			this.setupInfo.f();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.b()");
		}
	}

	/**
	 * Returns null until the headers have created the frame buffer.
	 */
	public final Object getFrameImage(Splitter.RenderListener renderer) {
		try {
			if (this.frame == null) {
				return null;
			} else {
				// the image is rebuilt only after a new frame has been decoded
				if (this.imageStale || this.cachedImage == null) {
					this.cachedImage = renderer.createImage(this.frame.pixels,
							1264450863 * this.frame.a, 1264450863 * this.frame.a,
							-1459424961 * this.frame.f);
					this.imageStale = false;
				}

				return this.cachedImage;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.c()");
		}
	}

	@Override
	final void decodePacket(OggPacket packet) {
		try {
			int result;
			// Until headersDone, every packet goes to decodeHeader. A result of 0 completes the
			// headers, a negative result is an error, and a positive result leaves the flag unset
			// so the next packet is also treated as a header.
			if (!this.headersDone) {
				if ((result = this.setupInfo.decodeHeader(this.theoraInfo, this.comment, packet)) == 0) {
					this.headersDone = true;
					// Frames wider than 2048 or taller than 1024 are rejected before any decoder
					// buffers are allocated.
					if (this.theoraInfo.frameWidth > 2048 || this.theoraInfo.frameHeight > 1024) {
						throw new IllegalStateException();
					}

					this.decoderContext = new DecoderContext(this.theoraInfo, this.setupInfo);
					this.granulePos = new GranulePos();
					this.frame = new Frame(this.theoraInfo.frameWidth,
							this.theoraInfo.frameHeight);
					this.maxPostProcessLevel = this.decoderContext
							.getMaxPostProcessingLevel() * 295322609;
					// Reapplies the stored level now that the maximum is known, which clamps it
					// into 0..max.
					this.setPostProcessLevel(this.postProcessLevel * -2058603981);
				} else if (result < 0) {
					throw new IllegalStateException(String.valueOf(result));
				}
			} else {
				// Each data packet stamps lastPacketTime before it is decoded.
				this.lastPacketTime = NpcPatcher.nextMonotonicTime()
						* 4704549656485466045L;
				if ((result = this.decoderContext.decodePacketIn(packet,
						this.granulePos)) < 0) {
					throw new IllegalStateException(String.valueOf(result));
				}

				// The granule position filled by decodePacketIn is turned into the stream time
				// held in currentTime.
				this.decoderContext.granuleFrame(this.granulePos);
				this.currentTime = this.decoderContext.granuleTime(this.granulePos);
				if (this.decoderContext.decodeFrame(this.frame) != 0) {
					throw new IllegalStateException(String.valueOf(result));
				}

				// Marks the cached image stale so the next getFrameImage rebuilds it.
				this.imageStale = true;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.f()");
		}
	}

	/**
	 * Loads definitions from file fileId across several calls. It returns false while the file is
	 * unavailable or some loaded item is not ready, and true once loading finishes or when the
	 * state is neither reading nor checking. A different fileId, or no load state at all, resets
	 * the state and restarts from reading.
	 */
	public static boolean loadDefinitions(int fileId) {
		try {
			if (ClientState2.seedB * 296787703 != fileId
					|| com.rs.GameClient.loadState == null) {
				Splitter.StringSplitStrategy.resetState();
				com.rs.GameClient.loadState = MenuActions.instanceB;
				ClientState2.seedB = fileId * -1692564793;
			}

			byte[] data;
			if (com.rs.GameClient.loadState == MenuActions.instanceB) {
				// Returns false while the file is unavailable, leaving the state at reading so a
				// later call retries.
				if ((data = PacketSender.sendQueueB.getFile(fileId)) == null) {
					return false;
				}

				ByteStream stream = new ByteStream(data);

				// header opcodes: 0 carries two values, 255 ends the header
				headerLoop : while (true) {
					try {
						while (true) {
							int opcode;
							if ((opcode = stream.readUnsignedByte()) == 255) {
								break headerLoop;
							}

							// Any other opcode carries no payload and is skipped.
							if (opcode == 0) {
								ClientState2.pendingCount = stream.readUnsignedShort()
										* 1746642957;
								ClientState2.loginState = stream.readUnsignedShort()
										* -196096943;
							}
						}
					} catch (RuntimeException e) {
						throw ErrorWrapper.wrapException(e, "od.f()");
					}
				}

				// After the header, in fixed order, come a byte count of packed locations added to
				// nodeCache and then length-prefixed arrays of face data, widgets, menus, vars and
				// scripts. Each constructor must consume exactly its own bytes.
				int locationCount = stream.readUnsignedByte();

				for (int i = 0; i < locationCount; ++i) {
					ClientState2.nodeCache.add(new PackedLocation(stream));
				}

				int faceDataCount;
				ClientState2.objectDefArray = new ModelFaceData[faceDataCount = stream.readLength()];

				for (int i = 0; i < faceDataCount; ++i) {
					ClientState2.objectDefArray[i] = new ModelFaceData(stream);
				}

				int widgetCount;
				ClientState2.widgetArray = new Definitions[widgetCount = stream.readLength()];

				for (int i = 0; i < widgetCount; ++i) {
					// Widgets also receive their own array index.
					ClientState2.widgetArray[i] = new Definitions(stream, i);
				}

				int menuCount;
				ClientState2.menuArray = new ClientUtils[menuCount = stream.readLength()];

				for (int i = 0; i < menuCount; ++i) {
					ClientState2.menuArray[i] = new ClientUtils(stream);
				}

				int varCount;
				ClientState2.varArray = new LocDataReader[varCount = stream.readLength()];

				for (int i = 0; i < varCount; ++i) {
					ClientState2.varArray[i] = new LocDataReader(stream);
				}

				int scriptCount;
				ClientState2.scriptArray = new SceneObject5[scriptCount = stream.readLength()];

				for (int i = 0; i < scriptCount; ++i) {
					ClientState2.scriptArray[i] = DefinitionFactory.decode(stream);
				}

				// Moves to the readiness phase, so later calls with the same fileId do not read
				// the file again.
				com.rs.GameClient.loadState = MenuActions.instanceC;
			}

			if (com.rs.GameClient.loadState != MenuActions.instanceC) {
				return true;
			} else {
				// Every widget, script and menu is checked even after one has failed. The method
				// returns false until all report ready, then marks loading finished.
				boolean allReady = true;
				Definitions[] widgets = ClientState2.widgetArray;
				for (int i = 0; i < widgets.length; ++i) {
					if (!widgets[i].isLoaded()) {
						allReady = false;
					}
				}

				SceneObject5[] scripts = ClientState2.scriptArray;
				for (int i = 0; i < scripts.length; ++i) {
					if (!scripts[i].isDrawable()) {
						allReady = false;
					}
				}

				ClientUtils[] menus = ClientState2.menuArray;
				for (int i = 0; i < menus.length; ++i) {
					if (!menus[i].isVarpSatisfied()) {
						allReady = false;
					}
				}

				if (!allReady) {
					return false;
				} else {
					com.rs.GameClient.loadState = MenuActions.instanceA;
					return true;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.a()");
		}
	}

	/**
	 * Once headers are done, clamps the level into 0..maxPostProcessLevel and applies it to the
	 * decoder. Before that it only stores the value, which decodePacket reapplies when the headers
	 * complete.
	 */
	private void setPostProcessLevel(int level) {
		try {
			this.postProcessLevel = level * -703457029;
			if (this.headersDone) {
				if (this.postProcessLevel * -2058603981 > -42840815
						* this.maxPostProcessLevel) {
					this.postProcessLevel = this.maxPostProcessLevel * -679663701;
				}

				if (this.postProcessLevel * -2058603981 < 0) {
					this.postProcessLevel = 0;
				}

				this.decoderContext
						.setPostProcessingLevel(this.postProcessLevel * -2058603981);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajq.q()");
		}
	}

	private TheoraInfo theoraInfo;
	private TheoraComment comment;
	private SetupInfo setupInfo = new SetupInfo();
	private DecoderContext decoderContext;
	private GranulePos granulePos;
	private Frame frame;
	private Object cachedImage;
	private boolean imageStale;
	private int maxPostProcessLevel;
	private int postProcessLevel;
	private long lastPacketTime;
	private boolean headersDone;
	private double currentTime;
}
