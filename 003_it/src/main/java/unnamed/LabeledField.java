package unnamed;

import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.prompt.PromptSupport;

/**
 * Labels a text field with a prompt shown inside it while it is empty.
 */
public class LabeledField {

	public LabeledField(String label, JTextComponent field) {
		PromptSupport.setPrompt(label, field);
		PromptSupport.setFocusBehavior(PromptSupport.FocusBehavior.SHOW_PROMPT, field);
	}
}
