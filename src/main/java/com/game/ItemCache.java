/*
 * Loads ConfigEntry records by id from an archive group and keeps them in an LruCache created with
 * 64. Cache access is synchronized on the cache and archive reads on the archive, so loadItem can
 * run on several threads, and purge, shrink and clear take the same cache lock.
 */
package com.game;

import com.game.LruCache;

public final class ItemCache {
	private Archive archive;
	public int revision;
	private LruCache cache = new LruCache(64);

	/**
	 * On a miss it decodes opcodes until a 0 byte: 1 sets type from one byte and 5 sets size from
	 * an unsigned short. Other opcodes read no extra bytes. Missing data still yields a default
	 * entry, which is cached so later calls hit.
	 */
	public final ConfigEntry loadItem(int itemId) {
		try {
			ConfigEntry cached;
			synchronized (cache) {
				cached = (ConfigEntry) cache.get(itemId);
			}

			if (cached != null) {
				return cached;
			} else {
				byte[] data;
				synchronized (archive) {
					data = archive.getArchiveBytes(-1006924897 * BitMask.VALUE_16.value, itemId);
				}

				cached = new ConfigEntry();
				if (data != null) {
					ByteStream stream = new ByteStream(data);

					int opcode;
					try {
						while ((opcode = stream.readUnsignedByte()) != 0) {
							try {
								if (1 == opcode) {
									cached.type = CharMapper.decodeChar(stream.readByte());
								} else if (5 == opcode) {
									cached.size = stream.readUnsignedShort() * 1981336427;
								}
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "is.f()");
							}
						}
					} catch (RuntimeException e) {
						throw ErrorWrapper.wrapException(e, "is.a()");
					}
				}

				ConfigEntry result = cached;
				synchronized (cache) {
					cache.put(cached, itemId);
					return result;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.a()");
		}
	}

	public final void purge() {
		try {
			synchronized (cache) {
				cache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.f()");
		}
	}

	public final void shrink() {
		try {
			synchronized (cache) {
				cache.trimAged(5);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.b()");
		}
	}

	public final void clear() {
		try {
			synchronized (cache) {
				cache.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.p()");
		}
	}

	public ItemCache(Archive archive) {
		this.archive = archive;
		if (this.archive != null) {
			// revision is the file count of the same group, or 0 when there is no archive.
			revision = this.archive.getFileCount(BitMask.VALUE_16.value * -1006924897) * 1946957321;
		} else {
			revision = 0;
		}
	}

	static long accessCounter;

	/**
	 * The scene entity is cleared before pooling, and the pool is capped at 200, so extra handlers
	 * are dropped.
	 */
	static void recycle(WidgetInputHandler interactableEntity) {
		try {
			interactableEntity.sceneEntity = null;
			synchronized (WidgetInputHandler.pool) {
				if (WidgetInputHandler.pool.size() < 200) {
					WidgetInputHandler.pool.push(interactableEntity);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iq.f()");
		}
	}
}
