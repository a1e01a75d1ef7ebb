package unnamed;

/**
 * Runnable that clears the owner's busy flag and fires "busyEnd" once an inquire reply arrives; it
 * logs the request's idRef first.
 */
class BusyEndNotifier implements Runnable
{
    final InquireMessage requestInfo;
    final HandoverController owner;

    BusyEndNotifier(HandoverController owner, InquireMessage requestInfo)
    {
        this.owner = owner;
        this.requestInfo = requestInfo;
    }

    public void run()
    {
        System.out.println("<" + owner.getName() + "> inquire notify <"
                           + requestInfo.getIdentifier().getProperty("idRef") + ">");

        // The flag is cleared before the event fires, so listeners reacting to "busyEnd" already
        // see the owner as not busy.
        owner.busy = false;
        owner.pcs.firePropertyChange("busyEnd", false, true);
    }
}
