/*
 * Sends queued pooled timer entries to the server as an UpdateSync task. Each flush takes only the
 * oldest entry, packs its size, duration, delta, count and type into one TIMER_ENTRY packet,
 * queues that packet on the game connection and recycles the entry. hasUpdates reports work while
 * entries remain, or once the last sync is more than two seconds old. Batch packets use
 * TIMER_BATCH and write one count byte per entry.
 */
package com.game;

import com.rs.GameClient;

import java.util.LinkedList;
import java.util.Queue;

import com.caldavio.rpc.entities.GatewayPacket;

/**
 * Sync task that sends queued timer entries.
 */
public final class PacketQueueTask extends UpdateSync {

	/** Pending timer entries. */
	Queue<PooledTimer> pendingTimers = new LinkedList<>();

	/** Default constructor. */
	PacketQueueTask() {
	}

	/**
	 * Flushes the oldest pending timer to network.
	 */
	@Override
	final void onFlushComplete() {
		try {
			// poll removes the head, so an empty queue yields null and nothing is sent.
			PooledTimer pending = this.pendingTimers.poll();
			if (null != pending) {
				ViewportManager pkt = ColorScale.createBuffer(AckOpcodes.TIMER_ENTRY, GameClient.gameConnection.remoteAddress);
				// Size fills the low 16 bits and duration sits above them, e.g. size 10 and
				// duration 3 give 10 | 196608 = 196618.
				pkt.stream.writeInt(pending.getSize() | pending.getDuration() << 16);
				pkt.stream.writeShort(computeDelta(pending, 65535));
				// Only the low bit of the count is kept, and the type is shifted above it, e.g.
				// count 3 and type 2 give 1 | 4 = 5.
				pkt.stream.writeEncodedByte(pending.getCount() & 1 | pending.getType() << 1);
				GameClient.gameConnection.enqueuePacket(pkt);
				pending.recycle();
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adt.d()");
		}
	}

	@Override
	final ViewportManager createPacket() {
		try {
			return ColorScale.createBuffer(AckOpcodes.TIMER_BATCH, GameClient.gameConnection.remoteAddress);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adt.x()");
		}
	}

	@Override
	final boolean hasUpdates() {
		try {
			// True while entries are queued, or when the last sync is more than 2000 ms older than
			// now.
			return !this.pendingTimers.isEmpty() || 8383148474145196457L * this.lastSyncTime < NpcPatcher.nextMonotonicTime() - 2000L;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adt.u()");
		}
	}

	@Override
	final void writeEntry(ByteStream stream, MenuAction entry) {
		try {
			PooledTimer timer = (PooledTimer) entry;
			try {
				stream.writeByte(timer.getCount());
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapException(ex, "adt.as()");
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adt.k()");
		}
	}

	@Override
	final int getPacketSize() {
		return 1;
	}

	/**
	 * Pushes whether the name in the given slot matches the shared display name.
	 *
	 * @param script the script state
	 */
	static final void pushIsFriendOnline(ScriptState script) {
		try {
			int index = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			if (ObjectTypeTable.sharedSlots != null && index < -1801543887 * GatewayPacket.packetCounter && ObjectTypeTable.sharedSlots[index].text.equalsIgnoreCase(SceneConstants.sharedCache.displayName)) {
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 1;
			} else {
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "adt.wa()");
		}
	}
}
