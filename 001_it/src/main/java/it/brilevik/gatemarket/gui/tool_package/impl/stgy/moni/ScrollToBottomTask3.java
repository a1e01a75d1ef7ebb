/*
 * Runnable that moves the panel's vertical scroll bar to its maximum, which scrolls the view to
 * the bottom. It does nothing when the scroll pane has no vertical bar.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JScrollBar;

class ScrollToBottomTask3 implements Runnable
{
    final ScriptEditPanel editPanel;

    ScrollToBottomTask3 (ScriptEditPanel aPnl)
    {
        super ();
        editPanel=aPnl;
    }

    public void run ()
    {
        JScrollBar aSBar=editPanel.scroll.getVerticalScrollBar ();

        if (aSBar!=null)
            aSBar.setValue (aSBar.getMaximum ());
    }
}
