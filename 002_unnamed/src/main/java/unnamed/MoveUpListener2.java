/*
 * Asks the panel to shift the selected visible item up one place; just below the locked section
 * this locks it instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected visible item up one position.
 */
class MoveUpListener2 implements ActionListener
{
    final DualListPanel2 dualListPanel;

    MoveUpListener2(DualListPanel2 fieldExposer)
    {
        dualListPanel = fieldExposer;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dualListPanel.moveSelected(-1);
    }
}
