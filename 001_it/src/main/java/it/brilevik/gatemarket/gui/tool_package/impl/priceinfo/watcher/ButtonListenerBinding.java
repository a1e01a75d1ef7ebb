/*
 * Pairs a button with an action listener so that detach can later take that listener off that same
 * button; the constructor only stores both and does not register anything.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class ButtonListenerBinding
{

    public ButtonListenerBinding(AbstractButton button, ActionListener listener)
    {
        this.button = button;
        this.listener = listener;
    }

    public void detach()
    {
        button.removeActionListener(listener);
    }

    private AbstractButton button;
    private ActionListener listener;
}
