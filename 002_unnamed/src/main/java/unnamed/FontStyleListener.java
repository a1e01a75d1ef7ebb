package unnamed;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Sends the style of the selected item to the preview. The family of the item, always "Dialog", is
 * ignored.
 */
class FontStyleListener implements ItemListener
{
   final FontPanel owner;

    FontStyleListener( FontPanel owner )
    {
        this.owner = owner;
    }

    public void itemStateChanged( ItemEvent e )
    {
        if( e.getStateChange() == ItemEvent.SELECTED )
        {
                /* Only the font style is picked from
                   the drop down combo. */
            owner.setPreviewStyle(
                 ( ( Font ) e.getItem() ).getStyle() );
        }
    }
}
