/*
 * Any action event sets the controller's mode to 1, the counterpart of SetModeOffActionListener,
 * which sets it to 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetModeOnActionListener
    implements ActionListener
{

    SetModeOnActionListener(ModeController modeController)
    {
        controller = modeController;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        controller.setMode(1);
    }

    final ModeController controller;
}
