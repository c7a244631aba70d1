package com.engine.client.scene;

public class TargetResolver {
}
