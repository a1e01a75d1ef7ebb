/*
 * Stand-in for the source event handler contract of the customised jEdit-style text area (outside code
 * no registry serves in this form): the painter reports to it the lines that edits change and the line
 * the user clicks. Lines count from 0.
 */
package org.gjt.sp.jedit.textarea;

public interface SrcEventHandler
{
    void lineChanged(int line);

    void lineClicked(int line);
}
