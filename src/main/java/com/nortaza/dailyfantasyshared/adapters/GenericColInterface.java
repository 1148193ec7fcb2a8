/*
 * Abstract base for items exposing four string values read through getters.
 */
package com.nortaza.dailyfantasyshared.adapters;

public abstract class GenericColInterface {

	public abstract String getItem1();
	public abstract String getItem2();
	public abstract String getItem3();
	public abstract String getItem4();
}
