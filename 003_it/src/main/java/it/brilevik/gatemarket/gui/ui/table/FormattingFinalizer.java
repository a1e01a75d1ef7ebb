package it.brilevik.gatemarket.gui.ui.table;

/**
 * Stops the worker thread of the owning formatting when this object is garbage-collected, so the
 * thread need not be stopped explicitly.
 */
class FormattingFinalizer { 
	
	final Formatting formatting;
	FormattingFinalizer(Formatting f){
		this.formatting = f; 
	}
	
	/**
	 * Finalize del formatting: ferma il contesto e risveglia la coda. 
	 */
    protected void finalize() {  
	     // The flag is cleared under the queue lock and followed by notify, so a worker blocked in
	     // wait wakes, sees the empty queue with running false, and returns.
	     synchronized( formatting.queue ) {
	     	 formatting.context.running = false;
    		 formatting.queue.notify();
		}
    }
}
