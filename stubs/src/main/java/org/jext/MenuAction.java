/*
 * Stand-in for the menu action of the outside Jext text editor (not served by any registry): an action
 * that finds the Jext frame, and its text area, from the component that fired it.
 */
package org.jext;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

public abstract class MenuAction extends AbstractAction
{
    public MenuAction(String name)
    {
        super(name);
    }

    /**
     * The frame that holds the component that fired the event (through the invoker of a popup menu);
     * else the active window when it is a Jext frame; else null.
     */
    public static JextFrame getJextParent(ActionEvent evt)
    {
        Object source = evt.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        while (c != null)
        {
            if (c instanceof JextFrame)
            {
                return (JextFrame) c;
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return active instanceof JextFrame ? (JextFrame) active : null;
    }

    /** The text area shown by the frame that fired the event, or null. */
    public static JextTextArea getTextArea(ActionEvent evt)
    {
        JextFrame frame = getJextParent(evt);
        return frame == null ? null : frame.getTextArea();
    }
}
