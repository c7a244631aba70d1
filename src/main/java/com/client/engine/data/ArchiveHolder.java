package com.client.engine.data;

public class ArchiveHolder {
}
