package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

/**
 * Task to detach the radio button from the group and from its change listener.
 */
class RadioButtonCleanup implements Runnable 
{
    /**
     * Same detach work as RadioButtonRemover.
     */
    final ButtonGroup group;
    final JRadioButton button;
    final ChangeListener listener;
    final GlobalCancellationPanel panel;

    RadioButtonCleanup(GlobalCancellationPanel panel, ButtonGroup group, JRadioButton button, ChangeListener listener) 
    {
        super();
        this.panel = panel;
        this.group = group;
        this.button = button;
        this.listener = listener;
    }

    /**
     * Runs the event of removal.
     */
    @Override
    public void run() {
        // Removing a button that is not in the group leaves it unchanged.
        group.remove(button);
        button.removeChangeListener(listener);
    }
}
