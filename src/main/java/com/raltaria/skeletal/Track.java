package com.raltaria.skeletal;

/**
 * The curve of one bone component over time. Keyframes hold a value and, unless left at
 * Float.MAX_VALUE, in and out tangents as (time, value) offsets from the keyframe; a segment with
 * both tangents is a cubic Bezier curve, otherwise a line. Before the first keyframe the in
 * interpolation applies and after the last the out interpolation: STEP holds the end value, LINEAR
 * goes on along the slope of the last tick, FORWARDS repeats the curve, BACKWARDS repeats it
 * mirrored and CUBICSPLINE repeats it carrying on from each repetition's end value. The loader
 * samples the curve once per tick into samples, drops the keyframes, and then takes one value on
 * each side of the range from the samples.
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
				// A non-looping track holds the values taken beside the range.
				return frame < startFrame ? before : after;
			}
			// floorMod keeps frames before the start in range: start 10, end 19, frame 7 maps to
			// 17.
			frame = startFrame + Math.floorMod(frame - startFrame, endFrame - startFrame + 1);
		}
		return samples[frame - startFrame];
	}

	/**
	 * The curve's value at a tick. Inside the keyframe range it comes from the keyframes while the
	 * loader still holds them, else from samples; outside it, from the values inside (the loader
	 * takes the values beside the range after it has dropped the keyframes).
	 */
	static float computeSample(Track track, int tick) {
		int first = track.startFrame;
		int last = track.endFrame;
		// period is last - first, so the first and last ticks fall on the same point of successive
		// repetitions.
		int period = last - first;
		if (tick < first || tick > last) {
			Interpolation mode = tick < first ? track.inInterpolation : track.outInterpolation;
			int end = tick < first ? first : last;
			// end lies inside the range, so this recursion goes one level deep.
			float endValue = computeSample(track, end);
			// A one-tick track has no slope and no cycle; floorDiv below would divide by zero.
			if (period <= 0 || mode == Interpolation.STEP) {
				return endValue;
			}
			if (mode == Interpolation.LINEAR) {
				// Slope from the tick beside the end: first 0 value 2, tick 1 value 5, tick -3
				// gives 2 + (-3)(3)/1 = -7.
				int inner = end == first ? first + 1 : last - 1;
				return endValue + (tick - end) * (computeSample(track, inner) - endValue) / (inner - end);
			}
			// floorDiv keeps counting right below first: first 0, last 10, tick 25 gives cycles 2,
			// local 5.
			int cycles = Math.floorDiv(tick - first, period);
			int local = tick - cycles * period;
			// Odd repetitions run mirrored: local 3 in 0..10 becomes 7.
			if (mode == Interpolation.BACKWARDS && (cycles & 1) != 0) {
				local = last - (local - first);
			}
			float value = computeSample(track, local);
			// Each repetition is raised by the full rise last - first, so the curve joins end to
			// end.
			return mode == Interpolation.CUBICSPLINE ? value + cycles * (computeSample(track, last) - computeSample(track, first)) : value;
		}
		// Once the loader drops the keyframes, samples index 0 is startFrame.
		if (track.keyframes == null) {
			return track.samples[tick - first];
		}
		Keyframe key = track.keyframes[0];
		// Walks to the last keyframe at or before the tick; this needs the list in ascending tick
		// order.
		while (key.next != null && key.next.tick <= tick) {
			key = key.next;
		}
		Keyframe next = key.next;
		// At or past the last keyframe the value holds.
		if (next == null || key.tick == tick) {
			return key.value;
		}
		float t = (float) (tick - key.tick) / (next.tick - key.tick);
		// Float.MAX_VALUE marks an absent tangent; one missing tangent makes the segment a
		// straight line.
		if (key.outX == Float.MAX_VALUE || next.inX == Float.MAX_VALUE) {
			return key.value + (next.value - key.value) * t;
		}
		// Finds the curve parameter whose time is the tick, then takes its value.
		float x1 = key.tick + key.outX;
		float x2 = next.tick + next.inX;
		float low = 0.0F;
		float high = 1.0F;
		// Bisection on the curve parameter: 24 halvings reach 2^-24, about float precision. Needs
		// time to rise with the parameter.
		for (int i = 0; i < 24; i++) {
			float mid = (low + high) * 0.5F;
			if (bezier(key.tick, x1, x2, next.tick, mid) < tick) {
				low = mid;
			} else {
				high = mid;
			}
		}
		// The value curve is taken at the parameter found for the time.
		return bezier(key.value, key.value + key.outY, next.value + next.inY, next.value, (low + high) * 0.5F);
	}

	private static float bezier(float p0, float p1, float p2, float p3, float t) {
		float u = 1.0F - t;
		return u * u * u * p0 + 3.0F * u * u * t * p1 + 3.0F * u * t * t * p2 + t * t * t * p3;
	}
}
