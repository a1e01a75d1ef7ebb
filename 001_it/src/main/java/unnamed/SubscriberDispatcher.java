/*
 * Constructing the dispatcher creates its message queue and starts the subscriber thread, whose
 * body is a SubscriberTask given this dispatcher. stop passes a null task down the same path.
 */
package unnamed;

import it.brilevik.gatemarket.util.MessageQueue;

/**
 *	Runs tasks on a dedicated daemon subscriber thread, queueing them
 * when called from any other thread.
 *
 */
public class SubscriberDispatcher {

	MessageQueue dispatcher;
	public Thread subscriberThread;
	boolean running = true;


	public SubscriberDispatcher() { 
		this.init(); 
	}
	
	public void stop(){ 
		this.runOnSubscriberThread(null); 
	}
	
	public void runOnSubscriberThread( Runnable task ){
		// On the subscriber thread the task runs inline instead of being queued behind itself.
		if (subscriberThread.equals(Thread.currentThread())){
			task.run();
		} else{
			try{ 
				// A failure to queue is printed and the task dropped.
				this.dispatcher.addObject(task); 
			}catch(Exception e){ e.printStackTrace(); }
		}
	}
	
	private void init(){
		this.dispatcher = new MessageQueue();
		SubscriberTask subscriberTask = new SubscriberTask(this);
		this.subscriberThread = new Thread(subscriberTask);
		this.subscriberThread.setName("Subscriber Thread");
		this.subscriberThread.setDaemon(true);				
		this.subscriberThread.start();		
	}	
	
	
}
