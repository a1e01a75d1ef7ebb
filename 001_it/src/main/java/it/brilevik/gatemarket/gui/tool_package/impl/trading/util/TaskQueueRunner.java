/*
 * Runs tasks taken one by one from the owner's executor until the owner's running flag is false or
 * no task comes back.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

class TaskQueueRunner
        implements Runnable {


    final BookSubscriber owner;


    TaskQueueRunner(BookSubscriber bookSubscriber) {
        owner = bookSubscriber;
    }


    @Override
    public void run() {

        boolean exit = false;

        while ( owner.running && !exit) {
            try {
                Runnable runnable;
                // A null task ends the loop and clears the owner's running flag, executor and
                // thread fields.
                if ((runnable = (Runnable)  owner.executor.getObject()) != null)
                    runnable.run();
                else {
                    // no more tasks: shut the queue and its thread down
                    exit = true;
                    owner.running = false;
                    owner.executor.clear();
                    owner.executor = null;
                    owner.subscriberThread.stop();
                    owner.subscriberThread = null;
                }
            } catch (Exception exception) {

            }
        }
    }
}
