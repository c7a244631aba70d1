package com.lib.common.codec;

public class Decompressor {
}
