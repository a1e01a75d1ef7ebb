/*
 * Jext one-click action that passes the event's text area, its caret line and two fixed flags to a
 * helper.
 */
package unnamed;

import java.awt.event.ActionEvent;

import org.jext.JextTextArea;
import org.jext.OneClickAction;

public class AutoIndentAction extends OneClickAction {
	public AutoIndentAction() {
		super("one_auto_indent");
	}

	public void oneClickActionPerformed(ActionEvent ae) {
		JextTextArea textArea = getTextArea(ae);
		org.jext.misc.a.a(textArea, textArea.getCaretLine(), true, false);
	}
}
