package unnamed;

/**
 * Autocomplete editor that copies the item chosen in the combo into the editor field.
 */
public class ComboEditPanel extends AutoCompleteEditor {

   public ComboEditPanel (SelectableComboBox combo) {
      super(combo);
      combo.addActionListener(new ComboSelectListener(this,combo));
   }

   
   /**
    * Puts the full chosen text in the editor, ignoring the masked form.
    */
   protected void applyMatch(String text, String masked) {
        editor.setText(text);
    }

}
