package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

/**
 * Task to detach the check box from its change listener.
 */
class CheckBoxListenerRemover implements Runnable
{
    /**
     * Holds the check box and listener to detach.
     */
    final JCheckBox checkBox;
    final ChangeListener listener;
    final GlobalCancellationPanel panel;

    CheckBoxListenerRemover(GlobalCancellationPanel panel, JCheckBox checkBox, ChangeListener listener) {
        super();
        this.panel = panel;
        this.checkBox    = checkBox;
        this.listener    = listener;
    }

    /**
     * Runs the event of removal.
     */
    @Override
    public void run()
    {
        // Only the listener is removed; the check box keeps its state.
        checkBox.removeChangeListener(listener);
    }
}
