/*
 * Generates 3D gradient noise at a 128 by 128 by 16 grid of sample points in 12-bit fixed point,
 * where 4096 stands for 1.0, and feeds it to subclasses through three hooks. render calls reset
 * once; then, for each point, it calls accumulate once per octave with that octave's noise value
 * and flush once, so a subclass turns the octave values into one output sample. The constructor
 * builds a seeded permutation table and a table of powers of two that set each octave's frequency.
 * pitchScale, formantScale and noiseScale set the lattice period along x, y and z.
 */
package com.game;

import java.util.Random;

public abstract class SpeechSynth {

	/**
	 * Octaves summed per sample; the constructor leaves it at 5.
	 */
	int harmonicCount;
	abstract void accumulate(int harmonicIndex, int amplitude);
	abstract void reset();
	abstract void flush();
	final void render(){
		int sampleWatchdog;
		int[]xCoordinates;
		final int[]ys;
		final int[]accumulator;
		// Sample coordinates in fixed point: 128 steps across one unit for x and y, 16 for z;
		// index 64 gives 2048, that is 0.5.
		for(xCoordinates=new int[128],ys=new int[128],accumulator=new int[16],sampleWatchdog=0;sampleWatchdog<128;++sampleWatchdog){
			xCoordinates[sampleWatchdog]=(sampleWatchdog<<12)/128;
		}for(sampleWatchdog=0;sampleWatchdog<128;++sampleWatchdog){
			ys[sampleWatchdog]=(sampleWatchdog<<12)/128;}
		for(sampleWatchdog=0;sampleWatchdog<16;++sampleWatchdog){accumulator[sampleWatchdog]=(sampleWatchdog<<12)/16;}

		this.reset();
		for(int zStep=0;zStep<16;zStep++){
			for(int yStep=0;yStep<128;yStep++){
				for(int j=0;j<128;j++){
					for(int harmonic=0;harmonic<this.harmonicCount;harmonic++){
						// threshold is the octave frequency 2^harmonic in fixed point, and each
						// period is that frequency times the axis scale, in lattice cells.
						final int threshold=this.powerTable[harmonic]<<12;
						int xPeriod=threshold*pitchScale>>12;
						int yPeriod=threshold*this.formantScale>>12;
						int zPeriod=threshold*this.noiseScale>>12;
						int xPos=threshold*xCoordinates[j]>>12;
						int yPos=threshold* ys[yStep]>>12;
						int zPos=threshold* accumulator[zStep]>>12;
						xPos*=this.pitchScale;
						yPos*=this.formantScale;
						zPos*=this.noiseScale;
						// The integer part picks the lattice cell, masked to 0 to 255 for the
						// permutation table; the fraction, kept by the masks below, is the
						// position inside the cell.
						int x0=xPos>>12;
						int x1=1+x0;x0&=255;
						int y0=yPos>>12;
						int y1=y0+1;y0&=255;
						int z0=zPos>>12;
						int z1=1+z0;z0&=255;
						// wrap the upper lattice corner at the period
						if(x1>=xPeriod)x1=0;else x1&=255;
						// The same wrap for y and z; with a period of 8, corner 8 goes back to 0,
						// so the noise tiles every 8 cells.
						if(y1>=yPeriod)y1=0;else y1&=255;
						if(z1>=zPeriod)z1=0;else z1&=255;
						xPos&=4095;yPos&=4095;
						zPos&=4095;
						// Fade weights for the three axes, taken from the fractional positions.
						int xFade=cosineTable[xPos];
						int yFade=cosineTable[yPos];
						int zFade=cosineTable[zPos];
						// Offsets from the far corner, used for the gradients at the +1 corners.
						int xBack=xPos-4096;
						int yBack=yPos-4096;
						int zBack=zPos-4096;
						// Hashes the eight cell corners by chaining permutation lookups over z,
						// then y, then x; the 512-entry table lets sums such as y1+n0 exceed 255
						// without wrapping.
						int n0=this.permutation[z0];
						int n1=this.permutation[z1];
						int n2=this.permutation[y0+n0];
						int n3=this.permutation[y1+n0];
						int n4=this.permutation[y0+n1];
						int n5=this.permutation[y1+n1];
						// Blends the eight corner gradients first along x, then y, then z, giving
						// one noise value for this octave.
						n0=interpolate(this.permutation[x0+n2],xPos,yPos,zPos);
						n1=interpolate(this.permutation[x1+n2],xBack,yPos,zPos);
						n2=n0+(xFade*(n1-n0)>>12);
						n0=interpolate(this.permutation[x0+n3],xPos,yBack,zPos);
						n1=interpolate(this.permutation[x1+n3],xBack,yBack,zPos);
						n3=n0+(xFade*(n1-n0)>>12);
						int lerpNear=n2+(yFade*(n3-n2)>>12);
						n0=interpolate(this.permutation[x0+n4],xPos,yPos,zBack);
						n1=interpolate(this.permutation[x1+n4],xBack,yPos,zBack);
						n2=n0+(xFade*(n1-n0)>>12);
						n0=interpolate(this.permutation[x0+n5],xPos,yBack,zBack);
						n1=interpolate(this.permutation[x1+n5],xBack,yBack,zBack);
						n3=n0+(xFade*(n1-n0)>>12);
						int lerpFar=n2+(yFade*(n3-n2)>>12);
						int noise=lerpNear+(zFade*(lerpFar-lerpNear)>>12);
						this.accumulate(harmonic,noise);
					}
					this.flush();
				}
			}
		}
	}
	private short[]powerTable;
	private int formantScale;
	private int noiseScale;
	private short[]permutation;
	private int seed;
	/**
	 * powerTable[i] is 2^i, so five octaves give 1, 2, 4, 8 and 16.
	 */
	private void initPowerTable(){
		this.powerTable=new short[this.harmonicCount];
		for(int i=0;i<this.harmonicCount;i++){this.powerTable[i]=(short)(int)Math.pow(2.0,i);}
	}
	private void initPermutation(){
		// A seeded Random makes the shuffle, and so the noise, the same every time for a given
		// seed.
		Random random=new Random(this.seed);
		for(int i=0;i<255;i++){this.permutation[i]=(short)i;}
		for(int i=0;i<255;i++){
			// Swaps a randomly chosen slot into slot last and copies the value into its mirror at
			// last+256.
			int last=255-i;
			int picked=RandomHelper.nextInt
				(random,last,(byte)-33);
			short value=this.permutation[picked];
			this.permutation[picked]=this.permutation[last];
			this.permutation[last+256]=this.permutation[last]=value;
		}
	}
	/**
	 * Gradient dot product: the low four hash bits choose two of x, y and z and their signs; h=5
	 * gives -x+z.
	 */
	private static int interpolate(int hash,int x,int y,int z){
		int h=hash&15;int u;int v;
		if(h<8)u=x;else u=y;
		if(h<4)v=y;else if(h!=12&&h!=14)v=z;
		else v=x;
		return((h&1)==0?u:-u)+((h&2)==0?v:-v);
	}

	private int pitchScale;

	/**
	 * The first assignments are overwritten: seed, pitchScale and formantScale come from the
	 * arguments, noiseScale is always 2 and harmonicCount 5, and the tables are built last because
	 * they read seed and harmonicCount.
	 */
	SpeechSynth(final int seed,final int scaleA,final int scaleB){
		this.permutation=new short[512];
		this.seed=0;
		this.pitchScale=4;
		this.formantScale=4;
		this.noiseScale=4;
		this.harmonicCount=4;
		this.seed=seed;
		this.pitchScale=scaleA;
		this.formantScale=scaleB;
		this.noiseScale=2;
		this.harmonicCount=5;
		this.initPowerTable();
		this.initPermutation();
	}
	public static int[]cosineTable;
	static{cosineTable=new int[4096];
		for(int i=0;i<4096;++i){
			final int cosineRaw=i*i>>12;
			cosineTable[i]=(40960+((i*6-61440)*i>>12))*
					(i*cosineRaw>>12)>>12;}
	}

}
