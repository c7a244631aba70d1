package com.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.game.ClientConstants;
import com.game.ClientParam;
import com.game.ClientParams;
import com.game.MapChunk;
import com.game.WorldType;

import java.applet.AppletStub;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The launcher's applet stub, asked the way GameClient.init() asks it: by the keys of
 * ClientParams, for parameters, and for its code and document base.
 */
class LauncherTest {

    private static Map<String, String> askAll(AppletStub stub) {
        Map<String, String> answers = new HashMap<>();
        for (ClientParam param : ClientParams.values()) {
            // Every key is asked. Keys with no value, like "1", come back null.
            answers.put(param.key, stub.getParameter(param.key));
        }
        return answers;
    }

    @Test
    void parametersComeFromLaunchPropertiesAndTheHostFromTheSetting() throws Exception {
        AppletStub stub = Launcher.createStub();
        Map<String, String> answers = askAll(stub);
        // The host parameter and both bases follow ClientConstants.host.
        assertEquals(ClientConstants.host, answers.get("20"));
        assertEquals(ClientConstants.host, stub.getCodeBase().getHost());
        assertEquals(ClientConstants.host, stub.getDocumentBase().getHost());
        assertEquals("0", answers.get("26"));
        assertEquals("true", answers.get("30"));
        // An empty value comes back as "", which is distinct from a missing one.
        assertEquals("", answers.get("3"));
        assertNull(answers.get("1"));
        // init() dereferences the game type of parameter 26, so it must name an existing one.
        WorldType game = MapChunk.findWorldType(Integer.parseInt(answers.get("26")));
        assertNotNull(game);
    }

    @Test
    void aSystemPropertyOverridesTheFileValue() throws Exception {
        // A param.<key> system property overrides the file. It is cleared in finally so other
        // tests see the file value.
        System.setProperty("param.26", "1");
        try {
            assertEquals("1", askAll(Launcher.createStub()).get("26"));
        } finally {
            System.clearProperty("param.26");
        }
    }
}
