package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * Scroll pane sized to fit the whole table, so the menu popup shows every row without scrolling.
 */
class ServerTableScrollPane extends JScrollPane {

    final ServerStatusMenu owner;

    ServerTableScrollPane(ServerStatusMenu owner, Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        final GTable table = (GTable) getViewport().getView();

        Dimension dimension;
        Dimension dimension2 = super.getPreferredSize();

        try {
            final Insets insets = getInsets();

            Dimension dimension3 = table.getTableHeader().getPreferredSize();
            int width = dimension3.width + insets.left + insets.right + getVerticalScrollBar().getPreferredSize().width;

            if (width != dimension2.width) {
                dimension = new Dimension(width, dimension2.height);
                dimension2 = dimension;
            }

            int height = table.getPreferredSize().height + dimension3.height + insets.top + insets.bottom + getHorizontalScrollBar().getPreferredSize().height;

            if (height != dimension2.height) {
                dimension = new Dimension(dimension2.width, height);
                dimension2 = dimension;
            }

        } catch (Exception e) {
        }

        return dimension2;

    }

}
