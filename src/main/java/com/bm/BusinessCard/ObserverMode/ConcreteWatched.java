/*
 * Keeps observers in an ArrayList in registration order; notifyAllObservers hands the same object
 * to each of them in that order.
 */
package com.bm.BusinessCard.ObserverMode;

import java.util.ArrayList;
import java.util.List;

public class ConcreteWatched implements Watched{

	private List<Observer> list = new ArrayList<Observer>(); 
 
	@Override
	public void registerObserver(Observer watcher) {
		list.add(watcher);
	}

	@Override
	public void removeObserver(Observer watcher) {
		// Removes only the first matching entry if an observer was registered twice.
		list.remove(watcher);
	}

	@Override
	public void notifyAllObservers(Object object) {
		for (Observer observer : list) {
			observer.update(object);
		}
	}
	
}
