package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/**
 * Variante di {@link TPFormattedTextField} che non seleziona il testo all'acquisizione del focus.
 */
final class PlainFormattedTextField extends TPFormattedTextField
{

    /**
     * @see TPFormattedTextField#TPFormattedTextField(NumberFormatter2)
     */
    PlainFormattedTextField(NumberFormatter2 form)
    {
        super(form);
    }

    /**
     * Non aggiunge la selezione del testo al focus.
     */
    @Override
    protected void addFocusSelectAll()
    {

    }
}
