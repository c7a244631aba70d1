package com.game;

public final class TrigTables{
	
	static float[]sinTable;
	static float[]cosTable;
	/** The cosine table in 14-bit fixed point, the one TrigConstants builds. */
	public static final int[] COSINE = TrigConstants.COSINE;
	static{
		sinTable=new float[16384];
		cosTable=new float[16384];
		for(int angle=0;angle<16384;angle++){
			// 0.000383495... is 2π/16384, so the tables hold 16384 steps per full turn.
			sinTable[angle]=(float)Math.sin(angle*0.0003834951969714103);
			cosTable[angle]=(float)Math.cos(angle*0.0003834951969714103);
		}
	}
	
}
