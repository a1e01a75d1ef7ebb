/*
 * Property-change listener that reapplies fonts and icons to its trading window on any property
 * change, whatever the property's name or values.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TradingWindowPropertyListener implements PropertyChangeListener {
    final TradingWindow window;
    TradingWindowPropertyListener(TradingWindow window) {
        this.window = window;
    }

    public void propertyChange(PropertyChangeEvent evt) {

        window.applyFontsAndIcons();
    }
}
