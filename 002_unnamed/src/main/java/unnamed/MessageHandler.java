/*
 * Passes each message to handleMessage and each error to handleException, adding nothing to
 * MessageWorker's initialization.
 */
package unnamed;

public class MessageHandler extends MessageWorker {
	
	@Override
	protected void initialize() {
		super.initialize();
	}
	
	@Override
	public void process(Object message) {
		handleMessage(message);
	}
	
	@Override
	public void handleError(Throwable t) {
		handleException(t);
	}

}
