/*
 * Sums the octave noise values with weights 0.45^i in fixed point, so octave 0 counts 4096 and
 * octave 1 counts 1843. flush writes the absolute sum, capped at 4095 and shifted down by 4, as
 * one byte sample through writeSample, which subclasses override.
 */
package com.game;

public class SpeechSynthOutput extends SpeechSynth{

	private int[]harmonicWeights;
	private int sampleIndex;
	private int accumulator;
	@Override
	final void accumulate(final int harmonicIndex,
			final int amplitude){
		this.accumulator+=amplitude*this.harmonicWeights[harmonicIndex]>>12;
	}
	
	@Override
	final void reset(){
		this.sampleIndex=0;
		this.accumulator=0;
	}
	
	void writeSample(final int i,final byte value){
		// no buffer at this level; subclasses provide one
		((byte[])null)[this.sampleIndex++]=(byte)(127+((value&255)>>1));
	}
	
	SpeechSynthOutput(){
		super(12,16,2);
		this.harmonicWeights=new int[this.harmonicCount];
		for(int i=0;i<this.harmonicCount;i++){
			this.harmonicWeights[i]=(short)(int)(Math.
					pow(0.44999998807907104,i)*4096.0);}
	}
	
	@Override
	final void flush(){
		this.accumulator=Math.abs(this.accumulator);
		if(this.accumulator>=4096)this.accumulator=4095;
		this.writeSample(this.sampleIndex++,(byte)(this.accumulator>>4));
		this.accumulator=0;
	}
}
