package com.game;

/**
 * What a toolkit reports about the device it draws with (AbstractRenderer.getRendererInfo).
 */
public final class RendererInfo {

    public final int vendorId;
    public final String api;
    public final int version;
    public final String device;
    public final long driverVersion;

    public RendererInfo(int vendorId, String api, int version, String device, long driverVersion) {
        this.vendorId = vendorId;
        this.api = api;
        this.version = version;
        this.device = device;
        this.driverVersion = driverVersion;
    }
}
