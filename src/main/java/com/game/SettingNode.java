/*
 * Gives nodes a second pair of links, nextItem and previousItem, so a node can sit in an item list
 * while still using the next and previous links it inherits. The static methods restore the
 * graphics preferences to their defaults and save them, and pass one script instruction on to a
 * looked-up component.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public class SettingNode extends LinkedNode {

	public SettingNode nextItem;
	public SettingNode previousItem;

	/**
	 * The links are cleared only when previousItem is set, and a node with previousItem set must
	 * also have nextItem set, as in a circular list. Calling this on an unlinked node does
	 * nothing.
	 */
	public final void unlinkSelf() {
		try {
			if (this.previousItem != null) {
				this.previousItem.nextItem = this.nextItem;
				this.nextItem.previousItem = this.previousItem;
				this.nextItem = null;
				this.previousItem = null;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aap.b()");
		}
	}

	public static void resetSettings() {
		try {


			// Every preference is written before saveState runs, so the saved file holds the
			// defaults; the calendar reset comes between ambient occlusion and maximum screen
			// size.
			Interface lightingPrefs = Client.localPlayerState;
			lightingPrefs.setValue(lightingPrefs.lightingDetail, 2);
			Interface waterPrefs = Client.localPlayerState;
			waterPrefs.setValue(waterPrefs.waterDetail, 2);
			Interface texturePrefs = Client.localPlayerState;
			texturePrefs.setValue(texturePrefs.textureDetail, 1);
			Interface blendingPrefs = Client.localPlayerState;
			blendingPrefs.setValue(blendingPrefs.groundBlending, 1);
			Interface decorationPrefs = Client.localPlayerState;
			decorationPrefs.setValue(decorationPrefs.groundDecoration, 1);
			Interface flickerPrefs = Client.localPlayerState;
			flickerPrefs.setValue(flickerPrefs.flickeringLights, 1);
			Interface shadowPrefs = Client.localPlayerState;
			shadowPrefs.setValue(shadowPrefs.characterShadows, 1);
			Interface roofPrefs = Client.localPlayerState;
			roofPrefs.setValue(roofPrefs.roofs, 1);
			Interface sceneryPrefs = Client.localPlayerState;
			sceneryPrefs.setValue(sceneryPrefs.sceneryShadows, 1);
			Interface fogPrefs = Client.localPlayerState;
			fogPrefs.setValue(fogPrefs.fog, 1);
			Interface particlePrefs = Client.localPlayerState;
			particlePrefs.setValue(particlePrefs.particles, 0);
			Interface idlePrefs = Client.localPlayerState;
			idlePrefs.setValue(idlePrefs.idleAnimations, 1);
			Interface antiAliasingPrefs = Client.localPlayerState;
			antiAliasingPrefs.setValue(antiAliasingPrefs.antiAliasing, 0);
			Interface bloomPrefs = Client.localPlayerState;
			bloomPrefs.setValue(bloomPrefs.bloom, 0);
			Interface skyboxPrefs = Client.localPlayerState;
			skyboxPrefs.setValue(skyboxPrefs.skyboxes, 1);
			Interface screenPrefs = Client.localPlayerState;
			// The screen mode comes from the client's default screen mode rather than from a fixed
			// number.
			screenPrefs.setValue(screenPrefs.screenMode, -160182505 * ClientOptions.defaultScreenMode.x);
			Interface orthographicPrefs = Client.localPlayerState;
			orthographicPrefs.setValue(orthographicPrefs.orthographicView, 0);
			Interface occlusionPrefs = Client.localPlayerState;
			occlusionPrefs.setValue(occlusionPrefs.ambientOcclusion, 1);
			CalendarSource.reset();
			Interface maxScreenPrefs = Client.localPlayerState;
			maxScreenPrefs.setValue(maxScreenPrefs.maxScreenSize, 0);
			Interface distancePrefs = Client.localPlayerState;
			distancePrefs.setValue(distancePrefs.drawDistance, 3);
			// After saving, the scene environment is marked for reset and settingsReset is set to
			// true.
			WorldUpdater.saveState();
			GameClient.worldScene.getEnvironment().markReset();
			GameClient.settingsReset = true;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aap.u()");
		}
	}

	static final void handleSettingOp(ScriptState runtimeState) {
		try {
			int i = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
			NpcType e = EntityLookup.lookupByHash(i);
			FileChooserTask.setScriptResult(e, runtimeState);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aap.ks()");
		}
	}
}
