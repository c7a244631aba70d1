package com.raltaria.skeletal;

/**
 * The curve of one bone component over time. Keyframes hold a value and, unless left at
 * Float.MAX_VALUE, in and out tangents as (time, value) offsets from the keyframe; a segment with
 * both tangents is a cubic Bezier curve, otherwise a line. Before the first keyframe the in
 * interpolation applies and after the last the out interpolation: STEP holds the end value, LINEAR
 * goes on along the end slope, FORWARDS repeats the curve, BACKWARDS repeats it mirrored and
 * CUBICSPLINE repeats it carrying on from each repetition's end value. The loader samples the
 * curve once per tick into samples, plus one value on each side, and then drops the keyframes.
 */
public final class Track {

	Interpolation inInterpolation;
	Interpolation outInterpolation;
	boolean looping;
	Keyframe[] keyframes;
	int startFrame;
	int endFrame;
	float[] samples;
	float before;
	float after;

	int keyCount() {
		return keyframes.length;
	}

	/** The sampled value at a frame; outside the sampled range a looping track wraps around. */
	float valueAt(int frame) {
		if (frame < startFrame || frame > endFrame) {
			if (!looping) {
				return frame < startFrame ? before : after;
			}
			frame = startFrame + Math.floorMod(frame - startFrame, endFrame - startFrame + 1);
		}
		return samples[frame - startFrame];
	}

	static float computeSample(Track track, int tick) {
		Keyframe first = track.keyframes[0];
		Keyframe last = track.keyframes[track.keyCount() - 1];
		int period = last.tick - first.tick;
		if (tick < first.tick || tick > last.tick) {
			Interpolation mode = tick < first.tick ? track.inInterpolation : track.outInterpolation;
			Keyframe end = tick < first.tick ? first : last;
			if (period <= 0 || mode == Interpolation.STEP) {
				return end.value;
			}
			if (mode == Interpolation.LINEAR) {
				return end.value + (tick - end.tick) * slopeAt(track, end);
			}
			int cycles = Math.floorDiv(tick - first.tick, period);
			int local = tick - cycles * period;
			if (mode == Interpolation.BACKWARDS && (cycles & 1) != 0) {
				local = last.tick - (local - first.tick);
			}
			float value = computeSample(track, local);
			return mode == Interpolation.CUBICSPLINE ? value + cycles * (last.value - first.value) : value;
		}
		Keyframe key = first;
		while (key.next != null && key.next.tick <= tick) {
			key = key.next;
		}
		Keyframe next = key.next;
		if (next == null || key.tick == tick) {
			return key.value;
		}
		float t = (float) (tick - key.tick) / (next.tick - key.tick);
		if (key.outX == Float.MAX_VALUE || next.inX == Float.MAX_VALUE) {
			return key.value + (next.value - key.value) * t;
		}
		// Finds the curve parameter whose time is the tick, then takes its value.
		float x1 = key.tick + key.outX;
		float x2 = next.tick + next.inX;
		float low = 0.0F;
		float high = 1.0F;
		for (int i = 0; i < 24; i++) {
			float mid = (low + high) * 0.5F;
			if (bezier(key.tick, x1, x2, next.tick, mid) < tick) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return bezier(key.value, key.value + key.outY, next.value + next.inY, next.value, (low + high) * 0.5F);
	}

	private static float bezier(float p0, float p1, float p2, float p3, float t) {
		float u = 1.0F - t;
		return u * u * u * p0 + 3.0F * u * u * t * p1 + 3.0F * u * t * t * p2 + t * t * t * p3;
	}

	/** The slope at an end keyframe: its tangent if it has one, else towards its neighbour. */
	private static float slopeAt(Track track, Keyframe end) {
		boolean atStart = end == track.keyframes[0];
		float dx = atStart ? end.inX : end.outX;
		float dy = atStart ? end.inY : end.outY;
		if (dx != Float.MAX_VALUE && dx != 0.0F) {
			return dy / dx;
		}
		Keyframe other = atStart ? end.next : track.keyframes[track.keyCount() - 2];
		return other == null || other.tick == end.tick ? 0.0F : (other.value - end.value) / (other.tick - end.tick);
	}
}
