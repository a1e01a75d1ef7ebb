/*
 * Declares four ticker notifications keyed by an int window: updated header, instruments and type;
 * removal; changed contents; reset.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.util.List;

public interface TickerCallback {
    public void notifyUpdated(int tWindow, String headerToUpdate, List instruments, String type);
    public void notifyRemoved(int tWindow);

    public void notifyChanged(int tWindow, String contToShow);
    public void notifyReset(int tWindow);
}
