/*
 * Stand-in for the input handler of the customised jEdit-style text area (outside code no registry
 * serves in this form): it hands every key pressed or typed in the text area to the macro recorder, if
 * one is set.
 */
package org.gjt.sp.jedit.textarea;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class InputHandler extends KeyAdapter
{
    /** Receives the keys while a macro is being recorded. */
    public interface MacroRecorder
    {
        void keyRecorded(KeyEvent event);
    }

    private MacroRecorder macroRecorder;

    /** Starts handing keys to the recorder; null stops recording. */
    public void setMacroRecorder(MacroRecorder recorder)
    {
        macroRecorder = recorder;
    }

    public void keyPressed(KeyEvent event)
    {
        record(event);
    }

    public void keyTyped(KeyEvent event)
    {
        record(event);
    }

    private void record(KeyEvent event)
    {
        MacroRecorder recorder = macroRecorder;
        if (recorder != null)
        {
            recorder.keyRecorded(event);
        }
    }
}
