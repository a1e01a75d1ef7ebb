/*
 * Stand-in for the one-click action of the outside Jext text editor (not served by any registry): a
 * menu action whose work is done in oneClickActionPerformed.
 */
package org.jext;

import java.awt.event.ActionEvent;

public abstract class OneClickAction extends MenuAction
{
    public OneClickAction(String name)
    {
        super(name);
    }

    public void actionPerformed(ActionEvent evt)
    {
        oneClickActionPerformed(evt);
    }

    public abstract void oneClickActionPerformed(ActionEvent evt);
}
