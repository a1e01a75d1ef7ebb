package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * Listener that notifies the field panel when the value changes and refreshes it.
 *
 */
class FormatterValueListener implements ValueChangeListener {
    final FieldPanel fieldPanel;

    FormatterValueListener(FieldPanel fieldPanel) {
        this.fieldPanel = fieldPanel;
    }

   public void onValueChanged(TPFormattedTextField source, String pattern, String oldValue, String newValue, String oldText) {
       // The pattern is passed as the first argument and the new value as the second, then the
       // panel is refreshed.
       fieldPanel.onTextChanged(pattern, newValue);
       fieldPanel.refresh();
   }
}
