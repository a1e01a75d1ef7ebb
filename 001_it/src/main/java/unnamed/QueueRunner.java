/*
 * Endlessly takes Runnables from the shared task queue and runs them; an exception only prints its
 * stack trace.
 */
package unnamed;

/**
 * @class QueueRunner
 */
final class QueueRunner implements Runnable{
	
	@Override
	public void run() {
		
		for (;;) {
			try {
				Runnable proteus = (Runnable)TaskQueueHolder.queue.getObject();
				proteus.run();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}
	
}
