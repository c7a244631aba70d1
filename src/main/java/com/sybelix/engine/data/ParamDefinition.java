package com.sybelix.engine.data;

/**
 * Carries no state; instances differ only by identity.
 */
public class ParamDefinition {
}
