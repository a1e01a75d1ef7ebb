package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/**
 * A view of the strategy monitor told of the error messages of the instances it shows: added, shown in their
 * window, hidden, changed and removed.
 */
public interface MonitorListener {

    public void onErrorAdded(Instance instance);

    public void onErrorShown(Instance instance);

    public void onErrorHidden(Instance instance);

    public void onItemErrorChanged(Instance instance, boolean newOrNonExistent);

    public void onErrorRemoved(Instance instance);
}
