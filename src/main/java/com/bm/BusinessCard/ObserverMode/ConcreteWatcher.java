/*
 * Observer whose update ignores its argument and does nothing.
 */
package com.bm.BusinessCard.ObserverMode;

public class ConcreteWatcher implements Observer{

	@Override
	public void update(Object s) {
	}
	
}
