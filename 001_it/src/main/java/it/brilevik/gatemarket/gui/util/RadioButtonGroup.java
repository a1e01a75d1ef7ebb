package it.brilevik.gatemarket.gui.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/** A group of radio buttons, one selected at most, that tells its listeners the selected button; reset leaves none selected. */
public class RadioButtonGroup extends ButtonGroup implements ItemListener {

    private final List listeners = new ArrayList();

    @Override
    public void add(AbstractButton button) {
        super.add(button);
        button.addItemListener(this);
    }

    public void addButtonListener(ParamControl listener) {
        listeners.add(listener);
    }

    public void reset() {
        clearSelection();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                ((ParamControl) i.next()).onButtonSelected((AbstractButton) e.getItem());
            }
        }
    }
}
