package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clear: every input but the algorithm goes back to its first choice or to empty. */
class ClearActionListener implements ActionListener {

    final SubscriptionParamsPanel panel;

    ClearActionListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.resetFields(true);
    }
}
