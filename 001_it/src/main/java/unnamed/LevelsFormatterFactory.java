package unnamed;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.text.DefaultFormatter;

/**
 * The formatter of the levels field: a whole number; as it is typed the field's "outRange" property says whether it
 * lies outside the spinner's range.
 */
class LevelsFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {

    final OrdersBookViewComponent view;
    final LevelsSpinnerModel model;
    final JSpinner.NumberEditor editor;
    final LevelsPanel panel;

    LevelsFormatterFactory(OrdersBookViewComponent view, LevelsSpinnerModel model, JSpinner.NumberEditor editor,
            LevelsPanel panel) {
        this.view = view;
        this.model = model;
        this.editor = editor;
        this.panel = panel;
    }

    @Override
    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField field) {
        DefaultFormatter formatter = new DefaultFormatter() {
            @Override
            public Object stringToValue(String text) throws ParseException {
                boolean outRange;
                Integer value = null;
                try {
                    value = Integer.valueOf(text.trim());
                    outRange = ((Comparable) model.getMinimum()).compareTo(value) > 0 || ((Comparable) model.getMaximum()).compareTo(value) < 0;
                } catch (NumberFormatException e) {
                    outRange = true;
                }
                getFormattedTextField().firePropertyChange("outRange", !outRange, outRange);
                if (outRange) {
                    throw new ParseException(text, 0);
                }
                return value;
            }
        };
        formatter.setCommitsOnValidEdit(true);
        formatter.setAllowsInvalid(true);
        return formatter;
    }
}
