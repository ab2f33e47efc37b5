/*
 * Subject contract: observers are registered, removed and sent one broadcast object.
 */
package com.bm.BusinessCard.ObserverMode;

public interface Watched {

	public void registerObserver(Observer watcher);
	
	public void removeObserver(Observer watcher);
	
	public void notifyAllObservers(Object object);

}
