/*
 * Runs the broker's dispatch loop until stopped is set. Each BrokerMessage taken from the shared
 * queue goes to its type's listeners, then to onDispatched. Other items, like the empty wake-up
 * string, are skipped, and exceptions are printed without ending the loop.
 */
package unnamed;

final class MessageDispatcher implements Runnable {

    BrokerMessage currentMessage = null;
    Object nextItem = null;

    @Override
    public void run() {
        while(!MessageBroker.stopped) {
            try {
                nextItem = (Object)MessageBroker.queue.getObject();
               
            	if(nextItem instanceof BrokerMessage) {
                	currentMessage = (BrokerMessage) nextItem;
                	// A QUIT_MESSAGE still reaches its listeners; the loop ends only after that.
                	MessageBroker.stopped = currentMessage.getType().equals(MessageBroker.QUIT_MESSAGE);
                    MessageBroker.notifyListeners(currentMessage);
                    currentMessage.onDispatched();
                    currentMessage = null;
                } 
            } 
            catch (Exception e) {
                //necessario catturare l'eccezione per non fermare il thread
            	e.printStackTrace();
                System.out.println("-----thread is on-----");//$NON-NLS-1$
            }
            catch(OutOfMemoryError or){
            	or.printStackTrace();
            }
        }
    }
}
