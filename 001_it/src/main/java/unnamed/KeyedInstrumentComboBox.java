/*
 * Editable combo box for the instrument panel that puts its key listener and name on the editor
 * component each time the look and feel is reinstalled.
 */
package unnamed;

import java.awt.Component;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

class KeyedInstrumentComboBox
	extends EditableComboBox
{
    final KeyAdapter2 keyAdapter;
    final InstrumentPanel panel;

    KeyedInstrumentComboBox(InstrumentPanel panel1, MatchStrategy matchStrategy, KeyAdapter2 keyAdapter)
    {
        super(matchStrategy);
        panel = panel1;
        this.keyAdapter = keyAdapter;
    }

    public void updateUI()
    {
        // updateUI can replace the editor, so the key listener and the name from panel.INSTRUMENT
        // are applied again to the current editor component.
        super.updateUI();
        try
        {
            Component editorComponent = getEditor().getEditorComponent();
            editorComponent.addKeyListener(keyAdapter);
            editorComponent.setName(panel.INSTRUMENT);
        }
        catch(Exception exception)
        {
            // Failures are printed and not rethrown, so the UI update itself still completes.
            exception.printStackTrace();
        }
    }
}
