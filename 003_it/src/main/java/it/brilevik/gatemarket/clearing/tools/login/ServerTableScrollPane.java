/*
 * Scroll pane that reports a preferred size large enough to show the whole table with its header,
 * so the enclosing menu opens at full size.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;

class ServerTableScrollPane extends JScrollPane {

    final ServerStatusMenu owner;

    ServerTableScrollPane(ServerStatusMenu owner, Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        final GTable table = (GTable) getViewport().getView();

        Dimension adjusted;
        Dimension size = super.getPreferredSize();

        // Any exception keeps whatever size was reached by then, which can be the plain
        // JScrollPane size, and reports nothing.
        try {
            final Insets insets = getInsets();

            Dimension headerSize = table.getTableHeader().getPreferredSize();
            // Example: a header 300 wide, insets of 1 on each side and a scroll bar 15 wide give a
            // width of 317; the scroll bar width is always added.
            int width = headerSize.width + insets.left + insets.right + getVerticalScrollBar().getPreferredSize().width;

            if (width != size.width) {
                adjusted = new Dimension(width, size.height);
                size = adjusted;
            }

            int height = table.getPreferredSize().height + headerSize.height + insets.top + insets.bottom + getHorizontalScrollBar().getPreferredSize().height;

            if (height != size.height) {
                adjusted = new Dimension(size.width, height);
                size = adjusted;
            }

        } catch (Exception e) {
        }

        return size;

    }

}
