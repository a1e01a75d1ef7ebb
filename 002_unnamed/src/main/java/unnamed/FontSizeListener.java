package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontSizeListener implements ItemListener
{
   final FontPanel owner;

    FontSizeListener( FontPanel owner )
    {
        this.owner = owner;
    }

    /**
     * Converts the selected size to an int. Text typed into the editable combo that is not a whole
     * number is ignored and the preview keeps its current size.
     */
    public void itemStateChanged( ItemEvent e )
    {
        if( e.getStateChange() == ItemEvent.SELECTED )
                /* Only the font size was picked from the
                   combo. String -> int conversion provided */
            try
            {
                owner.setPreviewSize(
                    Integer.parseInt( ( String ) e.getItem() ) );
            }
            catch( NumberFormatException ex )
            {
                // not a whole number; keep the current preview size
            }
    }
}
