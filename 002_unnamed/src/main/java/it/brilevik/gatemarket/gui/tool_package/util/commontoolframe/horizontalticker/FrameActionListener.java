/*
 * Forwards every action event it receives to the ticker frame's showOptions call, ignoring the
 * event's details.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionListener
  implements ActionListener
{

  final HorizontalTickerToolFrame toolFrame;

  FrameActionListener( HorizontalTickerToolFrame tw )
  {
    toolFrame = tw;
  }



  public void actionPerformed( ActionEvent ae )
  {
    toolFrame.showOptions();
  }

}
