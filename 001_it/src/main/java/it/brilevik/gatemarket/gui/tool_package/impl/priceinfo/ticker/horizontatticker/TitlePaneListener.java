package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A new title pane of the ticker's window opens the ticker's popup menu too.
 */
class TitlePaneListener implements PropertyChangeListener {

    final HorizontalTickerToolFrame toolFrame;

    TitlePaneListener(HorizontalTickerToolFrame toolFrame) {
        this.toolFrame = toolFrame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof Component) {
            ((Component) evt.getNewValue()).addMouseListener(new PopupMouseAdapter(toolFrame));
        }
    }
}
