package com.rs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.game.Archive;
import com.game.EntityTestArchive;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ModelTest {

    /**
     * One triangle in the trailer-less encoding: vertices (0,0,0), (100,0,0), (0,-50,20) with
     * labels 0, 0, 1, and one face of colour 0x1234 at priority 5.
     */
    private static final byte[] TRIANGLE = {
        0, 1, 7, // vertex flags: which of dx, dy, dz follow
        1, // face type 1: three index deltas
        0, 0, 1, // vertex labels
        0x40, 0x41, 0x41, // face index deltas 0, +1, +1
        0x12, 0x34, // face colour
        (byte) 0xC0, 0x64, (byte) 0xBF, (byte) 0x9C, // dx +100, -100
        0x0E, // dy -50
        0x54, // dz +20
        0, 3, 0, 1, 0, 0, 5, 0, 0, 1, 0, 4, 0, 1, 0, 1, 0, 3, // footer
    };

    /**
     * The same triangle in the encoding with the -1, -1 trailer, with two textured entries: a
     * simple one over vertices 0, 1, 2, then a mapped one at (10, 20, 30), rotation 5, scale 2.
     */
    private static final byte[] MAPPED_TRIANGLE = {
        0, 1, // textured entry types
        0, 1, 7, // vertex flags
        1, // face type
        0x40, 0x41, 0x41, // face index deltas
        0x12, 0x34, // face colour
        (byte) 0xC0, 0x64, (byte) 0xBF, (byte) 0x9C, 0x0E, 0x54, // dx, dy, dz
        0, 0, 0, 1, 0, 2, // simple entry vertices
        0, 0, 0, 1, 0, 2, // mapped entry vertices
        0, 10, 0, 20, 0, 30, // mapped entry position
        5, 1, 2, // its rotation, map type and scale
        0, 3, 0, 1, 2, 0, 5, 0, 0, 0, 0, 0, 4, 0, 1, 0, 1, 0, 3, 0, 0, -1, -1, // footer
    };

    private static Model load(byte[] data) {
        // The bytes become the only file of group 7.
        Archive models = EntityTestArchive.of(Map.of(7, new byte[][] { data }));
        return Model.loadModel(models, 7);
    }

    @Test
    void loadsTheTrailerlessEncoding() {
        Model model = load(TRIANGLE);
        assertEquals(3, model.vertexCount);
        assertArrayEquals(new int[] { 0, 100, 0 }, model.vertexX);
        assertArrayEquals(new int[] { 0, 0, -50 }, model.vertexY);
        assertArrayEquals(new int[] { 0, 0, 20 }, model.vertexZ);
        assertEquals(1, model.faceCount);
        assertEquals(0, model.faceA[0]);
        assertEquals(1, model.faceB[0]);
        assertEquals(2, model.faceC[0]);
        assertEquals(0x1234, model.faceColors[0]);
        assertEquals(5, model.defaultPriority);
        // After loading, vertexLimit matches the vertex count.
        assertEquals(3, model.vertexLimit);
        assertNull(model.facePriorities);
        assertNull(model.faceTextures);
        // Label 0 groups vertices 0 and 1, and label 1 groups vertex 2.
        assertArrayEquals(new int[][] { { 0, 1 }, { 2 } }, model.groupVerticesByLabel(false));
    }

    @Test
    void mappedTextureEntryAfterASimpleOneIsRead() {
        Model model = load(MAPPED_TRIANGLE);
        assertEquals(2, model.texturedFaceCount);
        // The simple entry's third vertex is 2. The mapped entry's position and scale are kept in
        // slot 1.
        assertEquals(2, model.texTriangleC[0]);
        assertEquals(10, model.texPosX[1]);
        assertEquals(30, model.texPosZ[1]);
        assertEquals(2, model.texMapScales[1]);
    }

    @Test
    void missingFileGivesNoModel() {
        // Group 8 is absent, so no model is built.
        assertNull(Model.loadModel(EntityTestArchive.of(Map.of(7, new byte[][] { TRIANGLE })), 8));
    }

    @Test
    void placementTransformsMoveEveryVertex() {
        Model model = load(TRIANGLE);
        // Factors are over 128: x 100 * 256 / 128 = 200, y -50 * 64 / 128 = -25, and z stays as it
        // is.
        model.scale(256, 64, 128);
        assertArrayEquals(new int[] { 0, 200, 0 }, model.vertexX);
        assertArrayEquals(new int[] { 0, 0, -25 }, model.vertexY);
        model.translate(1, 2, 3);
        assertArrayEquals(new int[] { 1, 201, 1 }, model.vertexX);
        assertArrayEquals(new int[] { 2, 2, -23 }, model.vertexY);
        assertArrayEquals(new int[] { 3, 3, 23 }, model.vertexZ);
        // upgradeFormat multiplies coordinates by 4, so 201 becomes 804 and 1 becomes 4.
        model.upgradeFormat();
        assertArrayEquals(new int[] { 4, 804, 4 }, model.vertexX);
    }

    @Test
    void quarterTurnsRotateEachPairOfAxes() {
        Model model = load(TRIANGLE);
        // a quarter turn is 4096 of 16384 steps; about z the +x axis goes to -y
        model.rotate(0, 0, 4096);
        // (100, 0, 0) becomes (0, -100, 0), and (0, -50, 20) moves to x -50, y 0.
        assertArrayEquals(new int[] { 0, 0, -50 }, model.vertexX);
        assertArrayEquals(new int[] { 0, -100, 0 }, model.vertexY);
        model = load(TRIANGLE);
        // about x, +y goes to +z and +z to -y; about y, +z goes to +x
        model.rotate(4096, 0, 0);
        assertArrayEquals(new int[] { 0, 0, -20 }, model.vertexY);
        assertArrayEquals(new int[] { 0, 0, -50 }, model.vertexZ);
        model.rotate(0, 4096, 0);
        assertArrayEquals(new int[] { 0, 0, -50 }, model.vertexX);
        assertArrayEquals(new int[] { 0, -100, 0 }, model.vertexZ);
    }

    @Test
    void recolourReplacesOnlyMatchingFaces() {
        Model model = new Model(3, 2, 0);
        int a = model.addVertex(0, 0, 0);
        int b = model.addVertex(10, 0, 0);
        int c = model.addVertex(0, 10, 0);
        // A position already present returns its index, so vertexLimit stays 3.
        assertEquals(b, model.addVertex(10, 0, 0));
        model.addFace(a, b, c, (byte) 0, (byte) -1, (short) 100, (byte) 0, (short) -1);
        model.addFace(c, b, a, (byte) 0, (byte) -1, (short) 200, (byte) 0, (short) -1);
        // Only the face coloured 100 changes.
        model.replaceFaceColor((short) 100, (short) 300);
        assertArrayEquals(new short[] { 300, 200 }, model.faceColors);
        assertEquals(3, model.vertexLimit);
    }

    @Test
    void texturingMatchedFacesAddsATriangleOverTheBounds() {
        Model model = load(TRIANGLE);
        // Faces of colour 0x1234 take texture 55, plus a texture triangle of three new vertices,
        // so the count goes from 3 to 6.
        model.addTextureTriangle(new int[] { 0x1234 }, 55);
        assertEquals(1, model.texturedFaceCount);
        assertEquals(6, model.vertexCount);
        // on the x midplane at (min y, min z), (max y, min z), (min y, max z)
        assertArrayEquals(new int[] { 0, 100, 0, 50, 50, 50 }, model.vertexX);
        // The midplane is (0 + 100) / 2 = 50. y spans -50 to 0 and z spans 0 to 20.
        assertArrayEquals(new int[] { 0, 0, -50, -50, 0, -50 }, model.vertexY);
        assertArrayEquals(new int[] { 0, 0, 20, 0, 0, 20 }, model.vertexZ);
        assertEquals(55, model.faceTextures[0]);
        // A textured face's colour becomes 127.
        assertEquals(127, model.faceColors[0]);
        assertEquals(0, model.textureCoordIndices[0]);
        // vertexLabels grows along with the added vertices.
        assertEquals(6, model.vertexLabels.length);
    }
}
