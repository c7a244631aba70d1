/*
 * Decodes stored 3D meshes from several binary layouts into parallel arrays, then lets callers
 * edit or combine those meshes. The private constructor picks a decoder from the last two bytes
 * and the id range. Each decoder reads a fixed-size trailer of counts, flags and block lengths,
 * works out where each data block starts, and reads blocks in step through several readers over
 * the same bytes. Models in the custom id range then have their texture ids remapped. The public
 * constructors build either an empty mesh that addVertex and addFace fill, or one mesh merged from
 * several, in which vertices with equal coordinates are collapsed. The remaining methods move,
 * scale, rotate, recolor or retexture the arrays in place, group vertices or billboards by label,
 * and print color summaries.
 */
package com.rs;
import com.game.TrigConstants;

import com.game.ClientConstants;

import com.game.Archive;
import com.game.ByteStream;
import com.game.ObjectLoader;
import com.game.ParticleEmitter;
import com.game.TextureLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import com.a.a.cache.Billboard;
import com.c.io.ByteReader;
import com.game.Matrix44;
import utils.Utils;

/**
 * Vertex i is (vertexX[i], vertexY[i], vertexZ[i]) and face f joins vertices faceA[f], faceB[f]
 * and faceC[f]; the count fields say how many entries are in use, and the optional per-face arrays
 * may be null when the source data had no such block.
 */
public final class Model {

	/**
	 * Cache file id passed to the decoding constructor; built and merged models keep -1. The
	 * custom-range check in the constructor and the id cases in applyIdFixes branch on it.
	 */
	private int id = -1;
	/**
	 * Priority for every face when facePriorities is null; decoders copy it from the priority flag
	 * whenever that flag is not 255, and the merge constructor uses -1 as a "not yet seen" marker
	 * while it scans its parts.
	 */
	public byte defaultPriority;
	/**
	 * One past the highest vertex index referenced by a face.
	 */
	public int vertexLimit;
	/**
	 * The amount of model vertices.
	 */
	public int vertexCount;
	/**
	 * The x pos of model vertices.
	 */
	public int[] vertexX;
	/**
	 * The y pos of model vertices.
	 */
	public int[] vertexY;
	/**
	 * The z pos of model vertices.
	 */
	public int[] vertexZ;
	/**
	 * Vertex labels.
	 */
	public int[] vertexLabels;
	/**
	 * Bit mask of the submodels each vertex belongs to.
	 */
	public short[] vertexSubmodelMasks;
	/**
	 * The face label from the face label array.
	 */
	public int[] faceLabels;
	/**
	 * The amount of faces in the model.
	 */
	public int faceCount;
	/**
	 * The hsl colors of model faces.
	 */
	public short[] faceColors;
	/**
	 * The alpha of faces.
	 */
	public byte[] faceAlphas;
	/**
	 * The type render type.
	 */
	public byte[] faceRenderTypes;
	/**
	 * The priority of each face.
	 */
	public byte[] facePriorities;
	/**
	 * The index 1 of model faces.
	 */
	public short[] faceA;
	/**
	 * The index 2 of model faces.
	 */
	public short[] faceB;
	/**
	 * The index 3 of model faces.
	 */
	public short[] faceC;
	/**
	 * The face texture id.
	 */
	public short[] faceTextures;

	/**
	 * The amount of indexed textures.
	 */
	public int texturedFaceCount;
	/**
	 * The textured face types.
	 */
	public byte[] texturedFaceTypes;
	/**
	 * The texture coordinates.
	 */
	public byte[] textureCoordIndices;
	/**
	 * Triangle vertices of texture.
	 */
	public short[] texTriangleA;
	/**
	 * Together with texTriangleA these give the three vertex indices of each textured entry; faces
	 * refer to an entry by its index in textureCoordIndices.
	 */
	public short[] texTriangleB;
	public short[] texTriangleC;
	/**
	 * The version of the model.
	 */
	public int formatVersion = 12;
	/**
	 * Emits particles
	 */
	public ParticleEmitter[] particleEffects;
	/**
	 * Filled by format E only when its billboard flag is set; the merge constructor concatenates
	 * the parts' billboards and groupBillboardsByBone buckets them by group.
	 */
	public Billboard[] billboards;
	/**
	 * Attachments belonging to this submodel
	 */
	public ObjectLoader[] attachments;

	/**
	 * Set only by the merge constructor: for each merged face, the bit 1 << i of the submodel i it
	 * came from.
	 */
	public short[] faceSubmodelMasks;
	/**
	 * One entry per textured entry, filled by format E or by merging, and only for entries of
	 * types 1 to 3; the same holds for texMapScales, texRotations and the texPos arrays.
	 */
	public byte[] texMapTypes;
	public int[] texMapScales;
	/**
	 * The x position used for texture mapping.
	 */
	public int[] texPosX;
	/**
	 * The y position used for texture mapping.
	 */
	public int[] texPosY;
	/**
	 * The z position used for texture mapping.
	 */
	public int[] texPosZ;
	/**
	 * Allocated by format E only when at least one type 2 entry exists; entry i is filled only
	 * when texturedFaceTypes[i] is 2, from the two bytes after its scale byte.
	 */
	public int[] texSpeedU;
	public byte[] texRotations;
	public int[] texSpeedV;
	/**
	 * Per-vertex lists of bone ids and weights, matched by position within each row; format B
	 * reads each pair as weight then id and format A as id then weight, and a merged model holds
	 * references to the same row arrays as its parts.
	 */
	public int[][] vertexBoneWeights, vertexBoneIds;

	/**
	 * Decodes a model from its cache data.
	 *
	 * @param id   The model id.
	 * @param data The encoded model.
	 */
	private Model(int id, byte[] data) {
		new Matrix44();
		new Matrix44();
		new Matrix44();
		this.id = id;
		// Counts start at zero, and each decoder overwrites them from the trailer it reads.
		vertexCount = 0;
		vertexLimit = 0;
		faceCount = 0;
		defaultPriority = 0;
		texturedFaceCount = 0;

		// Format E is chosen for any id when the last two bytes are both -1; inside the custom id
		// range, a second-to-last byte of -1 followed by -3 picks format A and one followed by -2
		// picks format B; other trailers go to format D. Data shorter than two bytes throws
		// ArrayIndexOutOfBoundsException here.
		if (data[data.length - 1] == -1 && data[data.length - 2] == -1)
			decodeFormatE(data);
		else if (id >= ClientConstants.CUSTOM_MODEL_START && id < ClientConstants.CUSTOM_MODEL_END) {
			if (data[data.length - 1] == -3 && data[data.length - 2] == -1) {
				decodeFormatA(data);
			} else if (data[data.length - 1] == -2 && data[data.length - 2] == -1) {
				decodeFormatB(data);
			} else if (data[data.length - 1] == -1 && data[data.length - 2] == -1) {
				decodeFormatC(data);
			} else {
				decodeFormatD(data);
			}
		} else {
			decodeFormatD(data);
		}

		// Texture ids are offset and remapped only for custom-range models, and this has to run
		// after decoding because faceTextures is built there.
		if (id >= ClientConstants.CUSTOM_MODEL_START && id < ClientConstants.CUSTOM_MODEL_END) {
			remapTextures();
		}
		Arrays.copyOf(vertexX, vertexCount);
		Arrays.copyOf(vertexY, vertexCount);
		Arrays.copyOf(vertexZ, vertexCount);
	}

	/**
	 * Reads a layout whose trailer ends 23 bytes from the end and whose data starts with one type
	 * byte per textured entry. Seven readers over the same array let the vertex and face loops
	 * read several blocks in step. It reads vertex indices only for type 0 entries, and it does
	 * not touch vertexLimit.
	 */
	private void decodeFormatC(final byte[] data) {
		final ByteStream header = new ByteStream(data);
		final ByteStream streamA = new ByteStream(data);
		final ByteStream streamB = new ByteStream(data);
		final ByteStream streamC = new ByteStream(data);
		final ByteStream streamD = new ByteStream(data);
		final ByteStream streamE = new ByteStream(data);
		final ByteStream streamF = new ByteStream(data);

		// The reads below total 21 bytes of counts, flags and lengths; the remaining two bytes of
		// the 23 are the marker bytes the constructor checked.
		header.setIndex(data.length - 23);

		final int numVertices = header.readUnsignedShort();
		final int numFaces = header.readUnsignedShort();
		final int texturedCount = header.readUnsignedByte();
		final int faceInfoFlag = header.readUnsignedByte();
		final int priorityFlag = header.readUnsignedByte();
		final int alphaFlag = header.readUnsignedByte();
		final int faceLabelFlag = header.readUnsignedByte();
		final int textureFlag = header.readUnsignedByte();
		final int vertexLabelFlag = header.readUnsignedByte();
		final int xLength = header.readUnsignedShort();
		final int yLength = header.readUnsignedShort();
		final int zLength = header.readUnsignedShort();
		final int faceIndexLength = header.readUnsignedShort();
		final int texCoordLength = header.readUnsignedShort();
		int simpleCount = 0;
		int complexCount = 0;
		int cubeCount = 0;

		// The type bytes are the first texturedCount bytes of the data. Type 0 counts as simple,
		// types 1 to 3 as complex, and type 2 also as cube; these counts size the texture blocks
		// laid out below, e.g. types [0, 2, 1] give simple 1, complex 2, cube 1.
		if (texturedCount > 0) {
			texturedFaceTypes = new byte[texturedCount];
			header.setIndex(0);

			for (int i = 0; i < texturedCount; i++) {
				final byte type = texturedFaceTypes[i] = header.readSignedByte();

				if (type == 0)
					simpleCount++;
				if (type > 0 && type <= 3)
					complexCount++;
				if (type == 2)
					cubeCount++;
			}
		}

		// Blocks follow one another in a fixed order. An optional block takes space only when its
		// flag is set, so each offset is the running sum of the sizes before it. For example, 4
		// textured entries and 10 vertices put the render-type block at byte 14.
		int pos = texturedCount + numVertices;
		final int infoOffset = pos;

		if (faceInfoFlag == 1)
			pos += numFaces;
		final int typeOffset = pos;
		pos += numFaces;
		final int priorityOffset = pos;

		// A flag of 255 means one priority byte is stored per face; any other value is used as the
		// priority of every face and takes no space.
		if (priorityFlag == 255)
			pos += numFaces;
		final int faceLabelOffset = pos;

		if (faceLabelFlag == 1)
			pos += numFaces;
		final int vertexLabelOffset = pos;

		if (vertexLabelFlag == 1)
			pos += numVertices;
		final int alphaOffset = pos;

		if (alphaFlag == 1)
			pos += numFaces;
		final int faceIndexOffset = pos;
		pos += faceIndexLength;

		final int textureIdOffset = pos;

		// Texture ids are two bytes per face, hence numFaces << 1; colors below use the same size.
		if (textureFlag == 1)
			pos += numFaces << 1;
		final int texCoordOffset = pos;
		pos += texCoordLength;
		final int colorOffset = pos;
		pos += numFaces << 1;
		final int xOffset = pos;
		pos += xLength;
		final int yOffset = pos;
		pos += yLength;
		final int zOffset = pos;
		pos += zLength;
		final int texTriangleOffset = pos;
		// Each simple entry holds three unsigned shorts of vertex indices, 6 bytes; complex
		// entries take the next two 6-byte blocks.
		pos += simpleCount * 6;
		final int texAOffset = pos;
		pos += complexCount * 6;
		final int texBOffset = pos;
		pos += complexCount * 6;
		final int texCOffset = pos;
		pos += complexCount << 1;
		final int texRotationOffset = pos;
		pos += complexCount;
		final int texScaleOffset = pos;
		// pos ends after the rotation, scale and cube bytes, where the optional trailing block
		// read at the end of this method begins.
		pos = pos + (complexCount << 1) + (cubeCount << 1);
		vertexCount = numVertices;
		faceCount = numFaces;
		texturedFaceCount = texturedCount;
		/*
		 * Initialize arrays.
		 */
		vertexX = new int[numVertices];
		vertexY = new int[numVertices];
		vertexZ = new int[numVertices];
		faceA = new short[numFaces];
		faceB = new short[numFaces];
		faceC = new short[numFaces];
		/*
		 * Vertex label.
		 */
		if (vertexLabelFlag == 1) {
			vertexLabels = new int[numVertices];
		}
		if (faceInfoFlag == 1) {
			faceRenderTypes = new byte[numFaces];
		}
		/*
		 * Priority.
		 */
		if (priorityFlag == 255) {
			facePriorities = new byte[numFaces];
		} else {
			defaultPriority = (byte) priorityFlag;
		}
		/*
		 * Alpha.
		 */
		if (alphaFlag == 1) {
			faceAlphas = new byte[numFaces];
		}
		if (faceLabelFlag == 1) {
			faceLabels = new int[numFaces];
		}
		if (textureFlag == 1) {
			faceTextures = new short[numFaces];
		}

		// Per-face coordinate indices are kept only when faces carry texture ids and at least one
		// textured entry exists for them to point at.
		if (textureFlag == 1 && texturedCount > 0) {
			textureCoordIndices = new byte[numFaces];
		}
		faceColors = new short[numFaces];
		if (texturedCount > 0) {
			texTriangleA = new short[texturedCount];
			texTriangleB = new short[texturedCount];
			texTriangleC = new short[texturedCount];
		}

		/*
		 * Read vertex data.
		 */
		header.setIndex(texturedCount);
		streamA.setIndex(xOffset);
		streamB.setIndex(yOffset);
		streamC.setIndex(zOffset);
		streamD.setIndex(vertexLabelOffset);

		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;
		int index;
		for (index = 0; index < numVertices; index++) {
			int flags = header.readUnsignedByte();
			int dx = 0;
			int dy = 0;
			int dz = 0;

			if ((flags & 1) != 0)
				dx = streamA.readSignedSmart();
			if ((flags & 2) != 0)
				dy = streamB.readSignedSmart();
			if ((flags & 4) != 0)
				dz = streamC.readSignedSmart();

			// Coordinates are delta-coded against the previous vertex: x deltas 10, -3 and 5 give
			// x values 10, 7 and 12.
			vertexX[index] = prevX + dx;
			vertexY[index] = prevY + dy;
			vertexZ[index] = prevZ + dz;
			prevX = vertexX[index];
			prevY = vertexY[index];
			prevZ = vertexZ[index];

			if (vertexLabelFlag == 1) {
				vertexLabels[index] = streamD.readUnsignedByte();
			}
		}

		/*
		 * Read face data.
		 */
		header.setIndex(colorOffset);
		streamA.setIndex(infoOffset);
		streamB.setIndex(priorityOffset);
		streamC.setIndex(alphaOffset);
		streamD.setIndex(faceLabelOffset);
		streamE.setIndex(textureIdOffset);
		streamF.setIndex(texCoordOffset);

		for (index = 0; index < numFaces; index++) {
			faceColors[index] = (short) header.readUnsignedShort();

			if (faceInfoFlag == 1) {
				faceRenderTypes[index] = streamA.readSignedByte();
			}
			if (priorityFlag == 255) {
				facePriorities[index] = streamB.readSignedByte();
			}
			if (alphaFlag == 1) {
				faceAlphas[index] = streamC.readSignedByte();
			}
			if (faceLabelFlag == 1) {
				faceLabels[index] = streamD.readUnsignedByte();
			}
			if (textureFlag == 1) {
				// Ids are stored plus one, so a stored 0 decodes to -1, meaning untextured.
				faceTextures[index] = (short) (streamE.readUnsignedShort() - 1);
			}

			// A coordinate byte is stored only for textured faces, so this reader advances only
			// when the face's texture id is not -1, with the same minus-one decoding.
			if (textureCoordIndices != null && faceTextures[index] != -1) {
				textureCoordIndices[index] = (byte) (streamF.readUnsignedByte() - 1);
			}
		}

		/*
		 * Read face indices.
		 */
		header.setIndex(faceIndexOffset);
		streamA.setIndex(typeOffset);

		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;

		for (int faceIndex = 0; faceIndex < numFaces; faceIndex++) {
			int type;

			// Face indices form a strip coded by one type byte per face. Type 1 reads three
			// deltas, each added to the previous index; types 2 to 4 reuse two earlier indices and
			// read only a new c. For example, type 1 with deltas 0, 1, 1 gives (0, 1, 2), and then
			// type 2 with delta 1 gives (0, 2, 3).
			if ((type = streamA.readUnsignedByte()) == 1) {
				a = header.readSignedSmart() + last;
				b = header.readSignedSmart() + a;
				last = c = header.readSignedSmart() + b;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) b;
				faceC[faceIndex] = (short) c;
			}

			if (type == 2) {
				// Type 2 keeps a, moves the previous c into b, and reads a new c.
				b = c;
				last = c = header.readSignedSmart() + last;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) b;
				faceC[faceIndex] = (short) c;
			}

