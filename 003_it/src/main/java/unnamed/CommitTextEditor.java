package unnamed;

/**
 * A ComboBoxEditor that keeps the entered text when it is committed and
 * takes over items selected with the mouse.
 */
public class CommitTextEditor extends AutoCompleteEditor {

  /**
   * Also listens to the combo, so items picked with the mouse are taken into the editor.
   */
  public CommitTextEditor(ReminderComboBox combo) {
    super(combo);
    combo.addActionListener(new EditorActionListener(this, combo));
  }

  /**
   * Keeps the entered value in the editor instead of the found one.
   */
  @Override
  protected void setEditorText(String enteredValue, String foundValue) {
    editor.setText(enteredValue);
  }
}
