package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The size buttons of the order entry panel: Clear empties the size, any other adds the amount in
 * its label of size ticks (as SizeButtonListener does for the member order entry).
 */
class SizeStepListener implements ActionListener {
    final OrderEntryPanel3 panel;

    SizeStepListener(OrderEntryPanel3 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = ((JButton) e.getSource()).getText();
        if (cmd.equals(panel.CLEAR_ACTION)) {
            panel.size.setText("");
            return;
        }
        try {
            panel.size.setText(SizeButtonListener.addStep(cmd, panel.sizeTick.getText(), panel.size.getText()));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }
}
