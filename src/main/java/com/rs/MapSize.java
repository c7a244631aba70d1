/*
 * Defines five fixed map sizes, each holding an index and an edge length: 104, 120, 136, 168 and
 * 72 at indexes 0 to 4. It also hosts three script handlers. openDialog and openBank take an id
 * from the int stack, resolve it with EntityLookup.lookupByHash, and hand the type with the
 * ScriptState to Dialogs.open or ComponentOpener.open. getParserValue takes no argument and leaves
 * parserRef.readValue() on the stack.
 */
package com.rs;

import com.game.EntityLookup;

import com.game.ScriptState;
import com.game.ErrorWrapper;
import com.game.ComponentOpener;
import com.game.Dialogs;

public final class MapSize {

	public int x;
	
	public int y;
	
	public static MapSize SIZE_72;

	public static MapSize SIZE_104;

	public static MapSize SIZE_120;

	public static MapSize SIZE_136;

	public static MapSize SIZE_168;

	public static int instanceCount;
	
	/**
	 * Both values are stored scaled by a constant. The constructor is private, and the static
	 * block creates the only instances.
	 */
	private MapSize(int index, int size) {
		this.x = index * 1499224231;
		this.y = size * 1571222451;
	}

	static {
		SIZE_104 = new MapSize(0, 104);
		SIZE_120 = new MapSize(1, 120);
		SIZE_136 = new MapSize(2, 136);
		SIZE_168 = new MapSize(3, 168);
		SIZE_72 = new MapSize(4, 72);
	}

	public static final void openDialog(ScriptState scriptFrame) {
		try {
			int arg = scriptFrame.intStack[(scriptFrame.intStackPointer -= -391880689) * 681479919];
			NpcType npcType = EntityLookup.lookupByHash(arg);
			Dialogs.open(npcType, scriptFrame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "er.mu()");
		}
	}
	
	public static final void getParserValue(ScriptState scriptFrame) {
		try {
			scriptFrame.intStack[(scriptFrame.intStackPointer -= 391880689) * 681479919 - 1] = scriptFrame.parserRef.readValue();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "er.apo()");
		}
	}
	
	public static final void openBank(ScriptState scriptFrame) {
		try {
			int i = scriptFrame.intStack[(scriptFrame.intStackPointer -= -391880689) * 681479919];
			NpcType npctype = EntityLookup.lookupByHash(i);
			ComponentOpener.open(npctype, scriptFrame);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "er.nd()");
		}
	}
}
