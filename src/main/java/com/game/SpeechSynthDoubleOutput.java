/*
 * Stores each SpeechSynthOutput sample twice, at bytes 2i and 2i+1 of outputBuffer, mapped to 127
 * plus half its unsigned value.
 */
package com.game;

public final class SpeechSynthDoubleOutput extends SpeechSynthOutput{

	byte[]outputBuffer;
	
	@Override
	final void writeSample(final int i,byte value){
		int index=i<<1;
		value=(byte)(127+((value&255)>>1));
		this.outputBuffer[index++]=value;
		this.outputBuffer[index]=value;}
	
	SpeechSynthDoubleOutput(){}
	
}
