/*
 * Shifts a paged list's first visible index by a fixed step, which can be positive or negative,
 * then refreshes the list. For example, with an increment of -5, index 10 becomes 5. No bounds are
 * checked here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScrollAction extends AbstractAction {

    private int increment;

    final PagedListView pagedListView;

    public ScrollAction(PagedListView pagedListView, final int increment) {
        super();
        this.pagedListView = pagedListView;

        this.increment = increment;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.pagedListView.firstItemIndex += increment;
        this.pagedListView.refresh();
    }
}
