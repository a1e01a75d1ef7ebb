/*
 * Window listener that runs every queued cleanup task of the member orders frame, in list order,
 * once the frame is closed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedmemeberorders.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

class RemovableObjectsCleanupListener extends WindowAdapter
{

    RemovableObjectsCleanupListener(MemberOrdersToolFrame memberorderstoolframe)
    {
        super();
        objFrame = memberorderstoolframe;
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
        super.windowClosed(e);
        // Each task runs in its own try, so a failure is printed and the remaining tasks still
        // run; an entry that is not a Runnable fails its cast into the same catch.
        for(Iterator iterator = objFrame.listOfRemovableObjects.iterator(); iterator.hasNext();)
            try
            {
                ((Runnable)iterator.next()).run();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

        objFrame.listOfRemovableObjects = null;
    }

    final MemberOrdersToolFrame objFrame;
}
