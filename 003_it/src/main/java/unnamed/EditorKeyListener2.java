/*
 * Handles typing in the off-aware editor field: Enter commits the field text to both the combo and
 * the editor, Escape first resets the text to "- Off -" and then commits it, and any other key
 * restyles the field.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

class EditorKeyListener2 implements KeyListener{

  final OffAwareComboBoxEditor editor;
  final JComboBox combo;

  EditorKeyListener2 (OffAwareComboBoxEditor offAwareEditor, JComboBox combo_side) {
    editor = offAwareEditor;
    combo = combo_side;
  }
  
  
  @Override
  public void keyTyped(KeyEvent e) {

    char c = e.getKeyChar();

    String content = editor.getEditorField().getText();
    // keyTyped reports a key char, so Escape and Enter arrive as characters whose codes equal
    // VK_ESCAPE and VK_ENTER.
    if (c == KeyEvent.VK_ESCAPE || c == KeyEvent.VK_ENTER){
      if (e.getKeyChar() == KeyEvent.VK_ESCAPE){
        // ESC riporta il valore a "- Off -"
        content = "- Off -";
        editor.getEditorField().setText(content);
      }
      combo.setSelectedItem(content);
      editor.setItem(content);

    } else if (content != null) {
      // The field text does not yet include this key, so appending it previews the result; for
      // example "- Off " plus '-' gives "- Off -", which turns the field bold italic.
      String typedContent = content + c;


      if (!content.equals("- Off -") && !typedContent.equals("- Off -")) {
        editor.getEditorField().setFont(editor.getEditorField().getFont().
            deriveFont(Font.PLAIN));
        editor.getEditorField().repaint();
      } else if (content == "- Off -" || content.equals("- Off -") || typedContent.equals("- Off -")) {
        editor.getEditorField().setFont(editor.getEditorField().getFont().
            deriveFont(Font.BOLD | Font.ITALIC));
        editor.getEditorField().repaint();
        combo.repaint();
      }
    }
  }
  
  @Override
  public void keyPressed(KeyEvent e) {
    
  }
  
  @Override
  public void keyReleased(KeyEvent e) {
    
  }
  
}
