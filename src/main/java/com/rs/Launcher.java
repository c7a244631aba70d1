package com.rs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Starts the client as a desktop program. GameClient.init() reads its launch parameters through
 * the applet, so a plain applet gets a stub that answers from launch.properties (any key can be
 * overridden with -Dparam.KEY=value). The code base, the document base and the lobby host all
 * come from the client.host setting (ClientConstants.host), which names this machine unless it is
 * set.
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        AppletStub stub = createStub();
        // A subclass, so that resources the client looks up through the applet's class loader
        // come from the application class path.
        Applet applet = new Applet() {
        };
        // Set before init(), which reads the launch parameters through the stub.
        applet.setStub(stub);
        GameShell.setApplet(applet);
        // The Discord presence thread (it gives up after three failed connects).
        com.game.DiscordPresence.init();
        new GameClient().init();
    }

    /**
     * The stub that answers the applet's parameter and base look-ups.
     */
    static AppletStub createStub() throws IOException {
        Properties params = new Properties();
        // A missing file makes load throw NullPointerException; try-with-resources closes a found
        // stream.
        try (InputStream in = Launcher.class.getResourceAsStream("/launch.properties")) {
            params.load(in);
        }
        String host = com.game.ClientConstants.host;
        // Parameter "20" is always client.host, overriding launch.properties though not a
        // -Dparam.20 setting.
        params.setProperty("20", host);
        // One URL for both bases: http, default port, root path.
        URL base = new URL("http", host, "/");
        return new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return base;
            }

            public URL getCodeBase() {
                return base;
            }

            public String getParameter(String name) {
                // A param.NAME system property wins over the file; a name in neither gives null.
                return System.getProperty("param." + name, params.getProperty(name));
            }

            public AppletContext getAppletContext() {
                // No applet context; anything asking for one gets null.
                return null;
            }

            // Resize requests are ignored.
            public void appletResize(int width, int height) {
            }
        };
    }
}
