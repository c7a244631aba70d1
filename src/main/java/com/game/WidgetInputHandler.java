/*
 * Tests whether the cursor lies on a scene entity's hit regions, and holds static helpers for
 * camera pitch easing, canvas rebuilding and three script instructions. hitTestRegions measures
 * the distance from the cursor to each enabled segment, then asks the entity itself whether the
 * point is inside. Only after both agree does it report a hit.
 */
package com.game;

import com.rs.GameClient;

import java.awt.Dimension;
import java.util.Stack;

public final class WidgetInputHandler {

		
	boolean clicked;
	static Stack pool;
	public RenderRefresher sceneEntity;

	/** ScenePicker's name for hitTestRegions. */
	public final boolean isUnderMouse(AbstractRenderer rasterer, int mouseX, int mouseY) {
		return this.hitTestRegions(rasterer, mouseX, mouseY);
	}

	/**
	 * Returns true at the first region whose segment lies within its scaled radius of the cursor
	 * and whose entity also accepts the point through containsPoint. Each radius is shifted up by
	 * getRadiusShift for its own test and shifted back on both exits, so a normal return leaves it
	 * as it was.
	 */
	public final boolean hitTestRegions(AbstractRenderer rasterer, int mouseX, int mouseY) {
		try {
			RenderRefresher interfaceRoot = this.sceneEntity;
			boolean flag = false;
			int i = interfaceRoot.getRadiusShift();

			if (null != interfaceRoot.hitRegions) {
				for (int j = 0; j < interfaceRoot.hitRegions.length; j++) {
					// the radius is scaled up only while this region is tested
					interfaceRoot.hitRegions[j].radius <<= i;

					HitSegment segment = interfaceRoot.hitRegions[j];
					if (segment.enabled) {
						// squared distance from the cursor to the nearest point of the segment
						int dx = segment.endX - segment.startX;
						int dy = segment.endY - segment.startY;
						int lengthSquared = dx * dx + dy * dy;
						int projection = mouseX * dx + mouseY * dy - (segment.startX * dx + segment.startY * dy);
						int offsetX;
						int offsetY;
						// A projection at or before the start clamps to the start point, and one
						// past lengthSquared clamps to the end. Example: segment (0,0) to (10,0)
						// with the cursor at (5,3) gives projection 50, fraction 512, nearest
						// point (5,0) and squared distance 9.
						if (projection <= 0) {
							offsetX = segment.startX - mouseX;
							offsetY = segment.startY - mouseY;
						} else if (projection > lengthSquared) {
							offsetX = segment.endX - mouseX;
							offsetY = segment.endY - mouseY;
						} else {
							// The fraction is in units of 1/1024 along the segment, truncated by
							// the integer division.
							int fraction = (projection << 10) / lengthSquared;
							offsetX = segment.startX + (dx * fraction >> 10) - mouseX;
							offsetY = segment.startY + (dy * fraction >> 10) - mouseY;
						}
						// Strictly less than, so a cursor exactly one radius away misses.
						flag = offsetX * offsetX + offsetY * offsetY < segment.radius * segment.radius;
					} else {
						flag = false;
					}

					if (flag && interfaceRoot.containsPoint(rasterer, mouseX, mouseY)) {
						interfaceRoot.hitRegions[j].radius >>= i;
						return true;
					}

					interfaceRoot.hitRegions[j].radius >>= i;
				}
			}

			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"ny.p()");
		}
	}
	
	static {
		pool = new Stack();
	}
	
	WidgetInputHandler() {
	}
	
	
	/**
	 * Moves the camera's tilting speed halfway toward 12 once, so 30 becomes 21. Later calls do
	 * nothing while frameRateEased stays true (until the camera's tick clears it).
	 */
	static final void easeFrameRate() {
		try {
			try {
				if (!GameClient.frameRateEased) {
					GameClient.cameraPitchSpeed += (12.0F - GameClient.cameraPitchSpeed) / 2.0F;
					GameClient.frameRateChanged = true;
					GameClient.frameRateEased = true;
				}
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapException(runtimeexception, "ei.hf()");
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ny.agj()");
		}
	}

    /**
     * With canvas support, releases the shared canvas, runs pending work tasks, then re-adds it at
     * its current size and selects it. Without that support it calls setFlag with the display mode
     * id and false instead. KeyState.refresh runs in both cases.
     */
    public static void redrawCanvas() {
        try {
            if (MemoryTools.renderer.supportsCanvas()) {
                MemoryTools.renderer.releaseCanvas(ClientCanvas.sharedCanvas);
                WorkTask.runPending();
                Dimension dimension = ClientCanvas.sharedCanvas.getSize();
                MemoryTools.renderer.addCanvas(ClientCanvas.sharedCanvas,
                        dimension.width, dimension.height);
                MemoryTools.renderer.setCanvas(ClientCanvas.sharedCanvas);
            } else {
                DefinitionLoader2.setFlag(
                        Client.localPlayerState.displayMode.getId(), false);
            }

            KeyState.refresh();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ny.fx()");
        }
    }
	
	
	
	/**
	 * The char cast keeps only the low 16 bits before upper-casing. Example: 97 gives 65.
	 */
	static final void toUpperChar(ScriptState state) {
		try {
			int character = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Character.toUpperCase((char) character);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ny.aan()");
		}
	}


	/**
	 * Pushes 0 when the payload is null, so scripts cannot tell a null payload from an empty one.
	 */
	static final void pushPayloadLength(ScriptState state) {
	    try {
	        int clientId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
	        PayloadEntry entry = AbstractRenderer.payloadEntries.get(clientId);

	        if (entry.payload == null) {
	            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
	        } else {
	            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = entry.payload.length;
	        }
	    } catch (RuntimeException exception) {
	        throw ErrorWrapper.wrapException(exception, "ny.acj()");
	    }
	}
}
