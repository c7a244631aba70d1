/*
 * Checks how skeletal frame sets pose bones, using frame sets and skeletons encoded in memory and
 * installed once as the archive that both CacheFrameLoader and SkeletonSet read.
 * SkeletalFrameSet.forId loads a frame set together with its base model's skeleton. applyAnimation
 * poses the whole skeleton, while applyFrame poses one bone into its restMatrix. The helpers at
 * the end write the binary layouts with DataOutputStream and build row-vector matrices for the
 * expected values.
 */
package com.raltaria.skeletal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.c.math.Matrix4;
import com.game.Archive;
import com.game.CacheFrameLoader;
import com.game.EntityTestArchive;
import com.game.SkeletonSet;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkeletalAnimationTest {

    /**
     * Float.MAX_VALUE in a key's tangent slots marks that tangent as absent.
     */
    private static final float NONE = Float.MAX_VALUE;
    /**
     * End modes for a track's in and out ends: STEP holds the end value, as the -5 case shows,
     * while LINEAR carries the slope past the last key.
     */
    private static final int STEP = 0;
    private static final int LINEAR = 1;
    /** Component ids of a rotation-type track: 1-3 rotate, 4-6 translate, 7-9 scale x, y, z. */
    private static final int ROTATE_Z = 3;
    private static final int TRANSLATE_X = 4;
    private static final int SCALE_X = 7;

    /** Bind pose of the one bone of skeleton 2: rotated about all three axes and moved. */
    private static final float[] ROTATED = rotation(0.3, 0.4, 0.5, 1, 2, 3);

    @BeforeAll
    static void installArchives() {
        // Entries 0 to 4 become frame sets 0 to 4. Set 0 moves bone 1 of skeleton 1 along x from 0
        // at tick 0 to 20 at tick 10 and has a linear out-end. Set 1 has no tracks and uses
        // skeleton 2. Set 2 turns bone 0 a quarter about z and doubles x. Set 3 is set 0 with flat
        // tangents a third of the span long and step ends. Set 4 loops.
        byte[][] frameSets = {
            frameSet(1, track(1, TRANSLATE_X, STEP, LINEAR, false, key(0, 0), key(10, 20))),
            frameSet(2),
            frameSet(1, track(0, ROTATE_Z, STEP, STEP, false, key(0, (float) (Math.PI / 2))),
                    track(0, SCALE_X, STEP, STEP, false, key(0, 2))),
            frameSet(1, track(1, TRANSLATE_X, STEP, STEP, false,
                    key(0, 0, NONE, NONE, 10F / 3, 0), key(10, 20, -10F / 3, 0, NONE, NONE))),
            frameSet(1, track(1, TRANSLATE_X, STEP, STEP, true, key(0, 0), key(10, 20))),
        };
        // two bones moved apart along x and then y; the second hangs off the first
        byte[] chain = skeleton(bone(-1, translation(10, 0, 0)), bone(0, translation(0, 5, 0)));
        byte[] rotated = skeleton(bone(-1, ROTATED));
        // Group 5000 holds the five frame sets, and groups 5001 and 5002 hold one skeleton each,
        // matching the skeleton ids 1 and 2 that the frame sets name.
        Archive archive = EntityTestArchive.of(Map.of(5000, frameSets, 5001, new byte[][] { chain },
                5002, new byte[][] { rotated }));
        // Both static stores share this one archive for every test in the class.
        CacheFrameLoader.defaultStore = archive;
        SkeletonSet.skeletonCache = archive;
    }

    @Test
    void animatedBoneCarriesItsVerticesAlongTheTrack() {
        SkeletalFrameSet frames = SkeletalFrameSet.forId(0);
        SkeletalBones skeleton = frames.baseModel.skeleton;
        skeleton.applyAnimation(frames, 5);
        // halfway along the track the child sits 10 further along x than in its bind pose
        assertMatrix(translation(10, 0, 0), skeleton.getBone(1).getWorldMatrix(0));
        // Bone 0 has no track, and its world matrix is the identity although its bind pose sits at
        // x = 10, so the world matrix holds the move away from the bind pose.
        assertMatrix(translation(0, 0, 0), skeleton.getBone(0).getWorldMatrix(0));
        // forId caches its result, so the second lookup returns the same object.
        assertSame(frames, SkeletalFrameSet.forId(0));
    }

    @Test
    void boneWithoutTracksKeepsItsBindPose() {
        SkeletalFrameSet frames = SkeletalFrameSet.forId(1);
        Bone bone = frames.baseModel.skeleton.getBone(0);
        // With no tracks, the rest matrix stays the rotated and moved bind pose whatever the
        // frame.
        frames.applyFrame(3, bone, 0);
        assertMatrix(ROTATED, bone.restMatrix);
    }

    @Test
    void rotationIsAppliedBeforeScale() {
        SkeletalFrameSet frames = SkeletalFrameSet.forId(2);
        Bone bone = frames.baseModel.skeleton.getBone(0);
        // The row 10, 0, 0 in the expected matrix is bone 0's bind position; it is kept because
        // the tracks hold only rotation and scale.
        frames.applyFrame(0, bone, 0);
        // x turns to y and keeps its length; y turns to -x and is then doubled
        assertMatrix(new float[] { 0, 1, 0, 0, -2, 0, 0, 0, 0, 0, 1, 0, 10, 0, 0, 1 }, bone.restMatrix);
    }

    /**
     * Frame set 3 carries tangents and frame set 0 has none, so at tick 2 the first is on the
     * eased curve and the second on the straight line, 20 * 2 / 10 = 4.
     */
    @Test
    void tangentsBendTheCurveBetweenKeyframes() {
        // at a fifth of the way the eased curve is at 3 * 0.8 * 0.2^2 * 20 + 0.2^3 * 20
        assertEquals(2.08F, translationXAt(3, 2), 1e-3F);
        assertEquals(4F, translationXAt(0, 2), 1e-6F);
    }

    @Test
    void endsHoldOrExtendOrWrapTheCurve() {
        assertEquals(0F, translationXAt(0, -5), 0F);
        // the linear end goes one tick on along the last slope
        assertEquals(22F, translationXAt(0, 15), 1e-6F);
        // The looping set wraps over 11 ticks: 12 - 11 = 1 and -3 + 11 = 8, which the 2-per-tick
        // line puts at 2 and 16.
        assertEquals(2F, translationXAt(4, 12), 1e-6F);
        assertEquals(16F, translationXAt(4, -3), 1e-6F);
    }

    @Test
    void missingFrameDataGivesNoFrameSet() {
        assertNull(SkeletalFrameSet.forId(9));
    }

    /**
     * Poses bone 1, the bone the single-track frame sets animate, and reads element 12, the x of
     * the translation row.
     */
    private static float translationXAt(int frameSetId, int frame) {
        SkeletalFrameSet frames = SkeletalFrameSet.forId(frameSetId);
        Bone bone = frames.baseModel.skeleton.getBone(1);
        frames.applyFrame(frame, bone, 1);
        return bone.restMatrix.elements[12];
    }

    /**
     * Compares all 16 elements within 1e-5 and names the first element that differs.
     */
    private static void assertMatrix(float[] expected, Matrix4 actual) {
        for (int i = 0; i < 16; i++) {
            assertEquals(expected[i], actual.elements[i], 1e-5F, "element " + i);
        }
    }

    /**
     * Row-vector layout: the axes are rows 0 to 2, and the move sits in elements 12 to 14.
     */
    private static float[] translation(float x, float y, float z) {
        return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1 };
    }

    /** Rotation about z, then x, then y (row-vector form, entry (r, c) at r * 4 + c), then a move. */
    private static float[] rotation(double ax, double ay, double az, float x, float y, float z) {
        double[][] rz = { { Math.cos(az), Math.sin(az), 0 }, { -Math.sin(az), Math.cos(az), 0 }, { 0, 0, 1 } };
        double[][] rx = { { 1, 0, 0 }, { 0, Math.cos(ax), Math.sin(ax) }, { 0, -Math.sin(ax), Math.cos(ax) } };
        double[][] ry = { { Math.cos(ay), 0, -Math.sin(ay) }, { 0, 1, 0 }, { Math.sin(ay), 0, Math.cos(ay) } };
        // With row vectors a point is multiplied from the left, so the product rz * rx * ry
        // applies z first, then x, then y.
        double[][] m = multiply(multiply(rz, rx), ry);
        float[] out = translation(x, y, z);
        // Only the upper-left 3 by 3 block is replaced; the move row from translation() stays.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                out[r * 4 + c] = (float) m[r][c];
            }
        }
        return out;
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        double[][] out = new double[3][3];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                for (int k = 0; k < 3; k++) {
                    out[r][c] += a[r][k] * b[k][c];
                }
            }
        }
        return out;
    }

    /**
     * Skeleton layout: a vertex-group count, a 16-bit bone count, a pose count, then each bone's
     * bytes.
     */
    private static byte[] skeleton(byte[]... bones) {
        return bytes(out -> {
            out.writeByte(0); // no vertex groups
            out.writeShort(bones.length);
            out.writeByte(1); // one pose per bone
            for (byte[] bone : bones) {
                out.write(bone);
            }
        });
    }

    /**
     * Bone layout: the parent index as a 16-bit value, -1 for a root, then the 16 matrix floats in
     * the order given, then three zero floats.
     */
    private static byte[] bone(int parent, float[] matrix) {
        return bytes(out -> {
            out.writeShort(parent);
            for (float value : matrix) {
                out.writeFloat(value);
            }
            out.writeFloat(0);
            out.writeFloat(0);
            out.writeFloat(0);
        });
    }

    /**
     * Frame-set layout: a zero byte, the skeleton id, two zero 16-bit values, the base-pose byte,
     * the track count and then the tracks.
     */
    private static byte[] frameSet(int skeleton, byte[]... tracks) {
        return bytes(out -> {
            out.writeByte(0);
            out.writeShort(skeleton);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0); // base pose
            out.writeShort(tracks.length);
            for (byte[] track : tracks) {
                out.write(track);
            }
        });
    }

    private static byte[] track(int bone, int component, int in, int out, boolean looping, byte[]... keys) {
        return bytes(stream -> {
            stream.writeByte(1); // rotation type: rotation, translation and scale slots
            // The bone is stored as its index plus 64.
            stream.writeByte(bone + 64);
            stream.writeByte(component);
            stream.writeShort(keys.length);
            stream.writeByte(0);
            // The in and out end modes follow a zero byte, and the loop flag comes after them.
            stream.writeByte(in);
            stream.writeByte(out);
            stream.writeByte(looping ? 1 : 0);
            for (byte[] key : keys) {
                stream.write(key);
            }
        });
    }

    private static byte[] key(int tick, float value) {
        return key(tick, value, NONE, NONE, NONE, NONE);
    }

    /**
     * A key is its tick as a 16-bit value followed by five floats: the value, then the x and y of
     * the in tangent and of the out tangent.
     */
    private static byte[] key(int tick, float value, float inX, float inY, float outX, float outY) {
        return bytes(out -> {
            out.writeShort(tick);
            for (float f : new float[] { value, inX, inY, outX, outY }) {
                out.writeFloat(f);
            }
        });
    }

    /**
     * A lambda target that may throw IOException, which the DataOutputStream writes declare.
     */
    private interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    private static byte[] bytes(Writer writer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            writer.write(new DataOutputStream(bytes));
        } catch (IOException e) {
            // ByteArrayOutputStream writes do not throw, so this catch only satisfies the checked
            // IOException.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
