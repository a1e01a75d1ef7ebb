/*
 * Keeps the frame's height in step with a watched component. Each change in the component's height
 * is added to the frame's height, so the space around the component stays the same. A flag can
 * turn this following on or off.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class FrameResizeListener
    implements ComponentListener
{

    /**
     * The component's last seen size. A height of 0 means that no baseline has been recorded yet.
     */
    private Dimension minSize;
    private Dimension currentSize;
    private Dimension frameSize;
    private int heightDelta;
    private boolean autoSize;
    final MarketMessagesToolFrame frame;

    public FrameResizeListener(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
        minSize = new Dimension(0, 0);
        autoSize = true;
    }

    public void componentHidden(ComponentEvent componentevent)
    {
    }

    public void componentMoved(ComponentEvent componentevent)
    {
    }

    // Fa crescere il frame della stessa variazione di altezza del componente
    public void componentResized(ComponentEvent componentevent)
    {
        currentSize = componentevent.getComponent().getSize();
        // The first resize event only records the baseline. Later events resize the frame. For
        // example, if the component grows from 100 to 140 high, a 400-high frame becomes 440.
        if(minSize.height != 0)
        {
            frameSize = frame.getSize();
            heightDelta = currentSize.height - minSize.height;
            // The baseline moves on even when autoSize is false, so switching it back on never
            // applies an old, built-up delta.
            minSize.setSize(currentSize.width, currentSize.height);
            if(autoSize)
            {
                frame.setSize(frameSize.width, frameSize.height + heightDelta);
                frame.setVisible(true);
            }
        } else
        {
            minSize.setSize(currentSize.width, currentSize.height);
        }
    }

    public void componentShown(ComponentEvent componentevent)
    {
    }

    public boolean isAutoSize()
    {
        return autoSize;
    }

    public void setAutoSize(boolean flag)
    {
        autoSize = flag;
    }

}
