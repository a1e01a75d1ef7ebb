/*
 * Forwards any action to the owning panel, which shows the selected report with the argument "X";
 * the event itself is not read.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportCommandListener implements ActionListener {

    final InfoReportPanel2 owner;

    ReportCommandListener(InfoReportPanel2 irp) {
        // constructor
        super();
        owner = irp;
    }

    public void actionPerformed(ActionEvent e) {
        owner.showSelectedReport("X");
    }
}
