/*
 * Runnable that opens a demo window: it passes GraphView three fixed ColoredValue points, sets its
 * title and subtitle, then shows the view in a packed JFrame.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import unnamed.ColoredValue;

final class ChartFrameRunnable implements java.lang.Runnable
{
  final GraphView view;


  ChartFrameRunnable( GraphView view )
  {
    this.view = view;
  }

  public void run()
  {
    final JFrame frame = new JFrame( "jFreeChart Test" );
    // Disposing rather than exiting closes only this window and leaves the rest of the application
    // running.
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    List values = new ArrayList( 3 );

    values.add( new ColoredValue( 100, new Color( 100, 100, 100 ) ) );
    values.add( new ColoredValue( 150, new Color( 160, 100, 100 ) ) );
    values.add( new ColoredValue( 200, new Color( 180, 0, 0 ) ) );

    view.createChart( values );

    view.setTitle( "Titolo" );
    view.setSubTitle( "Sottotitolo" );

    frame.add( view );
    frame.pack();
    frame.setVisible( true );
  }
}
