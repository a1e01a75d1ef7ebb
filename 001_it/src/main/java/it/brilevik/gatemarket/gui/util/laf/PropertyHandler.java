package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the title pane in step with its window: the buttons follow resizable and the frame state,
 * the title and icon are repainted when they change.
 */
class PropertyHandler implements PropertyChangeListener {
    final UndecTitlePane pane;

    PropertyHandler(UndecTitlePane pane) {
        this.pane = pane;
    }

    public void propertyChange(PropertyChangeEvent pce) {
        String name = pce.getPropertyName();
        if ("resizable".equals(name) || "state".equals(name)) {
            Frame frame = pane.getFrame();
            if (frame != null) {
                pane.updateState(ToolkitUtils.getExtendedState(frame), true);
            }
            if ("resizable".equals(name)) {
                pane.getRootPane().repaint();
            }
        } else if ("title".equals(name) || "iconImage".equals(name)) {
            pane.repaint();
        } else if ("componentOrientation".equals(name)) {
            pane.revalidate();
            pane.repaint();
        }
    }
}
