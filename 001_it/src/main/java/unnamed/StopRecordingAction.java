/*
 * Menu action that stops recording by setting the macro recorder of the sending window's text-area
 * input handler to null. It prints the event first when keystroke_recorder.debug is set and leaves
 * the plugin's track untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;

import org.jext.Jext;
import org.jext.MenuAction;

class StopRecordingAction extends MenuAction
{
    final KeystrokeRecorderPlugin plugin;

    StopRecordingAction(KeystrokeRecorderPlugin plugin, String name)
    {
        super(name);

        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (Jext.getBooleanProperty("keystroke_recorder.debug"))
            System.out.println("Stop:" + evt);

        getJextParent(evt).getNSTextArea().getInputHandler().setMacroRecorder(null);
    }
}
