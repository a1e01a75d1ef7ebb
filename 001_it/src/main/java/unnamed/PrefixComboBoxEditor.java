package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * <p>Title: PrefixComboBoxEditor</p>
 *
 * <p>Description: subclasses the comboboxeditor to provide a prefix auto complete
 * </p>
 *
 *
 */

public class PrefixComboBoxEditor implements FocusListener, ComboBoxEditor
{
    protected JTextField editor;
    protected Object oldValue;
    protected ComboBoxItem combo;
    protected ListComboBoxModel model;
    protected Comparator comparator;

    // The value of the model index when the most recent search successfully
    // found an element
    protected int matchIndex = 0;

    // A hint that we're in the process of manipulating the editor value
    // here, so ignore any setItem() calls
    protected boolean editing = false;

    /**
     * Creates a new PrefixComboBoxEditor object.
     */
    public PrefixComboBoxEditor(ComboBoxItem combo)
    {
        this.combo = combo;
        comparator = new PrefixComparator();

        model = (ListComboBoxModel) this.combo.getModel();
        editor = new EditorTextField("", 9);
        editor.setBorder(null);
        editor.addKeyListener(new KeyCharForwarder(this));
        editor.addActionListener(new EditorActionListener(this));
        this.combo.addPopupMenuListener(new EditorPopupListener(this));

    }

    /**
     * Turns a binarySearch result into a model index: a negative insertion point -(p)-1 becomes p,
     * for example -3 becomes 2, and a match is moved back to the first item sharing the prefix,
     * ignoring case.
     */
    protected int findPrefixMatch(int i, String prefix)
    {
        int index;

        if (i < 0)
        {
            i = (-1 * i) - 1;
        }

        // An insertion point past the end is clamped to the last index; on an empty model this
        // yields -1.
        if (model.getSize() <= i)
        {
            // This is past our end of our range
            index = model.getSize() - 1;
        }
        else if (((String) model.getElementAt(i)).toUpperCase().startsWith(prefix.toUpperCase()))
        {
            // findPrefixMatch found the match, but we need to make sure it's the
            // first element of the block of matched elements.
            index = -1;
            boolean test = false;

            // Walks backwards until an item no longer matches, so within a sorted block such as
            // "AB","ABC","ABD" a hit on "ABD" gives the index of "AB".
            for (int j = i - 1; ((index == -1) && (j >= 0)); j--)
            {
                test = ((String) model.getElementAt(j)).toUpperCase().startsWith(prefix.
                    toUpperCase());

                // If the element doesn't match the prefix, then the element
                // after the original is the first match and we break.
                if (!test)
                {
                    index = j + 1;
                }
            }

            // If the element previous to the 0 element matches the
            // prefix, then 0 is the first match.
            if (index == -1)
            {
                index = 0;
            }
        }
        else
        {
            // The prefix matches nothing, so the insertion point itself is used, as the nearest
            // item.
            index = i;

            if (index >= model.getSize())
            {
                index--;
            }
        }

        return index;
    }

    /**
     * Get the selected index (corresponding to the prefix this editor text
     * represents.
     *
     * @return the selectedIndex or an insertion point.
     */
    public int getSelectedIndex()
    {
        // Uses the position from the last key press with the editor text as it is now.
        return findPrefixMatch(matchIndex, editor.getText());
    }

    /**
     * Return the component to be used to edit the value of this combo.
     *
     * @return the component to be used to edit the value of this combo.
     */
    @Override
    public Component getEditorComponent()
    {
        return editor;
    }

    /**
     * Set the value for this combo's document
     */
    @Override
    public void setItem(Object value)
    {
        // A call made by this editor's own setSelectedIndex is skipped once, so the text the user
        // typed is not overwritten.
        if (editing)
        {
            editing = false; // reset hint
            return;
        }
        if (value != null)
        {
            editor.setText(value.toString());

            // We assume that the strings being matched are the same
            // type as value, which works most of the time
            oldValue = value;
        }
        else
        {
            editor.setText("");
        }
    }

    /**
     * Get the value for this combo.
     */
    @Override
    public Object getItem()
    {
        Object newValue = editor.getText();

        // For a non-String original, returns the original when the text is unchanged, or otherwise
        // tries the type's static valueOf(String).
        if ((oldValue != null) && !(oldValue instanceof String))
        {
            // The original value is not a string. Should return the value in it's
            // original type.
            if (newValue.equals(oldValue.toString()))
            {
                return oldValue;
            }
            else
            {
                // Must take the value from the editor and get the value and cast it
                // to the new type.
                Class cls = oldValue.getClass();

                try
                {
                    Method method = cls.getMethod("valueOf", new Class[]
                            {String.class});
                    // If valueOf fails, the raw text is returned as a String.
                    newValue = method.invoke(oldValue, new Object[] {editor.getText()});
                }
                catch (Exception ex)
                {
                    // Fail silently and return the newValue (a String object)
                }
            }
        }

        return newValue;
    }

    @Override
    public void selectAll()
    {
        editor.selectAll();
        editor.requestFocus();
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        // Empty Stub
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        // Empty Stub
    }

    @Override
    public void addActionListener(ActionListener l)
    {
        editor.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l)
    {
        editor.removeActionListener(l);
    }

    /**
     * Runs on each typed key: opens the popup, finds the first item matching the typed prefix and
     * selects it; ENTER instead replaces the text with that item.
     */
    final void handleKeyTyped(char keyChar)
    {
        // Show the popup unless the user pressed ENTER.
        boolean popupIsVisible = combo.isPopupVisible();

        if (!popupIsVisible && (keyChar != '\n'))
        {
            combo.showPopup();
        }

        int position = 0;

        if (editor.getText().length() != 0)
        {
            // binarySearch only gives a meaningful result if model items are sorted in the
            // comparator's order; empty text always maps to position 0.
            position = Collections.binarySearch(model.getItems(), editor.getText(),
                    comparator);
        }

        if (position != matchIndex)
        {
            matchIndex = position;
        }

        // Now translate that position into a selectable model index:
        // findPrefixMatch searches backwards to the first item matching the prefix.
        int i = findPrefixMatch(position, editor.getText());

        // we got an <ENTER>
        if (keyChar == '\n')
        {
            // check actual entered items
            completeText(editor.getText(),
                (String) combo.getModel().getElementAt(i));
            return;
        }

        // we push this to the combobox down below.
        editing = true;

        // Display the new selected item as defined by the matched prefix.
        combo.setSelectedIndex(i);
    }

    protected void completeText(String prefix, String completion)
    {
        editor.setText(completion);
    }
}
