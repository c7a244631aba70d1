package com.client.engine.shared;

public class SystemUtil {
}
