/*
 * Menu action that starts recording: it empties the plugin's track, then installs that track as
 * the macro recorder of the sending window's text-area input handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import org.jext.MenuAction;

class RecordMacroAction extends MenuAction
{
    final KeystrokeRecorderPlugin plugin;

    RecordMacroAction(KeystrokeRecorderPlugin plugin, String name)
    {
        super(name);

        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        plugin.aTrack.erase();

        getJextParent(evt).getNSTextArea().getInputHandler().setMacroRecorder(plugin.aTrack);
    }
}
