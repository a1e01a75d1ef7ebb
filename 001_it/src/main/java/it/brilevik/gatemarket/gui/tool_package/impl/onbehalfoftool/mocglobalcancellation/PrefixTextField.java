package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField;

import javax.swing.text.Document;

/**
 * A text field with a prefix, like {@code $}, {@code @}, etc.
 */
public class PrefixTextField  extends AutoCompleteField
{
    /**
     * The prefix.
     */
    private String prefix;

    /**
     * Creates a text field without a prefix.
     */
    public PrefixTextField() {
        // A null prefix gives a limit of 0, so the field behaves as a plain text field.
        this(null, null, 0);

    }

    /**
     * Creates a text field without a prefix.
     *
     * @param string the initial text.
     */
    public PrefixTextField(String string) {
        this(null, string, 0);
    }

    /**
     * Creates a text field without a prefix.
     *
     * @param columns the number of columns.
     */
    public PrefixTextField(int columns) {
        this(null, null, columns);
    }

    /**
     * Creates a text field without a prefix.
     *
     * @param string  the initial text.
     * @param columns the number of columns.
     */
    public PrefixTextField(String string, int columns) {
        this(null, string, columns);
    }

    /**
     * Creates a text field without a prefix.
     */
    public PrefixTextField(Document document, String string, int columns) {
        super(document, string, columns);
    }


    /**
     * Installs the prefix-aware document, caret and highlighter.
     */
    @Override
    protected void init() {
        // The prefix-aware parts are installed after the base setup, so they replace any document,
        // caret or highlighter it set.
        super.init();
        // Runs before the limited document exists, so the text is cleared through the default
        // document.
        setPrefix(null);
        setDocument(new LimitedDocument(this));

        setCaret(new LimitedCaret(this));
        setHighlighter(new LimitedHighlighter(this));
    }

    /**
     * Sets the prefix, replacing the text of the field with it.
     *
     * @param prefix the new prefix.
     */
    public void setPrefix(String prefix) {
        // Empty prefix while the text is replaced, so the limit does not block the change.
        this.prefix = "";
        // A null prefix is shown as empty text, and getLimit then reports 0.
        setText(prefix != null ? prefix : "");

        // Correct assignment.
        this.prefix = prefix;
    }

    /**
     * Internal method used by the document, caret and highlighter of this field.
     *
     * @return the current length of the prefix.
     */
    int getLimit() {
        // The document, caret and highlighter call this on each operation, so a change of prefix
        // takes effect at once.
        return prefix != null ? prefix.length() : 0;
    }
}
