package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.KeyStroke;
import javax.swing.text.Document;

/** UndoableTextField behaves like JTextField.
 *  Usage is quite the same as for JTextField
 *  Ctrl-Z and Ctrl-Y work like undo and redo
 *  It keeps LimitedTextField's optional maximum number of characters (unlimited by default). */
public class UndoableTextField extends LimitedTextField
{	
	public UndoableTextField()
	{
		super();
		installUndoRedo();
	}
	
	public UndoableTextField(String text)
	{
		super(text);
		installUndoRedo();
	}
	
	public UndoableTextField(int columns)
	{
		super(columns);
		installUndoRedo();
	}
	
	public UndoableTextField(String text, int columns)
	{
		super(text, columns);
		installUndoRedo();
	}
	
	/**
	 * The document is installed before undo, so the undo listener is attached to the document
	 * actually used.
	 */
	public UndoableTextField(Document document, String text, int columns)
	{
		super(document, text, columns);
		installUndoRedo();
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
}
