package com.raltaria.skeletal;

import com.c.io.ByteReader;
import com.game.ByteStream;

/**
 * Skeletal joint group/set.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class SkeletalBones {
	/** Joints group. */
	Bone[] bones;
	/** Entries per bone. */
	private int boneFormat;

	/**
	 * 构造函数, 读取数据的字节数组, 以及骨骼数量
	 */
	public SkeletalBones(ByteStream buffer, int length) {
		this(new ByteReader(buffer), length);
	}
	
	/**
	 * 构造函数, 读取数据, 以及骨骼数量
	 */
	public SkeletalBones(ByteReader buffer, int length) {
		// Allocate joints
		this.bones = new Bone[length];
		// Read skeleton header
		this.boneFormat = buffer.buffer.readUnsignedByte();
		// Read joint entries
		for (int i = 0; i < bones.length; i++) {
			// Every bone takes the header byte as its pose count.
			Bone bone = new Bone(boneFormat, buffer);
			bones[i] = bone;
		}
		// Link parents
		try {
			// Parents are linked only after every bone is read, since an index may point forward.
			// If linking fails, it is printed and the remaining bones stay unlinked.
			linkParents();
		} catch (Exception e) {
			System.out.println("Failed");
		}
	}

	/**
	 * Links parents.
	 */
	private void linkParents() {
		for (Bone bone : bones) {
			if (bone.parentIndex >= 0)
				bone.parent = bones[bone.parentIndex];
		}
	}

	/**
	 * Retrieves a bone.
	 */
	public final Bone getBone(int index) {
		// Indexes past the end clamp to the last bone; negative indexes are not clamped.
		if (index >= bones.length) {
			System.out.println("error - liws.length = " + bones.length
					+ ", requested = " + index);
			index = bones.length - 1;
		}

		return bones[index];
	}

	/**
	 * Applies an animation.
	 */
	public final void applyAnimation(SkeletalFrameSet skeletalFrameset,
			int frame) {
		// index follows array order, which matches the bone index used in the frame set's track
		// arrays.
		int index = 0;
		for (Bone bone : bones) {
			skeletalFrameset.applyFrame(frame, bone, index++);
		}
	}
}
