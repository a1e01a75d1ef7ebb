package unnamed;

//*****************************************************************
//  Runnable object used by thread to dequeue and dispatch.
//*****************************************************************

final class MessageDispatcher implements Runnable {
	BrokerMessage em=null;
	Object obj=null;
	public void run() {
		// A QUIT_MESSAGE sets the flag first and is still dispatched to its listeners, and then
		// the loop ends.
		while (!EventBus.quitting) {
			// Exceptions are printed and the loop goes on, so one failing listener does not stop
			// the dispatch thread.
			try {
				obj = EventBus.queue.getObject();
				// Objects that are not EventMessages, such as the empty string queued by reset(),
				// are skipped.
				if (obj instanceof BrokerMessage) {
					em = (BrokerMessage) obj;
					EventBus.quitting = em.getType().equals(EventBus.QUIT_MESSAGE_TYPE);
					//------------------------------------------
					// P A S S   T O   L I S T E N E R S    N O W
					//------------------------------------------
					EventBus.dispatch(em);
					// release() runs only after every listener has returned from onMessage().
					em.onDispatched();
					em=null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("-----thread is on-----");
			} catch (OutOfMemoryError eO) {
				eO.printStackTrace();
			}
		}
	}
}
