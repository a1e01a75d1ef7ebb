package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of the alarm window acknowledges the alarm: the window closes.
 */
class EditorPanel implements ActionListener {
    final AlarmFrame frame;

    EditorPanel(AlarmFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.dispose();
    }
}
