/*
 * Toggles stretched mode. startUp and shutDown flip the static active flag and then fake a resize
 * of the client frame. Changing the scalingFactor setting shows a warning in fixed mode; otherwise
 * it writes client resize state and asks the client to resize its window. Every key, including
 * scalingFactor, is also passed on to Plugin.
 */
package utils.plugins.impl.stretched;

import com.game.Loader;
import com.game.DisplaySettings;
import com.game.ScriptExecutor;
import com.game.ClientState;
import com.game.LoginLogger;
import com.game.FrameDimensions;

import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.settings.config.Config;

@PluginDescriptor(
		name = "Stretched Mode",
		description = "Stretches the game to fit the screen.",
		tags = {"stretched", "mode", "graphics"},
		enabledByDefault = false
)
public class StretchedModePlugin extends Plugin {
    public static boolean active = false;

    public StretchedModePlugin() {
        setConfig(buildConfigDescriptor(StretchedModeConfig.class));
    }

    @Override
    public void onConfigChanged(ConfigChanged event) {
        if (event.getKey().equals("scalingFactor")) {
            // Display modes below 2 count as fixed here, and the modal warning dialog blocks until
            // it is dismissed.
            boolean fixedMode = DisplaySettings.getDisplayMode() < 2;
            if (fixedMode) {
                JOptionPane.showMessageDialog(null, "This setting has no effect on fixed mode.", "Warning", JOptionPane.WARNING_MESSAGE);
            } else {
                // Values are written in the client's encoded form
                FrameDimensions.width = 1325868603;
                ClientState.resizeCycle = -2115832951;
                ScriptExecutor.resizeWindow(true);
            }
        }
        super.onConfigChanged(event);
    }

    @Override
    public void shutDown() throws Exception {
        // active is set before the resize is scheduled, so the delayed resize runs with the new
        // value.
        active = false;
        simulateResizeEvent();
        super.shutDown();
    }

    @Override
    public void startUp() throws Exception {
        active = true;
        simulateResizeEvent();
        super.startUp();
    }

    private void simulateResizeEvent() {
        // Runs on the common pool after a 500 ms delay, so startUp and shutDown return before the
        // frame changes.
        CompletableFuture.runAsync(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The frame is widened by 10 pixels and a COMPONENT_RESIZED event is posted. It is
            // shrunk back 200 ms later and a second event is posted, so two resize events fire
            // with no net change in width.
            Loader.clientUI.getFrame().setSize(Loader.clientUI.getFrame().getWidth() + 10, Loader.clientUI.getFrame().getHeight());
            ComponentEvent resizeEvent = new ComponentEvent(Loader.clientUI.getFrame(), ComponentEvent.COMPONENT_RESIZED);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(resizeEvent);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Loader.clientUI.getFrame().setSize(Loader.clientUI.getFrame().getWidth() - 10, Loader.clientUI.getFrame().getHeight());
            ComponentEvent resizeEvent2 = new ComponentEvent(Loader.clientUI.getFrame(), ComponentEvent.COMPONENT_RESIZED);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(resizeEvent2);
        });
    }
}
