package com.client.engine.core.assets;

public class AssetIndex {
}
