/*
 * Stand-in for the text area of the outside Jext text editor (not served by any registry): the
 * jEdit-style text area as one tab of a Jext frame holds it.
 */
package org.jext;

import org.gjt.sp.jedit.textarea.JEditTextArea;

public class JextTextArea extends JEditTextArea
{
}
