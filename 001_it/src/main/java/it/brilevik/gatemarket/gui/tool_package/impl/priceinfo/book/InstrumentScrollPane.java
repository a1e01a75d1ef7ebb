/*
 * A scroll pane whose minimum size follows the instrument selector panel instead of its view.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class InstrumentScrollPane extends JScrollPane {
    final JPanel instrumentSelector;
    final BookViewerToolFrame bookFrame;
    
    InstrumentScrollPane(BookViewerToolFrame bookViewerToolFrame, Component component, int vsbPolicy, int hsbPolicy, JPanel panel) {
        super(component, vsbPolicy, hsbPolicy);
        bookFrame = bookViewerToolFrame;
        instrumentSelector = panel;
    }
    
    @Override
    public Dimension getMinimumSize() {
        // Width is the panel's preferred width. Height is its preferred height plus the pane's top
        // and bottom insets: for example, 40 plus insets of 1 and 1 gives 42.
        Dimension left = instrumentSelector.getPreferredSize();
        Insets insets = getInsets();
        left.height += insets.top + insets.bottom;
        return left;
    }
}
