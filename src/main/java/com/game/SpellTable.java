package com.game;

import com.rs.NpcType;
/**
 * Spell record with display, damage, timing and charge fields. The static cache is shared by every
 * instance.
 */
public final class SpellTable extends LinkedNode {
	public NpcType spellRunes;
	public NpcType spellEffects;
	public String spellName;
	public Object[] spellArgs;
	public int baseDamage;
	public int cooldownTicks;
	public int spellLevel;
	public int castCount;
	public int rangeTiles;
	public int maxCharges;
	public boolean autoCast;
	/**
	 * One painter shared across all SpellTable instances, not held per spell.
	 */
	public static TextPainter cache;

	/**
	 * Builds a new array on every call, so a caller that reorders or overwrites slots changes only
	 * its own copy. The elements themselves are the shared ScriptContext constants. Entry positions
	 * follow the literal order written here, so a caller that indexes by position depends on that
	 * order.
	 */
	public static ScriptContext[] getAllSpells() {
		try {
			return new ScriptContext[] { ScriptContext.aCD, ScriptContext.aPg, ScriptContext.aFg, ScriptContext.axQ, ScriptContext.aAU, ScriptContext.aLI,
					ScriptContext.aLL, ScriptContext.ayR, ScriptContext.azg, ScriptContext.aIj, ScriptContext.aJX, ScriptContext.aJY, ScriptContext.aKW,
					ScriptContext.aJQ, ScriptContext.aMg, ScriptContext.aES, ScriptContext.aNW, ScriptContext.aAJ, ScriptContext.aJe, ScriptContext.aLP,
					ScriptContext.aPD, ScriptContext.aCE, ScriptContext.aIn, ScriptContext.ayI, ScriptContext.aIA, ScriptContext.aMA, ScriptContext.aDv,
					ScriptContext.aDT, ScriptContext.azF, ScriptContext.aFr, ScriptContext.aKl, ScriptContext.aMW, ScriptContext.aLE, ScriptContext.aOb,
					ScriptContext.aGp, ScriptContext.aDU, ScriptContext.aHl, ScriptContext.aJk, ScriptContext.aCO, ScriptContext.aDw, ScriptContext.aMU,
					ScriptContext.aAc, ScriptContext.aCz, ScriptContext.aDp, ScriptContext.aHh, ScriptContext.aDH, ScriptContext.ayr, ScriptContext.aCi,
					ScriptContext.aBr, ScriptContext.aKU, ScriptContext.aIr, ScriptContext.aJL, ScriptContext.aEX, ScriptContext.aBh, ScriptContext.axz,
					ScriptContext.aKB, ScriptContext.aLu, ScriptContext.aCg, ScriptContext.aJx, ScriptContext.aJF, ScriptContext.aGD, ScriptContext.aEW,
					ScriptContext.aFI, ScriptContext.aFX, ScriptContext.aBK, ScriptContext.aEK, ScriptContext.aLp, ScriptContext.ays, ScriptContext.aPf,
					ScriptContext.aBa, ScriptContext.aBz, ScriptContext.aze, ScriptContext.aFw, ScriptContext.aOw, ScriptContext.azL, ScriptContext.aMa,
					ScriptContext.aNG, ScriptContext.aIe, ScriptContext.aJH, ScriptContext.azl, ScriptContext.aGe, ScriptContext.aNa, ScriptContext.aLG,
					ScriptContext.aLd, ScriptContext.axm, ScriptContext.aLB, ScriptContext.ayJ, ScriptContext.aJf, ScriptContext.aMc, ScriptContext.aBS,
					ScriptContext.aPk, ScriptContext.axf, ScriptContext.axT, ScriptContext.aMS, ScriptContext.aFq, ScriptContext.aHe, ScriptContext.aDI,
					ScriptContext.ayb, ScriptContext.aEi, ScriptContext.aMj, ScriptContext.aOW, ScriptContext.ayx, ScriptContext.aFS, ScriptContext.aDh,
					ScriptContext.aNq, ScriptContext.aGs, ScriptContext.aBF, ScriptContext.azm, ScriptContext.aDM, ScriptContext.aFM, ScriptContext.aED,
					ScriptContext.aCV, ScriptContext.aPq, ScriptContext.aCB, ScriptContext.aKo, ScriptContext.azU, ScriptContext.aBD, ScriptContext.aDg,
					ScriptContext.azf, ScriptContext.aAB, ScriptContext.aKn, ScriptContext.aME, ScriptContext.azH, ScriptContext.aDX, ScriptContext.aPF,
					ScriptContext.aOo, ScriptContext.aOc, ScriptContext.aPS, ScriptContext.aDS, ScriptContext.aFn, ScriptContext.axU, ScriptContext.aAS,
					ScriptContext.aOP, ScriptContext.aJl, ScriptContext.aKw, ScriptContext.aHk, ScriptContext.aOO, ScriptContext.aBl, ScriptContext.aHN,
					ScriptContext.ayN, ScriptContext.ayn, ScriptContext.aBQ, ScriptContext.aID, ScriptContext.aIN, ScriptContext.aAg, ScriptContext.aDQ,
					ScriptContext.azA, ScriptContext.aOE, ScriptContext.aPz, ScriptContext.aFL, ScriptContext.aOS, ScriptContext.aLy, ScriptContext.aAT,
					ScriptContext.axe, ScriptContext.aFH, ScriptContext.aGG, ScriptContext.aLi, ScriptContext.aJa, ScriptContext.aIm, ScriptContext.aDo,
					ScriptContext.aCA, ScriptContext.aEe, ScriptContext.aMB, ScriptContext.axy, ScriptContext.aAj, ScriptContext.axt, ScriptContext.aEc,
					ScriptContext.aEm, ScriptContext.aAI, ScriptContext.aAr, ScriptContext.aHw, ScriptContext.aHA, ScriptContext.aBk, ScriptContext.aAK,
					ScriptContext.aKx, ScriptContext.aHP, ScriptContext.aKh, ScriptContext.aNu, ScriptContext.aKj, ScriptContext.aKP, ScriptContext.axc,
					ScriptContext.aMH, ScriptContext.aEu, ScriptContext.aIG, ScriptContext.aEl, ScriptContext.aAi, ScriptContext.aBY, ScriptContext.ayO,
					ScriptContext.aHs, ScriptContext.aBW, ScriptContext.aOt, ScriptContext.aKC, ScriptContext.aMm, ScriptContext.axL, ScriptContext.aJV,
					ScriptContext.aEE, ScriptContext.aOh, ScriptContext.aJp, ScriptContext.aLK, ScriptContext.aDV, ScriptContext.aBO, ScriptContext.aJv,
					ScriptContext.aEJ, ScriptContext.axi, ScriptContext.aPy, ScriptContext.aBf, ScriptContext.aJC, ScriptContext.aDR, ScriptContext.azS,
					ScriptContext.aMh, ScriptContext.aJM, ScriptContext.aAX, ScriptContext.aAb, ScriptContext.aLm, ScriptContext.aDY, ScriptContext.aLR,
					ScriptContext.azh, ScriptContext.azO, ScriptContext.azZ, ScriptContext.axn, ScriptContext.azd, ScriptContext.aBe, ScriptContext.aPA,
					ScriptContext.aKN, ScriptContext.aNB, ScriptContext.aIq, ScriptContext.aGP, ScriptContext.aHE, ScriptContext.aAp, ScriptContext.aAs,
					ScriptContext.aJK, ScriptContext.aEN, ScriptContext.aBc, ScriptContext.azQ, ScriptContext.aPp, ScriptContext.aJg, ScriptContext.aIb,
					ScriptContext.aFo, ScriptContext.aEV, ScriptContext.aNr, ScriptContext.aEn, ScriptContext.axN, ScriptContext.ayC, ScriptContext.aGO,
					ScriptContext.aLW, ScriptContext.aGi, ScriptContext.aGd, ScriptContext.axI, ScriptContext.azz, ScriptContext.aCL, ScriptContext.aAv,
					ScriptContext.aMs, ScriptContext.aMV, ScriptContext.ayM, ScriptContext.aKF, ScriptContext.aOY, ScriptContext.aCK, ScriptContext.aIB,
					ScriptContext.aKq, ScriptContext.aAf, ScriptContext.aPa, ScriptContext.aDr, ScriptContext.aEp, ScriptContext.aOG, ScriptContext.aKG,
					ScriptContext.aPM, ScriptContext.aDf, ScriptContext.azy, ScriptContext.aEj, ScriptContext.aNb, ScriptContext.axP, ScriptContext.azC,
					ScriptContext.aDl, ScriptContext.ayj, ScriptContext.aLD, ScriptContext.aMC, ScriptContext.aBm, ScriptContext.aAx, ScriptContext.aLJ,
					ScriptContext.aDD, ScriptContext.azj, ScriptContext.ayk, ScriptContext.aDb, ScriptContext.axk, ScriptContext.aCt, ScriptContext.aId,
					ScriptContext.aKd, ScriptContext.aCG, ScriptContext.aHD, ScriptContext.aBq, ScriptContext.aLj, ScriptContext.aEU, ScriptContext.aNF,
					ScriptContext.aAF, ScriptContext.aHx, ScriptContext.aCo, ScriptContext.aMJ, ScriptContext.aEL, ScriptContext.aBy, ScriptContext.azs,
					ScriptContext.aAY, ScriptContext.aPY, ScriptContext.aCx, ScriptContext.axF, ScriptContext.aPW, ScriptContext.aMq, ScriptContext.aLX,
					ScriptContext.aNJ, ScriptContext.aKZ, ScriptContext.aIs, ScriptContext.aGI, ScriptContext.aAq, ScriptContext.aEB, ScriptContext.ayK,
					ScriptContext.aOL, ScriptContext.aBZ, ScriptContext.aCn, ScriptContext.aLq, ScriptContext.aCf, ScriptContext.aAn, ScriptContext.aFP,
					ScriptContext.aCS, ScriptContext.ayu, ScriptContext.aDP, ScriptContext.aLN, ScriptContext.aFu, ScriptContext.aOp, ScriptContext.aJR,
					ScriptContext.aCC, ScriptContext.aHB, ScriptContext.aIc, ScriptContext.aPI, ScriptContext.aHu, ScriptContext.aDO, ScriptContext.azw,
					ScriptContext.aJq, ScriptContext.aPX, ScriptContext.aDK, ScriptContext.ayS, ScriptContext.ayl, ScriptContext.aQd, ScriptContext.ayD,
					ScriptContext.aBt, ScriptContext.aND, ScriptContext.aIw, ScriptContext.aNm, ScriptContext.aFk, ScriptContext.aKJ, ScriptContext.aLO,
					ScriptContext.aMP, ScriptContext.aGF, ScriptContext.aEg, ScriptContext.ayP, ScriptContext.aJG, ScriptContext.aAO, ScriptContext.aAh,
					ScriptContext.aHq, ScriptContext.aMI, ScriptContext.aya, ScriptContext.aQh, ScriptContext.aIS, ScriptContext.aEk, ScriptContext.aIu,
					ScriptContext.aPm, ScriptContext.aCT, ScriptContext.ayi, ScriptContext.aOV, ScriptContext.aJm, ScriptContext.aMT, ScriptContext.aOm,
					ScriptContext.aNs, ScriptContext.aKr, ScriptContext.aMF, ScriptContext.aAV, ScriptContext.aNI, ScriptContext.aIW, ScriptContext.aMN,
					ScriptContext.aHI, ScriptContext.aIR, ScriptContext.aNx, ScriptContext.aBR, ScriptContext.aDA, ScriptContext.aDa, ScriptContext.aOj,
					ScriptContext.azE, ScriptContext.aKu, ScriptContext.aNH, ScriptContext.aDj, ScriptContext.aAH, ScriptContext.aJt, ScriptContext.aAu,
					ScriptContext.aGE, ScriptContext.axR, ScriptContext.aNV, ScriptContext.aBj, ScriptContext.aHo, ScriptContext.aBB, ScriptContext.aLr,
					ScriptContext.aOM, ScriptContext.aOy, ScriptContext.aAP, ScriptContext.aCF, ScriptContext.aCs, ScriptContext.aIL, ScriptContext.aPV,
					ScriptContext.aON, ScriptContext.aPH, ScriptContext.aGz, ScriptContext.aNX, ScriptContext.ayG, ScriptContext.aGr, ScriptContext.aPC,
					ScriptContext.aGm, ScriptContext.aPL, ScriptContext.axJ, ScriptContext.aJo, ScriptContext.aFl, ScriptContext.aDy, ScriptContext.aIh,
					ScriptContext.aNZ, ScriptContext.aEo, ScriptContext.aKQ, ScriptContext.aCp, ScriptContext.aAR, ScriptContext.aEI, ScriptContext.aCW,
					ScriptContext.aGw, ScriptContext.aCq, ScriptContext.azI, ScriptContext.aNA, ScriptContext.aMy, ScriptContext.aBX, ScriptContext.azX,
					ScriptContext.aIl, ScriptContext.ayA, ScriptContext.aEq, ScriptContext.aJA, ScriptContext.axM, ScriptContext.aCQ, ScriptContext.aNT,
					ScriptContext.aHp, ScriptContext.aNd, ScriptContext.aCY, ScriptContext.aIU, ScriptContext.aPJ, ScriptContext.aDq, ScriptContext.aEF,
					ScriptContext.aNy, ScriptContext.aQb, ScriptContext.aOR, ScriptContext.aJW, ScriptContext.aNE, ScriptContext.azi, ScriptContext.aOl,
					ScriptContext.aMR, ScriptContext.aDk, ScriptContext.aBb, ScriptContext.aEw, ScriptContext.aCm, ScriptContext.aFO, ScriptContext.aBA,
					ScriptContext.aAG, ScriptContext.aFV, ScriptContext.aCP, ScriptContext.aCI, ScriptContext.axB, ScriptContext.axA, ScriptContext.aDt,
					ScriptContext.aFe, ScriptContext.aEC, ScriptContext.azR, ScriptContext.aHV, ScriptContext.aCR, ScriptContext.aHn, ScriptContext.aKa,
					ScriptContext.ayq, ScriptContext.aNo, ScriptContext.aJi, ScriptContext.aFK, ScriptContext.aML, ScriptContext.azt, ScriptContext.aOx,
					ScriptContext.aFf, ScriptContext.aAM, ScriptContext.aKp, ScriptContext.aGL, ScriptContext.aII, ScriptContext.aBV, ScriptContext.ayX,
					ScriptContext.aER, ScriptContext.aNR, ScriptContext.aGo, ScriptContext.aJP, ScriptContext.aNO, ScriptContext.aGH, ScriptContext.aOr,
					ScriptContext.aza, ScriptContext.aOK, ScriptContext.aEs, ScriptContext.aGU, ScriptContext.aJZ, ScriptContext.aDN, ScriptContext.aFh,
					ScriptContext.aEv, ScriptContext.aEP, ScriptContext.aKf, ScriptContext.aBE, ScriptContext.aJS, ScriptContext.aCJ, ScriptContext.ayw,
					ScriptContext.aEZ, ScriptContext.axC, ScriptContext.aLt, ScriptContext.aLf, ScriptContext.ayE, ScriptContext.aGN, ScriptContext.aGC,
					ScriptContext.aFZ, ScriptContext.aKD, ScriptContext.aMD, ScriptContext.aOf, ScriptContext.aLo, ScriptContext.aJy, ScriptContext.aHb,
					ScriptContext.aMl, ScriptContext.azv, ScriptContext.aFR, ScriptContext.aMK, ScriptContext.aOu, ScriptContext.aEd, ScriptContext.aFQ,
					ScriptContext.aLQ, ScriptContext.ayB, ScriptContext.aKy, ScriptContext.aFp, ScriptContext.aAa, ScriptContext.aBP, ScriptContext.azo,
					ScriptContext.ayZ, ScriptContext.aGq, ScriptContext.aKt, ScriptContext.aLh, ScriptContext.aOX, ScriptContext.aNS, ScriptContext.ayU,
					ScriptContext.aEr, ScriptContext.aMM, ScriptContext.azk, ScriptContext.aFx, ScriptContext.aQa, ScriptContext.aIY, ScriptContext.aJr,
					ScriptContext.aIf, ScriptContext.aOv, ScriptContext.aDF, ScriptContext.aPP, ScriptContext.aGV, ScriptContext.aFd, ScriptContext.aHU,
					ScriptContext.aKM, ScriptContext.aKv, ScriptContext.aPR, ScriptContext.aHC, ScriptContext.aHz, ScriptContext.aCH, ScriptContext.aJJ,
					ScriptContext.aMr, ScriptContext.aMQ, ScriptContext.aIi, ScriptContext.azN, ScriptContext.aIP, ScriptContext.aJD, ScriptContext.aHi,
					ScriptContext.aJc, ScriptContext.aMY, ScriptContext.axW, ScriptContext.aGy, ScriptContext.aMn, ScriptContext.axO, ScriptContext.aEb,
					ScriptContext.aAd, ScriptContext.aJN, ScriptContext.aOC, ScriptContext.aDJ, ScriptContext.aJw, ScriptContext.aPN, ScriptContext.aNj,
					ScriptContext.aNf, ScriptContext.aGh, ScriptContext.aHm, ScriptContext.aAC, ScriptContext.aKe, ScriptContext.aLF, ScriptContext.ayT,
					ScriptContext.aJj, ScriptContext.aKz, ScriptContext.aKT, ScriptContext.aPT, ScriptContext.aLk, ScriptContext.aDe, ScriptContext.aKH,
					ScriptContext.aBH, ScriptContext.aPe, ScriptContext.aBI, ScriptContext.azV, ScriptContext.axv, ScriptContext.axH, ScriptContext.aKX,
					ScriptContext.ayy, ScriptContext.aGW, ScriptContext.aFz, ScriptContext.azP, ScriptContext.aBd, ScriptContext.aPd, ScriptContext.axD,
					ScriptContext.aOq, ScriptContext.aJI, ScriptContext.aEQ, ScriptContext.aGk, ScriptContext.aCh, ScriptContext.aKE, ScriptContext.aLA,
					ScriptContext.aKR, ScriptContext.aFW, ScriptContext.axX, ScriptContext.aFb, ScriptContext.aAW, ScriptContext.aHQ, ScriptContext.aNp,
					ScriptContext.aKk, ScriptContext.aPc, ScriptContext.aCk, ScriptContext.aCe, ScriptContext.aIZ, ScriptContext.aPs, ScriptContext.aKg,
					ScriptContext.aPw, ScriptContext.aGX, ScriptContext.aOJ, ScriptContext.aAN, ScriptContext.azu, ScriptContext.aCu, ScriptContext.aIo,
					ScriptContext.aGA, ScriptContext.ayp, ScriptContext.aAQ, ScriptContext.aNQ, ScriptContext.aFU, ScriptContext.aCl, ScriptContext.aPB,
					ScriptContext.ayt, ScriptContext.aHf, ScriptContext.azT, ScriptContext.axj, ScriptContext.aCX, ScriptContext.aDs, ScriptContext.aFD,
					ScriptContext.aLn, ScriptContext.aGQ, ScriptContext.aEO, ScriptContext.aLZ, ScriptContext.aIE, ScriptContext.aIJ, ScriptContext.aLe,
					ScriptContext.aFF, ScriptContext.aNU, ScriptContext.aNe, ScriptContext.aDd, ScriptContext.azb, ScriptContext.aEh, ScriptContext.aMO,
					ScriptContext.aFJ, ScriptContext.aEx, ScriptContext.ayc, ScriptContext.aPv, ScriptContext.aLl, ScriptContext.azY, ScriptContext.aHg,
					ScriptContext.aBw, ScriptContext.aDn, ScriptContext.aLs, ScriptContext.aLx, ScriptContext.aKK, ScriptContext.aLa, ScriptContext.axh,
					ScriptContext.aHO, ScriptContext.aGR, ScriptContext.aHj, ScriptContext.azx, ScriptContext.axZ, ScriptContext.aNn, ScriptContext.aHF,
					ScriptContext.aIV, ScriptContext.aDx, ScriptContext.aHr, ScriptContext.aBG, ScriptContext.aAw, ScriptContext.aMZ, ScriptContext.aEH,
					ScriptContext.aAm, ScriptContext.aKI, ScriptContext.aEM, ScriptContext.azr, ScriptContext.aEA, ScriptContext.aCN, ScriptContext.aQf,
					ScriptContext.aye, ScriptContext.aNk, ScriptContext.aPo, ScriptContext.aPi, ScriptContext.aFY, ScriptContext.aBi, ScriptContext.ayH,
					ScriptContext.aJB, ScriptContext.aLv, ScriptContext.aDL, ScriptContext.aNc, ScriptContext.aLH, ScriptContext.aMw, ScriptContext.aym,
					ScriptContext.aGK, ScriptContext.aLc, ScriptContext.aPr, ScriptContext.aIO, ScriptContext.aPQ, ScriptContext.aMv, ScriptContext.aLz,
					ScriptContext.aFC, ScriptContext.ayY, ScriptContext.axg, ScriptContext.aAL, ScriptContext.aIC, ScriptContext.aGg, ScriptContext.aMb,
					ScriptContext.aGn, ScriptContext.aBn, ScriptContext.aKO, ScriptContext.azM, ScriptContext.aAy, ScriptContext.aKm, ScriptContext.aOk,
					ScriptContext.aNK, ScriptContext.aGx, ScriptContext.azn, ScriptContext.aLY, ScriptContext.axd, ScriptContext.aPG, ScriptContext.aPU,
					ScriptContext.azJ, ScriptContext.aHZ, ScriptContext.aKL, ScriptContext.aIa, ScriptContext.aDZ, ScriptContext.azp, ScriptContext.aMu,
					ScriptContext.aCj, ScriptContext.aHL, ScriptContext.azB, ScriptContext.aBx, ScriptContext.aDm, ScriptContext.axK, ScriptContext.aGB,
					ScriptContext.aKc, ScriptContext.aJO, ScriptContext.aNv, ScriptContext.aBN, ScriptContext.aHK, ScriptContext.axp, ScriptContext.aHH,
					ScriptContext.aIK, ScriptContext.aNl, ScriptContext.aKY, ScriptContext.aCU, ScriptContext.aKV, ScriptContext.aBo, ScriptContext.ayQ,
					ScriptContext.aHX, ScriptContext.axq, ScriptContext.aFa, ScriptContext.aAA, ScriptContext.aCw, ScriptContext.aMz, ScriptContext.aOZ,
					ScriptContext.aAe, ScriptContext.ayg, ScriptContext.aNP, ScriptContext.aBL, ScriptContext.aMi, ScriptContext.aNC, ScriptContext.aIp,
					ScriptContext.aFs, ScriptContext.aNN, ScriptContext.aIx, ScriptContext.ayF, ScriptContext.aFA, ScriptContext.aFG, ScriptContext.aPn,
					ScriptContext.aDW, ScriptContext.aAE, ScriptContext.axE, ScriptContext.aKs, ScriptContext.aJh, ScriptContext.aFE, ScriptContext.aGY,
					ScriptContext.aEz, ScriptContext.aET, ScriptContext.aQg, ScriptContext.aHT, ScriptContext.aOT, ScriptContext.aNh, ScriptContext.aCy,
					ScriptContext.aLw, ScriptContext.aJU, ScriptContext.aDC, ScriptContext.aOi, ScriptContext.aBC, ScriptContext.aEt, ScriptContext.aBT,
					ScriptContext.ayf, ScriptContext.aFm, ScriptContext.aFT, ScriptContext.ayo, ScriptContext.aAz, ScriptContext.aFB, ScriptContext.aBu,
					ScriptContext.aIT, ScriptContext.aOA, ScriptContext.aLg, ScriptContext.aKS, ScriptContext.aNg, ScriptContext.aDc, ScriptContext.azW,
					ScriptContext.aLU, ScriptContext.aCd, ScriptContext.azK, ScriptContext.aPx, ScriptContext.aJs, ScriptContext.aEy, ScriptContext.aFv,
					ScriptContext.aIt, ScriptContext.aBs, ScriptContext.ayv, ScriptContext.aMx, ScriptContext.aEf, ScriptContext.aAD, ScriptContext.ayL,
					ScriptContext.aNz, ScriptContext.aHW, ScriptContext.azG, ScriptContext.aLT, ScriptContext.aCv, ScriptContext.aKi, ScriptContext.axs,
					ScriptContext.axG, ScriptContext.axo, ScriptContext.aIy, ScriptContext.aGj, ScriptContext.aGu, ScriptContext.aGM, ScriptContext.aIH,
					ScriptContext.aKb, ScriptContext.aOd, ScriptContext.aGJ, ScriptContext.aHa, ScriptContext.aNM, ScriptContext.aAl, ScriptContext.aAo,
					ScriptContext.aDz, ScriptContext.aOQ, ScriptContext.axu, ScriptContext.aHG, ScriptContext.aCr, ScriptContext.aHJ, ScriptContext.aCM,
					ScriptContext.aHc, ScriptContext.ayz, ScriptContext.aMk, ScriptContext.aFj, ScriptContext.aOD, ScriptContext.aHY, ScriptContext.aPK,
					ScriptContext.aNY, ScriptContext.axY, ScriptContext.aHS, ScriptContext.aFc, ScriptContext.aIX, ScriptContext.aGv, ScriptContext.ayV,
					ScriptContext.aHy, ScriptContext.aOU, ScriptContext.aLM, ScriptContext.aCb, ScriptContext.aBJ, ScriptContext.aHR, ScriptContext.aMt,
					ScriptContext.axw, ScriptContext.aGZ, ScriptContext.aOs, ScriptContext.aFy, ScriptContext.aOa, ScriptContext.aFt, ScriptContext.aLV,
					ScriptContext.axr, ScriptContext.aAZ, ScriptContext.aIQ, ScriptContext.aGf, ScriptContext.aOH, ScriptContext.aJu, ScriptContext.aIk,
					ScriptContext.aHd, ScriptContext.azc, ScriptContext.axV, ScriptContext.aPh, ScriptContext.aDG, ScriptContext.aIg, ScriptContext.aMo,
					ScriptContext.aLb, ScriptContext.aDu, ScriptContext.aIF, ScriptContext.aMG, ScriptContext.ayd, ScriptContext.aPl, ScriptContext.aPu,
					ScriptContext.aOg, ScriptContext.ayh, ScriptContext.aDB, ScriptContext.aMf, ScriptContext.aCa, ScriptContext.aBU, ScriptContext.azq,
					ScriptContext.axl, ScriptContext.aMX, ScriptContext.aNw, ScriptContext.aMp, ScriptContext.aEY, ScriptContext.aPt, ScriptContext.aNi,
					ScriptContext.aMd, ScriptContext.aBg, ScriptContext.aJE, ScriptContext.aGc, ScriptContext.aHt, ScriptContext.aDi, ScriptContext.aBM,
					ScriptContext.aPZ, ScriptContext.aOI, ScriptContext.aKA, ScriptContext.aQe, ScriptContext.aMe, ScriptContext.aBp, ScriptContext.aLC,
					ScriptContext.aNt, ScriptContext.axx, ScriptContext.aEG, ScriptContext.aHv, ScriptContext.aJn, ScriptContext.ayW, ScriptContext.aJd,
					ScriptContext.aAk, ScriptContext.aHM, ScriptContext.aOF, ScriptContext.azD, ScriptContext.aJb, ScriptContext.aEa, ScriptContext.aPj,
					ScriptContext.aIv, ScriptContext.aPO, ScriptContext.aOe, ScriptContext.aGT, ScriptContext.aCZ, ScriptContext.aBv, ScriptContext.aFN,
					ScriptContext.aGl, ScriptContext.aCc, ScriptContext.aQc, ScriptContext.aOn, ScriptContext.aGb, ScriptContext.aPb, ScriptContext.aPE,
					ScriptContext.aOz, ScriptContext.aDE, ScriptContext.aJT, ScriptContext.aOB, ScriptContext.aFi, ScriptContext.aNL, ScriptContext.aAt,
					ScriptContext.aGt, ScriptContext.aIz, ScriptContext.aGS, ScriptContext.aJz, ScriptContext.aIM, ScriptContext.axS, ScriptContext.aLS,
					ScriptContext.aGa };
		} catch (RuntimeException e) {
			// Any RuntimeException leaves wrapped with the label "ach.a()". Keep the label
			// unchanged so wrapped traces still point at this method.
			throw ErrorWrapper.wrapException(e, "ach.a()");
		}
	}
}
