/*
 * Pairs a LinkedNode subclass made of public data fields with a static factory that lists Opcode2
 * constants. getAllSpells builds a fresh array on each call from the static fields of Opcode2, in
 * the order they are written.
 */
package com.game;

import com.rs.NpcType;
/**
 * Extends LinkedNode, so instances can be held in the node lists that class supports. Every field
 * is public and has no initializer, so object fields start null, int fields start 0 and the
 * boolean starts false until a caller assigns them.
 */
public final class SpellTable extends LinkedNode {
	/**
	 * This and the next field share the type NpcType but are independent references, and either
	 * may be null.
	 */
	public NpcType widget;
	public NpcType spellEffects;
	/**
	 * Starts null until assigned.
	 */
	public String spellName;
	/**
	 * Starts null. Any array length is left to whoever assigns it.
	 */
	public Object[] arguments;
	/**
	 * The int fields below have no range checks here, so any int value, including negatives, can
	 * be stored.
	 */
	public int keyChar;
	public int mouseX;
	public int spellLevel;
	public int mouseY;
	public int keyCode;
	public int maxCharges;
	/**
	 * Defaults to false.
	 */
	public boolean mouseEvent;
	/**
	 * Static, so one value is shared by every instance and by all callers of this class. It starts
	 * null until assigned.
	 */
	public static TextPainter cache;

