package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The book's ask pane, whose viewport keeps the bid pane's background.
 */
class AskScrollPane extends JScrollPane {

    AskScrollPane(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    @Override
    protected JViewport createViewport() {
        return new BackgroundViewport(this);
    }

    final OboOrderBookPanel panel;
}
