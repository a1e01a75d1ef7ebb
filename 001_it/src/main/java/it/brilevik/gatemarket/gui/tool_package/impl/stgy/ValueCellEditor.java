package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

/**
 * Keys of a LongSpinner's field: Enter commits the typed value, Escape gives back the last one.
 */
class ValueCellEditor extends KeyAdapter {
    private final LongSpinner spinner;

    ValueCellEditor(LongSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                spinner.commitEdit();
            } catch (ParseException ex) {
                spinner.textField.setValue(spinner.textField.getValue());
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            spinner.textField.setValue(spinner.textField.getValue());
        }
    }
}
