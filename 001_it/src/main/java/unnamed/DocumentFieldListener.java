/*
 * Maps an edited Swing document back to its text field through the panel.documents lookup, and
 * reports that field to the panel together with its current text.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * All three document events go to highlightChangedField with the field's current text. Documents not in
 * panel.documents are ignored, and so is everything while the map is null.
 */
class DocumentFieldListener implements DocumentListener {
	
	
	DocumentFieldListener(TradeTicketPanel panel) {
		this.panel = panel;
	}
	
	TradeTicketPanel panel;
	
	
    @Override
    public void insertUpdate(DocumentEvent e) {
        // The null check must come before the lookup, or the get below would throw.
        if (panel.documents == null) {
            return;
        }
        Document doc = e.getDocument();
        // Values in the map are cast to JTextField, so every value stored in panel.documents must
        // be one, or this throws ClassCastException.
        JTextField source = (JTextField) panel.documents.get(doc);
        if (source != null) {
            // getText reads the whole content after the change, so the panel receives the full new
            // text, not just the inserted piece.
            panel.highlightChangedField(source, source.getText());
        }
    }

    /**
     * Attribute-only changes also arrive here, and the text passed is then the same as before.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        if (panel.documents == null) {
            return;
        }
        Document doc = e.getDocument();
        JTextField source = (JTextField) panel.documents.get(doc);
        if (source != null) {
            panel.highlightChangedField(source, source.getText());
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        if (panel.documents == null) {
            return;
        }
        Document doc = e.getDocument();
        JTextField source = (JTextField) panel.documents.get(doc);
        // For a removal, the reported text is what is left after the deletion.
        if (source != null)
            panel.highlightChangedField(source, source.getText());
    }

}
