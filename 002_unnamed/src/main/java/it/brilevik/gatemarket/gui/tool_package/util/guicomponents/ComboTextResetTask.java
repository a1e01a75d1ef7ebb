/*
 * Clears lastRegex and refilters the items with the editor's text, or with "" when the combo isn't
 * showing, then writes that same text back into the editor, which is touched only while showing.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.text.JTextComponent;

class ComboTextResetTask implements Runnable {
  
  final InstrComboBox combo;
  
  ComboTextResetTask(InstrComboBox combo) {  
    this.combo = combo;
  }
  
  public void run()
  {
    combo.lastRegex = "";
    String txt = "";
    JTextComponent ed = null;
    if(combo.isShowing()) {
      ed = (JTextComponent)combo.getEditor().getEditorComponent();
      txt = ed.getText();                      
    }
    combo.filterItems(txt);
    
    if(ed != null)
      ed.setText(txt);
  }
}
