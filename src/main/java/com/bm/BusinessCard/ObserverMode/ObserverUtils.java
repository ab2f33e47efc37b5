/*
 * Process-wide access to one shared Watched subject: getInstance returns the static singleton, and
 * addObserver registers on the shared subject, recreating it through getWatched if it is null.
 */
package com.bm.BusinessCard.ObserverMode;

public class ObserverUtils {
	private static Watched watched=new ConcreteWatched();
	private static ObserverUtils instance=new ObserverUtils();
	
	public void dd(){
		Watched w=new ConcreteWatched();
	Observer  watcher=new ConcreteWatcher();
		w.registerObserver(new Observer() {
			
			@Override
			public void update(Object s) {
				
			}
		});
	
		w.notifyAllObservers("sdg");
	}
	
	//单例
	public static synchronized ObserverUtils getInstance(){
		if(instance==null){
			instance=new ObserverUtils();
		}
		return instance;
	}
	public Watched getWatched(){
		if(watched==null) watched=new ConcreteWatched();
		return watched;
	}
	/**
	 * Both branches register on the same static subject.
	 */
	public void addObserver(Observer observer){
		if(watched!=null){
			watched.registerObserver(observer);
		}else{
			getWatched().registerObserver(observer);
		}
	}
}
