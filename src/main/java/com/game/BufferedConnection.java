/*
 * Drives a file-request connection. Requests wait in pending lists; isFinished writes each one as
 * an opcode byte plus a 5-byte key and moves it to a sent list. It then reads responses as a
 * 10-byte header followed by data, with a one-byte marker after every 512 data bytes, and XORs
 * everything it reads with xorKey. attach installs a new Connection, sends the handshake, mode and
 * XOR key, and moves already-sent requests back to pending so they are requested again. Any
 * IOException drops the socket, adds to the error count and sets errorCode; the RequestScheduler
 * hooks at the end only forward to these methods.
 */
package com.game;

import java.io.IOException;

public final class BufferedConnection extends RequestScheduler {
	/**
	 * Null whenever there is no live connection; every send checks it, and every I/O failure sets
	 * it back to null.
	 */
	private Connection socket;

	/**
	 * Drops the connection and picks a new XOR key; the server only learns the key when the next
	 * attach sends it.
	 */
	@Override
	final void reset() {
		try {
			try {
				// Close errors are ignored because the socket is discarded either way.
				this.socket.close();
			} catch (Exception ignored) {
			}
			this.socket = null;
			// Counts the reset as an error, just as the IOException paths in the other methods do.
			this.setErrorCount(this.errorCount + 686188557);
			this.errorCode = 1293857183;
			// random XOR key in the range 1..255
			this.xorKey = (byte) (int) (Math.random() * 255.0 + 1.0);
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "aae.k()");
		}
	}

	/**
	 * Runs one poll: an idle check, then sending every pending request, then at most 100 reads of
	 * available data. It returns true when the poll completed or nothing is queued, and false when
	 * the socket is gone while requests still wait.
	 */
	@Override
	public final boolean isFinished() {
		try {
			if (this.socket != null) {
				long time = NpcPatcher.nextMonotonicTime();
				int timeDiff = (int) (time - 5958027995888260733L * this.lastTime);
				this.lastTime = 2125194141775565525L * time;
				// Caps a single gap at 200 so that one long stall between polls cannot on its own
				// push the idle total past the 30000 limit.
				if (timeDiff > 200)
					timeDiff = 200;
				idleTime += 506122611 * timeDiff;
				// If nothing has been received for long enough, the socket is closed, and the null
				// check below then reports whether requests are still outstanding.
				if (987675579 * this.idleTime > 30000) {
					try {
						this.socket.close();
					} catch (Exception ignored) {
					}
					this.socket = null;
				}
			}
			if (this.socket == null) {
				if (this.getPriorityRequestCount() == 0 && this.getRequestCount() == 0)
					return true;
				return false;
			}
			try {
				// send queued requests with opcode 1
				for (FileRequest request = (FileRequest) this.pendingPriorityRequests
						.first(); request != null; request = (FileRequest) this.pendingPriorityRequests
						.next()) {
					// outBuffer is refilled from index 0 and its whole data array is written, so
					// every request goes out as a record of the same fixed size.
					this.outBuffer.index = 0;
					this.outBuffer.writeByte(1);
					this.outBuffer.writeLong5(request.requestKey
							* -5533549728640346679L);
					this.socket.write(this.outBuffer.data, this.outBuffer.data.length);
					// The sent lists are what the response header is matched against further down.
					this.sentPriorityRequests.add(request);
				}

				// send queued requests with opcode 0
				for (FileRequest request = (FileRequest) this.pendingRequests
						.first(); request != null; request = (FileRequest) this.pendingRequests
						.next()) {
					this.outBuffer.index = 0;
					this.outBuffer.writeByte(0);
					this.outBuffer.writeLong5(request.requestKey
							* -5533549728640346679L);
					this.socket.write(this.outBuffer.data, this.outBuffer.data.length);
					this.sentRequests.add(request);
				}
				// Limiting the loop to 100 passes bounds the work done in one call while data
				// keeps arriving.
				for (int i = 0; i < 100; i++) {

					int available;
					// A negative count is treated as a dead stream and goes to the IOException
					// handling.
					if ((available = this.socket.available()) < 0)
						throw new IOException();
					if (available == 0)
						break;
					// Any received byte resets the idle timer.
					idleTime = 0;
					int headerLength = 0;
					// With no current request, the 10-byte response header is read. Inside a
					// transfer, a 1-byte marker is read whenever the block offset is back at zero.
					// Otherwise payload bytes are read.
					if (this.currentRequest == null) {
						headerLength = 10;
					} else if (0 == 1488798733 * this.currentRequest.blockOffset) {
						headerLength = 1;
					}
					if (headerLength > 0) {
						int toRead;
						// Headers can arrive in pieces, so only the missing part is read, limited
						// to what is available, and decoding waits until all the bytes are in.
						if ((toRead = headerLength
								- 385051775 * this.headerBuffer.index) > available)
							toRead = available;
						this.socket.read(this.headerBuffer.data,
								this.headerBuffer.index * 385051775, toRead);
						// Only the bytes just read are XOR-decoded, so bytes already in the buffer
						// are never decoded twice.
						if (this.xorKey != 0) {
							for (int j = 0; j < toRead; j++) {
								this.headerBuffer.data[385051775 * this.headerBuffer.index
										+ j] ^= this.xorKey;
							}
						}
						this.headerBuffer.index += 116413311 * toRead;
						if (385051775 * this.headerBuffer.index >= headerLength) {
							if (this.currentRequest == null) {
								this.headerBuffer.index = 0;
								// Layout is an unsigned high key byte, a 4-byte low key, a
								// settings byte and a 4-byte length. For example, settings 0x81
								// gives compression 1 from the normal queue.
								int high = this.headerBuffer.readUnsignedByte();
								int low = this.headerBuffer.readInt();
								int settings = this.headerBuffer.readUnsignedByte();
								int length = this.headerBuffer.readInt();
								int compression = settings & 127;
								boolean fromNormalQueue = 0 != (settings & 128);
								// For example, high 2 and low 5 give 2*4294967296+5 = 8589934597;
								// low is signed, so a negative low lowers the sum.
								long key = ((long) high << 32) + (long) low;
								FileRequest request;
								if (fromNormalQueue) {
									for (request = (FileRequest) this.sentRequests
											.first(); (request != null
											&& (-5533549728640346679L
													* request.requestKey != key)); request = (FileRequest) this.sentRequests
											.next()) {
									}
								} else {
									for (request = (FileRequest) this.sentPriorityRequests
											.first(); (request != null
											&& (key != (request.requestKey
													* -5533549728640346679L))); request = (FileRequest) this.sentPriorityRequests
											.next()) {
									}
								}
								// A response whose key matches no sent request is a protocol error
								// and drops the connection.
								if (request == null)
									throw new IOException();
								// The buffer holds the compression byte and the length int written
								// below, plus the payload, plus 4 more bytes when compression is
								// nonzero.
								int trailerLength = compression == 0 ? 5 : 9;
								// The size is checked in long arithmetic, so negative lengths and
								// totals past Integer.MAX_VALUE are rejected before any
								// allocation.
								if (length < 0 || (long) request.padding
										+ trailerLength + length > Integer.MAX_VALUE)
									throw new IOException();
								this.currentRequest = request;
								this.currentRequest.buffer = (new ByteStream(this.currentRequest.padding
										+ (trailerLength + length)));
								this.currentRequest.buffer.writeByte(compression);
								this.currentRequest.buffer.writeInt(length);
								this.currentRequest.blockOffset = 154839986;
								this.headerBuffer.index = 0;
							} else {
								if (0 != this.currentRequest.blockOffset * 1488798733)
									throw new IOException();
								// A -1 marker continues the transfer. Any other value abandons the
								// current request, which stays in its sent list with pending still
								// set.
								if (-1 == this.headerBuffer.data[0]) {
									this.currentRequest.blockOffset = 1733470917;
									this.headerBuffer.index = 0;
								} else
									this.currentRequest = null;
							}
						}
					} else {
						// total leaves out padding, so the last padding bytes of the buffer are
						// never filled by reads.
						int total = (this.currentRequest.buffer.data.length - this.currentRequest.padding);
						// The read stops at the smallest of the 512-byte block boundary, the
						// remaining payload and the available bytes. For example, 300 bytes into a
						// block, with 1000 bytes left and 800 available, it reads 212.
						int toRead = (512 - 1488798733 * this.currentRequest.blockOffset);
						if (toRead > (total
								- this.currentRequest.buffer.index * 385051775))
							toRead = (total
									- 385051775 * this.currentRequest.buffer.index);
						if (toRead > available)
							toRead = available;
						this.socket.read(
								this.currentRequest.buffer.data,
								this.currentRequest.buffer.index * 385051775,
								toRead);
						if (this.xorKey != 0) {
							for (int j = 0; j < toRead; j++) {
								this.currentRequest.buffer.data[this.currentRequest.buffer.index * 385051775
										+ j] ^= this.xorKey;
							}
						}
						this.currentRequest.buffer.index += 116413311 * toRead;
						this.currentRequest.blockOffset += 1733470917 * toRead;
						// A full buffer completes the request: it is unlinked from its queue and
						// its pending flag is cleared.
						if ((this.currentRequest.buffer.index * 385051775) == total) {
							this.currentRequest.unlinkQueue();
							this.currentRequest.pending = false;
							this.currentRequest = null;
						} else if (512 == 1488798733 * this.currentRequest.blockOffset)
							this.currentRequest.blockOffset = 0;
					}
				}
				return true;
			} catch (IOException ioexception) {
				// A failure anywhere in the poll drops the socket and counts an error; whether
				// requests are still queued is reported through the return value.
				try {
					this.socket.close();
				} catch (Exception ignored) {
				}
				this.socket = null;
				this.setErrorCount(this.errorCount + 686188557);
				this.errorCode = -1707252930;
				if (this.getPriorityRequestCount() == 0 && this.getRequestCount() == 0)
					return true;
				return false;
			}
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "aae.d()");
		}
	}

	/**
	 * Sends opcode 2 when enabled and 3 otherwise, with a zero key; a write failure drops the
	 * connection as the other sends do.
	 */
	@Override
	public final void sendMode(boolean enabled) {
		try {
			if (this.socket != null) {
				try {
					this.outBuffer.index = 0;
					this.outBuffer.writeByte(enabled ? 2 : 3);
					this.outBuffer.writeLong5(0L);
					this.socket.write(this.outBuffer.data, this.outBuffer.data.length);
				} catch (IOException ioexception) {
					try {
						this.socket.close();
					} catch (Exception ignored) {
					}
					this.socket = null;
					this.setErrorCount(this.errorCount + 686188557);
					this.errorCode = -1707252930;
				}
			}
		} catch (RuntimeException runtime) {
			throw (ErrorWrapper.wrapException(runtime, "aae.x()"));
		}
	}

	/**
	 * Sends opcode 7 with a zero key, with the same failure handling as sendMode.
	 */
	@Override
	public final void sendPing() {
		try {
			if (this.socket != null) {
				try {
					this.outBuffer.index = 0;
					this.outBuffer.writeByte(7);
					this.outBuffer.writeLong5(0L);
					this.socket.write(this.outBuffer.data, this.outBuffer.data.length);
				} catch (IOException ioexception) {
					try {
						this.socket.close();
					} catch (Exception ignored) {
					}
					this.socket = null;
					this.setErrorCount(this.errorCount + 686188557);
					this.errorCode = -1707252930;
				}
			}
		} catch (RuntimeException runtime) {
			throw (ErrorWrapper.wrapException(runtime, "aae.r()"));
		}
	}

	@Override
	public final void flush() {
		try {
			if (this.socket != null)
				this.socket.flush();
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "aae.n()");
		}
	}

	/**
	 * Leaves the socket field set; only reset, the timeout and the failure paths clear it.
	 */
	@Override
	public final void close() {
		try {
			if (this.socket != null)
				this.socket.close();
		} catch (RuntimeException runtime) {
			throw (ErrorWrapper.wrapException(runtime, "aae.q()"));
		}
	}

	/**
	 * Order matters: the handshake goes first, then the mode, then the state reset and requeue,
	 * then the XOR key, and finally the idle timer is restarted.
	 */
	@Override
	public final void attach(Object object, boolean seamless) {
		try {
			if (this.socket != null) {
				try {
					this.socket.close();
				} catch (Exception ignored) {
				}
				this.socket = null;
			}
			// A null object means there is no new socket; each later send checks for null and is
			// skipped.
			this.socket = (Connection) object;
			try {
				if (this.socket != null) {
					try {
						this.outBuffer.index = 0;
						this.outBuffer.writeByte(6);
						this.outBuffer.writeMedium(3);
						this.outBuffer.writeShort(0);
						this.socket.write(this.outBuffer.data, this.outBuffer.data.length);
					} catch (IOException ioexception) {
						try {
							this.socket.close();
						} catch (Exception ignored) {
						}
						this.socket = null;
						this.setErrorCount(this.errorCount + 686188557);
						this.errorCode = -1707252930;
					}
				}
			} catch (RuntimeException runtime) {
				throw ErrorWrapper.wrapException(runtime, "aae.ah()");
			}
			this.sendMode(seamless);
			// A partial header and an in-flight transfer belong to the old socket, so both are
			// discarded.
			this.headerBuffer.index = 0;
			this.currentRequest = null;
			FileRequest request;
			// Requests already sent on the old socket move back to pending, so the next isFinished
			// sends them again, priority requests first.
			while ((request = (FileRequest) this.sentPriorityRequests
					.removeFirst()) != null)
				this.pendingPriorityRequests.add(request);
			while ((request = (FileRequest) this.sentRequests
					.removeFirst()) != null)
				this.pendingRequests.add(request);
			// From here on, isFinished decodes incoming bytes with this key.
			if (this.xorKey != 0 && this.socket != null) {
				try {
					this.outBuffer.index = 0;
					this.outBuffer.writeByte(4);
					this.outBuffer.writeByte(this.xorKey);
					this.outBuffer.writeInt(0);
					this.socket.write(this.outBuffer.data, this.outBuffer.data.length);
				} catch (IOException ioexception) {
					try {
						this.socket.close();
					} catch (Exception ignored) {
					}
					this.socket = null;
					this.setErrorCount(this.errorCount + 686188557);
					this.errorCode = -1707252930;
				}
			}
			// Restarting idleTime and lastTime keeps time spent before attach from counting toward
			// the idle limit on the first poll.
			this.idleTime = 0;
			this.lastTime = 2125194141775565525L * NpcPatcher.nextMonotonicTime();
		} catch (RuntimeException runtime) {
			throw (ErrorWrapper.wrapException(runtime, "aae.u()"));
		}
	}

	/**
	 * Uses the secondary interface when secondaryActive is set and the primary one otherwise, and
	 * hands its entry, together with the state, to PacketType.handle.
	 */
	static final void dispatchRequest(ScriptState state) {
		try {
			PacketType.handle((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
		} catch (RuntimeException runtime) {
			throw ErrorWrapper.wrapException(runtime, "aae.li()");
		}
	}

	// RequestScheduler's names for the operations above.
	@Override
	public final void setActive(boolean loggedIn) {
		this.sendMode(loggedIn);
	}

	@Override
	public final void handleResponse(Object connection, boolean seamless) {
		this.attach(connection, seamless);
	}

	@Override
	public final void onConnect() {
		this.sendPing();
	}

	@Override
	public final void onDisconnect() {
		this.flush();
	}

	@Override
	public final void onClose() {
		this.close();
	}

	@Override
	public final void flushState() {
		this.reset();
	}
}
