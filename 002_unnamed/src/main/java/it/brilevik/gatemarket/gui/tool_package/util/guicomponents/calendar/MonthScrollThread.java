/*
 * Background loop that shifts a MonthListModel by one month in the set direction every 750 ms. It
 * runs until stopRunning is called or the thread is interrupted.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

class MonthScrollThread extends Thread {

	static final int FORWARD  = 1;
	static final int BACKWARD = -1;
	int direction = FORWARD;
	MonthListModel model;
	boolean running;
	final MonthPopup popup;
	
	public MonthScrollThread(MonthPopup popup,
							 MonthListModel model){
		super();
		this.popup=popup;
		this.model=model;
		running = true;		
	}
	
	public void setDirection(int direction){
		this.direction = direction;
	}
	
	public void run(){
		running = true;

		while(running){
			try {
				// FORWARD (1) moves the window one month later, and BACKWARD (-1) moves it one
				// month earlier.
				model.advance(direction);
				sleep(750);
			} catch (InterruptedException e) {
				running = false;
			}
		}
	}
	
	public void stopRunning(){
		running=false;
	}
}
