/*
 * Feeds Ogg packets into Vorbis decoding. The first three packets are read as headers, and on the
 * third the DSP state, block, resampler and mixer are created. Later packets are synthesised to
 * PCM, converted to shorts, resampled per channel to the output rate, and queued in the mixer with
 * a stream time. close releases the native objects, and getPlaybackTime reports the audible
 * position.
 */
package com.game;

import com.rs.GameClient;

import jagtheora.ogg.OggPacket;
import jagtheora.ogg.OggStreamState;
import jagtheora.vorbis.DSPState;
import jagtheora.vorbis.VorbisBlock;
import jagtheora.vorbis.VorbisComment;
import jagtheora.vorbis.VorbisInfo;

public final class VorbisDecoder extends AbstractOggDecoder {

	private VorbisInfo vorbisInfo = new VorbisInfo();
	private VorbisComment vorbisComment = new VorbisComment();
	private VorbisBlock vorbisBlock;
	public static int streamCount;
	private Resampler resampler;
	private AudioMixer audioMixer;
	private double streamTime;
	private int sampleCount;
	static int frameCounter;
	private DSPState dspState;

	@Override
	final void decodePacket(OggPacket packet) {
		try {
			// the first three packets are the Vorbis headers
			if (packetCount * -1312498565 < 3) {
				int state;
				if ((state = vorbisInfo.headerIn(vorbisComment, packet)) < 0) {
					throw new IllegalStateException(String.valueOf(state));
				}

				if (-1312498565 * packetCount == 2) {
					// Only one or two channels are accepted; any other count throws with that
					// count as the message.
					if (vorbisInfo.channels <= 2 && vorbisInfo.channels > 0) {
						dspState = new DSPState(vorbisInfo);
						vorbisBlock = new VorbisBlock(dspState);
						resampler = new Resampler(vorbisInfo.rate, 1164070869 * ScriptExecutor2.sampleRate);
						audioMixer = new AudioMixer(vorbisInfo.channels);
					} else {
						throw new RuntimeException(vorbisInfo.channels + "");
					}
				}
			} else {
				// blockIn receives only blocks that synthesis accepted with a result of 0.
				if (vorbisBlock.synthesis(packet) == 0) {
					dspState.blockIn(vorbisBlock);
				}

				float[][] pcm = dspState.pcmOut(vorbisInfo.channels);
				streamTime = dspState.granuleTime();
				// A granule time of -1 means no time is known, so it is derived from the samples
				// counted so far divided by the stream rate.
				if (-1.0D == streamTime) {
					streamTime = (float)(253299067 * sampleCount) / vorbisInfo.rate;
				}

				// Marks the returned samples as consumed so the next pcmOut does not return them
				// again.
				dspState.read(pcm[0].length);
				sampleCount += pcm[0].length * -87069261;
				ShortGrid grid = audioMixer.acquire(pcm[0].length, streamTime);
				com.rs.GameClient.floatsToShorts(pcm, grid.cells);

				for (int i = 0; i < vorbisInfo.channels; ++i) {
					grid.cells[i] = resampler.resampleShorts(grid.cells[i]);
				}

				audioMixer.enqueue(grid);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aiy.f()");
		}

	}


	VorbisDecoder(OggStreamState streamState) {
		super(streamState);
	}

	@Override
	final void close() {
		try {
			// The block, DSP state and mixer exist only after the third header, hence the null
			// checks.
			if (vorbisBlock != null) {
				vorbisBlock.f();
			}

			if (dspState != null) {
				dspState.f();
			}

			vorbisComment.f();
			vorbisInfo.f();
			if (audioMixer != null) {
				audioMixer.markFinished();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aiy.b()");
		}

	}

	final double getPlaybackTime() {
		try {
			double time = streamTime;
			// Prefers the mixer's remaining time unless it is negative, in which case it falls
			// back to the last stream time.
			if (audioMixer != null && (time = audioMixer.getRemainingTime()) < 0.0D) {
				time = streamTime;
			}

			// Subtracts the duration of 256 output samples, about 0.0116 s at a rate of 22050.
			time -= 256.0F / (ScriptExecutor2.sampleRate * 1164070869);
			return time;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aiy.s()");
		}
	}

	public final AudioMixer getAudioMixer() {
		try {
			return audioMixer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aiy.n()");
		}
	}

	public final int getQueuedSamples() {
		try {
			// Reports 0 until the third header has created the mixer.
			return audioMixer == null ? 0 : audioMixer.getQueuedCount();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aiy.z()");
		}
	}
}
