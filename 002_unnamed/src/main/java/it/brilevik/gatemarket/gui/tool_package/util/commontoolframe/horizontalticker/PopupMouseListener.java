/*
 * Shows the ticker frame's popup menu when a mouse event is the platform's popup trigger. The
 * trigger is checked on click, press and release because platforms differ in which of these events
 * carries it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener
  extends MouseAdapter
{
  final HorizontalTickerToolFrame toolFrame;

  PopupMouseListener( HorizontalTickerToolFrame tw )
  {
    super();
    toolFrame = tw;
  }

  public void mouseClicked( MouseEvent e )
  {
    if( e.isPopupTrigger() )
      toolFrame.showPopup( e );
  }

  public void mousePressed( MouseEvent e )
  {
    if( e.isPopupTrigger() )
      toolFrame.showPopup( e );
  }

  public void mouseReleased( MouseEvent e )
  {
    if( e.isPopupTrigger() )
      toolFrame.showPopup( e );
  }
}
