/*
 * Hands the stored subscribe notification to the owner's handleMessage when run, so handling
 * happens on whichever thread executes this runnable.
 */
package unnamed;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;

/**
 * Passes a message to its owner for handling.
 */
class RequestRunner implements Runnable {

    final SubscribeMessageNotify request;
    final PricingHandler owner;

    RequestRunner(PricingHandler owner, SubscribeMessageNotify request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.handleMessage(request);
    }
}
