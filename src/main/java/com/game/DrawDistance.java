/*
 * Defines three draw distance presets, each a level and a chunk size, plus two client helpers. One
 * helper records a pressed interface component: it queues the component's press handler and copies
 * its ids and target fields into shared statics that KitManager.clearPendingLoad reads back and
 * clears. The other starts login with the saved credentials, unless a session is pending or a
 * login mode is already set, in which case it only advances the login state machine.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class DrawDistance {
	
	
	public static DrawDistance MAXIMUM;
	
	public static DrawDistance EXTENDED;
	
	/**
	 * NORMAL's size is 4 plus CacheSettings.drawDistanceBonus, read when the class initialises;
	 * this initialiser runs before the static block below that builds EXTENDED and MAXIMUM.
	 */
	public static DrawDistance NORMAL = new DrawDistance(0, 4+CacheSettings.drawDistanceBonus);
	
    int level;

	public int chunkSize;

	static {
		EXTENDED = new DrawDistance(1, 5);
		MAXIMUM = new DrawDistance(2, 6);
	}

	public DrawDistance(int level, int area) {
		super();
		// Both fields hold the argument times a fixed int constant rather than the raw value, so
		// code reading them directly sees the product.
		this.level = level * -869034129;
		this.chunkSize = area * -1628605819;
	}


	public static void setMapData(NpcType frame, int startRotation, int endRoatation) {
		try {
		  // A null component does nothing; otherwise its press handler, when present, is queued as
		  // a SpellTable event before the held state is recorded.
		  if (frame != null) {
	            if (frame.pressHandler != null) {
	            	SpellTable binder = new SpellTable();
	                binder.widget = frame;
	                binder.arguments = frame.pressHandler;
	                GameClient.eventQueue.add(binder);
	            } 
	            // Marks a component as held and stores its ids, the two rotation arguments and its
	            // target fields in shared statics, each multiplied by its own constant;
	            // clearPendingLoad looks the component up again from the first two.
	            GameClient.componentHeld = true;
	            SpriteCache.counterC = (frame.packedUid * 1167811111);
	            GameClient.targetComponentId = (frame.hashSeed * -298861091);
	            SpellTargeting.targetMask = (startRotation * 1282349805);
	            KitDefinition.pendingEndRotation = (endRoatation * 1881265567);
	            GameClient.heldTargetFlags = (746397723 * frame.targetFlags);
	            TargetState.heldTargetValue = (1745504609 * frame.targetValue);
	            GameClient.heldTargetParam = (-472067203 * frame.targetParam);
	            // The component is refreshed only after all held state is stored.
	            ObjectRemover.refresh(frame);
	        } 
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fy.kc()");
		}
	}


	static void startLogin() {
		try {
		
		 // A pending session, or a login mode whose product with its constant is not -1, only
		 // advances the existing login state machine.
		 if (GameClient.pendingSession != null) {
	            ChainIterator.runLoginStateMachine();
	            return;
	        } 
	        if (-1 != 2084404473 * ClientState2.loginMode) {
	            ChainIterator.runLoginStateMachine();
	            return;
	        } 
	        String username = ClientState2.username;
	        String password = ClientState2.password;
	        try {
	            boolean bool = CacheSettings.loginFlag;
	            // Sets gameMode to a fixed stored value and points the writer at the game
	            // connection before starting login with the saved username and password, two false
	            // flags and -1L.
	            ClientState2.gameMode = 471358088;
	            bool = CacheSettings.loginFlag;
	            ClientState2.writer = GameClient.gameConnection;
	            ChainIterator.startLogin(false, false, username, password,
	                    -1L);
	        } catch (RuntimeException runtimeexception) {
	            throw ErrorWrapper.wrapException(runtimeexception, "um.z()");
	        }
	}catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fy.f()");
		}
	}
}
