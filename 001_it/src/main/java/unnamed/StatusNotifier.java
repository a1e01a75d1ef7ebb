/*
 * Runnable that reads the status string and the unit's subRef property from status data and fires
 * them as a StatusPair through the controller's "status" property change.
 */
package unnamed;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.util.ToolIdentifier;

class StatusNotifier implements Runnable
{
    final ToolIdentifierStatusData statusSource;
    final HandoverController owner;

    StatusNotifier(HandoverController owner, ToolIdentifierStatusData statusSource)
    {
        this.owner = owner;
        this.statusSource = statusSource;
    }

    public void run()
    {
        ToolIdentifier identifier = statusSource.getUnit();
        String status = statusSource.getStatus();
        // The old value is null, so PropertyChangeSupport fires even when the new pair equals an
        // earlier one.
        owner.pcs.firePropertyChange("status", null, new StatusPair(status, identifier.getProperty("subRef")));
    }
}
