package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/** Text field that notifies its panel whenever the text is set */
class ValueTextField extends TPFormattedTextField {
    final FieldPanel fieldPanel;

    ValueTextField(FieldPanel fieldPanel, NumberFormatter2 numberFormatter) {
        super(numberFormatter);
        this.fieldPanel = fieldPanel;
    }

	@Override
	public synchronized void setText(String t) {
        // The panel is told before the text changes, receiving the new text first and the current
        // text second.
        fieldPanel.onTextChanged(t, getText());
		super.setText(t);
	}
}
