package com.bm.BusinessCard.ObserverMode;

/*观察者模式
 * 观察者 ---Observer
 * 
 * 被观察者---watched
 * */
public interface Observer {

	/**
	 * Called once per registration by Watched.notifyAllObservers, with the object passed there.
	 */
	public void update(Object s);
}
