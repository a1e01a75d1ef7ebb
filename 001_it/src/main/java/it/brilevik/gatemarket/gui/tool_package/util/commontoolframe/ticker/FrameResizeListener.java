/*
 * Grows or shrinks the ticker frame to follow height changes of the component it listens to,
 * remembering the last size it saw. setEnabled(false) stops the frame resizing while sizes are
 * still tracked.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class FrameResizeListener implements ComponentListener
{
    private Dimension lastSize;
    private Dimension currentSize;
    private Dimension frameSize;
    private int heightDelta;
    private boolean enable;
    final TickerToolFrame tickerFrame;

    public FrameResizeListener(TickerToolFrame ticker)
    {
        tickerFrame = ticker;
        lastSize = new Dimension(0, 0);
        enable = true;
    }

    @Override
    public void componentHidden(ComponentEvent e)
    {
    }

    @Override
    public void componentMoved(ComponentEvent e)
    {
    }

    // Grows or shrinks the frame by the component's change in height
    @Override
    public void componentResized(ComponentEvent e)
    {
        currentSize = e.getComponent().getSize();
        // A zero stored height marks the first event. Its size is only recorded, since there is no
        // earlier height to take a difference from.
        if(lastSize.height != 0)
        {
            frameSize = tickerFrame.getSize();
            heightDelta = currentSize.height - lastSize.height;
            // The stored size is updated even while disabled, so enabling again does not replay
            // the changes made in the meantime. For example, a component going from 100 to 130
            // tall with a frame 400 tall gives heightDelta 30 and a frame height of 430.
            lastSize.setSize(currentSize.width, currentSize.height);
            if(enable)
            {
                tickerFrame.setSize(frameSize.width, frameSize.height + heightDelta);
                tickerFrame.setVisible(true);
            }
        } else
        {
            lastSize.setSize(currentSize.width, currentSize.height);
        }
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
    }

    public boolean isEnabled()
    {
        return enable;
    }

    public void setEnabled(boolean enabled)
    {
        enable = enabled;
    }
}
