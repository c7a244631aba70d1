/*
 * Exposes two priority constants, LOW and HIGH, each carrying an int code set once by the private
 * constructor.
 */
package com.game;

public final class Priority
{

	public static Priority LOW;
	public int value;
	public static Priority HIGH;

	static
	{
		HIGH = new Priority(2);
		LOW = new Priority(0);
		new Priority(1);
		new Priority(4);
		new Priority(5);
		new Priority(3);
	}

	private Priority(int v)
	{
		value = v;
	}
}
