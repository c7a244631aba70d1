/*
 * Presents Direct3D output to an AWT canvas through a swap chain, either the device's own or an
 * extra one created for this canvas. flush2 releases the old surfaces and builds the swap chain,
 * back buffer and depth-stencil surface for the current size, rebinding them if the target was
 * bound. isValid makes them the device's render target and depth surface, and isReady detaches the
 * depth surface. The native handles are owned here and freed by release, which zeroes each one.
 */
package com.game;

import jagdx.D3DPRESENT_PARAMETERS;
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSwapChain;
import jagdx.IUnknown;

import java.awt.Canvas;

public final class Direct3DTarget extends ContextTarget implements com.util.functional.Splitter.RenderListener {

	private boolean useDeviceSwapChain;

	private Canvas canvas;

	private long depthStencil;

	private D3DDevice device;

	private boolean bound = false;

	private int width;

	private int height;

	private long swapChain;

	private long backBuffer;

	private D3DPRESENT_PARAMETERS presentParams;

	Direct3DTarget(D3DDevice device, Canvas canvas, int width, int height, boolean useDeviceSwapChain) {
		super(device);
		this.useDeviceSwapChain = false;
		this.canvas = canvas;
		this.device = device;
		this.width = width;
		this.height = height;
		this.useDeviceSwapChain = useDeviceSwapChain;
		this.flush2();
		// Register with the device only once
		if (this.device.findBinding(this) == null) {
			this.device.callbackQueue.linkLast(new CallbackHolder(this));
		}
	}

	@Override
	final void resize(int width, int height) {
		// The old handles are freed before the size changes; flush2 then builds new ones at the
		// new width and height.
		this.release();
		this.width = width;
		this.height = height;
		if (this.useDeviceSwapChain) {
			this.device.restoreDevice();
		}

		this.flush2();
		super.resize(width, height);
	}

	@Override
	public final void flush2() {
		this.release();
		this.presentParams = new D3DPRESENT_PARAMETERS(this.canvas);
		this.presentParams.Windowed = true;
		this.presentParams.BackBufferCount = 1;
		this.presentParams.BackBufferWidth = this.width;
		this.presentParams.BackBufferHeight = this.height;
		if (this.useDeviceSwapChain) {
			// Reuses chain 0 and the device's current depth surface instead of creating new ones.
			this.swapChain = IDirect3DDevice.GetSwapChain(this.device.deviceHandle, 0);
			this.backBuffer = IDirect3DSwapChain.GetBackBuffer(this.swapChain, 0, 0);
			this.depthStencil = IDirect3DDevice.GetDepthStencilSurface(this.device.deviceHandle);
		} else {
			// Fills in presentParams, including the depth format read next; if it returns false,
			// no surfaces exist and the constructor or resize fails with a RuntimeException.
			if (!D3DDevice.configureDisplayFormat(this.device.adapterIndex, this.device.direct3DHandle, this.device.mode, this.presentParams)) {
				throw new RuntimeException();
			}

			int depthFormat = this.presentParams.AutoDepthStencilFormat;
			this.swapChain = IDirect3DDevice.CreateAdditionalSwapChain(this.device.deviceHandle, this.presentParams);
			this.backBuffer = IDirect3DSwapChain.GetBackBuffer(this.swapChain, 0, 0);
			this.depthStencil = IDirect3DDevice.CreateDepthStencilSurface(this.device.deviceHandle, this.width, this.height, depthFormat, this.presentParams.MultiSampleType, this.presentParams.MultiSampleQuality, false);
		}

		// Rebinds only a target that was bound, so the new back buffer and depth surface take the
		// place of the released ones on the device.
		if (this.bound) {
			this.isValid();
		}

	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final int present() {
		// Returns the native result of presenting the swap chain with flags 0; blit does exactly
		// the same.
		return IDirect3DSwapChain.Present(this.swapChain, 0);
	}

	@Override
	public final int blit() {
		return IDirect3DSwapChain.Present(this.swapChain, 0);
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final boolean isValid() {
		// bound is set before either call, so a later flush2 retries the binding even if this
		// attempt returns false.
		this.bound = true;
		int result = IDirect3DDevice.SetRenderTarget(this.device.deviceHandle, 0, this.backBuffer);
		// When jagdx.a.a1 returns true for a result, the method returns false at once and the
		// renderer state is not reset.
		if (jagdx.a.a1(result)) {
			return false;
		} else {
			result = IDirect3DDevice.SetDepthStencilSurface(this.device.deviceHandle, this.depthStencil);
			if (jagdx.a.a1(result)) {
				return false;
			} else {
				return super.isValid();
			}
		}
	}

	@Override
	public final boolean isReady() {
		this.bound = false;
		boolean result = jagdx.a.f(IDirect3DDevice.SetDepthStencilSurface(this.device.deviceHandle, 0L));
		return result;
	}

	@Override
	public final void release() {
		// Each handle is zeroed after release, so a repeated call, which flush2 makes right after
		// resize has released, skips it.
		if (this.backBuffer != 0L) {
			IUnknown.Release(this.backBuffer);
			this.backBuffer = 0L;
		}

		if (this.depthStencil != 0L) {
			IUnknown.Release(this.depthStencil);
			this.depthStencil = 0L;
		}

		if (this.swapChain != 0L) {
			IUnknown.Release(this.swapChain);
			this.swapChain = 0L;
		}

		this.device.releaseInterface(this);
	}

	/** Binds the recreated surfaces again after a device reset (D3DDevice.rebuildBuffers). */
	@Override
	public final void invalidate() {
		this.isValid();
	}
}
