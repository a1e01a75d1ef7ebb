package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

/** UndoableTextField behaves like JTextField.
 *  Usage is quite the same as for JTextField
 *  Ctrl-Z and Ctrl-Y work like undo and redo
 *  It supports an optional maximum number of characters (unlimited by default). */
public class UndoableTextField extends JTextField
{	
	/**
	 * MAX_VALUE means no limit; MaxLengthKeyListener skips its check for exactly this value.
	 */
	private static final int DEFAULT_MAX_DIGITS = Integer.MAX_VALUE;
	int maxChars = DEFAULT_MAX_DIGITS;
	Toolkit toolkit;
	
	public UndoableTextField()
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
		this.addKeyListener(new MaxLengthKeyListener(this));
		installFocusListener();
		installUndoRedo();
	}
	
	public UndoableTextField(String text)
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
		this.addKeyListener(new MaxLengthKeyListener(this));
		installFocusListener();
		installUndoRedo();
		if (text != null)
		{
			setText(text);
			setToolTipText(text);
		}
	}
	
	public UndoableTextField(int columns)
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
		this.addKeyListener(new MaxLengthKeyListener(this));
		installFocusListener();
		installUndoRedo();
		if (columns >= 0)
		{
			setColumns(columns);
		}
	}
	
	public UndoableTextField(String text, int columns)
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
		this.addKeyListener(new MaxLengthKeyListener(this));
		installFocusListener();
		installUndoRedo();
		if (text != null)
		{
			setText(text);
			setToolTipText(text);
		}
		if (columns >= 0)
		{
			setColumns(columns);
		}
	}
	
	public UndoableTextField(Document document, String text, int columns)
	{
		super();
		toolkit = Toolkit.getDefaultToolkit();
		this.addKeyListener(new MaxLengthKeyListener(this));
		installFocusListener();
		// The document is replaced before undo is installed, so the undo listener is attached to
		// the document actually used.
		if (document != null)
			setDocument(document);
		installUndoRedo();
		if (text != null)
		{
			setText(text);
			setToolTipText(text);
		}
		if (columns >= 0)
			setColumns(columns);
	}
	
	private void installUndoRedo() {
		UndoRedoSupport undoRedoSupport = new UndoRedoSupport();
		getDocument().addUndoableEditListener(undoRedoSupport);
		getActionMap().put("Undo", undoRedoSupport.getUndoAction());
		getActionMap().put("Redo", undoRedoSupport.getRedoAction());
		// The bindings use the default WHEN_FOCUSED input map, so the keys work only while this
		// field has focus.
		getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
		getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
	}
	
	private void installFocusListener()
	{	addFocusListener(new SelectAllOnFocusListener(this));
	}
	
	public int getMaxChars() {
		return maxChars;
	}
	/**
	 * The limit is not applied to existing text; it takes effect on the next setText or key typed.
	 */
	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}
	/**
	 * Pasted text goes around the key listener, so it is re-set here to cut it to maxChars.
	 */
	public void paste()
	{
		super.paste();
		setText(getText());
	}
	/**
	 * Null becomes an empty string; longer text is truncated, so a limit of 5 turns "abcdefg" into
	 * "abcde".
	 */
	public void setText(String text)
	{
		if (text == null)
		{
			super.setText("");
			return;
		}
		if (text.length() > maxChars)
		{
			text = text.substring(0, maxChars);
		}
		super.setText(text);
	}
}
