/*
 * Passes each newly selected entry of the font name combo to the panel's preview and ignores
 * deselection events; the panel keeps the preview's size and style.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontNameListener implements ItemListener
{
   final FontPanel owner;

    FontNameListener( FontPanel owner )
    {
        this.owner = owner;
    }

    public void itemStateChanged( ItemEvent e )
    {
        if( e.getStateChange() == ItemEvent.SELECTED )
            owner.setPreviewFont( ( Font ) e.getItem() );
    }
}
