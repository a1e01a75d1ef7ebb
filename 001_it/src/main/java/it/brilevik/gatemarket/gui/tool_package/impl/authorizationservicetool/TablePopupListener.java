package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the frame's table popup. The trigger is checked on all three mouse events because which of
 * them is the popup trigger depends on the platform.
 */
class TablePopupListener extends MouseAdapter
{
    final AuthorizationServiceToolFrame frame;
    
    TablePopupListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void mouseClicked(MouseEvent me)
    {
        if(me.isPopupTrigger())
        {
            frame.showTablePopup(me);
        }
    }

    @Override
    public void mousePressed(MouseEvent me)
    {
        if(me.isPopupTrigger())
        {
            frame.showTablePopup(me);
        }
    }

    @Override
    public void mouseReleased(MouseEvent me)
    {
        if(me.isPopupTrigger())
        {
            frame.showTablePopup(me);
        }
    }
    
}
