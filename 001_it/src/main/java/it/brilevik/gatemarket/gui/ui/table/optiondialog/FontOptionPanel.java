/*
 * Edits a table's font through a FontChooserPanel that is built on first use, and keeps orig as
 * the font to return to on cancel. reload reads orig from the table and getPanel builds the
 * chooser. Preview, apply and ok push the chooser's font to the table, and apply and ok also make
 * it the new orig.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import java.awt.Font;

import javax.swing.JPanel;

import unnamed.TextSettings;

public class FontOptionPanel extends BaseOptionPanel {

    private FontChooserPanel chooser;
    private Font orig;

    public FontOptionPanel(String name, TableContext tableContext,
            ContainerSettings containerSettings, TextSettings textSettings) {

        super(name, tableContext, containerSettings, textSettings);
    }

    private void initChooser(ContainerSettings sc, TextSettings st) {

        // Built once; later calls keep the existing chooser and its selection.
        if (chooser != null)
            return;
        chooser = new FontChooserPanel();
        if (orig != null)
            chooser.setSelectedFont(orig);
    }

    public void preview() {

        // Needs getPanel to have run, since chooser is null until then; preview leaves orig
        // untouched so that cancel can undo it.
        Font font = chooser.getSelectedFont();
        previewValue(font);
        table.setFont(font);
        super.preview();
    }

    public void cancel() {

        cancelValue(orig);
        table.setFont(orig);
        super.cancel();
    }

    public void apply() {

        Font font = chooser.getSelectedFont();
        applyValue(font);
        table.setFont(font);
        orig = font;
        super.apply();
    }

    public JPanel getPanel() {

        initChooser(containerSettings, textSettings);
        return chooser;
    }

    public void ok() {
        Font font = chooser.getSelectedFont();
        okValue(font);
        table.setFont(font);
        orig = font;
        super.ok();
    }

    public void setObject(Object object) {
    }

    public void setObjects(Object objects[]) {
    }

    public void reload() {

        orig = table.getFontValue(key);
        if (chooser != null)
            chooser.setSelectedFont(orig);
    }

}
