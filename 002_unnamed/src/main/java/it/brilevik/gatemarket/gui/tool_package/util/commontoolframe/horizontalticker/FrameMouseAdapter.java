/*
 * Mouse adapter holding the ticker frame but overriding no handler, so every mouse event is
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.MouseAdapter;

class FrameMouseAdapter
  extends MouseAdapter
{
  final HorizontalTickerToolFrame toolFrame;

  FrameMouseAdapter( HorizontalTickerToolFrame tw )
  {
    super();
    toolFrame = tw;
  }

}
