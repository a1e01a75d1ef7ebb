/*
 * Treats a left-button double click on the series list as a choice. The panel confirms the
 * selection first, and then its actionListener gets onSeriesSelected.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SeriesListMouseListener extends MouseAdapter{
    final SerieInfoPanel listPanel;
    SeriesListMouseListener(SerieInfoPanel listPanel)
    {super();this.listPanel=listPanel;}

    public void mouseClicked(MouseEvent e)
        {

        super.mouseClicked(e);
        if(e.getButton()== MouseEvent.BUTTON1 && e.getClickCount()==2)
        {
            listPanel.confirmSelection();
            listPanel.actionListener.onSeriesSelected();
            return;
        }
    }
}
