/*
 * Listens for combo box actions and, unless the document is itself changing the selection,
 * highlights the editor text from offset 0 to the end.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoCompleteListener implements ActionListener {
	final ComboTextDocument document;
	AutoCompleteListener(ComboTextDocument document) {
		this.document = document;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!document.selecting) document.selectFrom(0);
	}
}
