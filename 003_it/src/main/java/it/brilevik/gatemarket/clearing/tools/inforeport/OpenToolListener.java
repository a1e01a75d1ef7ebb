/*
 * Opens the report tool window from a menu action. The first call initialises the frame. It then
 * either packs and centres the frame or applies the stored settings text, and afterwards drops
 * those settings. Every call shows and resets the frame and selects today's date. Each call also
 * looks for a PDF reader and warns when none is found and no reader path is configured.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;

/**
 *
 * Inner class with the action event handler for the menu items
 *
 */
class OpenToolListener implements ActionListener {

    final InfoReportTool tool;

    // constructor
    OpenToolListener(InfoReportTool irt) {
        tool = irt;
    }

    public void actionPerformed(ActionEvent evt)  {

        if (tool.firstTime) {
            // The flag is cleared at once, so later actions skip init and the settings step unless
            // firstTime is set again.
            tool.firstTime = false;

            // set container frame
            tool.init(tool.infoReportToolFrame);

            if (tool.frameSettings == null) {
                // With no saved settings the frame takes its preferred size and is centred.
                tool.infoReportToolFrame.pack();
                tool.infoReportToolFrame.setInCenterOfScreen();    // good looking center
            }
            else {
                String appoString = tool.frameSettings.toString();

                // The settings are applied from their string form only once, because frameSettings
                // is set to null right after.
                tool.infoReportToolFrame.applySettings(appoString);

                // This empties the builder; the reference is dropped right after, so the builder
                // is not reused.
                tool.frameSettings.delete(0, tool.frameSettings.length());    // clean resource
                tool.frameSettings = null;
            }
        }

        tool.infoReportToolFrame.setVisible(true);

        tool.infoReportToolFrame.reset();

        tool.selectDate(new Date());

        if (!AcrobatReader.isAvailable()) {
            String ar_path = Constants.getProperty("AcrobatReaderPath");
            // A null or empty "AcrobatReaderPath" gives the warning. Any other value is handed to
            // AcrobatReader, and its existence is not checked here.
            if (ar_path == null || "".equals(ar_path)) {
                // Check acrobat
                JOptionPane.showMessageDialog(
                                    tool.infoReportToolFrame,
                                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MENU_ACRO_CHK_MISSING_INST"),
                                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "WARNING"),
                                    JOptionPane.WARNING_MESSAGE);
            }
            else
                AcrobatReader.setReaderPath(ar_path);
        }
    }
}
