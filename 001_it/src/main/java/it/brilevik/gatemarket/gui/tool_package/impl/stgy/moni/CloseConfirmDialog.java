package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * What to do with a closing monitor's instances: move them to a new monitor (0), stop the running
 * ones and close when they are (1), unload or remove them and close when done (2), or close and
 * leave them (3; a temporary monitor's instances go back to the hub).
 */
class CloseConfirmDialog extends JPanel {

    private final JRadioButton[] choices = new JRadioButton[4];

    CloseConfirmDialog(int total, int running, boolean tmpMonitor, ToolIdentifier unit) {
        super(new GridLayout(0, 1));
        add(new JLabel(total + " " + ToolInstance.getI18NString(unit, "INSTANCES") + ", " + running + " "
                + ToolInstance.getI18NString(unit, "RUNNING")));
        String[] keys = { "CLOSE_MOVE", "CLOSE_STOP", "CLOSE_UNLOAD_REMOVE", "CLOSE_LEAVE" };
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < choices.length; i++) {
            choices[i] = new JRadioButton(ToolInstance.getI18NString(unit, keys[i]));
            group.add(choices[i]);
            add(choices[i]);
        }
        choices[running > 0 ? 0 : 3].setSelected(true);
    }

    /** the choice made: 0 move, 1 stop, 2 unload or remove, 3 leave */
    int getChoice() {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].isSelected()) {
                return i;
            }
        }
        return 3;
    }
}
