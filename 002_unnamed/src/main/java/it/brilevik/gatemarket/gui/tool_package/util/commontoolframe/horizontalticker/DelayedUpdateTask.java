/*
 * Timer task that holds back a row update until five seconds pass without recorded activity, then
 * hands it to the ticker frame. Each run locks the frame, so a run and other code synchronized on
 * the frame never interleave.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.TimerTask;

class DelayedUpdateTask
  extends TimerTask
{

  int idx;
  private String code;
  private ArrayList items;
  private long lastActivityTime;

  final HorizontalTickerToolFrame toolFrame;

  public DelayedUpdateTask( HorizontalTickerToolFrame tw, String code, ArrayList items, int idx )
  {
    super();
    toolFrame = tw;
    this.idx = idx;
    this.code = code;
    this.items = items;
  }

  public void run()
  {
    synchronized( toolFrame )
    {
      long nowTime = System.currentTimeMillis();

      long diff = nowTime - lastActivityTime;

      // lastActivityTime starts at 0, so a first run with no setLastActivityTime call sends at
      // once.
      if( diff < 5000L )
        return;
      else
      {
        toolFrame.notifyUpdated( idx, code, items, ( toolFrame.keyOfVisibleCode ) );
        toolFrame.getGlassPane().setVisible( false );
        toolFrame.getContentPane().setCursor( new Cursor( 0 ) );
        cancel();
        toolFrame.monitor[ idx ] = null;
      }
    }

  }

  public void setLastActivityTime( long lastActivityTime )
  {
    this.lastActivityTime = lastActivityTime;
  }

}
