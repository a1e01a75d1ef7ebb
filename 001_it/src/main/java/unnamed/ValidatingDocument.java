package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

/**
 * Document that rejects an entire insert when any of its characters fails the owner's check.
 */
class ValidatingDocument extends PlainDocument
{
    final InputField owner;

    ValidatingDocument( InputField field )
    {
        super();
        owner = field;
    }

    public void insertString( 
            int offs,  
            String str, 
            AttributeSet a )
        throws BadLocationException
    {
        char carr[] = str.toCharArray();
        
        for( int i = 0; i < carr.length; i++ )
        {
            // On an invalid character keep the current content and drop the insert.
            if( !( owner.isValidChar( carr[i] ) ) )
            {
                Segment seg = new Segment();
                        
                this.getContent().getChars( 
                        0, this.getContent().length(), seg );
                
                // Only the segment's range of the backing array is read, and the content's
                // trailing newline and whitespace are dropped by trim.
                String val = new String( seg.array, seg.offset, seg.count ).trim();

                // Only the trimmed prefix is rewritten, so the visible text stays the same and the
                // rejected string is never added.
                super.replace( 0, val.length(), val, a );
                return;
            }
        }
        
        super.insertString( offs, str, a );
    }
}
