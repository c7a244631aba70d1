/*
 * Drives renderer creation through the loading screen and directly through
 * StartupRunner.createRenderer, checking which toolkit ends up in MemoryTools.renderer and what is
 * written back to the settings.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.GameClient;
import java.awt.Canvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Choosing the toolkit: the hardware ones need a GL or Direct3D context, which this build's
 * native stand-ins never give, so the program ends on the software toolkit.
 */
class ToolkitSelectionTest {

    @AfterEach
    void destroy() {
        // Each test may leave a renderer and static wiring behind; destroying and clearing them
        // keeps the tests independent.
        if (MemoryTools.renderer != null) {
            MemoryTools.renderer.destroy();
            MemoryTools.renderer = null;
        }
        Client.localPlayerState = null;
        ClientCanvas.sharedCanvas = null;
        GameClient.worldScene = null;
        GameClient.taskQueue = null;
    }

    @Test
    void hardwareToolkitWithoutAContextFallsBackToSoftware() {
        Client.localPlayerState = new Interface(WorldType.rspsType);
        // Mode 1 asks for the GL toolkit, so the loading screen has to fall back.
        Client.localPlayerState.setValue(Client.localPlayerState.toolkit, 1);
        ClientCanvas.sharedCanvas = new Canvas();
        ClientCanvas.sharedCanvas.setSize(8, 8);
        GameClient.worldScene = new MapRegion(true);
        GameClient.taskQueue = new TaskQueue();
        SceneObject4.showLoadingScreen(3, null, false);
        assertTrue(MemoryTools.renderer instanceof PixelCanvas);
        // The fallback is stored as mode 0 in the setting, not just used once.
        assertEquals(0, Client.localPlayerState.toolkit.getMode());
    }

    @Test
    void advancedToolkitFailureFallsBackToTheGlToolkit() {
        // Marking the advanced toolkit available makes mode 5 be attempted; its failure clears the
        // flag again.
        CacheSettings.advancedRendererAvailable = true;
        // mode 5 fails, then so does mode 1, whose failure is the one reported
        assertThrows(RuntimeException.class,
                () -> StartupRunner.createRenderer(5, new Canvas(), null, null, 0, 8, 8));
        assertFalse(CacheSettings.advancedRendererAvailable);
    }

    @Test
    void unknownToolkitIsRefused() {
        RuntimeException error = assertThrows(RuntimeException.class,
                () -> StartupRunner.createRenderer(4, new Canvas(), null, null, 0, 8, 8));
        // The message may be on the thrown exception or on its cause, so both are accepted.
        assertTrue(String.valueOf(error.getCause()).contains("Unknown renderer 4")
                || String.valueOf(error.getMessage()).contains("Unknown renderer 4"), String.valueOf(error));
    }
}
