package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FileChooser;
import unnamed.ServiceMember;

/**
 * Files > Load: the file picked in the file chooser is reported for the selected member
 * (Submit.TRS.FileUpload naming it, with the chooser's operation, as the later generation's files
 * reporting sends it); its files report shows it then.
 */
class FilesReportListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    FilesReportListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ServiceMember member = frame.getSelectedMember();
        ReportingController files = member == null ? null : (ReportingController) frame.filesControllers.get(member);
        if (files == null) {
            return;
        }
        FileChooser chooser = new FileChooser(frame);
        chooser.pack();
        chooser.setLocationRelativeTo(frame);
        chooser.setVisible(true);
        if (chooser.getResult() == JOptionPane.OK_OPTION) {
            frame.listener.uploadFile(files, member, chooser.getFile(), false, files.getToolUnit(), chooser.getOperation());
        }
    }
}
