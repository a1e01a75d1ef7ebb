package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

/**
 * Task to detach the radio button from the group and from its change listener.
 */
class RadioButtonDetacher implements Runnable {
    /**
     * Holds what it needs to take one radio button off a group and its listener.
     */
    final ButtonGroup group;
    final JRadioButton button;
    final ChangeListener listener;
    final GlobalCancellationPanel panel;

    /**
     * @param panel
     * @param group              the group the button belongs to.
     * @param button             the button being detached.
     * @param listener           the listener which must be detached from the button.
     */
    RadioButtonDetacher(GlobalCancellationPanel panel, ButtonGroup group, JRadioButton button, ChangeListener listener) {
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
        // The group forgets the button before the listener is removed, so the button no longer
        // joins in exclusive selection.
        group.remove(button);
        button.removeChangeListener(listener);
    }
}
