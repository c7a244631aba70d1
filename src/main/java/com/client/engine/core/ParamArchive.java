package com.client.engine.core;

public class ParamArchive {
}
