package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * The modal dialog in which a scheduled task is added or modified.
 */
class SecurityKey extends JDialog {

    final ScheduleTaskPanel panel;

    SecurityKey(DayCountingComboHandler listener, Window owner, Map values, boolean isModify, String title) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        panel = new ScheduleTaskPanel(listener, values, isModify);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Opens the editor for a new task (values null) or for the given one, and waits until it is closed. */
    static void show(DayCountingComboHandler listener, Window owner, Map values, boolean isModify, String title) {
        new SecurityKey(listener, owner, values, isModify, title).setVisible(true);
    }
}
