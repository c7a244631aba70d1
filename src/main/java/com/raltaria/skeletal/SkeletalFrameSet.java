/*
 * Decodes one packed animation from the cache into per-bone tracks of pre-sampled values, then
 * poses a skeleton's bones from them. forId returns a set from the shared QueueSet, or calls
 * loadFrameSet, which checks that the frame data and its base skeleton exist before the
 * constructor parses the stream. For each frame, SkeletalBones.applyAnimation calls applyFrame
 * once per bone with that bone's array index, and this index must match the row index of
 * rotationTracks. applyFrame builds the bone's local matrix from rotation, scale and translation
 * values and marks the bone dirty, so Bone rebuilds its world matrices lazily.
 */
package com.raltaria.skeletal;

import com.util.functional.Splitter;
import com.game.AnimationDefinition;
import com.game.CacheFrameLoader;
import com.game.ClientConstants;
import com.game.SkeletonSet;
import com.c.animation.DefinitionDecoder;
import com.c.animation.SkeletalAnimationDecoder;
import com.collection.linked.ListEntry;
import com.collection.linked.QueueSet;
import com.c.io.ByteReader;
import com.c.math.Matrix4;
import com.c.math.Quaternion;

/**
 * Collection of frames for a single skeletal definition.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class SkeletalFrameSet extends ListEntry {
	/**
	 * Per-bone rows of non-rotation tracks, indexed first by the bone id read from the stream and
	 * then by component column.
	 */
	public Track[][] tracks = null;
	/**
	 * Rows indexed by bone index. Each ROTATION row is nine long, and applyFrame reads columns 0
	 * to 2 as rotation, 3 to 5 as translation and 6 to 8 as scale.
	 */
	private Track[][] rotationTracks = null;
	public AnimationDefinition baseModel;
	/**
	 * Selects which bind entry of each bone supplies the defaults for channels that have no track.
	 */
	public int poseIndex = 0;
	public boolean hasRoot;

	private SkeletalFrameSet(int skeletalId) {
		// The stream is read strictly in order: a skipped byte, the skeleton group id, two skipped
		// shorts, the pose byte, the track count, then each track's header followed by its
		// keyframes.
		try {
			// Load frames and skeleton
			byte[] data = CacheFrameLoader.defaultStore.getArchiveBytes(
					ClientConstants.skeletalGroupOffset + (skeletalId >> 16) & 0xffff,
					(skeletalId & 0xffff));

			ByteReader buffer = new ByteReader(data);
			buffer.buffer.readUnsignedByte();
			// These are the same two bytes that loadFrameSet reads at offsets 1 and 2 to check
			// that the skeleton exists.
			int id = buffer.buffer.readUnsignedShort(); // 资源组
			// 添加组偏移量
			id += ClientConstants.skeletalGroupOffset;
			// 获取数据并初始化
			byte[] skeletonData = SkeletonSet.skeletonCache
					.getArchiveFile(id);
			DefinitionDecoder<AnimationDefinition> decoder = new SkeletalAnimationDecoder();
			baseModel = new AnimationDefinition(id);
			baseModel.extraCount = id;
			// Decoding fills baseModel, whose skeleton sizes rotationTracks below.
			decoder.decode(new ByteReader(skeletonData), baseModel);

			buffer.buffer.readUnsignedShort();
			buffer.buffer.readUnsignedShort();
			poseIndex = buffer.buffer.readUnsignedByte(); // base pose

			int count = buffer.buffer.readUnsignedShort();

			// Allocate sets
			rotationTracks = new Track[baseModel.skeleton.bones.length][];
			tracks = new Track[baseModel.groupCount * 92429039][];
			// Exposed to other callers as the length of the non-rotation track table.
			vertexGroupCount = tracks.length;

			// Read tracks
			for (int i = 0; i < count; i++) {
				// Transform type
				// 变换类型
				TransformType transformType = TransformType.fromId(buffer.buffer
						.readUnsignedByte());
				// Bone group id
				// 骨组编号
				int bone = buffer.readSmartSigned();
				// Transform component id
				// 转换元素编号
				short componentId = buffer.buffer.readUnsignedByte();
				// Bone component
				// 骨骼元件
				BoneComponent comp = Splitter.RenderListener.find(
						new BoneComponent[] { BoneComponent.SLOT_0,
								BoneComponent.SLOT_1, BoneComponent.SLOT_2,
								BoneComponent.SLOT_3, BoneComponent.SLOT_4,
								BoneComponent.SLOT_5, BoneComponent.SLOT_6,
								BoneComponent.SLOT_7, BoneComponent.SLOT_8,
								BoneComponent.SLOT_9, BoneComponent.SLOT_10,
								BoneComponent.SLOT_11, BoneComponent.SLOT_12,
								BoneComponent.SLOT_13, BoneComponent.SLOT_14,
								BoneComponent.SLOT_15, BoneComponent.SLOT_16 },
						componentId);

				if (comp == null)
					comp = BoneComponent.SLOT_0;

				// Read track
				// 读取轨道
				Track track = new Track();
				int keyframeCount = buffer.buffer.readUnsignedShort();
				// Unused byte
				buffer.buffer.readUnsignedByte();
				// 可用通道
				ChannelSlot[] slots = new ChannelSlot[] { ChannelSlot.SLOT_0,
						ChannelSlot.SLOT_1, ChannelSlot.SLOT_2,
						ChannelSlot.SLOT_3, ChannelSlot.SLOT_4,
						ChannelSlot.SLOT_5, ChannelSlot.SLOT_6,
						ChannelSlot.SLOT_7, ChannelSlot.NULL };
				// An unmatched interpolation id falls back to STEP, for both the in mode and the
				// out mode.
				short inType = buffer.buffer.readUnsignedByte();
				// 在插值
				track.inInterpolation = Splitter.RenderListener.find(
						new Interpolation[] { Interpolation.STEP,
								Interpolation.LINEAR, Interpolation.FORWARDS,
								Interpolation.CUBICSPLINE,
								Interpolation.BACKWARDS }, inType);

				if (track.inInterpolation == null)
					track.inInterpolation = Interpolation.STEP;

				short outType = buffer.buffer.readUnsignedByte();
				// 输出插值
				track.outInterpolation = Splitter.RenderListener.find(
						new Interpolation[] { Interpolation.STEP,
								Interpolation.LINEAR, Interpolation.FORWARDS,
								Interpolation.CUBICSPLINE,
								Interpolation.BACKWARDS }, outType);

				if (track.outInterpolation == null)
					track.outInterpolation = Interpolation.STEP;
				// 环绕
				track.looping = buffer.buffer.readUnsignedByte() != 0;
				// Keyframes
				track.keyframes = new Keyframe[keyframeCount];
				// Previous keyframe
				Keyframe prev = null;
				// Create keyframes
				for (int j = 0; j < keyframeCount; j++) {
					Keyframe key = new Keyframe();
					// Each keyframe is a signed short tick followed by five floats: the value, the
					// in tangent x and y, and the out tangent x and y.
					key.tick = buffer.buffer.readShort();
					key.value = buffer.readFloat();
					key.inX = buffer.readFloat();
					key.inY = buffer.readFloat();
					key.outX = buffer.readFloat();
					key.outY = buffer.readFloat();
					track.keyframes[j] = key;
					// Link previous keyframe
					if (prev != null)
						prev.next = key;

					// Keys are chained in read order, so the last key's next stays null.
					prev = key;
				}
				// A track with zero keyframes throws here; the catch below rethrows the error and
				// loadFrameSet returns null.
				track.startFrame = track.keyframes[0].tick;
				track.endFrame = track.keyframes[track.keyCount() - 1].tick;
				// Compute samples
				track.samples = new float[track.endFrame - track.startFrame + 1];
				// Samples cover every tick from start to end inclusive. For example, ticks 10 and
				// 25 give 16 samples, with tick j stored at index j - 10.
				for (int j = track.startFrame; j <= track.endFrame; j++) {
					track.samples[j - track.startFrame] = Track
							.computeSample(track, j);
				}
				// Purge keyframe cache
				track.keyframes = null;
				// Add samples just before and after the range
				track.before = Track.computeSample(track,
						track.startFrame - 1);
				track.after = Track.computeSample(track, track.endFrame + 1);
				// ROTATION tracks go to rotationTracks and all other types to tracks. A bone's row
				// is allocated on first use with the type's dimensions, and later tracks for the
				// same bone fill other columns or replace one.
				Track[][] tracks = transformType == TransformType.ROTATION ? rotationTracks
						: this.tracks;
				if (tracks[bone] == null)
					tracks[bone] = new Track[transformType.dimensions];

				tracks[bone][comp.component] = track;

				if (transformType == TransformType.ROOT) {
					hasRoot = true;
				}
			}
		} catch (Throwable e) {
			// Any failure is printed and rethrown, so loadFrameSet returns null and caches nothing.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/** The cache of skeletal frame sets. */
	private static QueueSet cache = new QueueSet();

	/**
	 * Loads a skeletal frame set, takes from the cache if it exists
	 * 
	 * @param skeletalId
	 *            - Skeletal pair.
	 * @return The skeletal frame set.
	 */
	public static SkeletalFrameSet forId(int skeletalId) {
		// 从缓存获取关联值
		SkeletalFrameSet frameSet = (SkeletalFrameSet) cache.lookup(skeletalId);
		// 有值则返回
		if (frameSet != null)
			return frameSet;
		// 无值则尝试创建
		if ((frameSet = loadFrameSet(skeletalId)) != null)
			cache.insert(skeletalId, frameSet);
		// 失败则返回null
		return frameSet;
	}

	/**
	 * Loads a skeletal frame set.
	 * 
	 * @param skeletalId
	 *            - Skeletal pair.
	 * @return The skeletal frame set, null if not in cache and failed to
	 *         create.
	 */
	private static SkeletalFrameSet loadFrameSet(int skeletalId) {
		// Load frameset data
		byte[] packedData = CacheFrameLoader.defaultStore.getArchiveBytes(
				ClientConstants.skeletalGroupOffset + (skeletalId >> 16) & 0xffff, skeletalId & 0xffff);

		// Check invalid packed data
		if (packedData == null) {
			// Missing frame data is reported and yields null, which forId does not cache.
			System.out.println("No frame data for " + skeletalId + "!");
			return null;
		}

		// Calculate base skeleton id
		int baseId = ClientConstants.skeletalGroupOffset + (((packedData[1] & 0xff) << 8) | (packedData[2] & 0xff)); // 当前模型库
		// Check for skeleton data
		if (SkeletonSet.skeletonCache.getArchiveBytes(baseId, 0) == null) {
			// Reached when the skeleton archive has no entry 0 for baseId. baseId is the
			// big-endian short at bytes 1 and 2 plus the group offset, so bytes 0x01 and 0x2C give
			// 300 plus the offset.
			System.out.println("No data found for new skeleton " + baseId);
			return null;
		}

		try {
			// Create frameset
			// 创建动画集
			return new SkeletalFrameSet(skeletalId);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Applies a frame.
	 */
	public final void applyFrame(int frame, Bone bone, int index) {
		// Pooled matrix; on the normal path, every object obtained in this method is released
		// before it returns.
		Matrix4 matrix = Matrix4.obtain();
		// Rotation (3x3)
		float rotationX = bone.eulers[poseIndex][0];
		// Defaults come from the bone's bind data at poseIndex, and a track in the matching column
		// overrides each axis at this frame.
		float rotationY = bone.eulers[poseIndex][1];
		float rotationZ = bone.eulers[poseIndex][2];

		// The whole row is null when the bone has no ROTATION-type tracks, and then all nine
		// channels keep their defaults.
		if (rotationTracks[index] != null) {
			Track rotationXTrack = rotationTracks[index][0];
			Track rotationYTrack = rotationTracks[index][1];
			Track rotationZTrack = rotationTracks[index][2];
			if (rotationXTrack != null)
				rotationX = rotationXTrack.valueAt(frame);
			if (rotationYTrack != null)
				rotationY = rotationYTrack.valueAt(frame);
			if (rotationZTrack != null)
				rotationZ = rotationZTrack.valueAt(frame);
		}

		// Each Euler angle becomes an axis-angle quaternion about its own axis.
		Quaternion rotationXQuaternion = Quaternion.obtain();
		rotationXQuaternion.setFromAxisAngle(1, 0, 0, rotationX);
		Quaternion rotationYQuaternion = Quaternion.obtain();
		rotationYQuaternion.setFromAxisAngle(0, 1, 0, rotationY);
		Quaternion rotationZQuaternion = Quaternion.obtain();
		rotationZQuaternion.setFromAxisAngle(0, 0, 1, rotationZ);
		// The rotations are composed as Z, then X, then Y; for combined angles, changing this
		// order changes the result.
		Quaternion rotation = Quaternion.obtain();
		rotation.multiply(rotationZQuaternion);
		rotation.multiply(rotationXQuaternion);
		rotation.multiply(rotationYQuaternion);
		Matrix4 rotationMatrix = Matrix4.obtain();
		// Products of the quaternion parts used to build the rotation matrix. The identity
		// quaternion (w = 1, x = y = z = 0) gives a = 1 and every other term 0, so the diagonal is
		// 1 and the off-diagonal entries are 0.
		float a = rotation.w * rotation.w;
		float b = rotation.w * rotation.x, c = rotation.y * rotation.w, d = rotation.w
				* rotation.z;
		float e = rotation.x * rotation.x;
		float f = rotation.x * rotation.y, g = rotation.z * rotation.x;
		float h = rotation.y * rotation.y;
		float i = rotation.y * rotation.z;
		float j = rotation.z * rotation.z;
		// Element 0 is w² + x² - y² - z². The off-diagonal entries are doubled products, so
		// element 1 holds 2(xy + wz).
		rotationMatrix.elements[0] = a + e - j - h;
		rotationMatrix.elements[1] = d + f + f + d;
		rotationMatrix.elements[2] = g - c - c + g;
		rotationMatrix.elements[4] = f + (f - d - d);
		rotationMatrix.elements[5] = a + h - e - j;
		rotationMatrix.elements[6] = b + b + i + i;
		rotationMatrix.elements[8] = g + c + g + c;
		rotationMatrix.elements[9] = i + (i - b - b);
		rotationMatrix.elements[10] = j + a - h - e;
		// Rotation is multiplied in first and scale second; translation is written in afterwards
		// rather than multiplied.
		matrix.multiply(rotationMatrix);
		rotationXQuaternion.release();
		rotationYQuaternion.release();
		rotationZQuaternion.release();
		rotation.release();
		rotationMatrix.release();
		// Scale (3x3)
		float scaleX = bone.scales[poseIndex][0];
		float scaleY = bone.scales[poseIndex][1];
		float scaleZ = bone.scales[poseIndex][2];
		// Scale tracks sit in columns 6 to 8 of the same rotation row.
		if (rotationTracks[index] != null) {
			Track scaleXTrack = rotationTracks[index][6];
			Track scaleYTrack = rotationTracks[index][7];
			Track scaleZTrack = rotationTracks[index][8];
			if (scaleXTrack != null)
				scaleX = scaleXTrack.valueAt(frame);
			if (scaleYTrack != null)
				scaleY = scaleYTrack.valueAt(frame);
			if (scaleZTrack != null)
				scaleZ = scaleZTrack.valueAt(frame);
		}
		Matrix4 scaleMatrix = Matrix4.obtain();
		scaleMatrix.setScale(scaleX, scaleY, scaleZ);
		matrix.multiply(scaleMatrix);
		scaleMatrix.release();
		// Translation (3x1)
		float translationX = bone.translations[poseIndex][0];
		float translationY = bone.translations[poseIndex][1];
		float translationZ = bone.translations[poseIndex][2];
		// Translation tracks sit in columns 3 to 5 of the rotation row.
		if (rotationTracks[index] != null) {
			Track translationXTrack = rotationTracks[index][3];
			Track translationYTrack = rotationTracks[index][4];
			Track translationZTrack = rotationTracks[index][5];
			if (translationXTrack != null)
				translationX = translationXTrack.valueAt(frame);
			if (translationYTrack != null)
				translationY = translationYTrack.valueAt(frame);
			if (translationZTrack != null)
				translationZ = translationZTrack.valueAt(frame);
		}
		// These values are written straight into the translation column, overwriting whatever the
		// rotation and scale products left there.
		matrix.elements[12] = translationX;
		matrix.elements[13] = translationY;
		matrix.elements[14] = translationZ;
		// Copying into restMatrix and raising both flags makes the next getWorldMatrix call
		// rebuild this bone's rest world and world matrix.
		bone.restMatrix.set(matrix);
		bone.restDirty = (true);
		bone.worldDirty = (true);
		matrix.release();
	}

	// ---- members other callers use ----
	/** The number of vertex groups of the base model the tracks animate (ChatManager tests it). */
	public int vertexGroupCount;
}
