/*
 * Wraps a Direct3D texture so it can create its own D3DTextureHandle pipeline and copy its pixels
 * back into an int array.
 */
package com.game;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSurface;
import jagdx.IDirect3DTexture;
import jagdx.IUnknown;

public final class D3DRenderer extends Texture2D implements com.util.functional.Splitter.RenderListener {
	@Override
	public final RenderNode createPipeline() {
		return new D3DTextureHandle(this);
	}

	@Override
	public final void readPixels(int clipRight, int paramFlushRatio, int[] textureSnapshot) {
		// Level 0 is copied with StretchRect into a new render target, then downloaded into the
		// scratch buffer and read as ints. If the copy fails, textureSnapshot is left untouched,
		// and both surfaces are released either way.
		long surface = IDirect3DTexture.GetSurfaceLevel(this.handle, 0);
		// 21 = D3DFMT_A8R8G8B8
		long renderTarget = IDirect3DDevice.CreateRenderTarget(this.renderer.deviceHandle, clipRight, paramFlushRatio,
				21, 0, 0, true);
		if (jagdx.a.f(IDirect3DDevice.StretchRect(this.renderer.deviceHandle, surface, 0, 0, clipRight,
				paramFlushRatio, renderTarget, 0, 0, clipRight, paramFlushRatio, 1))) {
			// A pitch of clipRight << 2 means four bytes per pixel, so a width of 256 gives 1024.
			IDirect3DSurface.Download(renderTarget, 0, 0, clipRight, paramFlushRatio, clipRight << 2, 16,
					renderer.scratchBufferAddress);
			this.renderer.scratchBuffer.clear();
			this.renderer.scratchBuffer.asIntBuffer().get(textureSnapshot);
		}
		IUnknown.Release(surface);
		IUnknown.Release(renderTarget);
	}

	D3DRenderer(D3DDevice device, PixelFormat aspectRatio, UsageFlag collisionChecker, int width, int height) {
		super(device, aspectRatio, collisionChecker, width, height, 1025, 0);
	}
}
