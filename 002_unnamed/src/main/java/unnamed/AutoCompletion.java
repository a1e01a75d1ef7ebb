/*
 * Adds type-ahead completion to an editable combo box by swapping the editor's document for a
 * CompletionDocument and attaching a KeyHandler to the editor. An EditorChangeListener on the
 * combo box reinstalls both when the combo's editor is replaced. The instance stores itself as a
 * client property on the editor so getFor can find it, and package-visible flags such as
 * backspacePressed and hadSelection are set by KeyHandler during an edit.
 */
package unnamed;

import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class AutoCompletion {

    private CompletionModel model;

    JTextComponent editorComponent;

    private CompletionDocument completionDocument;

    boolean settingSelection = false;

    private boolean ignoreCase;

    private boolean userTyping = false;

    boolean backspacePressed = false; 

    boolean hadSelection; 

    private KeyListener keyHandler;

    private boolean autoSuggest = true;

    private boolean strictMode = true;

    private PropertyChangeListener comboListener;

    private JComboBox comboBox;

    private Document originalDocument;
    
    public static final String CLIENT_PROPERTY_KEY = "AutoCompletion";

	public AutoCompletion(JComboBox cb) {
        this(cb, new DefaultCompletionModel(cb));
    }

    public AutoCompletion(JComboBox comboBox, CompletionModel model) {
        this.model = model;
        this.comboListener = new EditorChangeListener(this);
        this.comboBox = comboBox;
        this.model.setEnabled(false);
        if (this.model instanceof DefaultCompletionModel) {
            ((DefaultCompletionModel)this.model).setAutoSelect(false);
        }
        // The editor component must be set before installListeners, which reads it through
        // getEditorComponent2 to install the completion document.
        this.editorComponent = (JTextComponent)comboBox.getEditor().getEditorComponent();
        installListeners();
    }

    final boolean isUserTyping() {
        return userTyping;
    }

    final void setUserTyping(boolean typing) {
        this.userTyping = typing;
    }

    public void uninstallListeners() {
        if (comboListener!=null && comboBox!=null) {
            comboBox.removePropertyChangeListener(comboListener);
        }

        if (getEditorComponent2() != null) {
      		getEditorComponent2().removeKeyListener(keyHandler);
      		String text = getEditorComponent2().getText();
      		// The editor text is saved first and written back after the original document returns,
      		// so uninstalling keeps what the user typed.
      		if (originalDocument != null) {
      		    getEditorComponent2().setDocument(originalDocument);
      		    originalDocument = null;
      		}
      		getEditorComponent2().setText(text);
    	}
        getEditorComponent2().putClientProperty(CLIENT_PROPERTY_KEY, null);
    }

    public void installListeners() {
        if (comboBox != null && comboListener != null) {
            comboBox.addPropertyChangeListener(comboListener);
        }
        // The key handler and completion document are created before installEditor, which attaches
        // both to the editor.
        keyHandler = new KeyHandler(this);
        ignoreCase = AppSettings.isIgnoreCase();
        completionDocument = createCompletionDocument();
        installEditor(getEditorComponent2());
        getEditorComponent2().putClientProperty(CLIENT_PROPERTY_KEY, this);
    }

    protected CompletionDocument createCompletionDocument() {
        return new CompletionDocument(this);
    }

    void installEditor(JTextComponent newEditor) {
		if (getEditorComponent2() != null) {
		    getEditorComponent2().removeKeyListener(keyHandler);
        }

		if (newEditor != null) {
		    editorComponent = newEditor;
		    getEditorComponent2().addKeyListener(keyHandler);
		    // Text is copied out before the document swap and set again afterwards so the visible
		    // text carries over to the new document.
		    String text = getEditorComponent2().getText();
		    originalDocument = getEditorComponent2().getDocument();
		    getEditorComponent2().setDocument(completionDocument);
		    getEditorComponent2().setText(text);
		}
    }

    protected int computeInsertPosition(int startIndex, String originalPrefix, String finalPrefix, String completedText) {
        // Only startIndex and the original prefix length count; the other arguments are ignored
        // here but available to overrides. Example: start 3, prefix "ab" gives 5.
        return startIndex + originalPrefix.length();
    }

    final void setCaretPositionClamped(int position) {
        int length = getEditorComponent2().getDocument().getLength();
        // Putting the caret at the end first and then moving it back selects from the clamped
        // position to the end. Example: length 10, position 4 selects 4 to 10; -2 becomes 0 and 15
        // becomes 10.
        getEditorComponent2().setCaretPosition(length);
        position = ((position < 0) ? 0 : position);
        position = ((position > length) ? length : position);
        getEditorComponent2().moveCaretPosition(position);
    }

    final void setSelectedItem(Object item) {
        // settingSelection is true only while this loop runs, letting other code check whether a
        // selection change came from here.
        settingSelection = true;
        int i = 0;
        for (int count = getModel().getElementCount(); i < count; i++) {
            // Items match by identity, not equals, so a null item matches only null elements.
            if (item == getModel().getElementAt(i)) {
                getModel().setSelectedIndex(i, false);
            }
        }
        settingSelection = false;
    }

    public boolean isAutoSuggest() {
        return autoSuggest;
    }

    public void setAutoSuggest(boolean suggest) {
        this.autoSuggest = suggest;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean strict) {
        this.strictMode = strict;
    }

    protected JTextComponent getEditorComponent2() {
        return editorComponent;
    }

    public CompletionModel getModel() {
        return model;
    }

    public static AutoCompletion getFor(JComponent comp) {
        // Returns null for a null component or one whose property holds anything other than an
        // AutoCompletion.
        if (comp == null) {
            return null;
        }

        Object obj = comp.getClientProperty(CLIENT_PROPERTY_KEY);

        if (obj instanceof AutoCompletion) {
            return (AutoCompletion)obj;
        }

        return null;
    }
}
