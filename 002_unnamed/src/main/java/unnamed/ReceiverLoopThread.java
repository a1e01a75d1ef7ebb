/*
 * Takes items from the owner's queue and passes each to dispatch while the owner's connection
 * runs; exceptions are printed and the loop continues.
 */
package unnamed;

class ReceiverLoopThread extends Thread {
	final BasicHttpReceiver owner;

	public ReceiverLoopThread(BasicHttpReceiver owner) {
		this.owner = owner;
		setName("Trsp-Inner-" + getName());
	}

    @Override
    public void run() {
        Object object;
        while (owner.connectionRunning) {
            try {
                object = owner.queue.dequeue();

                owner.dispatch(object);
                object = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
