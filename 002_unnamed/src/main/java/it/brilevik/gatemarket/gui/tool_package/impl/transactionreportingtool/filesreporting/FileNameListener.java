/*
 * Calls readFileName on every insert, removal or attribute change in the file name field. The
 * chooser's file and remembered folder therefore follow each edit, including text set by browsing
 * or dropping.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileNameListener implements DocumentListener {
                final FileChooser chooser;

            FileNameListener(FileChooser chooser) {
                this.chooser = chooser;
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                chooser.readFileName();
            }

            @Override
            public void insertUpdate(DocumentEvent de) {
                chooser.readFileName();
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                chooser.readFileName();
            }
        }
