/*
 * Spinner over Long values that can optionally stand for no value. A nullable spinner reserves the
 * number one below the minimum as its null marker and widens the model range to include it.
 * getValue maps that marker to null, and setValue maps null back to it. The text field gets its
 * own document bounded by the real minimum and maximum, plus a key listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;
import java.awt.Font;

public class LongSpinner
extends JSpinner {
    /**
     * Null marker, or null when the spinner is not nullable; isNullable tests only this field.
     */
    private Long nullValue;
    private Long realMinimum;
    final JFormattedTextField textField;
    boolean commitByDocumentChk;

    /**
     * Example: nullable with minimum 1, maximum 10 and value 20 gives marker 0 and a model range
     * of 0..10. The out-of-range 20 is replaced by 0, so getValue returns null.
     */
    public LongSpinner(boolean nullable, int value, int minimum, int maximum, int step) {
        this.commitByDocumentChk = true;
        // a nullable spinner uses the value just below the minimum to stand for no value
        if (nullable) {
            this.nullValue = new Long(minimum - 1);
            this.realMinimum = this.nullValue;
        } else {
            this.nullValue = null;
            this.realMinimum = new Long(minimum);
        }
        this.setModel(new TablePanel(this.realMinimum, this.realMinimum, new Long(maximum), new Long(step)));
        this.textField = ((JSpinner.DefaultEditor)this.getEditor()).getTextField();
        if (nullable) {
            // Only nullable spinners install a formatter built on ColorPalette with the marker.
            this.textField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new ColorPalette(this.nullValue.longValue()))));
        }
        this.textField.setDocument(new ToolFrameListener(this, this.realMinimum, maximum));
        this.textField.addKeyListener(new ValueCellEditor(this));
        this.setFont(this.getFont().deriveFont(Font.PLAIN));
        this.setEditEnabled(true);
        if (value < this.realMinimum || value > maximum) {
            value = this.realMinimum.intValue();
        }
        this.setValue(new Long(value));
        ((TablePanel)this.getModel()).fireStateChanged();
    }

    private boolean isNullable() {
        return this.nullValue != null;
    }

    @Override
    public void commitEdit() throws ParseException {
        if (!this.isNullable()) {
            String text = this.textField.getText();
            if (text == null || text.trim().length() == 0) {
                this.textField.setText(this.realMinimum.toString());
            }
        }
        int caretPosition = this.textField.getCaretPosition();
        super.commitEdit();
        if (caretPosition > this.textField.getText().length()) {
            caretPosition = this.textField.getText().length();
        }
        this.textField.setCaretPosition(caretPosition);
    }

    @Override
    public Object getValue() {
        Object value = super.getValue();
        if (value == null) {
            return null;
        }
        if (this.isNullable()) {
            return value.equals(this.nullValue) ? null : value;
        }
        return value;
    }

    /**
     * new Long throws NumberFormatException for non-numeric text. Only a nullable spinner accepts
     * null or empty text, which it stores as the marker.
     */
    public void setValue(String text) {
        if (this.isNullable()) {
            this.setValue(text == null || text.length() == 0 ? this.nullValue : new Long(text));
        } else {
            this.setValue(new Long(text));
        }
    }

    @Override
    public void setValue(Object value) {
        if (this.isNullable()) {
            if (value == null || !(value instanceof Long)) {
                value = this.nullValue;
            }
        } else if (value == null || !(value instanceof Long)) {
            return;
        }
        super.setValue(value);
        this.textField.setCaretPosition(this.textField.getText().length());
    }

    public void setEditEnabled(boolean enabled) {
        this.setEnabled(enabled);
    }

    public boolean isEditEnabled() {
        return this.isEnabled();
    }
}
