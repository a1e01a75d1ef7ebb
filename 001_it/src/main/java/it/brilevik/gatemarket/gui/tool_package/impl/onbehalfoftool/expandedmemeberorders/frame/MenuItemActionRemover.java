/*
 * Close-time task that detaches an Action from the menu item it was registered on, so the item
 * stops invoking that action once the frame's cleanup list has run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class MenuItemActionRemover
    implements Runnable
{

    MenuItemActionRemover(MemberOrdersToolFrame memberorderstoolframe, JMenuItem jmenuitem, Action action)
    {
            objFrame = memberorderstoolframe;
            objJMenuItem = jmenuitem;
            objAction = action;
    }

    @Override
    public void run()
    {
            objJMenuItem.removeActionListener(objAction);
    }

    final JMenuItem objJMenuItem;
    final Action objAction;
    final MemberOrdersToolFrame objFrame;
}
