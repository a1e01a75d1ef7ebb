/*
 * A text field that selects all of its text when it gains focus and remembers the caret position
 * from before. A focusGain flag marks the short window after that select-all, during which
 * restoreCaret collapses the selection back to the saved caret. A one-shot 300 ms timer clears the
 * flag. The focus, mouse and key listeners added in the constructor are each given this field.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.Document;

public  class  SelectAllTextField extends JTextField
{
	int      caretPosition;
	boolean  focusGain;
	private final Timer  focusGainTimer = new Timer(300, e -> clearFocusGain());

	public SelectAllTextField() { this(null, null, 0); }

	public SelectAllTextField(int columns) { this(null, null, columns); }

	public SelectAllTextField(String text) { this(null, text, 0); }

	public SelectAllTextField(String text, int columns)
	{
		this(null, text, columns);    
	}

	public SelectAllTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		// A single firing per restart, so the flag is cleared once and not repeatedly.
		focusGainTimer.setRepeats(false);
		addFocusListener(new FieldFocusListener(this));
		addMouseListener(new FieldMouseListener(this));
		addKeyListener(new FieldKeyListener(this));
	}


	final void restoreCaret()
	{
		// The caret is restored only inside the window after a select-all. Restoring it also ends
		// that window.
		if (focusGain)
		{
			setSelectionStart(caretPosition);
			setSelectionEnd(caretPosition);
			focusGain = false;
		}
	}

	final void clearFocusGain() { focusGain = false; }

	final void selectAllOnFocus()
	{
		caretPosition = getCaretPosition();
		String  content = getText();
		setSelectionStart(0);
		setSelectionEnd(content.length());
		focusGain = true;
		// The timer clears the flag 300 ms later on the event thread; each focus gain restarts it.
		focusGainTimer.restart();
	}
	
	final void focusNext()
	{
		Component  c = getNextFocusableComponent();
		// Nothing happens when no next component is set.
		if (c != null) c.requestFocus();
	}

}