	/**
	 * Returns a newly allocated array on each call, so a caller that overwrites elements does not
	 * affect later callers. The elements are shared Opcode2 objects, not copies, and their order
	 * matches the source listing.
	 */
	public static Opcode2[] getAllSpells() {
		// The array initializer reads every listed Opcode2 static field. If loading Opcode2 or
		// reading one of those fields throws a RuntimeException, it is caught below.
		try {
			// If a listed field has not been assigned yet, the array holds null at that position,
			// because element values are read as they stand when this line runs.
			return new Opcode2[] { Opcode2.aCD, Opcode2.aPg, Opcode2.aFg, Opcode2.axQ, Opcode2.aAU, Opcode2.aLI,
					Opcode2.aLL, Opcode2.ayR, Opcode2.azg, Opcode2.aIj, Opcode2.aJX, Opcode2.aJY, Opcode2.aKW,
					Opcode2.aJQ, Opcode2.aMg, Opcode2.aES, Opcode2.aNW, Opcode2.aAJ, Opcode2.aJe, Opcode2.aLP,
					Opcode2.aPD, Opcode2.aCE, Opcode2.aIn, Opcode2.ayI, Opcode2.aIA, Opcode2.aMA, Opcode2.aDv,
					Opcode2.aDT, Opcode2.azF, Opcode2.aFr, Opcode2.aKl, Opcode2.aMW, Opcode2.aLE, Opcode2.aOb,
					Opcode2.aGp, Opcode2.aDU, Opcode2.aHl, Opcode2.aJk, Opcode2.aCO, Opcode2.aDw, Opcode2.aMU,
					Opcode2.aAc, Opcode2.aCz, Opcode2.aDp, Opcode2.aHh, Opcode2.aDH, Opcode2.ayr, Opcode2.aCi,
					Opcode2.aBr, Opcode2.aKU, Opcode2.aIr, Opcode2.aJL, Opcode2.aEX, Opcode2.aBh, Opcode2.axz,
					Opcode2.aKB, Opcode2.aLu, Opcode2.aCg, Opcode2.aJx, Opcode2.aJF, Opcode2.aGD, Opcode2.aEW,
					Opcode2.aFI, Opcode2.aFX, Opcode2.aBK, Opcode2.aEK, Opcode2.aLp, Opcode2.ays, Opcode2.aPf,
					Opcode2.aBa, Opcode2.aBz, Opcode2.aze, Opcode2.aFw, Opcode2.aOw, Opcode2.azL, Opcode2.aMa,
					Opcode2.aNG, Opcode2.aIe, Opcode2.aJH, Opcode2.azl, Opcode2.aGe, Opcode2.aNa, Opcode2.aLG,
					Opcode2.aLd, Opcode2.axm, Opcode2.aLB, Opcode2.ayJ, Opcode2.aJf, Opcode2.aMc, Opcode2.aBS,
					Opcode2.aPk, Opcode2.axf, Opcode2.axT, Opcode2.aMS, Opcode2.aFq, Opcode2.aHe, Opcode2.aDI,
					Opcode2.ayb, Opcode2.aEi, Opcode2.aMj, Opcode2.aOW, Opcode2.ayx, Opcode2.aFS, Opcode2.aDh,
					Opcode2.aNq, Opcode2.aGs, Opcode2.aBF, Opcode2.azm, Opcode2.aDM, Opcode2.aFM, Opcode2.aED,
					Opcode2.aCV, Opcode2.aPq, Opcode2.aCB, Opcode2.aKo, Opcode2.azU, Opcode2.aBD, Opcode2.aDg,
					Opcode2.azf, Opcode2.aAB, Opcode2.aKn, Opcode2.aME, Opcode2.azH, Opcode2.aDX, Opcode2.aPF,
					Opcode2.aOo, Opcode2.aOc, Opcode2.aPS, Opcode2.aDS, Opcode2.aFn, Opcode2.axU, Opcode2.aAS,
					Opcode2.aOP, Opcode2.aJl, Opcode2.aKw, Opcode2.aHk, Opcode2.aOO, Opcode2.aBl, Opcode2.aHN,
					Opcode2.ayN, Opcode2.ayn, Opcode2.aBQ, Opcode2.aID, Opcode2.aIN, Opcode2.aAg, Opcode2.aDQ,
					Opcode2.azA, Opcode2.aOE, Opcode2.aPz, Opcode2.aFL, Opcode2.aOS, Opcode2.aLy, Opcode2.aAT,
					Opcode2.axe, Opcode2.aFH, Opcode2.aGG, Opcode2.aLi, Opcode2.aJa, Opcode2.aIm, Opcode2.aDo,
					Opcode2.aCA, Opcode2.aEe, Opcode2.aMB, Opcode2.axy, Opcode2.aAj, Opcode2.axt, Opcode2.aEc,
					Opcode2.aEm, Opcode2.aAI, Opcode2.aAr, Opcode2.aHw, Opcode2.aHA, Opcode2.aBk, Opcode2.aAK,
					Opcode2.aKx, Opcode2.aHP, Opcode2.aKh, Opcode2.aNu, Opcode2.aKj, Opcode2.aKP, Opcode2.axc,
					Opcode2.aMH, Opcode2.aEu, Opcode2.aIG, Opcode2.aEl, Opcode2.aAi, Opcode2.aBY, Opcode2.ayO,
					Opcode2.aHs, Opcode2.aBW, Opcode2.aOt, Opcode2.aKC, Opcode2.aMm, Opcode2.axL, Opcode2.aJV,
					Opcode2.aEE, Opcode2.aOh, Opcode2.aJp, Opcode2.aLK, Opcode2.aDV, Opcode2.aBO, Opcode2.aJv,
					Opcode2.aEJ, Opcode2.axi, Opcode2.aPy, Opcode2.aBf, Opcode2.aJC, Opcode2.aDR, Opcode2.azS,
					Opcode2.aMh, Opcode2.aJM, Opcode2.aAX, Opcode2.aAb, Opcode2.aLm, Opcode2.aDY, Opcode2.aLR,
					Opcode2.azh, Opcode2.azO, Opcode2.azZ, Opcode2.axn, Opcode2.azd, Opcode2.aBe, Opcode2.aPA,
					Opcode2.aKN, Opcode2.aNB, Opcode2.aIq, Opcode2.aGP, Opcode2.aHE, Opcode2.aAp, Opcode2.aAs,
					Opcode2.aJK, Opcode2.aEN, Opcode2.aBc, Opcode2.azQ, Opcode2.aPp, Opcode2.aJg, Opcode2.aIb,
					Opcode2.aFo, Opcode2.aEV, Opcode2.aNr, Opcode2.aEn, Opcode2.axN, Opcode2.ayC, Opcode2.aGO,
					Opcode2.aLW, Opcode2.aGi, Opcode2.aGd, Opcode2.axI, Opcode2.azz, Opcode2.aCL, Opcode2.aAv,
					Opcode2.aMs, Opcode2.aMV, Opcode2.ayM, Opcode2.aKF, Opcode2.aOY, Opcode2.aCK, Opcode2.aIB,
					Opcode2.aKq, Opcode2.aAf, Opcode2.aPa, Opcode2.aDr, Opcode2.aEp, Opcode2.aOG, Opcode2.aKG,
					Opcode2.aPM, Opcode2.aDf, Opcode2.azy, Opcode2.aEj, Opcode2.aNb, Opcode2.axP, Opcode2.azC,
					Opcode2.aDl, Opcode2.ayj, Opcode2.aLD, Opcode2.aMC, Opcode2.aBm, Opcode2.aAx, Opcode2.aLJ,
					Opcode2.aDD, Opcode2.azj, Opcode2.ayk, Opcode2.aDb, Opcode2.axk, Opcode2.aCt, Opcode2.aId,
					Opcode2.aKd, Opcode2.aCG, Opcode2.aHD, Opcode2.aBq, Opcode2.aLj, Opcode2.aEU, Opcode2.aNF,
					Opcode2.aAF, Opcode2.aHx, Opcode2.aCo, Opcode2.aMJ, Opcode2.aEL, Opcode2.aBy, Opcode2.azs,
					Opcode2.aAY, Opcode2.aPY, Opcode2.aCx, Opcode2.axF, Opcode2.aPW, Opcode2.aMq, Opcode2.aLX,
					Opcode2.aNJ, Opcode2.aKZ, Opcode2.aIs, Opcode2.aGI, Opcode2.aAq, Opcode2.aEB, Opcode2.ayK,
					Opcode2.aOL, Opcode2.aBZ, Opcode2.aCn, Opcode2.aLq, Opcode2.aCf, Opcode2.aAn, Opcode2.aFP,
					Opcode2.aCS, Opcode2.ayu, Opcode2.aDP, Opcode2.aLN, Opcode2.aFu, Opcode2.aOp, Opcode2.aJR,
					Opcode2.aCC, Opcode2.aHB, Opcode2.aIc, Opcode2.aPI, Opcode2.aHu, Opcode2.aDO, Opcode2.azw,
					Opcode2.aJq, Opcode2.aPX, Opcode2.aDK, Opcode2.ayS, Opcode2.ayl, Opcode2.aQd, Opcode2.ayD,
					Opcode2.aBt, Opcode2.aND, Opcode2.aIw, Opcode2.aNm, Opcode2.aFk, Opcode2.aKJ, Opcode2.aLO,
					Opcode2.aMP, Opcode2.aGF, Opcode2.aEg, Opcode2.ayP, Opcode2.aJG, Opcode2.aAO, Opcode2.aAh,
					Opcode2.aHq, Opcode2.aMI, Opcode2.aya, Opcode2.aQh, Opcode2.aIS, Opcode2.aEk, Opcode2.aIu,
					Opcode2.aPm, Opcode2.aCT, Opcode2.ayi, Opcode2.aOV, Opcode2.aJm, Opcode2.aMT, Opcode2.aOm,
					Opcode2.aNs, Opcode2.aKr, Opcode2.aMF, Opcode2.aAV, Opcode2.aNI, Opcode2.aIW, Opcode2.aMN,
					Opcode2.aHI, Opcode2.aIR, Opcode2.aNx, Opcode2.aBR, Opcode2.aDA, Opcode2.aDa, Opcode2.aOj,
					Opcode2.azE, Opcode2.aKu, Opcode2.aNH, Opcode2.aDj, Opcode2.aAH, Opcode2.aJt, Opcode2.aAu,
					Opcode2.aGE, Opcode2.axR, Opcode2.aNV, Opcode2.aBj, Opcode2.aHo, Opcode2.aBB, Opcode2.aLr,
					Opcode2.aOM, Opcode2.aOy, Opcode2.aAP, Opcode2.aCF, Opcode2.aCs, Opcode2.aIL, Opcode2.aPV,
					Opcode2.aON, Opcode2.aPH, Opcode2.aGz, Opcode2.aNX, Opcode2.ayG, Opcode2.aGr, Opcode2.aPC,
					Opcode2.aGm, Opcode2.aPL, Opcode2.axJ, Opcode2.aJo, Opcode2.aFl, Opcode2.aDy, Opcode2.aIh,
					Opcode2.aNZ, Opcode2.aEo, Opcode2.aKQ, Opcode2.aCp, Opcode2.aAR, Opcode2.aEI, Opcode2.aCW,
					Opcode2.aGw, Opcode2.aCq, Opcode2.azI, Opcode2.aNA, Opcode2.aMy, Opcode2.aBX, Opcode2.azX,
					Opcode2.aIl, Opcode2.ayA, Opcode2.aEq, Opcode2.aJA, Opcode2.axM, Opcode2.aCQ, Opcode2.aNT,
					Opcode2.aHp, Opcode2.aNd, Opcode2.aCY, Opcode2.aIU, Opcode2.aPJ, Opcode2.aDq, Opcode2.aEF,
					Opcode2.aNy, Opcode2.aQb, Opcode2.aOR, Opcode2.aJW, Opcode2.aNE, Opcode2.azi, Opcode2.aOl,
					Opcode2.aMR, Opcode2.aDk, Opcode2.aBb, Opcode2.aEw, Opcode2.aCm, Opcode2.aFO, Opcode2.aBA,
					Opcode2.aAG, Opcode2.aFV, Opcode2.aCP, Opcode2.aCI, Opcode2.axB, Opcode2.axA, Opcode2.aDt,
					Opcode2.aFe, Opcode2.aEC, Opcode2.azR, Opcode2.aHV, Opcode2.aCR, Opcode2.aHn, Opcode2.aKa,
					Opcode2.ayq, Opcode2.aNo, Opcode2.aJi, Opcode2.aFK, Opcode2.aML, Opcode2.azt, Opcode2.aOx,
					Opcode2.aFf, Opcode2.aAM, Opcode2.aKp, Opcode2.aGL, Opcode2.aII, Opcode2.aBV, Opcode2.ayX,
					Opcode2.aER, Opcode2.aNR, Opcode2.aGo, Opcode2.aJP, Opcode2.aNO, Opcode2.aGH, Opcode2.aOr,
					Opcode2.aza, Opcode2.aOK, Opcode2.aEs, Opcode2.aGU, Opcode2.aJZ, Opcode2.aDN, Opcode2.aFh,
					Opcode2.aEv, Opcode2.aEP, Opcode2.aKf, Opcode2.aBE, Opcode2.aJS, Opcode2.aCJ, Opcode2.ayw,
					Opcode2.aEZ, Opcode2.axC, Opcode2.aLt, Opcode2.aLf, Opcode2.ayE, Opcode2.aGN, Opcode2.aGC,
					Opcode2.aFZ, Opcode2.aKD, Opcode2.aMD, Opcode2.aOf, Opcode2.aLo, Opcode2.aJy, Opcode2.aHb,
					Opcode2.aMl, Opcode2.azv, Opcode2.aFR, Opcode2.aMK, Opcode2.aOu, Opcode2.aEd, Opcode2.aFQ,
					Opcode2.aLQ, Opcode2.ayB, Opcode2.aKy, Opcode2.aFp, Opcode2.aAa, Opcode2.aBP, Opcode2.azo,
					Opcode2.ayZ, Opcode2.aGq, Opcode2.aKt, Opcode2.aLh, Opcode2.aOX, Opcode2.aNS, Opcode2.ayU,
					Opcode2.aEr, Opcode2.aMM, Opcode2.azk, Opcode2.aFx, Opcode2.aQa, Opcode2.aIY, Opcode2.aJr,
					Opcode2.aIf, Opcode2.aOv, Opcode2.aDF, Opcode2.aPP, Opcode2.aGV, Opcode2.aFd, Opcode2.aHU,
					Opcode2.aKM, Opcode2.aKv, Opcode2.aPR, Opcode2.aHC, Opcode2.aHz, Opcode2.aCH, Opcode2.aJJ,
					Opcode2.aMr, Opcode2.aMQ, Opcode2.aIi, Opcode2.azN, Opcode2.aIP, Opcode2.aJD, Opcode2.aHi,
					Opcode2.aJc, Opcode2.aMY, Opcode2.axW, Opcode2.aGy, Opcode2.aMn, Opcode2.axO, Opcode2.aEb,
					Opcode2.aAd, Opcode2.aJN, Opcode2.aOC, Opcode2.aDJ, Opcode2.aJw, Opcode2.aPN, Opcode2.aNj,
					Opcode2.aNf, Opcode2.aGh, Opcode2.aHm, Opcode2.aAC, Opcode2.aKe, Opcode2.aLF, Opcode2.ayT,
					Opcode2.aJj, Opcode2.aKz, Opcode2.aKT, Opcode2.aPT, Opcode2.aLk, Opcode2.aDe, Opcode2.aKH,
					Opcode2.aBH, Opcode2.aPe, Opcode2.aBI, Opcode2.azV, Opcode2.axv, Opcode2.axH, Opcode2.aKX,
					Opcode2.ayy, Opcode2.aGW, Opcode2.aFz, Opcode2.azP, Opcode2.aBd, Opcode2.aPd, Opcode2.axD,
					Opcode2.aOq, Opcode2.aJI, Opcode2.aEQ, Opcode2.aGk, Opcode2.aCh, Opcode2.aKE, Opcode2.aLA,
					Opcode2.aKR, Opcode2.aFW, Opcode2.axX, Opcode2.aFb, Opcode2.aAW, Opcode2.aHQ, Opcode2.aNp,
					Opcode2.aKk, Opcode2.aPc, Opcode2.aCk, Opcode2.aCe, Opcode2.aIZ, Opcode2.aPs, Opcode2.aKg,
					Opcode2.aPw, Opcode2.aGX, Opcode2.aOJ, Opcode2.aAN, Opcode2.azu, Opcode2.aCu, Opcode2.aIo,
					Opcode2.aGA, Opcode2.ayp, Opcode2.aAQ, Opcode2.aNQ, Opcode2.aFU, Opcode2.aCl, Opcode2.aPB,
					Opcode2.ayt, Opcode2.aHf, Opcode2.azT, Opcode2.axj, Opcode2.aCX, Opcode2.aDs, Opcode2.aFD,
					Opcode2.aLn, Opcode2.aGQ, Opcode2.aEO, Opcode2.aLZ, Opcode2.aIE, Opcode2.aIJ, Opcode2.aLe,
					Opcode2.aFF, Opcode2.aNU, Opcode2.aNe, Opcode2.aDd, Opcode2.azb, Opcode2.aEh, Opcode2.aMO,
					Opcode2.aFJ, Opcode2.aEx, Opcode2.ayc, Opcode2.aPv, Opcode2.aLl, Opcode2.azY, Opcode2.aHg,
					Opcode2.aBw, Opcode2.aDn, Opcode2.aLs, Opcode2.aLx, Opcode2.aKK, Opcode2.aLa, Opcode2.axh,
					Opcode2.aHO, Opcode2.aGR, Opcode2.aHj, Opcode2.azx, Opcode2.axZ, Opcode2.aNn, Opcode2.aHF,
					Opcode2.aIV, Opcode2.aDx, Opcode2.aHr, Opcode2.aBG, Opcode2.aAw, Opcode2.aMZ, Opcode2.aEH,
					Opcode2.aAm, Opcode2.aKI, Opcode2.aEM, Opcode2.azr, Opcode2.aEA, Opcode2.aCN, Opcode2.aQf,
					Opcode2.aye, Opcode2.aNk, Opcode2.aPo, Opcode2.aPi, Opcode2.aFY, Opcode2.aBi, Opcode2.ayH,
					Opcode2.aJB, Opcode2.aLv, Opcode2.aDL, Opcode2.aNc, Opcode2.aLH, Opcode2.aMw, Opcode2.aym,
					Opcode2.aGK, Opcode2.aLc, Opcode2.aPr, Opcode2.aIO, Opcode2.aPQ, Opcode2.aMv, Opcode2.aLz,
					Opcode2.aFC, Opcode2.ayY, Opcode2.axg, Opcode2.aAL, Opcode2.aIC, Opcode2.aGg, Opcode2.aMb,
					Opcode2.aGn, Opcode2.aBn, Opcode2.aKO, Opcode2.azM, Opcode2.aAy, Opcode2.aKm, Opcode2.aOk,
					Opcode2.aNK, Opcode2.aGx, Opcode2.azn, Opcode2.aLY, Opcode2.axd, Opcode2.aPG, Opcode2.aPU,
					Opcode2.azJ, Opcode2.aHZ, Opcode2.aKL, Opcode2.aIa, Opcode2.aDZ, Opcode2.azp, Opcode2.aMu,
					Opcode2.aCj, Opcode2.aHL, Opcode2.azB, Opcode2.aBx, Opcode2.aDm, Opcode2.axK, Opcode2.aGB,
					Opcode2.aKc, Opcode2.aJO, Opcode2.aNv, Opcode2.aBN, Opcode2.aHK, Opcode2.axp, Opcode2.aHH,
					Opcode2.aIK, Opcode2.aNl, Opcode2.aKY, Opcode2.aCU, Opcode2.aKV, Opcode2.aBo, Opcode2.ayQ,
					Opcode2.aHX, Opcode2.axq, Opcode2.aFa, Opcode2.aAA, Opcode2.aCw, Opcode2.aMz, Opcode2.aOZ,
					Opcode2.aAe, Opcode2.ayg, Opcode2.aNP, Opcode2.aBL, Opcode2.aMi, Opcode2.aNC, Opcode2.aIp,
					Opcode2.aFs, Opcode2.aNN, Opcode2.aIx, Opcode2.ayF, Opcode2.aFA, Opcode2.aFG, Opcode2.aPn,
					Opcode2.aDW, Opcode2.aAE, Opcode2.axE, Opcode2.aKs, Opcode2.aJh, Opcode2.aFE, Opcode2.aGY,
					Opcode2.aEz, Opcode2.aET, Opcode2.aQg, Opcode2.aHT, Opcode2.aOT, Opcode2.aNh, Opcode2.aCy,
					Opcode2.aLw, Opcode2.aJU, Opcode2.aDC, Opcode2.aOi, Opcode2.aBC, Opcode2.aEt, Opcode2.aBT,
					Opcode2.ayf, Opcode2.aFm, Opcode2.aFT, Opcode2.ayo, Opcode2.aAz, Opcode2.aFB, Opcode2.aBu,
					Opcode2.aIT, Opcode2.aOA, Opcode2.aLg, Opcode2.aKS, Opcode2.aNg, Opcode2.aDc, Opcode2.azW,
					Opcode2.aLU, Opcode2.aCd, Opcode2.azK, Opcode2.aPx, Opcode2.aJs, Opcode2.aEy, Opcode2.aFv,
					Opcode2.aIt, Opcode2.aBs, Opcode2.ayv, Opcode2.aMx, Opcode2.aEf, Opcode2.aAD, Opcode2.ayL,
					Opcode2.aNz, Opcode2.aHW, Opcode2.azG, Opcode2.aLT, Opcode2.aCv, Opcode2.aKi, Opcode2.axs,
					Opcode2.axG, Opcode2.axo, Opcode2.aIy, Opcode2.aGj, Opcode2.aGu, Opcode2.aGM, Opcode2.aIH,
					Opcode2.aKb, Opcode2.aOd, Opcode2.aGJ, Opcode2.aHa, Opcode2.aNM, Opcode2.aAl, Opcode2.aAo,
					Opcode2.aDz, Opcode2.aOQ, Opcode2.axu, Opcode2.aHG, Opcode2.aCr, Opcode2.aHJ, Opcode2.aCM,
					Opcode2.aHc, Opcode2.ayz, Opcode2.aMk, Opcode2.aFj, Opcode2.aOD, Opcode2.aHY, Opcode2.aPK,
					Opcode2.aNY, Opcode2.axY, Opcode2.aHS, Opcode2.aFc, Opcode2.aIX, Opcode2.aGv, Opcode2.ayV,
					Opcode2.aHy, Opcode2.aOU, Opcode2.aLM, Opcode2.aCb, Opcode2.aBJ, Opcode2.aHR, Opcode2.aMt,
					Opcode2.axw, Opcode2.aGZ, Opcode2.aOs, Opcode2.aFy, Opcode2.aOa, Opcode2.aFt, Opcode2.aLV,
					Opcode2.axr, Opcode2.aAZ, Opcode2.aIQ, Opcode2.aGf, Opcode2.aOH, Opcode2.aJu, Opcode2.aIk,
					Opcode2.aHd, Opcode2.azc, Opcode2.axV, Opcode2.aPh, Opcode2.aDG, Opcode2.aIg, Opcode2.aMo,
					Opcode2.aLb, Opcode2.aDu, Opcode2.aIF, Opcode2.aMG, Opcode2.ayd, Opcode2.aPl, Opcode2.aPu,
					Opcode2.aOg, Opcode2.ayh, Opcode2.aDB, Opcode2.aMf, Opcode2.aCa, Opcode2.aBU, Opcode2.azq,
					Opcode2.axl, Opcode2.aMX, Opcode2.aNw, Opcode2.aMp, Opcode2.aEY, Opcode2.aPt, Opcode2.aNi,
					Opcode2.aMd, Opcode2.aBg, Opcode2.aJE, Opcode2.aGc, Opcode2.aHt, Opcode2.aDi, Opcode2.aBM,
					Opcode2.aPZ, Opcode2.aOI, Opcode2.aKA, Opcode2.aQe, Opcode2.aMe, Opcode2.aBp, Opcode2.aLC,
					Opcode2.aNt, Opcode2.axx, Opcode2.aEG, Opcode2.aHv, Opcode2.aJn, Opcode2.ayW, Opcode2.aJd,
					Opcode2.aAk, Opcode2.aHM, Opcode2.aOF, Opcode2.azD, Opcode2.aJb, Opcode2.aEa, Opcode2.aPj,
					Opcode2.aIv, Opcode2.aPO, Opcode2.aOe, Opcode2.aGT, Opcode2.aCZ, Opcode2.aBv, Opcode2.aFN,
					Opcode2.aGl, Opcode2.aCc, Opcode2.aQc, Opcode2.aOn, Opcode2.aGb, Opcode2.aPb, Opcode2.aPE,
					Opcode2.aOz, Opcode2.aDE, Opcode2.aJT, Opcode2.aOB, Opcode2.aFi, Opcode2.aNL, Opcode2.aAt,
					Opcode2.aGt, Opcode2.aIz, Opcode2.aGS, Opcode2.aJz, Opcode2.aIM, Opcode2.axS, Opcode2.aLS,
					Opcode2.aGa };
		} catch (RuntimeException e) {
			// The caught exception is passed to wrapException with a fixed tag string, and
			// whatever that call returns is thrown. The method has no other exit besides the
			// return above.
			throw ErrorWrapper.wrapException(e, "ach.a()");
		}
	}
}
