package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that shifts the first visible entry of a history popup by a fixed step, positive or
 * negative, then redraws the menu.
 */
class IndexStepAction extends AbstractAction
{
    private int increment;
    final HistoryPopupMenu menu;
    /**
     * Constructor
     * @param incr increment
     */

    public IndexStepAction(HistoryPopupMenu history, int incr)
    {
        super();
        this.menu = history;
        increment = incr;
    }

    /**
     * Moves the first visible item of the menu by the increment and refreshes it.
     */

    public void actionPerformed(java.awt.event.ActionEvent event)
    {
    	// No bounds check is made here, so the index may leave the valid range unless refresh
    	// clamps it.
    	menu.firstItemIndex += increment;
    	menu.refresh();
    }
}
