package it.brilevik.gatemarket.util;

import java.util.LinkedList;
import java.util.List;

public class MessageQueue {
	private List queue = null;

	public MessageQueue() {
		this(null);
	}

	@SuppressWarnings("unchecked")
	public MessageQueue(String id) {
        queue = new LinkedList();
        if(id == null) {
    		StackTraceElement ste[] = (new Exception()).getStackTrace();
	        id = ste[1].getFileName();
        }
	}

    public synchronized boolean addObject(Object val) {
    	boolean done = queue.add(val);
    	if(done) {
    		notify();
    	}
        return(done);
    }

    public synchronized void addInFront(Object val) {
    	queue.add(0, val);
   		notify();
	}

    public synchronized Object getObject() {
       return(getObject(-1));
    }

    /**
     * A timeout of zero or less waits without limit. A timed wait returns null if the queue is
     * still empty once the timeout has elapsed. An interrupt also returns null.
     */
    public synchronized Object getObject(long timeout) {
        long start = System.currentTimeMillis();
        while(isEmpty()) {
            try {
                if(timeout <= 0) {
                    wait();
                }
                else {
                    long remaining = timeout - (System.currentTimeMillis() - start);
                    if(remaining <= 0) {
                    	return(null);
                    }
                    wait(remaining);
                }
            }
            catch(InterruptedException ie) {
                return(null);
            }
        }
       	Object message = queue.remove(0);
	    // notify wakes only one waiter, so with several consumers a wakeup can reach a thread that
	    // will not proceed.
	    notify();
        return(message);
    }

    public synchronized boolean isEmpty() {
        return(queue.isEmpty());
    }

    public synchronized int size() {
        return(queue.size());
    }

    public synchronized void clear() {
    	queue.clear();
    	notify();
    }

	public synchronized boolean remove(Object o) {
		return(queue.remove(o));
	}
}
