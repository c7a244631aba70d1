package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * The index data of a native toolkit mesh (Light): the device index buffer it was uploaded into
 * and whether that copy is current. NativeRenderer2.releaseResources frees the buffer and clears
 * uploaded, so the mesh uploads its indices again after the device is rebuilt. (Not the archive
 * index, IndexData.)
 */
final class MeshIndexData {
	RenderListener buffer;
	/**
	 * False means buffer no longer holds this mesh's indices, and they have to be uploaded again
	 * before it can be drawn.
	 */
	boolean uploaded;
}
