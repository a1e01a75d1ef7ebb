/*
 * Menu action that replays the plugin's recorded keystroke track into the text area of the window
 * that sent the event, first printing the event when keystroke_recorder.debug is set.
 */
package unnamed;

import java.awt.event.ActionEvent;

import org.jext.Jext;
import org.jext.MenuAction;

class PlayMacroAction extends MenuAction
{
    final KeystrokeRecorderPlugin plugin;

    PlayMacroAction(KeystrokeRecorderPlugin plugin, String name)
    {
        super(name);

        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (Jext.getBooleanProperty("keystroke_recorder.debug"))
            System.out.println("Play:" + evt);

        plugin.aTrack.play(getJextParent(evt).getNSTextArea());
    }
}
