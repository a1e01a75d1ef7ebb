/*
 * Worker thread that waits on the shared queue object, peeks the next task and runs a due one
 * outside the queue lock. Cancelled tasks (state 3) are dropped through onDiscard, and due
 * one-shot tasks are marked 2 and reported through onExpire, so a listener must be set first. The
 * loop ends once running is false and the queue is empty.
 */
package it.brilevik.gatemarket.gui.ui.table;

class ClientContext extends Thread{ 

	boolean running = true;
	private ContextBusyException queue;

	private TaskListener listener;

	ClientContext(ContextBusyException queue){
		this.queue=queue;
	}

	public void setListener(TaskListener l) {
		listener=l;
	}

	public void run() {
		try { 
			loop();
		}finally { 
			synchronized(queue) {
				running = false;
				queue.clear();
			}
		}
	}
	
	private void loop() {
		while(true) { 
			try { 
				TimerTask task;
				boolean expired;
				synchronized(queue) {
					while(queue.isEmpty() && running) {
						queue.wait();
					}	
					if(queue.isEmpty()) 
						return;
					
					task = queue.peekNext();
					long currentTime, timeout;
					synchronized(task.lock) {
					// stato 3: task annullato
					if (task.state == 3) {
						queue.removeNext();
						listener.onDiscard(task);
						continue;
					}
					currentTime = System.currentTimeMillis();
					timeout = task.dueTime; 
					expired = (timeout <= currentTime);
					if(expired) { 
						if(task.period == 0) { 
							queue.removeNext();
							// stato 2: task eseguito
							task.state = 2;
							listener.onExpire(task);
						} else { 
							// A negative period counts from now and a positive one from the
							// previous due time: at now 1000, a period of -500 gives 1500.
							queue.rescheduleNext((task.period < 0)? currentTime - task.period : timeout + task.period);
						}
					}
					}
					if(!expired) { 
						queue.wait(timeout - currentTime);
					}
				}
				if (expired) 
					task.run();
			}catch( InterruptedException e){} 
		}
	}
}
