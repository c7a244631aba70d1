package com.game;

/**
 * Creates the frame timer that the shell's main loop polls for logic ticks.
 */
public final class RunnerFactory {

    private RunnerFactory() {
    }

    public static ScriptRunner createRunner() {
        // Each call makes a new timer, so the shell must keep the one it polls.
        return new ScriptRunner();
    }
}
