package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.text.Document;

public  class  SelectAllTextField extends JTextField
{
	int      caretPosition;
	boolean  focusGain;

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
		addFocusListener(new FieldFocusListener(this));
		addMouseListener(new FieldMouseListener(this));
		addKeyListener(new FieldKeyListener(this));
	}


	final void restoreCaret()
	{
		if (focusGain)
		{
			setSelectionStart(caretPosition);
			setSelectionEnd(caretPosition);
			focusGain = false;
		}
	}

	final void clearFocusGain() { focusGain = false; }

	/**
	 * Selects all text on focus, saving the caret so restoreCaret can put it back while focusGain
	 * is set.
	 */
	final void selectAllOnFocus()
	{
		caretPosition = getCaretPosition();
		String  content = getText();
		setSelectionStart(0);
		setSelectionEnd(content.length());
		focusGain = true;
		FocusResetTask  task = new FocusResetTask(this);
		// A separate thread runs the task so the focus event returns at once.
		new Thread(task).start();
	}
	
	final void focusNext()
	{
		Component  c = getNextFocusableComponent();
		if (c != null) c.requestFocus();
	}

}
