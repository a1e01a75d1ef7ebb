/*
 * Asks the panel to shift the selected visible item down one place; at the end of the locked
 * section this unlocks it instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected visible item down one position.
 */
class MoveDownListener2 implements ActionListener
{
    final DualListPanel2 dualListPanel;

    MoveDownListener2(DualListPanel2 fieldExposer)
    {
        dualListPanel = fieldExposer;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dualListPanel.moveSelected(1);
    }
}
