/*
 * Autocompletes typed text against the sorted ItemListModel of a SelectableComboBox and serves as
 * that combo's ComboBoxEditor. On each key release EditorKeyListener calls onKeyTyped. onKeyTyped
 * binary-searches the model for the text, and findMatchIndex moves back to the first item that
 * starts with it. For ordinary keys the match is only selected in the combo list, and
 * ignoreNextSetItem keeps the typed text from being overwritten. For Enter, or when PopupListener
 * sees the popup closing, the match's text is copied into the editor. The fields set in the
 * constructor are shared with those listener classes.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

public class AutoCompleteEditor implements FocusListener, ComboBoxEditor
{

    protected JTextField editor;

    protected Object selectedItem;

    protected SelectableComboBox combo;

    protected ItemListModel matchList;

    protected Comparator comparator;

    /**
     * Result of the most recent binary search in onKeyTyped. It may be negative, using the
     * not-found encoding, and getSelectedIndex reuses it with the current text.
     */
    protected int lastIndex = 0;

    /**
     * One-shot flag: when true, the next setItem call is skipped and clears the flag, so a
     * selection made while typing does not replace the text.
     */
    protected boolean ignoreNextSetItem = false;

    public AutoCompleteEditor(SelectableComboBox combo)
    {
        this.combo = combo;
        comparator = new CaseInsensitivePrefixComparator();
        // The combo's model must be an ItemListModel, or this cast throws ClassCastException.
        matchList = (ItemListModel) this.combo.getModel();

        editor = new EditorTextField("", 9);

        editor.setBorder(null);

        editor.addKeyListener(new EditorKeyListener(this));

        editor.addActionListener(new HidePopupListener(this));

        this.combo.addPopupMenuListener(new PopupListener(this));
    }

    /**
     * Turns a search position into the index of the first item that has key as a case-insensitive
     * prefix. If the item at that position has no such prefix, the position is returned unchanged.
     * Example: items apple, banana, band, cat, key "ban" and lastIndex -3 give position 2
     * ("band"). That item matches, the walk back passes "banana" and stops at "apple", so the
     * result is 1.
     */
    protected int findMatchIndex(int lastIndex, String key)
    {
        int matchIndex;

        if (lastIndex < 0)
        {
            // Undoes binarySearch's encoding of a missed key as -(insertion point) - 1. For
            // example, -3 becomes insertion point 2.
            lastIndex = (-1) * lastIndex - 1;
        }

        // A position past the end is clamped to the last item. On an empty list this yields -1,
        // which ItemListModel.getElementAt maps to null.
        if (matchList.getSize() <= lastIndex)
        {
            matchIndex = matchList.getSize() - 1;
        }

        // passiamo all'indietro gli elementi fino a che non ne troviamo uno per cui key non è prefisso
        else if (((String) matchList.getElementAt(lastIndex)).toUpperCase().startsWith(key.toUpperCase()))
        {

            boolean trovato = false;

            int i = lastIndex - 1;

            while (!trovato && (i >= 0))
            {

                if (!((String) matchList.getElementAt(i)).toUpperCase().startsWith(key.toUpperCase()))
                {
                    trovato = true;
                }
                else
                {
                    i--;
                }
            }

            // The loop stops one before the first matching item, or at -1 when every earlier item
            // matches, so step forward once.
            i = i + 1;


            if (i >= matchList.getSize())
            {
                i = i - 1;
            }
            matchIndex = i;
        }
        else
        {
            // No prefix match at this position; the search position itself is returned.
            matchIndex = lastIndex;
        }

        return matchIndex;
    }

    /**
     * Recomputes the match from the editor's current text, starting from the position found at the
     * last keystroke.
     */
    public int getSelectedIndex()
    {
        String key = editor.getText();

        int matchIndex = findMatchIndex(lastIndex, key);

        return matchIndex;
    }

    @Override
    public Component getEditorComponent()
    {
        return editor;
    }

    @Override
    public void setItem(Object anObject)
    {

        if (ignoreNextSetItem)
        {
            ignoreNextSetItem = false;
            return;
        }

        // A null item clears the text but leaves selectedItem at its previous value.
        if (anObject != null)
        {
            editor.setText(anObject.toString());
            selectedItem = anObject;

        }
        else
        {
            editor.setText("");
        }
    }

    @Override
    public Object getItem()
    {

        Object item = editor.getText();

        // For non-String items, edited text is turned back into the item's type through a public
        // valueOf(String) method, looked up by reflection. Example: selected Integer 5 and text
        // "7" give Integer 7. If valueOf is missing or fails, the plain text String is returned.
        // Unchanged text returns the selected object itself.
        if (selectedItem != null && !(selectedItem instanceof String))
        {

            if (!item.equals(selectedItem.toString()))
            {
                Class elementClass = selectedItem.getClass();

                try
                {
                    Method method = elementClass.getMethod("valueOf", new Class[]
                            {String.class});
                    item = method.invoke(selectedItem, new Object[]
                            {editor.getText()});
                }
                catch (Exception ex)
                {
                    // Failed to invoke the method valueOf
                }
            }
            else
            {
                item = selectedItem;
            }
        }

        return item;
    }

    @Override
    public void selectAll()
    {
        editor.selectAll();
        // Also moves keyboard focus to the text field, so the selection is visible and typing
        // replaces it.
        editor.requestFocus();
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
    }

    @Override
    public void addActionListener(ActionListener le)
    {
        editor.addActionListener(le);
    }

    @Override
    public void removeActionListener(ActionListener le)
    {
        editor.removeActionListener(le);
    }

    /**
     * Runs after the character is already in the field. Any key except Enter opens the popup so
     * the match can be seen.
     */
    final void onKeyTyped(char key)
    {
        if (!combo.isPopupVisible() && key != KeyEvent.VK_ENTER)
        {
            combo.showPopup();
        }

        // ottengo l'indice richiesto mediante una ricerca binaria
        int currentIndex = 0;
        // Empty text skips the search and starts at index 0. Collections.binarySearch assumes the
        // list is sorted in the comparator's order; ItemListModel.addItems sorts it by natural
        // order.
        if (!editor.getText().equals(""))
            currentIndex = Collections.binarySearch(matchList.getItems(), editor.getText(), comparator);

        // se ho ottenuto un indice diverso sovrascrivo lastIndex
        if (currentIndex != lastIndex)
            lastIndex = currentIndex;

        // With Enter, the match's text replaces the typed text through applyMatch. Otherwise the
        // match is only selected in the combo.
        int matchIndex = findMatchIndex(currentIndex, editor.getText());

        // se ho premuto ENTER applico il match
        if (key == KeyEvent.VK_ENTER)
            applyMatch(editor.getText(), (String) combo.getModel().getElementAt(matchIndex));

        else
        { // altrimenti mostro con la combo l'elemento di matchIndex
            // Setting the flag before setSelectedIndex makes the setItem call that may follow the
            // selection change a no-op, so the partially typed text stays in the field.
            ignoreNextSetItem = true;
            combo.setSelectedIndex(matchIndex);
        }

    }

    /**
     * Replaces the editor text with the matched element, which is null when the model is empty.
     */
    protected void applyMatch(String text, String match)
    {
        editor.setText(match);
    }
}
