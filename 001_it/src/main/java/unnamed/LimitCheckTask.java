package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Keeps a LimitedTextArea within its limit after a change of its document: the characters past the
 * limit are taken away from the end of the text just inserted (from the end of the text otherwise).
 */
class LimitCheckTask implements Runnable
{
    private final LimitedTextArea area;
    private final DocumentEvent event;

    LimitCheckTask( LimitedTextArea area, DocumentEvent event )
    {
        this.area = area;
        this.event = event;
    }

    @Override
    public void run()
    {
        Document doc = area.getDocument();
        int excess = doc.getLength() - area.limit;
        if ( excess <= 0 )
            return;
        int end = event.getType() == DocumentEvent.EventType.INSERT
            ? Math.min( event.getOffset() + event.getLength(), doc.getLength() ) : doc.getLength();
        try
        {
            doc.remove( Math.max( end - excess, 0 ), Math.min( excess, end ) );
        }
        catch ( BadLocationException e )
        {
            e.printStackTrace();
        }
    }
}
