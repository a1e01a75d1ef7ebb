/*
 * Button handler that calls panChart(false) on the shared GraphView and re-enables restoreBtn so
 * automatic bounds can be restored.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphModeOffListener implements ActionListener
{
  final GraphView view;


  GraphModeOffListener( GraphView view )
  {
    this.view = view;
  }

  public void actionPerformed( ActionEvent actionEvent )
  {
    view.panChart( false );
    view.restoreBtn.setEnabled( true );
  }
}
