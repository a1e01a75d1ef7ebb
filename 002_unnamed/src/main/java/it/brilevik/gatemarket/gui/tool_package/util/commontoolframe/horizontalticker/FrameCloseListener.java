/*
 * On window closing, reports the frame's WND_ID through its watcher listener, stops monitor slots
 * 0 and 1, then calls unsubscribePending, in that order.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener
  extends WindowAdapter
{
  final HorizontalTickerToolFrame toolFrame;

  FrameCloseListener( HorizontalTickerToolFrame tw )
  {
    super();
    toolFrame = tw;
  }

  public void windowClosing( WindowEvent e )
  {
    toolFrame.watcherFrameListener.showError( ( toolFrame.getToolIdentifier().getProperty( "WND_ID" ) ) );
    toolFrame.stopMonitor( 0 );
    toolFrame.stopMonitor( 1 );
    toolFrame.unsubscribePending();
  }
}
