package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Strict-mode key handling: backspace state is recorded on press, and a delete is only kept if the
 * remaining text still matches a model item.
 */
class ComboKeyHandler extends KeyAdapter {

    private boolean deletePending;
    private String deletedText;

    final AutoCompleteComboBox2 comboBox;

    ComboKeyHandler(AutoCompleteComboBox2 owner) {
    comboBox = owner;
  }

  @Override
  public void keyPressed(KeyEvent event) {
    comboBox.backspacePressed = false;
     // Escape leaves the key-processing flag alone, both here and in keyReleased, so the two stay
     // paired.
     if(KeyEvent.VK_ESCAPE != event.getKeyCode())
       comboBox.setKeyProcessing(true);

        switch (event.getKeyCode()) {

            // determine if the pressed key is backspace
        case KeyEvent.VK_BACK_SPACE:
            if (comboBox.isStrictMode()) {
                comboBox.backspacePressed = true;
                // Records whether backspace acted on a selected range rather than a single
                // character.
                comboBox.backspaceOnSelection = (comboBox.getTextEditor().getSelectionStart() != comboBox.getTextEditor().getSelectionEnd());
            }
            break;
            // perform programmed delete
        case KeyEvent.VK_DELETE:
            if (comboBox.isStrictMode()) {
                deletePending = true;
                // Keeps the text as it was before the delete so it can be put back if the result
                // matches nothing.
                deletedText = comboBox.getTextEditor().getText();
            }
            break;

        }
  }

    @Override
    public void keyReleased(KeyEvent event) {

    super.keyReleased(event);
    try {
     
      // The flag is cleared first, so a failure below cannot leave a stale delete for the next
      // key.
      if (deletePending) {
        deletePending = false;

        final String s = comboBox.getTextEditor().getText();
        final int index = comboBox.getAutoCompleteModel().indexOfText(s);

        // if text is found perform delete and position caret
        if (-1 != index) {
          // special handling if all items are to be cleared
          if (s.length() == 0)
            comboBox.setSelectedItem(null);
          else {
            final Object item = comboBox.getAutoCompleteModel().getElementAt(index);

            // everything OK, set selected value
            comboBox.setSelectedItem(item);

            // set text to previous value (do not select)
            comboBox.getTextEditor().setText(comboBox.getAutoCompleteModel().toDisplayString(item));

            // set caret position to index after last character in search
            // string
            comboBox.placeCaret(s.length());
          }
        }
        // if text is not found
        else {
          // Outside strict mode an unmatched delete is simply left as typed.
          if (comboBox.isStrictMode()) {
            comboBox.getTextEditor().setText(deletedText);
            // prevent further processing of this event
            event.consume();

            // provide visual feedback of error
            ScreenUtils.provideErrorFeedbackFor(comboBox.editorComponent);
          }
        }
      }
    } finally {
      // reset the key-processing flag, even on exception
      if(KeyEvent.VK_ESCAPE != event.getKeyCode())
        comboBox.setKeyProcessing(false);
    }
  }

    }
