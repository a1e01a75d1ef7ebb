/*
 * Mouse-motion adapter holding the ticker frame but overriding nothing, so move and drag events
 * have no effect.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.MouseMotionAdapter;

class FrameMouseMotionAdapter
  extends MouseMotionAdapter
{

  final HorizontalTickerToolFrame toolFrame;

  FrameMouseMotionAdapter( HorizontalTickerToolFrame tw )
  {
    super();
    toolFrame = tw;
  }
}
