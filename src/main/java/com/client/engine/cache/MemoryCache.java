package com.client.engine.cache;

/**
 * Stand-in: the two-operand script op ScriptHandlers.pushBinaryResult pushes the result of. Nothing in the code shows
 * what it computes, so it gives 0.
 */
public final class MemoryCache {

    private MemoryCache() {
    }

    public static int combine(int first, int second, boolean flag) {
        // Always 0, whatever the two operands and the flag are.
        return 0;
    }
}
