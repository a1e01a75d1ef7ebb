/*
 * Keeps the ISIN combo and the series-id combo in step: a selection in one is looked up in
 * isinToSId or sIdToIsin and selected in the other.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SeriesLinkItemListener implements ItemListener {
    final ExerciseRequestPanel panel;
    SeriesLinkItemListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;}


    public void itemStateChanged(ItemEvent e) {
    {
        if (!panel.listenersOn) return;
        if(e.getStateChange()!=ItemEvent.SELECTED)
            return;

        if(e.getSource().equals(panel.seriesComboBox))
        {
            Object item =       panel.seriesComboBox.getSelectedItem();
            // The panel's interSeriesDependence listener is detached from the target while it is
            // set, so the programmatic selection does not re-fire back to the source; a missing
            // map entry passes null.
            panel.seriesIdComboBox.removeItemListener(panel.interSeriesDependence);
            panel.seriesIdComboBox.setSelectedItem(panel.isinToSId.get(item));      
            panel.seriesIdComboBox.addItemListener(panel.interSeriesDependence);
        }
        else
        if(e.getSource().equals(panel.seriesIdComboBox))
        {
            Object item = panel.seriesIdComboBox.getSelectedItem();
            panel.seriesComboBox.removeItemListener(panel.interSeriesDependence);
            panel.seriesComboBox.setSelectedItem(panel.sIdToIsin.get(item));
            panel.seriesComboBox.addItemListener(panel.interSeriesDependence);
        }
    }
    }

}
