/*
 * Wraps one compiled OpenGL shader handle, created only through compile, which reads the compile
 * status and prints the info log when compiling fails.
 */
package com.game;

import jaggl.OpenGL;

public final class ShaderObject {
	int handle;

	/**
	 * Shared by every compile call: slot 0 receives the compile status and slot 1 the log length,
	 * so the status survives the log query.
	 */
	private static int[] statusBuffer = new int[2];

	// Compiles a shader of the given type; returns null if compilation fails.
	static ShaderObject compile(int type, String source) {
		int shader = OpenGL.glCreateShader(type);
		OpenGL.glShaderSource(shader, source);
		OpenGL.glCompileShader(shader);
		OpenGL.glGetShaderiv(shader, 35713, statusBuffer, 0);
		if (statusBuffer[0] == 0) {
			if (statusBuffer[0] == 0) {
				System.out.println("");
			}
			OpenGL.glGetShaderiv(shader, 35716, statusBuffer, 1);
			if (statusBuffer[1] > 1) {
				byte[] log = new byte[statusBuffer[1]];
				OpenGL.glGetShaderInfoLog(shader, statusBuffer[1], statusBuffer, 1, log, 0);
				System.out.println(new String(log));
			}
			if (statusBuffer[0] == 0) {
				OpenGL.glDeleteShader(shader);
				return null;
			}
		}
		return new ShaderObject(shader);
	}

	private ShaderObject(int handle) {
		this.handle = handle;
	}
}
