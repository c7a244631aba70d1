/*
 * Contract for a render node with a handle, state and capacity, long values addressed by two ints,
 * a listener, and flush, reset and close steps.
 */
package com.game;

public interface TextureBinder extends RenderNode {

	void flush();

	int getHandle();

	int getState();

	int getCapacity();

	long getValue(int param1, int param2);

	boolean setValue(int param1, int param2, long param3);

	void reset();

	void setListener(SingletonHolder param1);

	void close();

}
