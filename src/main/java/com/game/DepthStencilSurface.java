/*
 * Owns one native Direct3D depth-stencil surface of a fixed width and height, created in the
 * constructor and reported by readLong as its raw handle. flush releases the handle and
 * deregisters from the device; getWidth and getHeight keep returning the constructor's size
 * afterwards, while readLong returns 0.
 */
package com.game;

import jagdx.IDirect3DDevice;
import jagdx.IUnknown;

import com.util.functional.Splitter;

public final class DepthStencilSurface implements Splitter.RenderListener {
    private D3DDevice device;
    private UsageFlag usage;
    private int width;
    private int height;
    private long handle;

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final long readLong() {
        // 0 after flush or when the create call returned 0.
        return this.handle;
    }

    @Override
    public final void flush() {
        if (this.handle != 0L) {
            IUnknown.Release(this.handle);
            this.handle = 0L;
        }

        this.device.removeTask(this);
    }

    DepthStencilSurface(D3DDevice device, UsageFlag usage, int width, int height) {
        this.device = device;
        this.width = width;
        this.height = height;
        this.usage = usage;
        // The format comes from usage via D3DDevice.depthStencilFormatOf; the surface is created
        // before the object registers with the device.
        this.handle = IDirect3DDevice.CreateDepthStencilSurface(device.deviceHandle, width, height, D3DDevice.depthStencilFormatOf(usage), 0, 0, false);
        this.device.addTask(this);
    }
}
