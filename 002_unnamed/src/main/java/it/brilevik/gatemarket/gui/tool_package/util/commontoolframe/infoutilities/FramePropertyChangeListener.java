/*
 * Adapts PropertyChangeListener to a MarketNewsTickerCommonFrame: each propertyChange event is
 * passed unchanged to that frame's onPropertyChange method.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FramePropertyChangeListener implements PropertyChangeListener{

    final MarketNewsTickerCommonFrame frame;

    FramePropertyChangeListener(MarketNewsTickerCommonFrame frame) {
        this.frame = frame;
    }
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        frame.onPropertyChange(e);
    }
}
