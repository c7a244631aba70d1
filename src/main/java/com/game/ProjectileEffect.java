/*
 * Launches a projectile between two ends, each either a tile or an actor. The constructor reads
 * the ends as the start and end arguments direct, then graphic, speed, scale, height offset,
 * lifetime and slope. isDrawable waits for the graphic's model and its sink entry. update resolves
 * both ends to positions, builds a ProjectileObject, aims it and adds it to the client's
 * projectiles. A memory gauge and an array fill helper live here too.
 */
package com.game;

import com.rs.GameClient;

public final class ProjectileEffect extends SceneObject5 {

	private int startX;
	private int startY;
	private int startTarget;
	private int endX;
	private int endY;
	private int endTarget;
	private int gradient;
	private int graphicId;
	private int speed;
	private int scale;
	private int heightOffset;
	private int lifetime;
	private int slope;
	static int projectileCount;

	/** The share of the heap in use, in percent; PlayerActor sizes its reserve of memory blocks by it. */
	static int getMemoryLoad() {
		Runtime runtime = Runtime.getRuntime();
		// 256 MB used of a 1024 MB maximum gives 25. Multiplying by 100L first keeps the product
		// in long arithmetic.
		return (int) ((runtime.totalMemory() - runtime.freeMemory()) * 100L / runtime.maxMemory());
	}

	/**
	 * @param start
	 *            0 if the source is read as packed tile coordinates, otherwise
	 *            an entity index is read
	 * @param end
	 *            0 if the target is read as packed tile coordinates, otherwise
	 *            an entity index is read
	 */
	ProjectileEffect(ByteStream stream, int start, int end) {
		super(stream);
		int packed;
		// A tile start comes as one int, with x high and y low; an actor start stores fixed x and
		// y and reads the actor index instead.
		if (start == 0) {
			packed = stream.readInt();
			startX = (packed >>> 16) * -46611099;
			startY = (packed & '\uffff') * 415557701;
			startTarget = 425099019;
		} else {
			startX = 46611099;
			startY = -415557701;
			startTarget = -425099019 * stream.readUnsignedShort();
		}

		if (end == 0) {
			packed = stream.readInt();
			endX = (packed >>> 16) * 1611083453;
			endY = (packed & '\uffff') * -1666710765;
			endTarget = -514357691;
		} else {
			endX = -1611083453;
			endY = 1666710765;
			endTarget = 514357691 * stream.readUnsignedShort();
		}

		// A gradient byte follows only when both ends are tiles.
		if (start == 0 && end == 0) {
			gradient = -776341541 * stream.readUnsignedByte();
		} else {
			gradient = 776341541;
		}

		graphicId = 587513193 * stream.readUnsignedShort();
		speed = -479097679 * stream.readUnsignedByte();
		scale = -666257507 * stream.readUnsignedByte();
		heightOffset = stream.readSmart() * 856962157;
		lifetime = 1304794705 * stream.readUnsignedShort();
		slope = -757238655 * stream.readUnsignedByte();
	}

	@Override
	final boolean isDrawable() {
		try {
			ChatManager graphic = Startup.cacheState.loadModel(1632084697 * this.graphicId);
			// Using & rather than && runs both checks every time.
			return graphic.isModelReady() & IdentityWeakMap.pulseSink.get(graphic.overrideId * 1505778629).isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yu.p()");
		}
	}

	@Override
	public final void update() {
		try {
			int sourceX;
			int sourceY;
			int height;
			// A non-negative start x means a tile source, with height taken from the gradient.
			// Otherwise the actor's locator gives x and z, and its plane gives the height.
			if (227468397 * this.startX >= 0) {
				sourceX = 256 + this.startX * 499702272;
				sourceY = 256 + this.startY * 869603840;
				height = this.gradient * -356438957;
			} else {
				Actor sourceActor = ClientState2.widgetArray[-153670819 * this.startTarget].getActor();
				Position position = sourceActor.getLocator().position;
				sourceX = (int) position.x;
				sourceY = (int) position.z;
				height = sourceActor.plane;
			}

			int targetX;
			int targetY;
			if (-679925248 * this.endX >= 0) {
				targetX = 256 + -679925248 * this.endX;
				targetY = 256 + 1149122048 * this.endY;
			} else {
				Actor actor = ClientState2.widgetArray[-1629854861 * this.endTarget].getActor();
				Position position = actor.getLocator().position;
				targetX = (int) position.x;
				targetY = (int) position.z;
				// A target actor supplies the height only when the source left it negative.
				if (height < 0) {
					height = actor.plane;
				}
			}

			int slopeValue = this.slope * 1745275777 << 2;
			// The shifts multiply speed, scale and slope by 4. The start time is the current tick
			// and the end time is that tick plus the height offset. Both actor indices are passed
			// plus one.
			ProjectileObject projectile = new ProjectileObject(GameClient.worldScene.getScene(), this.graphicId * 1632084697, height, height, sourceX, sourceY, this.speed * 266943569 << 2, GameClient.tickCount * 443738891, this.heightOffset * 929559909 + 443738891 * GameClient.tickCount,
					-1300008271 * this.lifetime, slopeValue, 1 + this.startTarget * -153670819, 1 + -1629854861 * this.endTarget, 172590773 * this.scale << 2, false, 0);
			// Aims at the target with the same scale and end time the constructor received.
			projectile.moveToward(targetX, targetY, this.scale * 172590773 << 2, 443738891 * GameClient.tickCount + 929559909 * this.heightOffset);
			GameClient.projectiles.add(new EffectEntry(projectile));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yu.f()");
		}
	}

	/**
	 * Fills arr from start to end, both inclusive: start 0 and end 3 write indices 0 to 3.
	 */
	public static final void fillArray(int[] arr, int start, int end, int value) {
		try {
			// Both bounds step back one because each write pre-increments start.
			start--;
			end--;

			int end8 = end - 7;
			// Writes eight at a time while more than eight remain, then the second loop writes the
			// rest one by one; 0 to 10 gives one block of eight and three single writes.
			while (start < end8) {
				arr[++start] = value;
				arr[++start] = value;
				arr[++start] = value;
				arr[++start] = value;
				arr[++start] = value;
				arr[++start] = value;
				arr[++start] = value;
				arr[++start] = value;
			}

			while (start <= end) {
				arr[++start] = value;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yu.b()");
		}

	}

}
