/*
 * Reads a skeletal animation definition from a byte reader. The input is a length byte, then that
 * many type bytes, then that many table sizes, then the bytes of each table. An optional bone
 * block follows and is passed to SkeletalBones, and a warning goes to standard output when the
 * block is missing or has zero bones.
 */
package com.c.animation;

import com.c.io.ByteReader;
import com.raltaria.skeletal.SkeletalBones;
import com.game.AnimationDefinition;

public final class SkeletalAnimationDecoder implements DefinitionDecoder {

	@Override
	public final void decode(ByteReader stream, Object object) {
		AnimationDefinition definition = (AnimationDefinition) object;
		short length = stream.buffer.readUnsignedByte();
		definition.groupCount = length * -1914825713;
		int[] bones = new int[length];
		int[][] disible = new int[length][];
		// The three passes must stay in this order: all type bytes, then every table size, then
		// the contents of each table in turn. Each value is one unsigned byte, 0 to 255.
		for (int i = 0; i < length; i++)
			bones[i] = stream.buffer.readUnsignedByte();
		for (int i = 0; i < length; i++)
			disible[i] = new int[stream.buffer.readUnsignedByte()];
		for (int i = 0; i < length; i++)
			for (int j = 0; j < disible[i].length; j++)
				disible[i][j] = stream.buffer.readUnsignedByte();
		int readerIndex = stream.buffer.readerIndex();
		// Buffers without a backing array are copied out, which consumes the remaining bytes.
		byte[] data;
		if (stream.buffer.hasArray()) {
			data = stream.buffer.array();
		} else {
			data = new byte[stream.buffer.readableBytes()];
			stream.buffer.readBytes(data);
		}
		// With a backing array, data is the whole underlying array, so the position after the
		// tables is checked against the array's full length.
		if (readerIndex < data.length) {
			int boneCount = stream.buffer.readUnsignedShort();
			if (boneCount > 0)
				definition.skeleton = new SkeletalBones(stream, boneCount);
			else
				System.out.println(
						(new StringBuilder()).append("warning: 0 bone count for skeletal animation ab wrapper ")
								.append(definition.name).toString());
		} else {
			System.out.println((new StringBuilder()).append("warning: no abwrapper provided for skeletal animation ")
					.append(definition.name).toString());
		}
		// finish runs before types and valueTables are assigned, so it sees whatever those two
		// fields held before this call.
		definition.finish();
		definition.types = bones;
		definition.valueTables = disible;
	}

}
