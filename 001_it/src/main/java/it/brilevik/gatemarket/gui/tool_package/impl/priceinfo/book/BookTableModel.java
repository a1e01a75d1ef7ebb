/*
 * Extends ConfigurableTable so that fonts follow the owning BookViewerToolFrame's settings: the
 * "Font" property comes from the frame's font listener, and other properties come from the
 * superclass.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Font;

import javax.swing.table.TableModel;

import unnamed.ConfigurableTable;
import unnamed.TextSettings;

class BookTableModel extends ConfigurableTable {

    final BookViewerToolFrame frame;

    BookTableModel(BookViewerToolFrame frame, TableModel tableModel, ContainerSettings containerSettings, TextSettings textSettings) {
        super(tableModel, containerSettings, textSettings);
        this.frame = frame;
    }

    public Font getFontValue(String property) {
        if ("Font".equals(property)) {
            return frame.fontUserSettingsListener.getFontValue(property);
        } else {
            return super.getFontValue(property);
        }
    }

    public String getGTableSettings() {

        // Any font chosen in the book settings dialog is applied first so that the saved settings
        // include it; with none, the current font stays.
        Font f = frame.dialogBookUserSettingsListener.getFont();
        if (f != null) {
            setFont(f);
        }

        return super.getGTableSettings();
    }
}
