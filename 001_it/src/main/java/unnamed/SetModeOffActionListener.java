/*
 * Any action event sets the controller's mode to 0, the counterpart of SetModeOnActionListener,
 * which sets it to 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetModeOffActionListener
    implements ActionListener
{

    SetModeOffActionListener(ModeController modeController)
    {
        controller = modeController;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        controller.setMode(0);
    }

    final ModeController controller;
}
