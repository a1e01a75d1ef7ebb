package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Implementation of the JTextArea that limit the number of character that can be inserted.
 */
public class LimitedTextArea extends JTextArea implements DocumentListener
{
    /**
     * Maximum number of characters; enforced by LimitCheckTask after each change.
     */
    int limit;

    /**
     * Constructor with the number of maxlength allowable.
     *
     * @param maxLength
     *           maximum number of character existing and insertable inside the text area
     */
    public LimitedTextArea( int maxLength )
    {
        super();
        limit = maxLength;
        init();
    }

    /**
     * Constructor with the text document and the number of maxlength allowable.
     *
     * @param doc
     *           text document
     * @param maxLength
     *           maximum number of character existing and insertable inside the text area
     */
    public LimitedTextArea( Document doc, int maxLength )
    {
        super( doc );
        limit = maxLength;
        init();
    }

    /**
     * Constructor with the text document and the number of maxlength allowable.
     *
     * @param doc
     *           text document
     * @param text
     *           text with which to populate the text area
     * @param rows
     *           number of rows
     * @param columns
     *           number of columns
     * @param maxLength
     *           maximum number of character existing and insertable inside the text area
     */
    public LimitedTextArea( Document doc, String text, int rows, int columns, int maxLength )
    {
        super( doc, text, rows, columns );
        limit = maxLength;
        init();
    }

    /**
     * Constructor with the number of rows, number of columns and the number of maxlength allowable.
     *
     * @param rows
     *           number of rows
     * @param columns
     *           number of columns
     * @param maxLength
     *           maximum number of character existing and insertable inside the text area
     */
    public LimitedTextArea( int rows, int columns, int maxLength )
    {
        super( rows, columns );
        limit = maxLength;
        init();
    }

    /**
     * Constructor with the text document and the number of maxlength allowable.
     *
     * @param text
     *           text with which to populate the text area
     * @param maxLength
     *           maximum number of character existing and insertable inside the text area
     */
    public LimitedTextArea( String text, int maxLength )
    {
        super( text );
        limit = maxLength;
        init();
    }

    /**
     * Constructor with the text document and the number of maxlength allowable.
     *
     * @param text
     *           text with which to populate the text area
     * @param rows
     *           number of rows
     * @param columns
     *           number of columns
     * @param maxLength
     *           maximum number of character existing and insertable inside the text area
     */
    public LimitedTextArea( String text, int rows, int columns, int maxLength )
    {
        super( text, rows, columns );
        limit = maxLength;
        init();
    }

    /**
     * Listens on the document present at construction only; a document set later is not watched.
     */
    private void init()
    {
        getDocument().addDocumentListener( this );
    }

    @Override
    public void insertUpdate( DocumentEvent ev )
    {
        checkLength( ev );
    }

    @Override
    public void removeUpdate( DocumentEvent ev )
    {
        checkLength( ev );
    }

    @Override
    public void changedUpdate( DocumentEvent ev )
    {
        checkLength( ev );
    }

    private void checkLength( DocumentEvent e )
    {
        // the document must not be changed while it is notifying its listeners
        SwingUtilities.invokeLater( new LimitCheckTask( this, e ) );
    }
}
