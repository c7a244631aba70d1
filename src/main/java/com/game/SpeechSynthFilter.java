/*
 * Turns SpeechSynth's per-octave noise into one byte sample per point: each octave's value n
 * becomes (baseLevel - |n|) squared, weighted by the previous octave's result and by a factor that
 * grows each octave, and these are summed. flush scales the sum to 0 to 255 and hands it to
 * writeSample, which the subclasses override to store it in their buffers.
 */
package com.game;

public class SpeechSynthFilter extends SpeechSynth{
	
	private int baseLevel;
	private int gain;
	private int energy;
	private int decayConstant;
	private int filterState;
	private int gainDecay;
	private int sampleIndex;
	private int accumulator;
	@Override
	final void accumulate(final int defNonZero,final int i){
		// Octave 0 seeds energy and accumulator; later octaves use gain, which is the previous
		// energy times 3 (12288) clamped to 0..4096, as the weight.
		if(defNonZero!=0){
			this.gain=this.energy*this.gainDecay>>12;
			if(this.gain<0)this.gain=0;else if(this.gain>4096)this.gain=4096;
			this.energy=this.baseLevel-(i<0?-i:i);this.energy=this.energy*this.energy>>12;
			this.energy=this.energy*this.gain>>12;
			// filterState starts at decayConstant and is multiplied by it each octave; flush
			// resets it for the next sample.
			this.accumulator+=this.energy*this.filterState>>12;
			this.filterState=this.filterState*this.decayConstant>>12;
		}else{
			this.energy=this.baseLevel-(i<0?-i:i);
			this.energy=this.energy*this.energy>>12;
			this.gain=4096;
			this.accumulator=this.energy;
		}
	}
	
	@Override
	final void reset(){
		this.sampleIndex=0;
		this.accumulator=0;
	}
	// no buffer at this level; subclasses provide one
	void writeSample(final int i,final byte value){((byte[])null)[i]=value;}
	
	@Override
	final void flush(){
        this.filterState=this.decayConstant;
        // The sum is divided by 16 and clamped to 0..255, so 3000 becomes 187.
        this.accumulator>>=4;
		if(this.accumulator<0)this.accumulator=0;
		else if(accumulator>255)this.accumulator=255;
		this.writeSample(this.sampleIndex++,(byte)this.accumulator);
		this.accumulator=0;
	}

	SpeechSynthFilter(){
        super(8,8,8);
        this.gainDecay=12288;
        this.baseLevel=2252;
        // decayConstant is 2^0.1 in fixed point, just under 4390.
        this.decayConstant=(int)(Math.pow(0.5,-0.10000000149011612)*4096.0);
        this.filterState=this.decayConstant;
	}
}
