/*
 * Builds the lookup textures a renderer needs from two 524288-byte buffers and an optional noise
 * blob, all generated once and kept in static fields so later instances reuse them. The
 * constructor picks a layout from the renderer's texture3dSupported flag: without it, each buffer
 * is cut into sixteen 2D textures; with it, each buffer becomes one Texture3D. The noise blob is
 * built only when the renderer's spriteLoader session is available, and is turned into a texture
 * only on the 3D path, through that session's convert step.
 */
package com.game;

import com.game.GlRenderer;

import com.util.functional.core.NoiseTextureBuilder;
import com.util.functional.StringUtil;

public final class ModulationState {

	ModulationState(final GlRenderer renderer) {

		this.packedTextures = null;
		this.textureArrayB = null;
		this.packedTexturesB = null;
		this.packedTexturesC = null;
		// True selects the Texture3D path below; false selects the arrays of 2D TextureHandle
		// slices.
		this.compressed = renderer.texture3dSupported;
		final GlRenderer glRenderer = renderer;

		// The texture data is generated once and shared by all instances.
		if (null == ModulationState.textureDataA) {

			final SpeechSynthScaledOutput scaledOutput = new SpeechSynthScaledOutput();
			scaledOutput.outputBuffer = new byte[524288];
			scaledOutput.render();
			ModulationState.textureDataA = StringUtil.Internals.wrapBuffer(scaledOutput.outputBuffer);
		}

		if (null == ModulationState.textureDataB) {

			final SpeechSynthPairOutput signedShorts = new SpeechSynthPairOutput();
			signedShorts.outputBuffer = new byte[524288];
			signedShorts.render();
			ModulationState.textureDataB = StringUtil.Internals.wrapBuffer(signedShorts.outputBuffer);
		}

		// The noise blob is costly to build, so it is skipped when the session that would consume
		// it is unavailable.
		if (glRenderer.spriteLoader.isAvailable() && null == ModulationState.extraDataBlob) {
			ModulationState.extraDataBlob = StringUtil.Internals
					.wrapBuffer(NoiseTextureBuilder.build(new PerlinNoise()));
		}

		if (!this.compressed) {
			this.textureArrayA = new TextureHandle[16];

			// Slices start at index << 15, which is 32768 bytes apart, so 16 slices cover exactly
			// the 524288 bytes rendered above.
			for (int index = 0; index < 16; index++) {

				final byte[] readBytes = ByteUtil2.readSector(ModulationState.textureDataA, index << 15);
				this.textureArrayA[index] = new TextureHandle(renderer, 3553, PixelFormat.ASPECT_3_2,
						UsageFlag.NEAREST, 128, 128, true, readBytes, PixelFormat.ASPECT_3_2, false);
			}

			this.textureArrayB = new TextureHandle[16];

			for (int index = 0; index < 16; index++) {

				final byte[] blockRaw = ByteUtil2.readSector(ModulationState.textureDataB, index << 15);
				this.textureArrayB[index] = new TextureHandle(renderer, 3553, PixelFormat.ASPECT_3_2,
						UsageFlag.NEAREST, 128, 128, true, blockRaw, PixelFormat.ASPECT_3_2, false);
			}
		} else {

			byte[] compressed = PackCodec.getBytes(ModulationState.textureDataA, false);
			this.packedTextures = new Texture3D(renderer, PixelFormat.ASPECT_3_2, UsageFlag.NEAREST, compressed,
					PixelFormat.ASPECT_3_2);

			compressed = PackCodec.getBytes(ModulationState.textureDataB, false);
			this.packedTexturesB = new Texture3D(renderer, PixelFormat.ASPECT_3_2, UsageFlag.NEAREST, compressed,
					PixelFormat.ASPECT_3_2);

			final Session session = renderer.spriteLoader;

			if (session.isAvailable()) {
				compressed = PackCodec.getBytes(ModulationState.extraDataBlob, false);
				// Target texture that the session fills from noiseTexture; it is kept only if
				// convert succeeds.
				this.packedTexturesC = new Texture3D(renderer, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST);

				final Texture3D noiseTexture = new Texture3D(renderer, PixelFormat.ASPECT_1_1, UsageFlag.NEAREST,
						compressed, PixelFormat.ASPECT_1_1);

				// On failure the half-built target is released and the field left null, so later
				// code sees no third texture rather than an unfilled one.
				if (!session.convert(this.packedTexturesC, noiseTexture)) {
					this.packedTexturesC.release();
					this.packedTexturesC = null;
				} else {
					this.packedTexturesC.commit();
				}

				// The source texture is released on both outcomes, because only the converted copy
				// is kept.
				noiseTexture.release();
			}
		}

	}

	boolean compressed;
	private static Object textureDataB;
	Texture3D packedTextures;
	TextureHandle[] textureArrayA = null;
	Texture3D packedTexturesB;
	Texture3D packedTexturesC;
	TextureHandle[] textureArrayB;
	private static Object textureDataA;
	private static Object extraDataBlob;
}
