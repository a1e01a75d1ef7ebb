package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.gjt.sp.jedit.textarea.InputHandler;
import org.gjt.sp.jedit.textarea.TextAreaPainter;
import org.jext.JextTextArea;

/**
 * The keystroke recorder of the source editor: its menu records the keys typed into the text area of the
 * window, stops the recording, and plays the recorded keys back into the text area.
 */
public class KeystrokeRecorderPlugin
{
    /** The keys recorded last; kept once the recording stops, for playing. */
    final Track aTrack = new Track();

    /** The recorder's menu: Record Macro, Stop Recording, Play Macro. */
    public JMenu createMenu()
    {
        JMenu menu = new JMenu("Keystroke Recorder");
        menu.add(new RecordMacroAction(this, "Record Macro"));
        menu.add(new StopRecordingAction(this, "Stop Recording"));
        menu.add(new PlayMacroAction(this, "Play Macro"));
        return menu;
    }

    /** The keys pressed and typed while recording, in their order. */
    static class Track implements InputHandler.MacroRecorder
    {
        private final List<KeyEvent> keys = new ArrayList<KeyEvent>();

        public synchronized void keyRecorded(KeyEvent event)
        {
            keys.add(event);
        }

        synchronized void erase()
        {
            keys.clear();
        }

        /** Hands the recorded keys to the text area as if they were typed there now. */
        void play(JextTextArea textArea)
        {
            List<KeyEvent> recorded;
            synchronized (this)
            {
                recorded = new ArrayList<KeyEvent>(keys);
            }
            TextAreaPainter painter = textArea.getPainter();
            for (KeyEvent key : recorded)
            {
                painter.dispatchEvent(new KeyEvent(painter, key.getID(), System.currentTimeMillis(), key.getModifiersEx(),
                                                   key.getKeyCode(), key.getKeyChar(), key.getKeyLocation()));
            }
        }
    }
}
