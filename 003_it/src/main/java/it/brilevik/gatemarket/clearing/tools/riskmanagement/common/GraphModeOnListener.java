/*
 * Button handler that calls panChart(true) on the shared GraphView and re-enables restoreBtn so
 * automatic bounds can be restored.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphModeOnListener implements ActionListener
{
  final GraphView view;


  GraphModeOnListener( GraphView view )
  {
    this.view = view;
  }

  public void actionPerformed( ActionEvent arg0 )
  {
    view.panChart( true );
    view.restoreBtn.setEnabled( true );
  }

}
