/*
 * A Runnable, HostPinger, repeatedly pings one resolved host while its running flag holds, and
 * stores the last result in a volatile field that other threads read. The rest of the class is
 * static client helpers: switching the login mode, restarting login on the lobby connection,
 * converting chars to single bytes, sending a widget option and stepping a forced actor movement.
 */
package com.game;

import com.rs.GameClient;

import jaclib.ping.Ping;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * setHost and stop are meant to be called from other threads while run loops, which is why running
 * and pingTime are volatile.
 */
public final class HostPinger implements Runnable {

	private InetAddress address;
	private volatile long pingTime;
	private volatile boolean running;
	private String host;
	static Archive archive;
	/** The sprite archive the interface loader was given (ScriptOps6). */
	static Archive sharedHandle;

	/**
	 * Sets the host and clears any earlier address and result. A host that cannot be resolved
	 * leaves address null, so run stops pinging and the result stays at its reset value.
	 */
	final void setHost(String host) {
		try {
			this.host = host;
			this.address = null;
			// This is the same initial value the constructor stores.
			this.pingTime = -887263504067647559L;
			if(this.host != null) {
				try {
					this.address = InetAddress.getByName(this.host);
				} catch (UnknownHostException e) {
					;
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.a()");
		}
	}

	public final void stop() {
		try {
			this.running = false;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.b()");
		}
	}

	/**
	 * Each round pings the address when one is set and then calls World.processTimeTicks. The flag
	 * is checked only between rounds, so stop lets the current round finish.
	 */
	@Override
	public final void run() {
		try {
			while (this.running) {
				HostPinger pinger = this;

				try {
					if (pinger.address != null) {
						try {
							byte[] bytes = pinger.address.getAddress();
							// The four address bytes are passed individually, so only a four-byte
							// address is used. Any Throwable from the ping is swallowed and the
							// previous result is kept.
							pinger.pingTime = Ping.a(bytes[0], bytes[1], bytes[2], bytes[3], 10000L) * 887263504067647559L;
						} catch (Throwable e) {
							;
						}
					}

					World.processTimeTicks(1000L);
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "f.p()");
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.run()");
		}
	}

	/**
	 * Returns the stored ping result, read through its multiplier.
	 */
	final long getPingTime() {
		try {
			return this.pingTime * -8472299103493205641L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.f()");
		}
	}

	/** The last ping time in ms, -1 while none was measured (the network debug overlay). */
	public final long elapsed() {
		return this.getPingTime();
	}

	HostPinger() {
		this.address = null;
		this.pingTime = -887263504067647559L;
		this.running = true;
		this.host = null;
	}

	/**
	 * Works only when FloorItemLocator.canUseFeature allows it. Changing to a different mode
	 * resets the login session id. The mode is stored and the game state is set to 3 in either
	 * case.
	 */
	public static void setMode(int mode) {
		try {
			if(FloorItemLocator.canUseFeature()) {
				if(2084404473 * ClientState2.loginMode != mode) {
					ClientState2.loginSessionId = 2742373017286080113L;
				}

				ClientState2.loginMode = mode * 2035975497;
				// Setting the same mode again still stores it and sets the game state.
				Bzip2Decoder.setGameState(3);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.x(" + ')');
		}
	}

	/**
	 * Points the writer at the lobby connection and starts login. The first flag is true when the
	 * session id reads as -1, and the same id is also passed on.
	 */
	static void resetState() {
		try {
			ClientState2.gameMode = -1058684408;
			ClientState2.writer = GameClient.lobbyConnection;
			ChainIterator.startLogin(122690138525332847L * ClientState2.loginSessionId == -1L, true, "", "", ClientState2.loginSessionId * 122690138525332847L);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.g()");
		}
	}

	/**
	 * Chars 1 to 127 and 160 to 255 map to their own low byte, so 65 gives 65 and 200 gives the
	 * signed byte -56. A fixed set of other code points map to negative bytes. Everything else,
	 * including char 0, gives 63.
	 */
	public static byte toCp1252Byte(char c) {
		byte result;
		if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
			if (c == 8364) {
				result = -128;
			} else if (8218 == c) {
				result = -126;
			} else if (c == 402) {
				result = -125;
			} else if (c == 8222) {
				result = -124;
			} else if (c == 8230) {
				result = -123;
			} else if (c == 8224) {
				result = -122;
			} else if (8225 == c) {
				result = -121;
			} else if (c == 710) {
				result = -120;
			} else if (c == 8240) {
				result = -119;
			} else if (c == 352) {
				result = -118;
			} else if (8249 == c) {
				result = -117;
			} else if (338 == c) {
				result = -116;
			} else if (c == 381) {
				result = -114;
			} else if (8216 == c) {
				result = -111;
			} else if (8217 == c) {
				result = -110;
			} else if (c == 8220) {
				result = -109;
			} else if (8221 == c) {
				result = -108;
			} else if (8226 == c) {
				result = -107;
			} else if (c == 8211) {
				result = -106;
			} else if (8212 == c) {
				result = -105;
			} else if (c == 732) {
				result = -104;
			} else if (8482 == c) {
				result = -103;
			} else if (c == 353) {
				result = -102;
			} else if (8250 == c) {
				result = -101;
			} else if (c == 339) {
				result = -100;
			} else if (c == 382) {
				result = -98;
			} else if (376 == c) {
				result = -97;
			} else {
				// This fallback covers any char the table above does not list.
				result = 63;
			}
		} else {
			result = (byte) c;
		}

		return result;
	}

	/**
	 * Takes widget id, component id and slot from three int stack slots and sends option 6 with an
	 * empty string.
	 */
	static final void runSendOp(ScriptState frame) {
		try {
			frame.intStackPointer -= -1175642067;
			int widgetId = frame.intStack[frame.intStackPointer * 681479919];
			int componentId = frame.intStack[1 + 681479919 * frame.intStackPointer];
			int slot = frame.intStack[2 + frame.intStackPointer * 681479919];
			// Packs widget and component into one int. Widget 5 with component 3 gives 327683.
			// Component ids above 65535 would spill into the widget bits.
			Scene.sendWidgetOption(6, widgetId << 16 | componentId, slot, "");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.alw()");
		}
	}

	/**
	 * Moves the actor a share of the way toward its forced-move target on each call, then clears
	 * movementCycle and sets its turn direction.
	 */
	public static final void applyLayout(Actor actor) {
		try {
			// Gives the number of ticks left before moveStartCycle, read through the multipliers.
			// The x and z gaps to the target are divided by this count.
			int remaining = actor.moveStartCycle * -412225079 - GameClient.tickCount * 443738891;
			// The target comes from the lerp start and is offset by the actor size times 256 on
			// each axis.
			int targetX = -719582720 * actor.lerpStartX + (actor.getSize() << 8);
			int targetZ = 1363846656 * actor.lerpStartY + (actor.getSize() << 8);
			Position position = actor.getLocator().position;
			// With x at 1000, a target of 2000 and 4 ticks left, x becomes 1250. Integer division
			// truncates, and y is left unchanged.
			actor.setPosition((targetX - (int) position.x) / remaining + (int) position.x, (int) position.y, (int) position.z + (targetZ - (int) position.z) / remaining);
			actor.movementCycle = 0;
			actor.setTurnDirection(-251594591 * actor.forceMoveDirection);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "f.he()");
		}
	}
}
