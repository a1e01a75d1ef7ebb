/*
 * Pins the frame's height to m_Height on every resize while the width stays free; a 400x90 resize
 * with m_Height 30 becomes 400x30.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class FrameResizeListener
  extends ComponentAdapter
{

  final HorizontalTickerToolFrame toolFrame;

  FrameResizeListener( HorizontalTickerToolFrame tw )
  {
    super();
    toolFrame = tw;
  }

  public void componentResized( ComponentEvent ce )
  {
    Dimension a = toolFrame.getSize();
    if( ( a.height ) != ( toolFrame.m_Height ) )
      toolFrame.setSize( a.width, ( toolFrame.m_Height ) );
  }
}