			if (type == 3) {
				// Type 3 moves the previous c into a, keeps b, and reads a new c.
				a = c;
				last = c = header.readSignedSmart() + last;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) b;
				faceC[faceIndex] = (short) c;
			}

			if (type == 4) {
				// Type 4 swaps a and b before reading a new c: after (0, 2, 3) it gives (2, 0, 4)
				// for delta 1.
				final int tmp = a;
				a = b;
				b = tmp;
				last = c = header.readSignedSmart() + last;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) tmp;
				faceC[faceIndex] = (short) c;
			}
		}

		/*
		 * Read textured faces.
		 */
		header.setIndex(texTriangleOffset);
		streamA.setIndex(texAOffset);
		streamB.setIndex(texBOffset);
		streamC.setIndex(texCOffset);
		streamD.setIndex(texRotationOffset);
		streamE.setIndex(texScaleOffset);

		// Only type 0 entries get vertex indices here; entries of other types keep zeros in the
		// triangle arrays.
		for (index = 0; index < texturedCount; index++) {
			if ((texturedFaceTypes[index] & 0xff) == 0) {
				texTriangleA[index] = (short) header.readUnsignedShort();
				texTriangleB[index] = (short) header.readUnsignedShort();
				texTriangleC[index] = (short) header.readUnsignedShort();
			}
		}

		/*
		 * Skip the trailing block when present.
		 */
		header.setIndex(pos);

		// A nonzero byte at pos means three shorts and an int follow; they are read and not
		// stored.
		if (header.readUnsignedByte() != 0) {
			header.readUnsignedShort();
			header.readUnsignedShort();
			header.readUnsignedShort();
			header.readInt();
		}
	}

	/**
	 * Reads the layout marked by a second-to-last byte of -1 and a last byte of -2, with a 23-byte
	 * trailer. Vertex flags start at offset 0. Each per-face info byte packs the render type and a
	 * texture reference. Skeletal bone lists may follow the vertex labels. The two flags record
	 * whether any face really used render type 1 or a texture, so that unused arrays can be
	 * dropped at the end.
	 */
	private void decodeFormatB(final byte[] data) {
		boolean usesFaceRenderType = false;
		boolean usesFaceTextures = false;
		final ByteStream header = new ByteStream(data);
		final ByteStream streamA = new ByteStream(data);
		final ByteStream streamB = new ByteStream(data);
		final ByteStream streamC = new ByteStream(data);
		final ByteStream streamD = new ByteStream(data);

		header.setIndex(data.length - 23);

		// These reads total 21 bytes; with the two marker bytes they make up the 23-byte trailer.
		final int numVertices = header.readUnsignedShort();
		final int numFaces = header.readUnsignedShort();
		final int texturedCount = header.readUnsignedByte();
		final int faceInfoFlag = header.readUnsignedByte();
		final int priorityFlag = header.readUnsignedByte();
		final int alphaFlag = header.readUnsignedByte();
		final int faceLabelFlag = header.readUnsignedByte();
		final int vertexLabelFlag = header.readUnsignedByte();
		final int skeletalFlag = header.readUnsignedByte();
		final int xLength = header.readUnsignedShort();
		final int yLength = header.readUnsignedShort();
		// The third length is skipped; z deltas are read from pos, the end of all the blocks sized
		// below.
		header.readUnsignedShort();
		final int faceIndexLength = header.readUnsignedShort();
		final int vertexDataLength = header.readUnsignedShort();

		int pos = numVertices;
		final int typeOffset = numVertices;
		pos += numFaces;

		final int priorityOffset = pos;

		if (priorityFlag == 255)
			pos += numFaces;
		final int faceLabelOffset = pos;

		if (faceLabelFlag == 1)
			pos += numFaces;
		final int infoOffset = pos;

		if (faceInfoFlag == 1)
			pos += numFaces;
		final int vertexLabelOffset = pos;
		// One length covers the vertex labels and the skeletal lists that follow them, both read
		// through streamD.
		pos += vertexDataLength;

		final int alphaOffset = pos;

		if (alphaFlag == 1)
			pos += numFaces;
		final int faceIndexOffset = pos;
		pos += faceIndexLength;

		final int colorOffset = pos;
		pos += numFaces << 1;

		final int texTriangleOffset = pos;
		// Every textured entry in this layout is simple: three unsigned shorts, 6 bytes each.
		pos += texturedCount * 6;

		final int xOffset = pos;
		pos += xLength;

		final int yOffset = pos;
		pos += yLength;

		vertexCount = numVertices;
		faceCount = numFaces;
		texturedFaceCount = texturedCount;
		/*
		 * Initialize the arrays.
		 */
		vertexX = new int[numVertices];
		vertexY = new int[numVertices];
		vertexZ = new int[numVertices];
		faceA = new short[numFaces];
		faceB = new short[numFaces];
		faceC = new short[numFaces];
		if (texturedCount > 0) {
			texturedFaceTypes = new byte[texturedCount];
			texTriangleA = new short[texturedCount];
			texTriangleB = new short[texturedCount];
			texTriangleC = new short[texturedCount];
		}
		if (vertexLabelFlag == 1) {
			vertexLabels = new int[numVertices];
		}
		// Render types, coordinate indices and texture ids are all derived from the same info
		// byte, so one flag allocates all three.
		if (faceInfoFlag == 1) {
			faceRenderTypes = new byte[numFaces];
			textureCoordIndices = new byte[numFaces];
			faceTextures = new short[numFaces];
		}

		if (priorityFlag == 255) {
			facePriorities = new byte[numFaces];
		} else {
			defaultPriority = (byte) priorityFlag;
		}
		if (alphaFlag == 1) {
			faceAlphas = new byte[numFaces];
		}
		if (faceLabelFlag == 1) {
			faceLabels = new int[numFaces];
		}
		if (skeletalFlag == 1) {
			vertexBoneWeights = new int[numVertices][];
			vertexBoneIds = new int[numVertices][];
		}

		faceColors = new short[numFaces];

		/*
		 * Read vertex data.
		 */
		header.setIndex(0);
		streamA.setIndex(xOffset);
		streamB.setIndex(yOffset);
		// z deltas come from the region after the y block; see the skipped length above.
		streamC.setIndex(pos);
		streamD.setIndex(vertexLabelOffset);

		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;

		for (int index = 0; index < numVertices; index++) {
			final int flags = header.readUnsignedByte();
			int dx = 0;
			int dy = 0;
			int dz = 0;

			if ((flags & 1) != 0)
				dx = streamA.readSignedSmart();
			if ((flags & 2) != 0)
				dy = streamB.readSignedSmart();
			if ((flags & 4) != 0)
				dz = streamC.readSignedSmart();

			vertexX[index] = prevX + dx;
			vertexY[index] = prevY + dy;
			vertexZ[index] = prevZ + dz;
			prevX = vertexX[index];
			prevY = vertexY[index];
			prevZ = vertexZ[index];

			if (vertexLabelFlag == 1) {
				vertexLabels[index] = streamD.readUnsignedByte();
			}
		}

		/*
		 * Read skeletal data.
		 */
		if (skeletalFlag == 1) {
			for (int index = 0; index < numVertices; index++) {
				final int length = streamD.readUnsignedByte();
				vertexBoneWeights[index] = new int[length];
				vertexBoneIds[index] = new int[length];

				for (int bone = 0; bone < length; bone++) {
					vertexBoneWeights[index][bone] = streamD.readUnsignedByte();
					vertexBoneIds[index][bone] = streamD.readUnsignedByte();
				}
			}
		}

		/*
		 * Read face data.
		 */
		header.setIndex(colorOffset);
		streamA.setIndex(infoOffset);
		streamB.setIndex(priorityOffset);
		streamC.setIndex(alphaOffset);
		streamD.setIndex(faceLabelOffset);

		for (int index = 0; index < numFaces; index++) {
			faceColors[index] = (short) header.readUnsignedShort();

			if (faceInfoFlag == 1) {
				int info;
				// Bit 0 gives render type 1. Bit 1 marks a textured face, and the bits above it
				// give the textured-entry index: info 0x0A has bit 0 clear, bit 1 set, and index
				// 0x0A >> 2 = 2.
				if (((info = streamA.readUnsignedByte()) & 1) == 1) {
					faceRenderTypes[index] = 1;
					usesFaceRenderType = true;
				} else {
					faceRenderTypes[index] = 0;
				}

				if ((info & 2) == 2) {
					textureCoordIndices[index] = (byte) (info >> 2);
					// For a textured face, the stored color value is the texture id, and the color
					// is replaced by 127.
					faceTextures[index] = faceColors[index];
					faceColors[index] = 127;

					if (faceTextures[index] != -1) {
						usesFaceTextures = true;
					}
				} else {
					textureCoordIndices[index] = -1;
					faceTextures[index] = -1;
				}
			}
			if (priorityFlag == 255) {
				facePriorities[index] = streamB.readSignedByte();
			}
			if (alphaFlag == 1) {
				faceAlphas[index] = streamC.readSignedByte();
			}
			if (faceLabelFlag == 1) {
				faceLabels[index] = streamD.readUnsignedByte();
			}
		}

		/*
		 * Read face indices.
		 */
		header.setIndex(faceIndexOffset);
		streamA.setIndex(typeOffset);

		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		// Starting at -1 lets the first index set the maximum; the increment after the loop turns
		// the largest index into a count, so a model with no faces ends at 0.
		vertexLimit = -1;

		for (int faceIndex = 0; faceIndex < numFaces; faceIndex++) {
			int type;

			if ((type = streamA.readUnsignedByte()) == 1) {
				a = header.readSignedSmart() + last;
				b = header.readSignedSmart() + a;
				last = c = header.readSignedSmart() + b;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) b;
				faceC[faceIndex] = (short) c;

				if (a > vertexLimit)
					vertexLimit = a;
				if (b > vertexLimit)
					vertexLimit = b;
				if (c > vertexLimit)
					vertexLimit = c;
			}
			// Types 2 to 4 compare only c, because their a and b were already compared as indices
			// of earlier faces.
			if (type == 2) {
				b = c;
				last = c = header.readSignedSmart() + last;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) b;
				faceC[faceIndex] = (short) c;

				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (type == 3) {
				a = c;
				last = c = header.readSignedSmart() + last;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) b;
				faceC[faceIndex] = (short) c;

				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (type == 4) {
				final int tmp = a;
				a = b;
				b = tmp;
				last = c = header.readSignedSmart() + last;
				faceA[faceIndex] = (short) a;
				faceB[faceIndex] = (short) tmp;
				faceC[faceIndex] = (short) c;

				if (c > vertexLimit)
					vertexLimit = c;
			}
		}

		vertexLimit++;

		/*
		 * Decode textured faces.
		 */
		header.setIndex(texTriangleOffset);

		// All entries are forced to type 0 and read as three unsigned shorts each.
		for (int index = 0; index < texturedCount; index++) {
			texturedFaceTypes[index] = 0;
			texTriangleA[index] = (short) header.readUnsignedShort();
			texTriangleB[index] = (short) header.readUnsignedShort();
			texTriangleC[index] = (short) header.readUnsignedShort();
		}

		// When a face's textured entry has exactly the face's own three vertices, the face needs
		// no separate mapping and its index becomes -1. For example, entry 0 = (4, 5, 6) and face
		// (4, 5, 6) gives -1. If no face keeps an index, the whole array is dropped.
		if (textureCoordIndices != null) {
			boolean uvs = false;

			for (int index = 0; index < numFaces; index++) {
				final int coordinate = textureCoordIndices[index] & 0xff;

				if (coordinate != 255) {
					if (faceA[index] == (texTriangleA[coordinate] & 0xffff) && faceB[index] == (texTriangleB[coordinate] & 0xffff)
							&& faceC[index] == (texTriangleC[coordinate] & 0xffff)) {
						textureCoordIndices[index] = -1;
					} else {
						uvs = true;
					}
				}
			}

			if (!uvs)
				textureCoordIndices = null;
		}
		// An array is set to null when no face used it, so later code can test for null instead of
		// scanning.
		if (!usesFaceTextures) {
			faceTextures = null;
		}
		if (!usesFaceRenderType) {
			faceRenderTypes = null;
		}
	}

	/**
	 * Reads the layout marked by -1 then -3, with a 26-byte trailer. The block order is as in
	 * format C, plus a skeletal flag and a length that spans both the vertex labels and the bone
	 * lists. Smart values are read from the ByteReader itself; every other value is read from its
	 * buffer field.
	 */
	private void decodeFormatA(byte[] data) {
		ByteReader firstBuffer = new ByteReader(data);
		ByteReader secondBuffer = new ByteReader(data);
		ByteReader thirdBuffer = new ByteReader(data);
		ByteReader fourthBuffer = new ByteReader(data);
		ByteReader fifthBuffer = new ByteReader(data);
		ByteReader sixthBuffer = new ByteReader(data);
		ByteReader seventhBuffer = new ByteReader(data);

		// The reads below total 24 bytes; with the two marker bytes they make up the 26-byte
		// trailer.
		firstBuffer.setReaderIndex(data.length - 26);

		/*
		 * Read render data.
		 */
		final int vertexCount = firstBuffer.buffer.readUnsignedShort();
		final int triangleCount = firstBuffer.buffer.readUnsignedShort();
		final int texturedTriangleCount = firstBuffer.buffer.readUnsignedByte();

		// Counts are set here and again before allocation.
		this.vertexCount = vertexCount;
		this.faceCount = triangleCount;
		this.texturedFaceCount = texturedTriangleCount;

		final int triangleInfoFlag = firstBuffer.buffer.readUnsignedByte();
		final int priorityFlag = firstBuffer.buffer.readUnsignedByte();
		final int alphaFlag = firstBuffer.buffer.readUnsignedByte();
		final int triangleLabelFlag = firstBuffer.buffer.readUnsignedByte();
		final int textureFlag = firstBuffer.buffer.readUnsignedByte();
		final int vertexLabelFlag = firstBuffer.buffer.readUnsignedByte();
		final int skeletalFlag = firstBuffer.buffer.readUnsignedByte();
		final int verticesXLength = firstBuffer.buffer.readUnsignedShort();
		final int verticesYLength = firstBuffer.buffer.readUnsignedShort();
		final int verticesZLength = firstBuffer.buffer.readUnsignedShort();
		final int triangleIndicesLength = firstBuffer.buffer.readUnsignedShort();
		final int triangleTextureCoordinateIndicesLength = firstBuffer.buffer.readUnsignedShort();
		final int skeletalLength = firstBuffer.buffer.readUnsignedShort();

		int simpleTextureCount = 0;
		int complexTextureCount = 0;

		/*
		 * Read texture data.
		 */
		if (texturedTriangleCount > 0) {
			texturedFaceTypes = new byte[texturedTriangleCount];
			firstBuffer.setReaderIndex(0);

			for (int index = 0; index < texturedTriangleCount; index++) {
				final short textureType = texturedFaceTypes[index] = firstBuffer.buffer.readByte();

				if (textureType == 0)
					simpleTextureCount++;
				if (textureType > 0 && textureType <= 3)
					complexTextureCount++;
			}
		}
		/*
		 * Set offsets and render pointers.
		 */
		int pos = texturedTriangleCount + vertexCount;
		final int triangleInfoOffset = pos;
		if (triangleInfoFlag == 1)
			pos += triangleCount;
		final int triangleIndicesFlagsOffset = pos;
		pos += triangleCount;
		final int trianglePrioritiesOffset = pos;
		if (priorityFlag == 255)
			pos += triangleCount;
		final int triangleLabelsOffset = pos;
		if (triangleLabelFlag == 1)
			pos += triangleCount;
		final int vertexLabelsOffset = pos;
		// skeletalLength spans the vertex labels and the bone lists read after them from
		// fifthBuffer.
		pos += skeletalLength;
		final int triangleAlphaOffset = pos;
		if (alphaFlag == 1)
			pos += triangleCount;
		final int triangleIndicesOffset = pos;
		pos += triangleIndicesLength;
		final int triangleTextureIdsOffset = pos;
		if (textureFlag == 1)
			pos += triangleCount << 1;
		final int textureCoordinateIndicesOffset = pos;
		pos += triangleTextureCoordinateIndicesLength;
		final int triangleColorsOffset = pos;
		pos += triangleCount << 1;
		final int verticesXOffset = pos;
		pos += verticesXLength;
		final int verticesYOffset = pos;
		pos += verticesYLength;
		final int verticesZOffset = pos;
		pos += verticesZLength;
		final int textureVerticesOffset = pos;
		pos += simpleTextureCount * 6;
		final int unused1Offset = pos;
		pos += complexTextureCount * 6;
		final int unused2Offset = pos;
		pos += complexTextureCount * 6;
		final int unused3Offset = pos;
		pos += complexTextureCount << 1;
		final int unused4Offset = pos;
		final int unused5Offset = pos + complexTextureCount;

		/*
		 * Allocate render data.
		 */
		this.vertexCount = vertexCount;
		faceCount = triangleCount;
		texturedFaceCount = texturedTriangleCount;
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		faceA = new short[triangleCount];
		faceB = new short[triangleCount];
		faceC = new short[triangleCount];
		if (vertexLabelFlag == 1) {
			vertexLabels = new int[vertexCount];
		}
		if (triangleInfoFlag == 1) {
			faceRenderTypes = new byte[triangleCount];
		}

		if (priorityFlag == 255) {
			facePriorities = new byte[triangleCount];
		} else {
			defaultPriority = (byte) priorityFlag;
		}
		if (alphaFlag == 1) {
			faceAlphas = new byte[triangleCount];
		}
		if (triangleLabelFlag == 1) {
			faceLabels = new int[triangleCount];
		}
		if (textureFlag == 1) {
			faceTextures = new short[triangleCount];
		}
		// Coordinate indices are kept only when faces have texture ids and there are textured
		// entries for them to refer to.
		if (textureFlag == 1 && texturedTriangleCount > 0) {
			textureCoordIndices = new byte[triangleCount];
		}

		if (skeletalFlag == 1) {
			vertexBoneIds = new int[vertexCount][];
			vertexBoneWeights = new int[vertexCount][];
		}

		faceColors = new short[triangleCount];

		if (texturedTriangleCount > 0) {
			texTriangleA = new short[texturedTriangleCount];
			texTriangleB = new short[texturedTriangleCount];
			texTriangleC = new short[texturedTriangleCount];
		}

		/*
		 * Get vertex data.
		 */
		firstBuffer.setReaderIndex(texturedTriangleCount);
		secondBuffer.setReaderIndex(verticesXOffset);
		thirdBuffer.setReaderIndex(verticesYOffset);
		fourthBuffer.setReaderIndex(verticesZOffset);
		fifthBuffer.setReaderIndex(vertexLabelsOffset);

		int x = 0;
		int y = 0;
		int z = 0;

		for (int vertex = 0; vertex < vertexCount; vertex++) {
			final int positionFlag = firstBuffer.buffer.readUnsignedByte();

			int dx = 0;
			int dy = 0;
			int dz = 0;

			if ((positionFlag & 1) != 0) {
				dx = secondBuffer.readSmartSigned();
			}
			if ((positionFlag & 2) != 0) {
				dy = thirdBuffer.readSmartSigned();
			}
			if ((positionFlag & 4) != 0) {
				dz = fourthBuffer.readSmartSigned();
			}

			vertexX[vertex] = x + dx;
			vertexY[vertex] = y + dy;
			vertexZ[vertex] = z + dz;
			x = vertexX[vertex];
			y = vertexY[vertex];
			z = vertexZ[vertex];

			if (vertexLabelFlag == 1) {
				vertexLabels[vertex] = fifthBuffer.buffer.readUnsignedByte();
			}
		}

		// fifthBuffer continues after the labels. Each vertex has a count and then pairs read as
		// id then weight, the reverse of format B: bytes 1, 7, 200 give ids {7} and weights {200}.
		if (skeletalFlag == 1) {
			for (int vertex = 0; vertex < vertexCount; vertex++) {
				int boneCount = fifthBuffer.buffer.readUnsignedByte();
				vertexBoneIds[vertex] = new int[boneCount];
				vertexBoneWeights[vertex] = new int[boneCount];

				for (int boneIndex = 0; boneIndex < boneCount; boneIndex++) {
					vertexBoneIds[vertex][boneIndex] = fifthBuffer.buffer.readUnsignedByte();
					vertexBoneWeights[vertex][boneIndex] = fifthBuffer.buffer.readUnsignedByte();
				}
			}
		}
		/*
		 * Get triangle data.
		 */
		firstBuffer.setReaderIndex(triangleColorsOffset);
		secondBuffer.setReaderIndex(triangleInfoOffset);
		thirdBuffer.setReaderIndex(trianglePrioritiesOffset);
		fourthBuffer.setReaderIndex(triangleAlphaOffset);
		fifthBuffer.setReaderIndex(triangleLabelsOffset);
		sixthBuffer.setReaderIndex(triangleTextureIdsOffset);
		seventhBuffer.setReaderIndex(textureCoordinateIndicesOffset);

		for (int triangle = 0; triangle < triangleCount; triangle++) {
			faceColors[triangle] = (short) firstBuffer.buffer.readUnsignedShort();
			if (triangleInfoFlag == 1) {
				faceRenderTypes[triangle] = secondBuffer.buffer.readByte();
			}
			if (priorityFlag == 255) {
				facePriorities[triangle] = thirdBuffer.buffer.readByte();
			}
			if (alphaFlag == 1) {
				// Reading the byte unsigned and casting it back to byte keeps the same bit pattern
				// as a signed read.
				faceAlphas[triangle] = (byte) fourthBuffer.buffer.readUnsignedByte();
			}
			if (triangleLabelFlag == 1) {
				faceLabels[triangle] = fifthBuffer.buffer.readUnsignedByte();
			}
			if (textureFlag == 1) {
				faceTextures[triangle] = (short) (sixthBuffer.buffer.readUnsignedShort() - 1);
			}

			if (textureCoordIndices != null && faceTextures[triangle] != -1) {
				textureCoordIndices[triangle] = (byte) (seventhBuffer.buffer.readUnsignedByte() - 1);
			}
		}
		/*
		 * Get triangle indexes.
		 */
		firstBuffer.setReaderIndex(triangleIndicesOffset);
		secondBuffer.setReaderIndex(triangleIndicesFlagsOffset);

		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		// The same -1 start and final increment as in format B turn the largest face index into
		// vertexLimit.
		vertexLimit = -1;

		for (int triangle = 0; triangle < triangleCount; triangle++) {
			final int type = secondBuffer.buffer.readUnsignedByte();

			if (type == 1) {
				a = firstBuffer.readSmartSigned() + last;
				b = firstBuffer.readSmartSigned() + a;
				last = c = firstBuffer.readSmartSigned() + b;

				faceA[triangle] = (short) a;
				faceB[triangle] = (short) b;
				faceC[triangle] = (short) c;

				if (a > vertexLimit)
					vertexLimit = a;
				if (b > vertexLimit)
					vertexLimit = b;
				if (c > vertexLimit)
					vertexLimit = c;
			}
			// Here types 2 to 4 compare all three indices; the result is the same maximum as
			// comparing only c, because a and b were seen earlier.
			if (type == 2) {
				b = c;
				last = c = firstBuffer.readSmartSigned() + last;

				faceA[triangle] = (short) a;
				faceB[triangle] = (short) b;
				faceC[triangle] = (short) c;

				if (a > vertexLimit)
					vertexLimit = a;
				if (b > vertexLimit)
					vertexLimit = b;
				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (type == 3) {
				a = c;
				last = c = firstBuffer.readSmartSigned() + last;

				faceA[triangle] = (short) a;
				faceB[triangle] = (short) b;
				faceC[triangle] = (short) c;

				if (a > vertexLimit)
					vertexLimit = a;
				if (b > vertexLimit)
					vertexLimit = b;
				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (type == 4) {
				int lastA = a;
				a = b;
				b = lastA;
				last = c = firstBuffer.readSmartSigned() + last;

				faceA[triangle] = (short) a;
				faceB[triangle] = (short) lastA;
				faceC[triangle] = (short) c;

				if (a > vertexLimit)
					vertexLimit = a;
				if (lastA > vertexLimit)
					vertexLimit = lastA;
				if (c > vertexLimit)
					vertexLimit = c;
			}
		}

		firstBuffer.setReaderIndex(textureVerticesOffset);
		secondBuffer.setReaderIndex(unused1Offset);
		thirdBuffer.setReaderIndex(unused2Offset);
		fourthBuffer.setReaderIndex(unused3Offset);
		fifthBuffer.setReaderIndex(unused4Offset);
		sixthBuffer.setReaderIndex(unused5Offset);

		// Only type 0 entries get their vertex indices read; the other readers are positioned but
		// nothing is read from them in this loop.
		for (int index = 0; index < texturedTriangleCount; index++) {
			if ((texturedFaceTypes[index] & 0xff) == 0) {
				texTriangleA[index] = (short) firstBuffer.buffer.readUnsignedShort();
				texTriangleB[index] = (short) firstBuffer.buffer.readUnsignedShort();
				texTriangleC[index] = (short) firstBuffer.buffer.readUnsignedShort();
			}
		}

		vertexLimit++;
	}

	/**
	 * Constructor used to create a new empty model.
	 *
	 * @param vertices      The amount of vertices.
	 * @param faces         The amount of faces.
	 * @param texturedFaces The amount of mapped face triangles.
	 */
	public Model(final int vertices, final int faces, final int texturedFaces) {
		new Matrix44();
		new Matrix44();
		new Matrix44();
		// Counts start at zero while the arrays are sized to the requested capacity. addVertex and
		// addFace fill from index 0 and throw ArrayIndexOutOfBoundsException once that capacity is
		// used up.
		vertexCount = 0;
		vertexLimit = 0;
		faceCount = 0;
		defaultPriority = 0;
		texturedFaceCount = 0;

		// Every optional per-face array is allocated, so addFace can write all of them without
		// checking for null.
		vertexX = new int[vertices];
		vertexY = new int[vertices];
		vertexZ = new int[vertices];
		vertexLabels = new int[vertices];
		faceA = new short[faces];
		faceB = new short[faces];
		faceC = new short[faces];
		faceRenderTypes = new byte[faces];
		facePriorities = new byte[faces];
		faceAlphas = new byte[faces];
		textureCoordIndices = new byte[faces];
		faceColors = new short[faces];
		faceTextures = new short[faces];
		faceLabels = new int[faces];
		// Texture arrays exist only for a positive textured capacity, and texturedFaceCount still
		// starts at 0.
		if (texturedFaces > 0) {
			texturedFaceTypes = new byte[texturedFaces];
			texTriangleA = new short[texturedFaces];
			texTriangleB = new short[texturedFaces];
			texTriangleC = new short[texturedFaces];
			this.texPosX = new int[texturedFaces];
			this.texPosY = new int[texturedFaces];
			this.texPosZ = new int[texturedFaces];
			texRotations = new byte[texturedFaces];
			texMapTypes = new byte[texturedFaces];
			this.texMapScales = new int[texturedFaces];
			texSpeedU = new int[texturedFaces];
			texSpeedV = new int[texturedFaces];
		}
	}

	/**
	 * Create a new model from a list of models.
	 * <p>
	 * This constructor is used to add multiple models into one
	 * model.
	 *
	 * @param merged      The models to merge.
	 * @param model_count The amount of models.
	 */
	public Model(final Model[] merged, final int model_count) {
		new Matrix44();
		new Matrix44();
		new Matrix44();
		vertexCount = 0;
		vertexLimit = 0;
		faceCount = 0;
		defaultPriority = 0;
		texturedFaceCount = 0;
		vertexCount = 0;
		faceCount = 0;
		texturedFaceCount = 0;

		// The first pass only sums sizes and decides which optional arrays the merged model needs;
		// nothing is copied yet.
		int totalParticleCount = 0;
		int total_attachment_count = 0;
		int total_billboard_count = 0;

		boolean useTransparency = false;
		boolean useRenderType = false;
		boolean useFaceColorInfo = false;
		boolean useTextures = false;
		boolean use_priorities = false;
		boolean containsLabels = false;
		boolean containsAnimations = false;

		/*
		 * The common default priority.
		 */
		defaultPriority = -1;

		for (int modelIndex = 0; modelIndex < model_count; modelIndex++) {
			final Model model = merged[modelIndex];
			// Null entries in merged are skipped in all three passes, but their positions still
			// use up a submodel bit.
			if (model != null) {
				vertexCount += model.vertexCount;
				faceCount += model.faceCount;
				texturedFaceCount += model.texturedFaceCount;

				if (model.particleEffects != null) {
					totalParticleCount += model.particleEffects.length;
				}

				if (model.attachments != null) {
					total_attachment_count += model.attachments.length;
				}

				if (model.billboards != null) {
					total_billboard_count += model.billboards.length;
				}

				// Each use flag records whether any part has the matching optional array, so the
				// merged model allocates only the arrays that some part needs.
				useFaceColorInfo |= model.faceRenderTypes != null;

				if (model.facePriorities != null) {
					use_priorities = true;
				} else {
					if (defaultPriority == -1) {
						defaultPriority = model.defaultPriority;
					}

					if (defaultPriority != model.defaultPriority) {
						use_priorities = true;
					}
				}

				useTransparency |= model.faceAlphas != null;
				useTextures |= model.textureCoordIndices != null;
				useRenderType |= model.faceTextures != null;
				containsLabels |= model.faceLabels != null;
				containsAnimations |= model.vertexBoneIds != null;
			}
		}

		/*
		 * Setup the models data structure.
		 */
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		vertexLabels = new int[vertexCount];
		vertexSubmodelMasks = new short[vertexCount];
		faceA = new short[faceCount];
		faceB = new short[faceCount];
		faceC = new short[faceCount];

		if (useFaceColorInfo) {
			faceRenderTypes = new byte[faceCount];
		}
		if (use_priorities) {
			facePriorities = new byte[faceCount];
		}
		if (useTransparency) {
			faceAlphas = new byte[faceCount];
		}
		if (useTextures) {
			textureCoordIndices = new byte[faceCount];
		}

		faceColors = new short[faceCount];

		if (useRenderType) {
			faceTextures = new short[faceCount];
		}
		if (containsLabels) {
			faceLabels = new int[faceCount];
		}

		if (containsAnimations) {
			vertexBoneIds = new int[vertexCount][];
			vertexBoneWeights = new int[vertexCount][];
		}

		this.faceSubmodelMasks = new short[faceCount];

		if (this.texturedFaceCount > 0) {
			this.texturedFaceTypes = new byte[this.texturedFaceCount];
			this.texTriangleA = new short[this.texturedFaceCount];
			this.texTriangleB = new short[this.texturedFaceCount];
			this.texTriangleC = new short[this.texturedFaceCount];
			this.texPosX = new int[this.texturedFaceCount];
			this.texPosY = new int[this.texturedFaceCount];
			this.texPosZ = new int[this.texturedFaceCount];
			this.texRotations = new byte[this.texturedFaceCount];
			this.texMapTypes = new byte[this.texturedFaceCount];
			this.texMapScales = new int[this.texturedFaceCount];
			this.texSpeedU = new int[this.texturedFaceCount];
			this.texSpeedV = new int[this.texturedFaceCount];
		}

		if (total_billboard_count > 0) {
			billboards = new Billboard[total_billboard_count];
		}
		if (totalParticleCount > 0) {
			particleEffects = new ParticleEmitter[totalParticleCount];
		}
		if (total_attachment_count > 0) {
			attachments = new ObjectLoader[total_attachment_count];
		}

		/*
		 * Reset the counters before copying.
		 */
		vertexCount = 0;
		faceCount = 0;
		texturedFaceCount = 0;
		totalParticleCount = 0;
		total_attachment_count = 0;
		total_billboard_count = 0;

		/*
		 * Rebuild the model info in the new, merged model.
		 */
		for (int index = 0; index < model_count; index++) {
			// An int shift cast to short: index 15 gives -32768 and indices 16 to 31 give 0, so
			// the masks tell apart at most 16 parts.
			short submodelMask = (short) (1 << index);

			final Model submodel = merged[index];
			if (submodel != null) {
				if (submodel.billboards != null) {
					for (int i = 0; i < submodel.billboards.length; i++) {
						Billboard billboard = submodel.billboards[i];

						// Billboards are handled before this part's faces, so faceCount here
						// equals the merged index of the part's first face and is added to the
						// value given to withFace.
						billboards[total_billboard_count++] = billboard.withFace(billboard.face * 1512514121 + faceCount);
					}
				}

				for (int triangle_index = 0; triangle_index < submodel.faceCount; triangle_index++) {
					/*
					 * Copy draw types.
					 */
					if (useFaceColorInfo) {
						// When the merged array exists but this part lacks it, render types and
						// alphas stay 0, while texture ids and labels below are set to -1.
						if (submodel.faceRenderTypes != null) {
							faceRenderTypes[faceCount] = submodel.faceRenderTypes[triangle_index];
						}
					}
					/*
					 * Copy priority values.
					 */
					if (use_priorities) {
						if (submodel.facePriorities != null) {
							facePriorities[faceCount] = submodel.facePriorities[triangle_index];
						} else {
							// Parts without per-face priorities fill in their defaultPriority, so
							// every face keeps the priority it had alone.
							facePriorities[faceCount] = submodel.defaultPriority;
						}
					}
					/*
					 * Copy transparency values.
					 */
					if (useTransparency) {
						if (submodel.faceAlphas != null) {
							faceAlphas[faceCount] = submodel.faceAlphas[triangle_index];
						}
					}
					/*
					 * Copy face textures.
					 */
					if (useRenderType) {
						if (submodel.faceTextures != null) {
							faceTextures[faceCount] = (short) (submodel.faceTextures[triangle_index]);
						} else {
							faceTextures[faceCount] = -1;
						}
					}

					/*
					 * Copy face labels.
					 */
					if (containsLabels) {
						if (submodel.faceLabels != null) {
							faceLabels[faceCount] = submodel.faceLabels[triangle_index];
						} else {
							faceLabels[faceCount] = -1;
						}
					}

					/*
					 * Get vertex indexes from the vertex arrays.
					 */
					faceA[faceCount] = (short) mergeVertex(submodel, submodel.faceA[triangle_index], submodelMask);
					faceB[faceCount] = (short) mergeVertex(submodel, submodel.faceB[triangle_index], submodelMask);
					faceC[faceCount] = (short) mergeVertex(submodel, submodel.faceC[triangle_index], submodelMask);
					/*
					 * Record which submodel the face came from.
					 */
					this.faceSubmodelMasks[faceCount] = submodelMask;
					/*
					 * Copy triangle color.
					 */
					faceColors[faceCount] = (short) submodel.faceColors[triangle_index];

					faceCount++;
				}
				if (submodel.particleEffects != null) {
					for (int i = 0; i < submodel.particleEffects.length; i++) {
						// Particle emitter vertices are remapped through mergeVertex as well, so
						// the emitters follow the merged vertex numbering.
						int vert1 = mergeVertex(submodel, submodel.particleEffects[i].vert1 * -710317103, submodelMask);
						int vert2 = mergeVertex(submodel, submodel.particleEffects[i].vert2 * 1705862021, submodelMask);
						int vert3 = mergeVertex(submodel, submodel.particleEffects[i].vert3 * 1636170731, submodelMask);

						particleEffects[totalParticleCount] = submodel.particleEffects[i].withVertices(vert1, vert2, vert3);
						totalParticleCount++;
					}
				}
				if (submodel.attachments != null) {
					for (int i = 0; i < submodel.attachments.length; i++) {
						int vertexId = mergeVertex(submodel, submodel.attachments[i].targetId * -180596249, submodelMask);

						attachments[total_attachment_count] = submodel.attachments[i].cloneWithIndex(vertexId);
						total_attachment_count++;
					}
				}
			}
		}

		int texture_index = 0;
		// At this point vertexCount is the number of distinct coordinates kept, and it becomes
		// vertexLimit.
		this.vertexLimit = this.vertexCount;

		// The third pass runs after all faces are copied. texturedFaceCount here counts the
		// entries taken from earlier parts, so coordinate indices are shifted by it: if the first
		// part has 2 entries, index 1 in the second part becomes 3.
		for (int submodelIndex = 0; submodelIndex < model_count; submodelIndex++) {
			short submodelMask = (short) (1 << submodelIndex);

			final Model submodel = merged[submodelIndex];

			if (submodel != null) {
				for (int triangle = 0; triangle < submodel.faceCount; triangle++) {
					if (useTextures) {
						// texture_index is its own cursor because faceCount already holds the
						// merged total; a part without coordinate indices writes -1 for each of
						// its faces.
						textureCoordIndices[texture_index++] = (byte) ((submodel.textureCoordIndices == null || submodel.textureCoordIndices[triangle] == -1) ? -1 : submodel.textureCoordIndices[triangle] + this.texturedFaceCount);
					}
				}

				for (int index = 0; index < submodel.texturedFaceCount; index++) {
					final short type = this.texturedFaceTypes[this.texturedFaceCount] = submodel.texturedFaceTypes[index];

					// Simple entries refer to mesh vertices, so they are remapped through
					// mergeVertex. Complex entries copy their stored indices and mapping data
					// unchanged, and only when the part has texPosX.
					if (type == 0) {
						this.texTriangleA[this.texturedFaceCount] = (short) mergeVertex(submodel, submodel.texTriangleA[index], submodelMask);
						this.texTriangleB[this.texturedFaceCount] = (short) mergeVertex(submodel, submodel.texTriangleB[index], submodelMask);
						this.texTriangleC[this.texturedFaceCount] = (short) mergeVertex(submodel, submodel.texTriangleC[index], submodelMask);
					}

					if (type > 0 && type <= 3 && submodel.texPosX != null) {
						this.texTriangleA[this.texturedFaceCount] = submodel.texTriangleA[index];
						this.texTriangleB[this.texturedFaceCount] = submodel.texTriangleB[index];
						this.texTriangleC[this.texturedFaceCount] = submodel.texTriangleC[index];
						this.texPosX[this.texturedFaceCount] = submodel.texPosX[index];
						this.texPosY[this.texturedFaceCount] = submodel.texPosY[index];
						this.texPosZ[this.texturedFaceCount] = submodel.texPosZ[index];
						this.texRotations[this.texturedFaceCount] = submodel.texRotations[index];
						this.texMapTypes[this.texturedFaceCount] = submodel.texMapTypes[index];
						this.texMapScales[this.texturedFaceCount] = submodel.texMapScales[index];
					}

					// Speeds are copied only for type 2 entries of parts that have speed arrays;
					// other entries keep 0.
					if (type == 2 && submodel.texSpeedU != null) {
						this.texSpeedU[this.texturedFaceCount] = submodel.texSpeedU[index];
						this.texSpeedV[this.texturedFaceCount] = submodel.texSpeedV[index];
					}

					this.texturedFaceCount++;
				}
			}
		}
	}

	/**
	 * Returns the merged index of a part's vertex. A linear scan looks for an already-merged
	 * vertex with identical coordinates and ORs the part's bit into its mask. Otherwise the vertex
	 * is appended with its label, or -1, and its bone lists. Because only coordinates are
	 * compared, the labels and bones of later duplicates are dropped, and each call costs time in
	 * proportion to the vertices merged so far.
	 */
	private int mergeVertex(Model submodel, final int vertex, final short face_mask) {
		int x = submodel.vertexX[vertex];
		int y = submodel.vertexY[vertex];
		int z = submodel.vertexZ[vertex];
		int uid = -1;

		for (int index = 0; index < vertexCount && uid == -1; index++) {
			if (x == vertexX[index] && y == vertexY[index] && z == vertexZ[index]) {
				uid = index;
				vertexSubmodelMasks[index] |= face_mask;
				break;
			}
		}

		if (uid == -1) {
			vertexX[vertexCount] = x;
			vertexY[vertexCount] = y;
			vertexZ[vertexCount] = z;
			vertexSubmodelMasks[vertexCount] = face_mask;
			vertexLabels[vertexCount] = submodel.vertexLabels == null ? -1 : submodel.vertexLabels[vertex];

			if (submodel.vertexBoneIds != null) {
				vertexBoneIds[vertexCount] = submodel.vertexBoneIds[vertex];
				vertexBoneWeights[vertexCount] = submodel.vertexBoneWeights[vertex];
			}

			uid = vertexCount++;
			return uid;
		}

		return uid;
	}

	/**
	 * Decodes the model using format D.
	 *
	 * @param data The byte array.
	 */
	private void decodeFormatD(final byte[] data) {
		// These flags record whether any face really used render type 1 or a texture; arrays that
		// no face used are set to null at the end.
		boolean usesFaceRenderType = false;
		boolean usesFaceTextures = false;
		final ByteStream header = new ByteStream(data);
		final ByteStream buffer1 = new ByteStream(data);
		final ByteStream buffer2 = new ByteStream(data);
		final ByteStream buffer3 = new ByteStream(data);
		final ByteStream buffer4 = new ByteStream(data);

		/*
		 * Set buffer index pointers.
		 */
		header.index = (data.length - 18) * 116413311;

		/*
		 * Read model header info
		 */
		final int numVertices = header.readUnsignedShort();
		final int numFaces = header.readUnsignedShort();
		final int texturedCount = header.readUnsignedByte();
		final int faceInfoFlag = header.readUnsignedByte();
		final int priorityFlag = header.readUnsignedByte();
		final int alphaFlag = header.readUnsignedByte();
		final int faceLabelFlag = header.readUnsignedByte();
		final int vertexLabelFlag = header.readUnsignedByte();
		final int xLength = header.readUnsignedShort();
		final int yLength = header.readUnsignedShort();
		// The third length is not needed, because the z block is placed right after the y block
		// using yLength.
		header.readUnsignedShort();
		final int faceIndexLength = header.readUnsignedShort();

		this.vertexCount = numVertices;
		this.faceCount = numFaces;
		this.texturedFaceCount = texturedCount;
		/*
		 * Buffer offsets
		 */
		int pos = vertexCount;
		final int typeOffset = pos;
		pos += faceCount;
		final int priorityOffset = pos;

		if (priorityFlag == 255) {
			pos += faceCount;
		}
		final int faceLabelOffset = pos;

		if (faceLabelFlag == 1) {
			pos += faceCount;
		}
		final int infoOffset = pos;

		if (faceInfoFlag == 1) {
			pos += faceCount;
		}
		final int vertexLabelOffset = pos;

		if (vertexLabelFlag == 1) {
			pos += vertexCount;
		}
		final int alphaOffset = pos;

		if (alphaFlag == 1) {
			pos += faceCount;
		}
		final int faceIndexOffset = pos;
		pos += faceIndexLength;

		final int colorOffset = pos;
		pos += faceCount << 1;

		final int texTriangleOffset = pos;
		pos += texturedCount * 6;

		final int xOffset = pos;
		pos += xLength;

		final int yOffset = pos;
		final int zOffset = pos + yLength;
		/*
		 * Initialize render arrays.
		 */
		this.vertexX = new int[vertexCount];
		this.vertexY = new int[vertexCount];
		this.vertexZ = new int[vertexCount];
		this.faceA = new short[faceCount];
		this.faceB = new short[faceCount];
		this.faceC = new short[faceCount];

		/*
		 * Setup texture datastructures.
		 */
		if (texturedCount > 0) {
			this.texturedFaceTypes = new byte[texturedCount];
			this.texTriangleA = new short[texturedCount];
			this.texTriangleB = new short[texturedCount];
			this.texTriangleC = new short[texturedCount];
		}

		if (vertexLabelFlag == 1) {
			this.vertexLabels = new int[vertexCount];
		}
		if (faceInfoFlag == 1) {
			this.faceRenderTypes = new byte[faceCount];
			this.textureCoordIndices = new byte[faceCount];
			this.faceTextures = new short[faceCount];
		}
		if (priorityFlag == 255) {
			facePriorities = new byte[faceCount];
		} else {
			// Casting to byte folds flags above 127 to negatives: 200 becomes -56.
			defaultPriority = (byte) priorityFlag;
		}
		if (alphaFlag == 1) {
			this.faceAlphas = new byte[faceCount];
		}
		if (faceLabelFlag == 1) {
			this.faceLabels = new int[faceCount];
		}

		this.faceColors = new short[faceCount];
		/*
		 * Seek offset buffers and set them to start reading at the right
		 * position in the byte array.
		 */
		header.index = 0;
		buffer1.index = xOffset * 116413311;
		buffer2.index = yOffset * 116413311;
		buffer3.index = zOffset * 116413311;
		buffer4.index = vertexLabelOffset * 116413311;

		/*
		 * Read vertices data.
		 */
		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;

		for (int index = 0; index < vertexCount; index++) {
			final int flags = header.readUnsignedByte();

			int dx = 0;
			int dy = 0;
			int dz = 0;

			if ((flags & 0x01) != 0) {
				dx = buffer1.readSignedSmart();
			}
			if ((flags & 0x02) != 0) {
				dy = buffer2.readSignedSmart();
			}
			if ((flags & 0x04) != 0) {
				dz = buffer3.readSignedSmart();
			}

			/*
			 * Copy vertex data into the structures.
			 */
			this.vertexX[index] = prevX + dx;
			this.vertexY[index] = prevY + dy;
			this.vertexZ[index] = prevZ + dz;
			prevX = this.vertexX[index];
			prevY = this.vertexY[index];
			prevZ = this.vertexZ[index];

			if (vertexLabelFlag == 1) {
				vertexLabels[index] = buffer4.readUnsignedByte();
			}
		}
		/*
		 * Read face colors and info.
		 */
		header.index = colorOffset * 116413311;
		buffer1.index = infoOffset * 116413311;
		buffer2.index = priorityOffset * 116413311;
		buffer3.index = alphaOffset * 116413311;
		buffer4.index = faceLabelOffset * 116413311;

		int info;
		for (int index = 0; index < faceCount; index++) {
			faceColors[index] = (short) header.readUnsignedShort();

			if (faceInfoFlag == 1) {
				// The same info byte packing as format B: bit 0 gives render type 1, and bit 1
				// marks a texture whose entry index is info >> 2.
				if (((info = buffer1.readUnsignedByte()) & 1) == 1) {
					this.faceRenderTypes[index] = 1;
					usesFaceRenderType = true;
				} else {
					this.faceRenderTypes[index] = 0;
				}

				if ((info & 2) == 2) {
					this.textureCoordIndices[index] = (byte) (info >> 2);
					this.faceTextures[index] = this.faceColors[index];
					this.faceColors[index] = 127;

					if (this.faceTextures[index] != -1) {
						usesFaceTextures = true;
					}
				} else {
					this.textureCoordIndices[index] = -1;
					this.faceTextures[index] = -1;
				}
			}
			if (priorityFlag == 255) {
				facePriorities[index] = buffer2.readSignedByte();
			}

			if (alphaFlag == 1) {
				faceAlphas[index] = buffer3.readSignedByte();
			}
			if (faceLabelFlag == 1) {
				faceLabels[index] = buffer4.readUnsignedByte();
			}
		}
		/*
		 * Read vertex indexes to build triangles.
		 */
		this.vertexLimit = -1;

		header.index = faceIndexOffset * 116413311;
		buffer1.index = typeOffset * 116413311;

		short a = 0;
		short b = 0;
		short c = 0;
		// r holds the last decoded index and each delta is chained onto it, so a, b and c decode
		// the same as in the other formats. The short casts wrap any index above 32767.
		int r = 0;

		for (int index = 0; index < faceCount; index++) {
			/*
			 * The type tells how the face indices are compressed.
			 */
			final int flag = buffer1.readUnsignedByte();

			if (flag == 1) {
				r = a = (short) (header.readSignedSmart() + r);
				r = b = (short) (header.readSignedSmart() + r);
				r = c = (short) (header.readSignedSmart() + r);

				this.faceA[index] = a;
				this.faceB[index] = b;
				this.faceC[index] = c;

				if (a > vertexLimit)
					vertexLimit = a;
				if (b > vertexLimit)
					vertexLimit = b;
				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (flag == 2) {
				// Types 2, 3 and 4 reuse earlier indices as in the other decoders and compare only
				// the new c against vertexLimit.
				b = c;
				r = c = (short) (header.readSignedSmart() + r);

				this.faceA[index] = a;
				this.faceB[index] = b;
				this.faceC[index] = c;

				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (flag == 3) {
				a = c;
				r = c = (short) (header.readSignedSmart() + r);

				this.faceA[index] = a;
				this.faceB[index] = b;
				this.faceC[index] = c;

				if (c > vertexLimit)
					vertexLimit = c;
			}
			if (flag == 4) {
				short tmp = a;
				a = b;
				b = tmp;

				r = c = (short) (header.readSignedSmart() + r);

				this.faceA[index] = a;
				this.faceB[index] = b;
				this.faceC[index] = c;

				if (c > vertexLimit) {
					vertexLimit = c;
				}
			}
		}

		vertexLimit++;

		header.index = texTriangleOffset * 116413311;

		// All entries are forced to type 0, with three unsigned shorts each.
		for (int index = 0; index < texturedCount; index++) {
			this.texturedFaceTypes[index] = 0;
			this.texTriangleA[index] = (short) header.readUnsignedShort();
			this.texTriangleB[index] = (short) header.readUnsignedShort();
			this.texTriangleC[index] = (short) header.readUnsignedShort();
		}

		// Entries whose vertices equal the face's own vertices are cleared to -1; if none remain,
		// the array is dropped.
		if (this.textureCoordIndices != null) {
			/*
			 * Model has uv coordinates.
			 */
			boolean uvs = false;

			for (int index = 0; index < faceCount; index++) {
				final int coordinate = this.textureCoordIndices[index] & 0xFF;

				if (coordinate != 255) {
					if (((this.texTriangleA[coordinate] & 0xFFFF) == this.faceA[index]) && ((this.texTriangleB[coordinate] & 0xFFFF) == this.faceB[index]) && ((this.texTriangleC[coordinate] & 0xFFFF) == this.faceC[index])) {
						this.textureCoordIndices[index] = -1;
					} else {
						uvs = true;
					}
				}
			}

			if (!uvs)
				this.textureCoordIndices = null;
		}
		if (!usesFaceTextures) {
			this.faceTextures = null;
		}
		if (!usesFaceRenderType) {
			this.faceRenderTypes = null;
		}
	}

	/**
	 * Returns the index of an existing vertex at exactly (x, y, z), or appends one and returns its
	 * new index, with vertexLimit set to the new count. Appending needs spare capacity such as the
	 * empty-model constructor gives, and the linear search costs time in proportion to
	 * vertexCount.
	 */
	public final int addVertex(int x, int y, int z) {
		for (int index = 0; index < vertexCount; ++index) {
			if (vertexX[index] == x && vertexY[index] == y && vertexZ[index] == z) {
				return index;
			}
		}

		vertexX[vertexCount] = x;
		vertexY[vertexCount] = y;
		vertexZ[vertexCount] = z;
		vertexLimit = vertexCount + 1;
		return vertexCount++;
	}

	/**
	 * Writes one face at faceCount and returns its index. Every per-face array it writes must be
	 * non-null, as after the empty-model constructor; a, b and c are stored as shorts with no
	 * range check.
	 */
	public final int addFace(int a, int b, int c, byte type, byte textureAxis, short color, byte alpha, short texture) {
		faceA[faceCount] = (short) a;
		faceB[faceCount] = (short) b;
		faceC[faceCount] = (short) c;
		faceRenderTypes[faceCount] = type;
		textureCoordIndices[faceCount] = textureAxis;
		faceColors[faceCount] = color;
		faceAlphas[faceCount] = alpha;
		faceTextures[faceCount] = texture;
		return faceCount++;
	}

	/**
	 * Buckets vertex indices by label with a counting sort: one pass counts each label and tracks
	 * the largest, the next sizes the rows, and a last pass fills them in vertex order. Labels
	 * must be below 256, and negative labels such as the -1 from merging are skipped. Labels [2,
	 * 0, 2] give [[1], [], [0, 2]]. Only the first vertexLimit vertices are used unless
	 * useAllVertices is set, and vertexLabels must not be null.
	 */
	public final int[][] groupVerticesByLabel(boolean useAllVertices) {
		int[] vertexCountPerLabel = new int[256];
		int maximumLabel = 0;

		int length = useAllVertices ? vertexCount : vertexLimit;
		for (int vertex = 0; vertex < length; vertex++) {
			int label;
			if ((label = vertexLabels[vertex]) >= 0) {
				vertexCountPerLabel[label]++;

				if (label > maximumLabel) {
					maximumLabel = label;
				}
			}
		}

		int[][] groupedVertexLabels = new int[maximumLabel + 1][];

		for (int label = 0; label <= maximumLabel; label++) {
			groupedVertexLabels[label] = new int[vertexCountPerLabel[label]];
			// The counters are reset so that the fill pass can reuse them as the next free slot in
			// each row.
			vertexCountPerLabel[label] = 0;
		}

		for (int label = 0; label < length; label++) {
			int vertexLabel;
			if ((vertexLabel = vertexLabels[label]) >= 0) {
				groupedVertexLabels[vertexLabel][vertexCountPerLabel[vertexLabel]++] = label;
			}
		}

		return groupedVertexLabels;
	}

	/**
	 * Returns null when the archive has no bytes for this file; otherwise decodes with the file
	 * id, which selects the custom-range handling.
	 */
	public static Model loadModel(Archive archive, int fileId) {
		byte[] model_data;

		if ((model_data = archive.getArchiveBytes(fileId, 0)) == null)
			return null;

		return new Model(fileId, model_data);
	}

	/**
	 * Shifts the first vertexCount vertices only; the texture positions in the texPos arrays are
	 * not moved.
	 */
	public final void translate(final int x, final int y, final int z) {
		for (int index = 0; index < vertexCount; index++) {
			vertexX[index] += x;
			vertexY[index] += y;
			vertexZ[index] += z;
		}
	}

	/**
	 * Factors are in units of 1/128: 128 leaves a coordinate unchanged and 256 doubles it.
	 * Division truncates toward zero, so 5 * 64 / 128 gives 2, and because the multiply comes
	 * first, large coordinates times large factors can overflow int.
	 */
	public final void scale(final int x, final int y, final int z) {
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] *= x;
			vertexY[i] *= y;
			vertexZ[i] *= z;
			vertexX[i] /= 128;
			vertexY[i] /= 128;
			vertexZ[i] /= 128;
		}
	}

	/**
	 * Rotates around Z, then X, then Y, skipping any axis whose angle is 0. Angles index the sine
	 * and cosine tables directly and must be within their bounds. Products are shifted right by
	 * 14, so the table values act as fixed-point numbers with 14 fractional bits.
	 */
	public final void rotate(final int rotateX, final int rotateY, final int rotateZ) {
		/*
		 * Rotate around the Z-axis.
		 */
		if (rotateZ != 0) {
			final int sin = TrigConstants.SINE[rotateZ];
			final int cos = TrigConstants.COSINE[rotateZ];

			for (int index = 0; index < vertexCount; index++) {
				// The new x is kept in a local until y is computed, because both formulas need the
				// old x.
				final int x = this.vertexY[index] * sin + vertexX[index] * cos >> 14;
				this.vertexY[index] = this.vertexY[index] * cos - vertexX[index] * sin >> 14;
				vertexX[index] = x;
			}
		}
		/*
		 * Rotate around the X-axis.
		 */
		if (rotateX != 0) {
			final int sin = TrigConstants.SINE[rotateX];
			final int cos = TrigConstants.COSINE[rotateX];

			for (int index = 0; index < vertexCount; index++) {
				final int y = this.vertexY[index] * cos - this.vertexZ[index] * sin >> 14;
				this.vertexZ[index] = this.vertexY[index] * sin + this.vertexZ[index] * cos >> 14;
				this.vertexY[index] = y;
			}
		}
		/*
		 * Rotate around the Y-axis.
		 */
		if (rotateY != 0) {
			final int sin = TrigConstants.SINE[rotateY];
			final int cos = TrigConstants.COSINE[rotateY];

			for (int index = 0; index < vertexCount; index++) {
				final int x = this.vertexZ[index] * sin + vertexX[index] * cos >> 14;

				this.vertexZ[index] = (this.vertexZ[index] * cos) - vertexX[index] * sin >> 14;
				vertexX[index] = x;
			}
		}
	}

	/**
	 * Multiplies every coordinate by 4, and texture positions too, except that Z is left alone for
	 * type 1 entries. Then, for listed model ids, it moves the Y of the vertices used by a fixed
	 * range of faces by one unit up or down.
	 */
	public final void applyIdFixes() {
		for (int index = 0; index < vertexCount; index++) {
			vertexX[index] <<= 2;
			vertexY[index] <<= 2;
			vertexZ[index] <<= 2;
		}

		if (texturedFaceCount > 0 && texPosX != null) {
			for (int index = 0; index < texPosX.length; index++) {
				texPosX[index] <<= 2;
				texPosY[index] <<= 2;
				// Indexing texturedFaceTypes by texPosX's index relies on both arrays having one
				// slot per textured entry, as format E and merging allocate them.
				if (texturedFaceTypes[index] != 1)
					texPosZ[index] <<= 2;
			}
		}

		if (id == 234692 || id == 231394 || id == 231395 || id == 231369 || id == 231392) {
			offsetFaceVerticesY(0, 34, 1);
		} else if (id == 231373 || id == 231396) {
			offsetFaceVerticesY(0, 10, 1);
		} else if (id == 229930 || id == 229934) {
			offsetFaceVerticesY(50, 85, 1);
		} else if (id == 236429 || id == 236423 || id == 236438) {
			offsetFaceVerticesY(82, 83, 1);
		} else if (id == 201067 || id == 201134) {
			offsetFaceVerticesY(0, 3, 1);
		} else if (id == 230268) {
			offsetFaceVerticesY(21, 22, 1);
		} else if (id == 232818 || id == 232819 || id <= 230271 && id >= 230252) {
			offsetFaceVerticesY(0, 10, -1);
		} else if (id == 234690 || id <= 230251 && id >= 230248) {
			offsetFaceVerticesY(0, 12, -1);
		} else if (id == 234695) {
			offsetFaceVerticesY(0, 14, -1);
		} else if (id == 234681) {
			offsetFaceVerticesY(0, 16, -1);
		} else if (id == 234697 || id == 234709) {
			offsetFaceVerticesY(0, 24, -1);
		}
	}

	/**
	 * Offset y position of face vertices by given quantity
	 *
	 * @param start    Start index
	 * @param end      End index
	 * @param quantity Amount to offset y by
	 */
	private void offsetFaceVerticesY(int start, int end, int quantity) {
		// A vertex shared by several faces in [start, end) moves once per face, so a vertex used
		// by three of them shifts by 3 * quantity; face indices past the arrays throw.
		for (int i = start; i < end; i++) {
			vertexY[faceA[i]] += quantity;
			vertexY[faceB[i]] += quantity;
			vertexY[faceC[i]] += quantity;
		}

	}

	/**
	 * Adds a type 0 textured entry whose three new vertices lie on the plane x = (minX + maxX) / 2
	 * at (minY, minZ), (maxY, minZ) and (minY, maxZ). It then sets every face whose texture id or
	 * color equals a value in colors to the given texture, that entry, and color 127. Errors are
	 * printed and swallowed, so a failure can leave counts and arrays partly updated.
	 */
	public final void addTextureTriangle(final int[] colors, final int texture) {
		try {
			texturedFaceCount++;
			// The first entry allocates arrays of length 1; each later one grows the arrays by one
			// with copyOf, which keeps the earlier entries.
			if (texturedFaceCount == 1) {
				texturedFaceTypes = new byte[1];
				texTriangleA = new short[1];
				texTriangleB = new short[1];
				texTriangleC = new short[1];
			} else {
				texturedFaceTypes = Arrays.copyOf(texturedFaceTypes, texturedFaceCount);
				texTriangleA = Arrays.copyOf(texTriangleA, texturedFaceCount);
				texTriangleB = Arrays.copyOf(texTriangleB, texturedFaceCount);
				texTriangleC = Arrays.copyOf(texTriangleC, texturedFaceCount);
			}

			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			int minZ = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxY = Integer.MIN_VALUE;
			int maxZ = Integer.MIN_VALUE;

			// The bounds cover every element of the arrays, not just the first vertexCount. For
			// example, x values from -10 to 30 put the new vertices at x = 10.
			for (int x : vertexX) {
				if (x < minX) {
					minX = x;
				}
				if (x > maxX) {
					maxX = x;
				}
			}
			for (int y : vertexY) {
				if (y < minY) {
					minY = y;
				}
				if (y > maxY) {
					maxY = y;
				}
			}
			for (int z : vertexZ) {
				if (z < minZ) {
					minZ = z;
				}
				if (z > maxZ) {
					maxZ = z;
				}
			}

			texturedFaceTypes[texturedFaceCount - 1] = 0;
			// The three new vertices are appended just below at vertexCount, vertexCount + 1 and
			// vertexCount + 2, so these indices are taken before the count grows.
			texTriangleA[texturedFaceCount - 1] = (short) vertexCount;
			texTriangleB[texturedFaceCount - 1] = (short) (vertexCount + 1);
			texTriangleC[texturedFaceCount - 1] = (short) (vertexCount + 2);

			vertexCount++;
			// Each copyOf resizes to exactly the new count, and labels for the added vertices are
			// 0.
			vertexX = Arrays.copyOf(vertexX, vertexCount);
			vertexY = Arrays.copyOf(vertexY, vertexCount);
			vertexZ = Arrays.copyOf(vertexZ, vertexCount);
			if (vertexLabels != null) {
				vertexLabels = Arrays.copyOf(vertexLabels, vertexCount);
			}
			vertexX[vertexCount - 1] = (minX + maxX) / 2;
			vertexY[vertexCount - 1] = minY;
			vertexZ[vertexCount - 1] = minZ;

			vertexCount++;
			vertexX = Arrays.copyOf(vertexX, vertexCount);
			vertexY = Arrays.copyOf(vertexY, vertexCount);
			vertexZ = Arrays.copyOf(vertexZ, vertexCount);
			if (vertexLabels != null) {
				vertexLabels = Arrays.copyOf(vertexLabels, vertexCount);
			}
			vertexX[vertexCount - 1] = (minX + maxX) / 2;
			vertexY[vertexCount - 1] = maxY;
			vertexZ[vertexCount - 1] = minZ;

			vertexCount++;
			vertexX = Arrays.copyOf(vertexX, vertexCount);
			vertexY = Arrays.copyOf(vertexY, vertexCount);
			vertexZ = Arrays.copyOf(vertexZ, vertexCount);
			if (vertexLabels != null) {
				vertexLabels = Arrays.copyOf(vertexLabels, vertexCount);
			}
			vertexX[vertexCount - 1] = (minX + maxX) / 2;
			vertexY[vertexCount - 1] = minY;
			vertexZ[vertexCount - 1] = maxZ;

			// Missing arrays are created filled with -1, so faces that do not match stay
			// untextured.
			if (textureCoordIndices == null) {
				textureCoordIndices = new byte[faceCount];
				Arrays.fill(textureCoordIndices, (byte) -1);
			}

			if (faceTextures == null) {
				faceTextures = new short[faceCount];
				Arrays.fill(faceTextures, (short) -1);
			}

			if (faceColors == null) {
				faceColors = new short[faceCount];
			}

			for (int i = 0; i < faceCount; i++) {
				for (int color : colors) {
					// A -1 in colors also matches every face whose texture id is -1, including all
					// faces of a freshly filled array.
					if (color == faceTextures[i] || color == faceColors[i]) {
						faceTextures[i] = (short) texture;
						textureCoordIndices[i] = (byte) (texturedFaceCount - 1);
						faceColors[i] = 127;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Both ids go through TextureLoader.remapTextureId before comparing, so callers pass ids in
	 * the same form that remapTextures started from; nothing happens when faceTextures is null.
	 */
	public final void replaceTextureId(short oldTexture, short newTexture) {
		oldTexture = (short) TextureLoader.remapTextureId(oldTexture);
		newTexture = (short) TextureLoader.remapTextureId(newTexture);
		if (faceTextures != null) {
			for (int index = 0; index < faceCount; index++) {
				if (faceTextures[index] == oldTexture) {
					faceTextures[index] = newTexture;
				}
			}
		}
	}

	/**
	 * Brings a model older than format 13 to the current scale: its coordinates are four times
	 * finer, so each is shifted left by 2.
	 */
	public final void upgradeFormat() {
		// Unlike applyIdFixes, this leaves the texture positions unscaled.
		for (int i = 0; i < vertexCount; i++) {
			vertexX[i] <<= 2;
			vertexY[i] <<= 2;
			vertexZ[i] <<= 2;
		}
	}

	/**
	 * Replaces every face whose color equals src; faces textured through format B or D hold 127
	 * here.
	 */
	public final void replaceFaceColor(short src, short dest) {
		for (int i = 0; i < faceCount; i++) {
			if (faceColors[i] == src)
				faceColors[i] = dest;
		}
	}

	/**
	 * Tally of one distinct face color; count starts at 1 because an entry is created on the first
	 * face with that color.
	 */
	final class FaceColorCount {
		public short color;
		public int count;

		public FaceColorCount(short faceColor) {
			this.color = faceColor;
			this.count = 1;
		}
	}

	/**
	 * Returns one entry per distinct color in order of first appearance. Each face does a linear
	 * search of the entries so far, so the cost grows with faces times distinct colors.
	 */
	private ArrayList<FaceColorCount> collectFaceColors() {
		/*
		 * Collect model face colors.
		 */
		ArrayList<FaceColorCount> colors = new ArrayList<FaceColorCount>();

		for (int index = 0; index < faceCount; index++) {
			final short faceClr = faceColors[index];

			Optional<FaceColorCount> match = colors.stream().filter(clr -> {
				if (clr.color == faceClr) {
					return true;
				}
				return false;
			}).findFirst();

			match.ifPresent(clr -> clr.count++);

			if (!match.isPresent()) {
				colors.add(new FaceColorCount(faceClr));
			}
		}

		return colors;
	}

	/**
	 * Builds one line that lists each distinct face color, most frequent first, as its stored
	 * value and as hex text from Utils.RS2HSB_to_RGB with its first two characters removed.
	 */
	public final String getColorSummary() {
		StringBuilder sb = new StringBuilder();
		ArrayList<FaceColorCount> colors = collectFaceColors();

		/*
		 * Sort by highest occurring frequency.
		 */
		Collections.sort(colors, (o1, o2) -> (o2.count - o1.count));

		/*
		 * Append RS2HSB color name.
		 */
		AtomicInteger index = new AtomicInteger(1);
		colors.stream()

				.forEach(entry -> {
					sb.append(new StringBuilder("Color").append(index.getAndAdd(1)).append(": ").append("[rs2hsb=").append(entry.color).append(" rgb=#").append(Integer.toHexString(Utils.RS2HSB_to_RGB(entry.color)).substring(2)).append("] ").toString());
				});

		return sb.toString();
	}

	/**
	 * Prints two Java-style array lines to standard output: the distinct colors by frequency, then
	 * one random short per color, so the second line differs on every call.
	 */
	public final void printColorConfig() {
		ArrayList<FaceColorCount> colors = collectFaceColors();

		/*
		 * Sort by highest occurring frequency.
		 */
		Collections.sort(colors, (o1, o2) -> (o2.count - o1.count));

		/* Original colors */
		System.out.print("config.originalColors = new short[] {");
		colors.stream().forEach(entry -> System.out.print(entry.color + ","));
		System.out.println("};");

		/* Modified colors */
		System.out.println("config.modifiedColors = new short[] {");
		// Math.random() * 65534 added to Short.MIN_VALUE falls between -32768 and just under 32766
		// before the casts.
		colors.stream().forEach(entry -> System.out.print((short) (int) (Short.MIN_VALUE + Math.random() * 65534.0) + ","));
		System.out.println("};");
	}

	/**
	 * Decodes the model using format E.
	 *
	 * @param data The byte array.
	 */
	private void decodeFormatE(final byte[] data) {
		// Seven readers over the same array let vertex, face and texture blocks be read in step.
		final ByteStream buffer1 = new ByteStream(data);
		final ByteStream buffer2 = new ByteStream(data);
		final ByteStream buffer3 = new ByteStream(data);
		final ByteStream buffer4 = new ByteStream(data);
		final ByteStream buffer5 = new ByteStream(data);
		final ByteStream buffer6 = new ByteStream(data);
		final ByteStream buffer7 = new ByteStream(data);

		buffer1.index = (data.length - 23) * 116413311;

		// The reads from here total 21 bytes of the 23-byte trailer; the last two are the -1
		// marker bytes.
		this.vertexCount = buffer1.readUnsignedShort();
		this.faceCount = buffer1.readUnsignedShort();
		this.texturedFaceCount = buffer1.readUnsignedByte();

		final int flags = buffer1.readUnsignedByte();

		// Bit 0 enables render types, bit 1 particle emitters and attachments, bit 2 billboards,
		// and bit 3 an explicit format version.
		final boolean hasFaceTypes = (flags & 0x1) == 0x1;
		final boolean hasParticleEffects = (flags & 0x2) == 0x2;
		final boolean hasBillboards = (flags & 0x4) == 0x4;
		final boolean hasVersion = (flags & 0x8) == 0x8;

		// With bit 3 set, formatVersion is read from a byte reached by adjusting the reader index
		// and then adjusting it again; without it, the default of 12 stays.
		if (hasVersion) {
			buffer1.index -= 814893177;
			this.formatVersion = buffer1.readUnsignedByte();
			buffer1.index += 698479866;
		}

		final int priorityFlag = buffer1.readUnsignedByte();
		final int alphaFlag = buffer1.readUnsignedByte();
		final int faceLabelFlag = buffer1.readUnsignedByte();
		final int textureFlag = buffer1.readUnsignedByte();
		final int vertexLabelFlag = buffer1.readUnsignedByte();
		final int xLength = buffer1.readUnsignedShort();
		final int yLength = buffer1.readUnsignedShort();
		final int zLength = buffer1.readUnsignedShort();
		final int faceIndexLength = buffer1.readUnsignedShort();
		final int texCoordLength = buffer1.readUnsignedShort();
		int simpleCount = 0;
		int complexCount = 0;
		int cubeCount = 0;
		if (texturedFaceCount > 0) {
			texturedFaceTypes = new byte[texturedFaceCount];
			buffer1.index = 0;
			for (int i = 0; i < texturedFaceCount; i++) {
				byte type = texturedFaceTypes[i] = buffer1.readSignedByte();

				if (type == 0)
					simpleCount++;
				if (type > 0 && type <= 3)
					complexCount++;
				if (type == 2)
					cubeCount++;
			}
		}
		// Vertex flags follow the type bytes, and the optional blocks then add up as in format C;
		// 3 textured entries and 20 vertices put the render-type block at 23.
		int pos = texturedFaceCount;
		final int vertexFlagsOffset = pos;
		pos += vertexCount;

		final int renderTypeOffset = pos;

		if (hasFaceTypes)
			pos += faceCount;
		final int faceTypeOffset = pos;
		pos += faceCount;
		final int priorityOffset = pos;

		if (priorityFlag == 255)
			pos += faceCount;
		final int faceLabelOffset = pos;

		if (faceLabelFlag == 1)
			pos += faceCount;
		final int vertexLabelOffset = pos;

		if (vertexLabelFlag == 1)
			pos += vertexCount;
		final int alphaOffset = pos;

		if (alphaFlag == 1)
			pos += faceCount;
		final int faceIndexOffset = pos;
		pos += faceIndexLength;

		final int textureIdOffset = pos;

		if (textureFlag == 1)
			pos += faceCount << 1;
		final int texCoordOffset = pos;
		pos += texCoordLength;

		final int colorOffset = pos;
		pos += faceCount << 1;

		final int xOffset = pos;
		pos += xLength;

		final int yOffset = pos;
		pos += yLength;

		final int zOffset = pos;
		pos += zLength;

		final int simpleTexOffset = pos;
		pos += simpleCount * 6;

		final int complexTexOffset = pos;
		pos += complexCount * 6;

		/*
		 * Size of one complex texture position entry, depending on the version.
		 */
		int texPosEntrySize = 6;
		// With complexCount 2, version 14 gives 14 bytes of positions and version 15 gives 18.
		if (formatVersion == 14) {
			texPosEntrySize = 7;
		} else if (formatVersion >= 15) {
			texPosEntrySize = 9;
		}

		final int texPosOffset = pos;
		pos += complexCount * texPosEntrySize;
		final int texRotationOffset = pos;
		pos += complexCount;
		final int texMapTypeOffset = pos;
		pos += complexCount;
		final int texMapScaleOffset = pos;
		// The scale block holds one byte per complex entry plus two speed bytes per cube entry:
		// complex 3 and cube 1 put the particle data 5 bytes past texMapScaleOffset.
		final int particleDataOffset = pos + (complexCount + (cubeCount << 1));
		/*
		 * Initialize render arrays.
		 */
		this.vertexX = new int[vertexCount];
		this.vertexY = new int[vertexCount];
		this.vertexZ = new int[vertexCount];
		this.faceA = new short[faceCount];
		this.faceB = new short[faceCount];
		this.faceC = new short[faceCount];
		if (vertexLabelFlag == 1) {
			vertexLabels = new int[vertexCount];
		}
		if (hasFaceTypes) {
			this.faceRenderTypes = new byte[faceCount];
		}

		if (priorityFlag == 255) {
			facePriorities = new byte[faceCount];
		} else {
			defaultPriority = (byte) priorityFlag;
		}
		if (alphaFlag == 1) {
			this.faceAlphas = new byte[faceCount];
		}
		if (faceLabelFlag == 1) {
			this.faceLabels = new int[faceCount];
		}
		if (textureFlag == 1) {
			this.faceTextures = new short[faceCount];
		}

		if (textureFlag == 1 && texturedFaceCount > 0) {
			this.textureCoordIndices = new byte[faceCount];
		}

		this.faceColors = new short[faceCount];

		if (texturedFaceCount > 0) {
			this.texTriangleA = new short[texturedFaceCount];
			this.texTriangleB = new short[texturedFaceCount];
			this.texTriangleC = new short[texturedFaceCount];
			// Complex arrays are sized by the full entry count and indexed by entry number, so
			// simple entries leave zeros in them.
			if (complexCount > 0) {
				this.texPosX = new int[texturedFaceCount];
				this.texPosY = new int[texturedFaceCount];
				this.texPosZ = new int[texturedFaceCount];
				texRotations = new byte[texturedFaceCount];
				texMapTypes = new byte[texturedFaceCount];
				this.texMapScales = new int[texturedFaceCount];
			}

			if (cubeCount > 0) {
				texSpeedU = new int[texturedFaceCount];
				texSpeedV = new int[texturedFaceCount];
			}
		}

		buffer1.index = vertexFlagsOffset * 116413311;
		buffer2.index = xOffset * 116413311;
		buffer3.index = yOffset * 116413311;
		buffer4.index = zOffset * 116413311;
		buffer5.index = vertexLabelOffset * 116413311;

		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;
		for (int index = 0; index < vertexCount; index++) {
			final int vertexFlags = buffer1.readUnsignedByte();
			int x = 0;
			if ((vertexFlags & 1) != 0) {
				x = buffer2.readSignedSmart();
			}
			int y = 0;
			if ((vertexFlags & 2) != 0) {
				y = buffer3.readSignedSmart();
			}
			int z = 0;
			if ((vertexFlags & 4) != 0) {
				z = buffer4.readSignedSmart();
			}

			this.vertexX[index] = prevX + x;
			this.vertexY[index] = prevY + y;
			this.vertexZ[index] = prevZ + z;
			prevX = this.vertexX[index];
			prevY = this.vertexY[index];
			prevZ = this.vertexZ[index];

			if (vertexLabelFlag == 1)
				vertexLabels[index] = buffer5.readUnsignedByte();
		}

		buffer1.index = colorOffset * 116413311;
		buffer2.index = renderTypeOffset * 116413311;
		buffer3.index = priorityOffset * 116413311;
		buffer4.index = alphaOffset * 116413311;
		buffer5.index = faceLabelOffset * 116413311;
		buffer6.index = textureIdOffset * 116413311;
		buffer7.index = texCoordOffset * 116413311;

		for (int i = 0; i < faceCount; i++) {
			this.faceColors[i] = (short) buffer1.readUnsignedShort();
			if (hasFaceTypes)
				this.faceRenderTypes[i] = buffer2.readSignedByte();
			if (priorityFlag == 255)
				this.facePriorities[i] = buffer3.readSignedByte();
			if (alphaFlag == 1)
				this.faceAlphas[i] = buffer4.readSignedByte();
			if (faceLabelFlag == 1) {
				this.faceLabels[i] = buffer5.readUnsignedByte();
			}
			if (textureFlag == 1) {
				this.faceTextures[i] = (short) (buffer6.readUnsignedShort() - 1);
			}
			// Unlike formats C and A, this writes -1 for untextured faces instead of leaving 0.
			if (textureCoordIndices != null) {
				if (faceTextures[i] != -1) {
					textureCoordIndices[i] = (byte) (buffer7.readUnsignedByte() - 1);
				} else {
					textureCoordIndices[i] = -1;
				}
			}
		}
		// The same -1 start and final increment as the other decoders turn the largest index into
		// vertexLimit.
		this.vertexLimit = -1;

		buffer1.index = faceIndexOffset * 116413311;
		buffer2.index = faceTypeOffset * 116413311;
		short a = 0;
		short b = 0;
		short c = 0;
		short last = 0;

		// The strip types 1 to 4 decode as in format C, but here with short arithmetic, so indices
		// above 32767 wrap.
		for (int i = 0; i < faceCount; i++) {
			int type = buffer2.readUnsignedByte();

			if (type == 1) {
				a = (short) (buffer1.readSignedSmart() + last);
				b = (short) (buffer1.readSignedSmart() + a);
				last = c = (short) (buffer1.readSignedSmart() + b);

				this.faceA[i] = a;
				this.faceB[i] = b;
				this.faceC[i] = c;

				if (a > this.vertexLimit) {
					this.vertexLimit = a;
				}

				if (b > this.vertexLimit) {
					this.vertexLimit = b;
				}

				if (c > this.vertexLimit) {
					this.vertexLimit = c;
				}
			}

			if (type == 2) {
				b = c;
				last = c = (short) (buffer1.readSignedSmart() + last);

				this.faceA[i] = a;
				this.faceB[i] = b;
				this.faceC[i] = c;

				if (c > this.vertexLimit) {
					this.vertexLimit = c;
				}
			}

			if (type == 3) {
				a = c;
				last = c = (short) (buffer1.readSignedSmart() + last);

				this.faceA[i] = a;
				this.faceB[i] = b;
				this.faceC[i] = c;

				if (c > this.vertexLimit) {
					this.vertexLimit = c;
				}
			}

			if (type == 4) {
				final short tmp = a;
				a = b;
				b = tmp;
				last = c = (short) (buffer1.readSignedSmart() + last);

				this.faceA[i] = a;
				this.faceB[i] = b;
				this.faceC[i] = c;

				if (c > this.vertexLimit) {
					this.vertexLimit = c;
				}
			}
		}

		++this.vertexLimit;

		buffer1.index = simpleTexOffset * 116413311;
		buffer2.index = complexTexOffset * 116413311;
		buffer3.index = texPosOffset * 116413311;
		buffer4.index = texRotationOffset * 116413311;
		buffer5.index = texMapTypeOffset * 116413311;
		buffer6.index = texMapScaleOffset * 116413311;

		// Simple entries read from the first block. Every complex type reads three indices from
		// the second block, then positions, rotation, map type and scale from their own blocks.
		for (int index = 0; index < texturedFaceCount; ++index) {
			final int type = this.texturedFaceTypes[index] & 0xFF;

			if (type == 0) {
				this.texTriangleA[index] = (short) buffer1.readUnsignedShort();
				this.texTriangleB[index] = (short) buffer1.readUnsignedShort();
				this.texTriangleC[index] = (short) buffer1.readUnsignedShort();
			}

			if (type == 1) {
				this.texTriangleA[index] = (short) buffer2.readUnsignedShort();
				this.texTriangleB[index] = (short) buffer2.readUnsignedShort();
				this.texTriangleC[index] = (short) buffer2.readUnsignedShort();

				// The coordinate widths read here must match the texPosEntrySize chosen above, or
				// every later complex entry is misread.
				if (this.formatVersion < 15) {
					this.texPosX[index] = buffer3.readUnsignedShort();

					if (this.formatVersion < 14) {
						this.texPosY[index] = buffer3.readUnsignedShort();
					} else {
						this.texPosY[index] = buffer3.readMedium();
					}

					this.texPosZ[index] = buffer3.readUnsignedShort();
				} else {
					this.texPosX[index] = buffer3.readMedium();
					this.texPosY[index] = buffer3.readMedium();
					this.texPosZ[index] = buffer3.readMedium();
				}

				this.texRotations[index] = buffer4.readSignedByte();
				this.texMapTypes[index] = buffer5.readSignedByte();
				this.texMapScales[index] = buffer6.readSignedByte();
			}

			if (type == 2) {
				this.texTriangleA[index] = (short) buffer2.readUnsignedShort();
				this.texTriangleB[index] = (short) buffer2.readUnsignedShort();
				this.texTriangleC[index] = (short) buffer2.readUnsignedShort();

				if (this.formatVersion < 15) {
					this.texPosX[index] = buffer3.readUnsignedShort();

					if (this.formatVersion < 14) {
						this.texPosY[index] = buffer3.readUnsignedShort();
					} else {
						this.texPosY[index] = buffer3.readMedium();
					}

					this.texPosZ[index] = buffer3.readUnsignedShort();
				} else {
					this.texPosX[index] = buffer3.readMedium();
					this.texPosY[index] = buffer3.readMedium();
					this.texPosZ[index] = buffer3.readMedium();
				}

				this.texRotations[index] = buffer4.readSignedByte();
				this.texMapTypes[index] = buffer5.readSignedByte();
				this.texMapScales[index] = buffer6.readSignedByte();
				// Speeds for type 2 come right after its scale in the same block, which is the two
				// bytes per cube entry counted in particleDataOffset.
				this.texSpeedU[index] = buffer6.readSignedByte();
				this.texSpeedV[index] = buffer6.readSignedByte();
			}

			if (type == 3) {
				this.texTriangleA[index] = (short) buffer2.readUnsignedShort();
				this.texTriangleB[index] = (short) buffer2.readUnsignedShort();
				this.texTriangleC[index] = (short) buffer2.readUnsignedShort();

				if (this.formatVersion < 15) {
					this.texPosX[index] = buffer3.readUnsignedShort();

					if (this.formatVersion < 14) {
						this.texPosY[index] = buffer3.readUnsignedShort();
					} else {
						this.texPosY[index] = buffer3.readMedium();
					}

					this.texPosZ[index] = buffer3.readUnsignedShort();
				} else {
					this.texPosX[index] = buffer3.readMedium();
					this.texPosY[index] = buffer3.readMedium();
					this.texPosZ[index] = buffer3.readMedium();
				}

				this.texRotations[index] = buffer4.readSignedByte();
				this.texMapTypes[index] = buffer5.readSignedByte();
				this.texMapScales[index] = buffer6.readSignedByte();
			}
		}

		buffer1.index = particleDataOffset * 116413311;

		// Attachments are read only when the particle flag is set, right after the emitters.
		if (hasParticleEffects) {
			int count = buffer1.readUnsignedByte();

			if (count > 0) {
				this.particleEffects = new ParticleEmitter[count];

				for (int index = 0; index < count; ++index) {
					final int emitterType = buffer1.readUnsignedShort();
					final int faceIndex = buffer1.readUnsignedShort();
					byte facePriority;

					// The emitter takes its face's priority, per face when stored, otherwise the
					// shared flag value; faceIndex must be below faceCount.
					if (priorityFlag == 255) {
						facePriority = this.facePriorities[faceIndex];
					} else {
						facePriority = (byte) priorityFlag;
					}

					this.particleEffects[index] = new ParticleEmitter(emitterType, faceA[faceIndex], faceB[faceIndex], faceC[faceIndex], facePriority);
				}
			}

			count = buffer1.readUnsignedByte();
			if (count > 0) {
				this.attachments = new ObjectLoader[count];

				for (int index = 0; index < count; ++index) {
					final int vertexId = buffer1.readUnsignedShort();
					final int modelId = buffer1.readUnsignedShort();
					this.attachments[index] = new ObjectLoader(vertexId, modelId);
				}
			}
		}

		int totalBillboards;
		// Because && short-circuits, the count byte is read only when the billboard flag is set.
		if (hasBillboards && (totalBillboards = buffer1.readUnsignedByte()) > 0) {
			this.billboards = new Billboard[totalBillboards];

			for (int index = 0; index < totalBillboards; ++index) {
				final int type = buffer1.readUnsignedShort();
				final int face = buffer1.readUnsignedShort();
				final int group = buffer1.readUnsignedByte();
				final byte distance = buffer1.readSignedByte();
				this.billboards[index] = new Billboard(type, face, group, distance);
			}
		}
	}

	/**
	 * Groups the billboard indexes by bone group.
	 *
	 * @return The grouped billboard indexes.
	 */
	public final int[][] groupBillboardsByBone() {
		/*
		 * Count grouped billboards.
		 */
		int[] boneCounts = new int[256];

		int maximumBoneId = 0;

		// Buckets billboard indices by group with the same counting sort as groupVerticesByLabel.
		// Groups must be below 256 and negative values are skipped. billboards must not be null.
		for (int bone = 0; bone < billboards.length; bone++) {
			final int id;

			if ((id = billboards[bone].group * -1606786303) >= 0) {
				boneCounts[id]++;

				if (id > maximumBoneId) {
					maximumBoneId = id;
				}
			}
		}

		// One row per group up to the largest seen, so groups with no billboards get empty rows.
		int[][] vertexGroups = new int[maximumBoneId + 1][];

		for (int bone = 0; bone <= maximumBoneId; bone++) {
			vertexGroups[bone] = new int[boneCounts[bone]];
			boneCounts[bone] = 0;
		}

		for (int billboard = 0; billboard < billboards.length; billboard++) {
			final int bone;

			if ((bone = billboards[billboard].group * -1606786303) >= 0) {
				vertexGroups[bone][boneCounts[bone]++] = billboard;
			}
		}

		return vertexGroups;
	}

	/**
	 * Adds CUSTOM_TEXTURE_OFFSET to each texture id other than -1 and passes the sum to
	 * TextureLoader.remapTextureId. The compound addition on a short narrows the result, so large
	 * sums wrap before remapping.
	 */
	private void remapTextures() {
		if (faceTextures != null) {
			for (int index = 0; index < faceTextures.length; index++) {
				if (faceTextures[index] != -1) {
					/*
					 * Offset the texture id before remapping it.
					 */
					faceTextures[index] += ClientConstants.CUSTOM_TEXTURE_OFFSET;
					faceTextures[index] = (short) TextureLoader.remapTextureId(faceTextures[index]);
				}
			}
		}
	}

}
