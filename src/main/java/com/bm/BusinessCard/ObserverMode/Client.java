/*
 * Registers an observer on the shared ObserverUtils subject that prints a fixed line on each
 * update.
 */
package com.bm.BusinessCard.ObserverMode;

public class Client {
	/*观察者模式---观察者*/
	public void dd(){
		ObserverUtils.getInstance().addObserver(new Observer() {
			@Override
			public void update(Object s) {
                System.out.println("sdfgsdg");
			}
		});
	}
}
