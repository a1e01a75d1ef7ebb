/*
 * Edits a table's font through a FontPanel. Preview, apply and save each read the panel's preview
 * font, pass it to the matching inherited property method and set it on the table, while cancel
 * puts back the last committed font. currentFont holds that committed font: setValues, apply and
 * save set it, but preview and setObject do not, so a cancel after a preview reverts to it.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableEditorBase;

public class FontEditor
extends TableEditorBase
{
   
    private FontPanel fontPanel;
    private Font currentFont;

    public FontEditor(String propertyName, GTable table, ContainerSettings containerSettings, 
       TextSource textSettings)
    {
        super(propertyName, table, containerSettings, textSettings );
        fontPanel = new FontPanel(containerSettings, textSettings );
    }

    public void preview() {
        Font font = (Font) fontPanel.getPreviewFont();
        previewProperty(font);
        table.setFont(font);
    }
    
    public void cancel() {
        restoreProperty(currentFont);
        table.setFont(currentFont);
    }
    
    public void apply() {
        Font font = (Font) fontPanel.getPreviewFont();
        applyProperty(font);
        table.setFont(font);
        currentFont = font;
    }
    
    public JPanel getPanel() {
        return fontPanel;
    }
    
    public void save() {
        Font font = (Font) fontPanel.getPreviewFont();
        saveProperty(font);
        table.setFont(font);
        currentFont = font;
    }

    public void setValues(Object[] ags) {
        // Only the first element is read, and it must be a Font.
        currentFont = (Font) ags[0];
        fontPanel.setValue(currentFont);
    }
    
    public void setObject(Object object)
    {
        fontPanel.setValue(object);
    }
    
}
