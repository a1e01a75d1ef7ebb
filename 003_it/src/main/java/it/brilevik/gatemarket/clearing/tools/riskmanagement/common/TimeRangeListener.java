/*
 * Spinner listener that first resets the chart zoom, then fixes the domain-axis auto range to the
 * spinner value, read as minutes and converted to milliseconds.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.plot.XYPlot;

class TimeRangeListener implements ChangeListener
{
  final SpinnerNumberModel model;
  final GraphView view;


  TimeRangeListener( GraphView view, SpinnerNumberModel model )
  {
    this.view = view;
    this.model = model;
  }
   public void stateChanged( final ChangeEvent arg0 )
  {
    view.chartPanel.restoreAutoBounds();
    // Minutes to milliseconds: a spinner value of 5 becomes 5*60*1000 = 300000.
    final long timeRangeMinutes = ((Integer)model.getValue()).intValue()*60*1000;
    ((XYPlot)view.chart.getPlot()).getDomainAxis().setFixedAutoRange( (timeRangeMinutes) );
  }
}
