/*
 * Stores each SpeechSynthFilter sample at both bytes 2i and 2i+1 of outputBuffer, scaled by 3/32,
 * so 255 becomes 23.
 */
package com.game;

public final class SpeechSynthScaledOutput extends SpeechSynthFilter{

	byte[]outputBuffer;
	
	SpeechSynthScaledOutput(){}
	
	@Override
	final void writeSample(final int i,final byte b){
		int index=i<<1;
		final int amplitude=b&255;
		this.outputBuffer[index++]=(byte)(3*amplitude>>5);
		this.outputBuffer[index]=(byte)(3*amplitude>>5);
	}
}
