/*
 * Piecewise-linear envelope over points of (time, level), advanced one step per nextValue call.
 * The running level is kept in 15-bit fixed point. By default it ramps from 0 to 65535, and reset
 * must run before replaying because all stepping state persists between calls.
 */
package com.game;

public final class Envelope {
	
	int shape;
	int startTime;
	int endTime;
	private int elapsed;
	private int phase;
	private int slope;
	private int segmentEnd;
	private int[] envTimes;
	private int[] envLevels;
	private int pointCount = 2;
	private int segmentIndex;
	
	final int nextValue(int scale) {
		if (elapsed >= segmentEnd) {
			phase = envLevels[segmentIndex++] << 15;
			if (segmentIndex >= pointCount) segmentIndex = pointCount - 1;
			// A point time from 0 to 65535 is scaled to steps; for example, time 32768 with scale
			// 1000 ends the segment at step 500.
			segmentEnd = (int) (envTimes[segmentIndex] / 65536.0 * scale);
			// The slope is recomputed only when the segment has length, so a zero-length segment
			// keeps the previous slope.
			if (segmentEnd > elapsed) slope = ((envLevels[segmentIndex] << 15) - phase) / (segmentEnd - elapsed);
		}
		phase += slope;
		elapsed++;
		// This returns the level before this step's increment, shifted out of fixed point.
		return phase - slope >> 15;
	}
	
	final void readHeader(ByteStream stream) {
		shape = stream.readUnsignedByte();
		startTime = stream.readSignedShort();
		endTime = stream.readSignedShort();
		readPoints(stream);
	}
	
	final void readPoints(ByteStream stream) {
		pointCount = stream.readUnsignedByte();
		envTimes = new int[pointCount];
		envLevels = new int[pointCount];
		for (int i = 0; i < pointCount; i++) {
			envTimes[i] = stream.readUnsignedShort();
			envLevels[i] = stream.readUnsignedShort();
		}
	}
	
	final void reset() {
		elapsed = 0;
		phase = 0;
		slope = 0;
		segmentEnd = 0;
		segmentIndex = 0;
	}

	Envelope() {
		envTimes = new int[2];
		envLevels = new int[2];
		envTimes[0] = 0;
		envTimes[1] = 65535;
		envLevels[0] = 0;
		envLevels[1] = 65535;
	}

}
