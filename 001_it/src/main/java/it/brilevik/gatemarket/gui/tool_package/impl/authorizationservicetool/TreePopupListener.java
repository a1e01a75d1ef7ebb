package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the frame's tree popup. The trigger is checked on click, press and release because which
 * of these events is the popup trigger depends on the platform.
 */
class TreePopupListener extends MouseAdapter
{
    final AuthorizationServiceToolFrame frame;
    
    TreePopupListener(AuthorizationServiceToolFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void mouseClicked(MouseEvent me)
    {
        if(me.isPopupTrigger())
        {
            frame.showTreePopup(me);
        }
    }

    @Override
    public void mousePressed(MouseEvent me)
    {
        if(me.isPopupTrigger())
        {
            frame.showTreePopup(me);
        }
    }

    @Override
    public void mouseReleased(MouseEvent me)
    {
        if(me.isPopupTrigger())
        {
            frame.showTreePopup(me);
        }
    }
    
}
