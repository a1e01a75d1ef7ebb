/*
 * Opens the series info dialog centred on the owner window and disables the owner while the dialog
 * is shown. When a series is selected, its text is preselected in the dialog as an ISIN.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoButtonListener implements ActionListener {
    final ExerciseRequestPanel panel;
    InfoButtonListener(ExerciseRequestPanel dialogPanel)
    {panel=dialogPanel;}
    public void actionPerformed(ActionEvent evt) {
            panel.serieInfoDialog.setLocationRelativeTo(panel.owner);
            panel.owner.setEnabled(false);
            if (panel.seriesComboBox.getSelectedIndex() != -1)
                panel.serieInfoDialog.selectIsin((String) panel.seriesComboBox.getSelectedItem());
            panel.serieInfoDialog.setVisible(true);
    }
}
