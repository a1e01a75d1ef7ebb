/*
 * Fills a check-box group panel with one toggle button per state in a StateMap. Each button is
 * labelled and commanded by its state name and is enabled only when that state is set. It shows
 * the switch-on or switch-off icon to match whether the state is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;

import java.awt.Cursor;
import java.util.Iterator;
import java.util.List;

import javax.swing.JToggleButton;

import unnamed.CheckBoxGroupPanel;
import unnamed.CheckBoxSelection;

public class OperatorButtonPanel extends CheckBoxGroupPanel {
    public Cursor wait = new Cursor(Cursor.WAIT_CURSOR);

    public Cursor defCurs = new Cursor(Cursor.DEFAULT_CURSOR);

    public OperatorButtonPanel() {
    }

    /**
     * Clears first, so repeated calls replace the buttons rather than add to them. The selection
     * must be a StateMap, or the cast throws ClassCastException.
     */
    @Override
    public void populate(CheckBoxSelection selection) {
        clear();
        StateMap stateMap = (StateMap) selection;
        Iterator iterator = stateMap.getList().iterator();
        while (iterator.hasNext()) {
            String value = (String) iterator.next();
            JToggleButton b = new JToggleButton(value.toString());
            b.setActionCommand(value.toString());
            boolean selected = stateMap.isSelected(value);
            b.setEnabled(stateMap.isStateSet(value));
            b.setSelected(selected);
            b.setIcon(selected ? CtrlPanelTool.ICON_SWITCH_ON : CtrlPanelTool.ICON_SWITCH_OFF);
            b.setFocusPainted(false);
            add(b);
            // Each button is also recorded in checkBoxes under its state name, so it can be found
            // later by value.
            checkBoxes.put(value, b);
        }
    }
}
