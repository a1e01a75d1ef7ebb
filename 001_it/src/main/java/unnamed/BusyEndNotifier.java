/*
 * Runnable that logs an inquire notification for the owning controller, clears its busy flag and
 * fires a "busyEnd" property change from false to true.
 */
package unnamed;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

class BusyEndNotifier implements Runnable
{
    final InquireMessageNotify requestInfo;
    final HandoverController owner;

    BusyEndNotifier(HandoverController owner, InquireMessageNotify requestInfo)
    {
        this.owner = owner;
        this.requestInfo = requestInfo;
    }

    public void run()
    {
        System.out.println("<" + owner.getName() + "> inquire notify <"
                           + requestInfo.getUnit().getProperty("idRef") + ">");

        // Cleared before the event fires, so listeners reacting to busyEnd already see the
        // controller as not busy.
        owner.busy = false;
        owner.pcs.firePropertyChange("busyEnd", false, true);
    }
}
