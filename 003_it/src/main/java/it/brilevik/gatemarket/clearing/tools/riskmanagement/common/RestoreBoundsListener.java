/*
 * Button handler that resets the GraphView chart panel to automatic axis bounds and disables
 * restoreBtn until a pan-mode button enables it again.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestoreBoundsListener implements ActionListener
{
  final GraphView view;


  RestoreBoundsListener( GraphView view )
  {
    this.view =  view;
  }

  public void actionPerformed( final ActionEvent arg0 )
  {
    view.chartPanel.restoreAutoBounds();
    view.restoreBtn.setEnabled( false );
  }

}
