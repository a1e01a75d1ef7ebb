package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/**
 * A view of the strategy monitor told of the alerts of the instances it shows: added, shown in their
 * window, hidden, changed and removed.
 */
public interface AlertListener {

    public void onAlertAdded(Instance instance);

    public void onAlertShown(Instance instance);

    public void onAlertHidden(Instance instance);

    public void onItemAlertChanged(Instance instance, boolean newOrNonExistent);

    public void onAlertRemoved(Instance instance);
}
