/*
 * Builds an InstrComboBox whose editor text passes through an UpperCaseFilter, whose popup list
 * reacts to mouse release, and whose key handling comes from a RefreshingAction. setup runs after
 * the super constructor, because it needs the editor and popupList that exist by then.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyListener;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public class EditableComboBox extends InstrComboBox
{
    public EditableComboBox(MatchStrategy pattern_match
    ) {
        super(pattern_match);
        setup();
    }

    private void setup() {
      final AbstractDocument d;
      // The casts require the editor component to be a JTextComponent backed by an
      // AbstractDocument.
      d = (AbstractDocument) ((JTextComponent)getEditor()
          .getEditorComponent()).getDocument();
      d.setDocumentFilter(new UpperCaseFilter(this));

      popupList.addMouseListener(new MouseReleaseListener(this));
    }

    public EditableComboBox(MatchStrategy pattern_match, boolean show_empty
    ) {
        super(pattern_match,show_empty);
        setup();
    }

    /** called as the keylistener for the combo box */
    @Override
    public KeyListener createKeyListener() {
        return new RefreshingAction(this);
    }

    @Override
    public BasicComboBoxUI getCustomUI() {
        // The UI is created on first request and then reused.
        if (basicComboBoxUI == null) {
            basicComboBoxUI = new InstrComboBoxCustomUI(this);
        }
        return basicComboBoxUI;
    }
}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
