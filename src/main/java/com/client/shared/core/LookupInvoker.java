package com.client.shared.core;

public class LookupInvoker {
}
