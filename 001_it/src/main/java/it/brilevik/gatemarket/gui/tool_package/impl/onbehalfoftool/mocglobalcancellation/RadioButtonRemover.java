package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

/**
 * Task to detach the radio button from the group and from its change listener.
 */
class RadioButtonRemover implements Runnable
{
    /**
     * Holds the group, button and listener to detach, so the task can run later on any schedule.
     */
    final ButtonGroup group;
    final JRadioButton button;
    final ChangeListener listener;
    final GlobalCancellationPanel panel;

    RadioButtonRemover(GlobalCancellationPanel panel, ButtonGroup group, JRadioButton button, ChangeListener listener) {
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
    public void run()
    {
        // The button is taken out of the group before its listener is dropped.
        group.remove(button);
        button.removeChangeListener(listener);
    }
}
