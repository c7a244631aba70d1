/*
 * Writes each SpeechSynthFilter sample as a byte pair: byte 2i is always -1 and byte 2i+1 is the
 * sample scaled by 3/32, so 128 gives 12.
 */
package com.game;

public final class SpeechSynthSignedOutput extends SpeechSynthFilter{

	byte[]outputBuffer;
	
	@Override
	final void writeSample(final int i,final byte b){
		int index=i<<1;
		final int amplitude=b&255;
		this.outputBuffer[index++]=-1;
		this.outputBuffer[index]=(byte)(3*amplitude>>5);
	}
	
	SpeechSynthSignedOutput(){}
	
}
