package unnamed;

/**
 * Passes a message to its owner for handling.
 */
class RequestRunner implements Runnable {

    final QuoteMessage request;
    final PricingHandler owner;

    RequestRunner(PricingHandler owner, QuoteMessage request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this runnable, so handleMessage must tolerate being
        // called off the caller's thread.
        owner.handleMessage(request);
    }
}
