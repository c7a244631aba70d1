package com.client.engine.shared;

public class Base64Decoder {
}
