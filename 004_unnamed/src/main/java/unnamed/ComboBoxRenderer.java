/*
 * Produces a cell's display text by selecting the value in this combo and returning the selected
 * item as a String.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ComboBoxRenderer extends ComboBoxCellRenderer {
    public ComboBoxRenderer(ComboBoxModel combo) {
        super(combo);

        if (!(combo instanceof DefaultComboBoxModel)) {
            setModel(combo);
        }
    }

    @Override
    protected String resolveSelectedItem(
        Component cell, Font font, int row, Color foreground,
        Color background, Object value, Format theFormat, int valueLen,
        int valueIndex, boolean renderBaseline, boolean renderBaseline2
    ) {
        // A whole DefaultComboBoxModel passed as the value yields null text and leaves the
        // selection unchanged.
        if (value instanceof DefaultComboBoxModel) {
            return null;
        }

        setSelectedItem(value);
        // The selected item must be a String or null, or this cast throws ClassCastException.
        return (String) this.getSelectedItem();
    }
}
