package com.game;

import com.rs.NpcType;

/**
 * The per-frame step WorldType.refreshWidget takes for a graphic component (type 5) that shows an
 * item, when the component takes no input: the item's model is drawn for it, as the widget pass
 * of GameClient.processWidgets does inline for the components that take input.
 */
public final class ComponentHooks {

    private ComponentHooks() {
    }

    static void trigger(AbstractRenderer renderer, NpcType component) {
        // height is read through its multiplier before it is passed to render.
        component.getSkybox(ConfigDefinition.textureLoader, DefinitionRegistry.instance).render(renderer,
                component.height * 457937409, Client.localPlayerState.brightnessSetting.getBrightness());
    }
}
