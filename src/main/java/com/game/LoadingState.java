package com.game;

/**
 * The start-up loading state: the step being run and the archive opened for kind 31.
 */
public final class LoadingState {

    /** The step that ScriptOps6.advanceLoadingState works on; null before loading starts. */
    public static LoadingStep current;

    /**
     * Starts null; read it only once the kind 31 archive has been opened.
     */
    public static Archive archive;
}
