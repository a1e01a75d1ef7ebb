package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Editable JComboBox. Every constructor installs an AutoCompletion through initComponents.
 */
public class AutoCompletionComboBox extends JComboBox {

    protected AutoCompletion _autoCompletion;

    /**
	 * Costruttore AutoCompletionComboBox
	 */
    public AutoCompletionComboBox() {
        initComponents();
    }

    /**
	 * Costruttore AutoCompletionComboBox
	 * @param items
	 */
    public AutoCompletionComboBox(Vector items) {
        super(items);
        initComponents();
    }

    /**
	 * Costruttore AutoCompletionComboBox
	 * @param items
	 */
    public AutoCompletionComboBox(Object[] items) {
        super(items);
        initComponents();
    }

    /**
	 * Costruttore AutoCompletionComboBox
	 * @param combomodel
	 */
    public AutoCompletionComboBox(ComboBoxModel combomodel) {
        super(combomodel);
        initComponents();
    }

    /**
	 * Makes the combobox editable and installs the auto completion.
	 */
    protected void initComponents() {
        // Editing is turned on so typed text reaches the completion document.
        setEditable(true);
        _autoCompletion = createAutoCompletion();
    }

    /**
	 * Creates the autoCompletion attribute of the AutoCompletionComboBox object
	 * 
	 * @return
	 */
    protected AutoCompletion createAutoCompletion() {
        // Override this to supply another AutoCompletion. It is called from the constructors, so a
        // subclass's own fields are not yet initialised here.
        return new AutoCompletion(this);
    }

    /**
	 * Gets the autoSuggest attribute of the AutoCompletionComboBox object
	 * 
	 * @return
	 */
    public boolean isAutoSuggest() {
        // These accessors delegate to the AutoCompletion created in initComponents.
        return getAutoCompletion().isAutoSuggest();
    }

    /**
	 * Sets the autoSuggest attribute of the AutoCompletionComboBox object
	 * 
	 * @param autoSuggest
	 */
    public void setAutoSuggest(boolean autoSuggest) {
        getAutoCompletion().setAutoSuggest(autoSuggest);
    }

    /**
	 * Gets the replaceWholeText attribute of the AutoCompletionComboBox object
	 * 
	 * @return
	 */
    public boolean isReplaceWholeText() {
        return getAutoCompletion().isReplaceWholeText();
    }

    /**
	 * Sets the replaceWholeText attribute of the AutoCompletionComboBox object
	 * 
	 * @param replaceWholeText
	 */
    public void setReplaceWholeText(boolean replaceWholeText) {
        getAutoCompletion().setReplaceWholeText(replaceWholeText);
    }

    /**
	 * Gets the autoCompletion attribute of the AutoCompletionComboBox object
	 * 
	 * @return
	 */
    public AutoCompletion getAutoCompletion() {
        return _autoCompletion;
    }
}
