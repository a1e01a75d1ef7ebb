/*
 * Forwards the series list panel's bound action to its actionListener as onSeriesConfirmed,
 * without checking the current selection.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeriesListActionListener implements ActionListener{
    final SerieInfoPanel listPanel;
    SeriesListActionListener(SerieInfoPanel listPanel)
    {super();this.listPanel=listPanel;}

    public void actionPerformed(ActionEvent e) {
        listPanel.actionListener.onSeriesConfirmed();
    }
}
