package unnamed;

/**
 * The subscriber thread's loop: runs the dispatcher's queued tasks in turn until the stop signal
 * (a null task) or the dispatcher stops.
 */
class SubscriberTask implements Runnable {

    final SubscriberDispatcher dispatcher;

    SubscriberTask(SubscriberDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void run() {
        while (dispatcher.running) {
            Runnable task = (Runnable) dispatcher.dispatcher.getObject();
            if (task == null) {
                dispatcher.running = false;
                return;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
