/*
 * Runnable that styles a docking root window. One 5-pixel value sets the area and tab insets, the
 * shadow size and blend area, the raised tab highlight, the split divider and the minimum window
 * bar width. Close buttons and the closing of docking windows are disabled, and the bottom window
 * bar is enabled. GTraderAdministrationFrame runs it through SwingUtilities so the changes happen
 * on the event dispatch thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.Insets;

import net.infonode.docking.RootWindow;
import net.infonode.docking.properties.DockingWindowProperties;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.properties.TabWindowProperties;
import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;
import net.infonode.util.Direction;

class RootWindowLayoutTask implements Runnable {
    final RootWindow rootWindow;
    final GTraderAdministrationFrame frame;

    RootWindowLayoutTask(GTraderAdministrationFrame frame, RootWindow rootWindow) {
        this.frame = frame;
        this.rootWindow = rootWindow;
    }

    @Override
    public void run() {
        // Changing this single value rescales every inset, shadow, highlight, divider and bar
        // width set below together.
        int windowGinsetpixelSize = 5;
        RootWindowProperties rwp = rootWindow.getRootWindowProperties();
        ComponentProperties cp = rwp.getWindowAreaProperties();
        // The same Insets instance is shared by the window area, the tab content panel and the
        // normal tab state.
        Insets insets = new Insets(windowGinsetpixelSize, windowGinsetpixelSize, windowGinsetpixelSize, windowGinsetpixelSize);
        cp.setInsets(insets);
        TabWindowProperties twp = rwp.getTabWindowProperties();
        twp.getCloseButtonProperties().setVisible(false);
        TabbedPanelProperties tpp = twp.getTabbedPanelProperties();
        tpp.getContentPanelProperties().getComponentProperties().setInsets(insets);
        tpp.setShadowSize(windowGinsetpixelSize);
        tpp.setShadowBlendAreaSize(windowGinsetpixelSize);
        twp.getTabProperties().getTitledTabProperties().setHighlightedRaised(windowGinsetpixelSize);
        rwp.getSplitWindowProperties().setDividerSize(windowGinsetpixelSize);
        rwp.getWindowBarProperties().setMinimumWidth(windowGinsetpixelSize);
        DockingWindowProperties dwinpro = rwp.getDockingWindowProperties();
        // Together with the hidden tab-window close button, this stops docked views from being
        // closed through the docking controls.
        dwinpro.setCloseEnabled(false);
        TitledTabProperties ttp = dwinpro.getTabProperties().getTitledTabProperties();
        ttp.setHighlightedRaised(windowGinsetpixelSize);
        ttp.getNormalProperties().getComponentProperties().setInsets(insets);
        rootWindow.getWindowBar(Direction.DOWN).setEnabled(true);

    }
}
