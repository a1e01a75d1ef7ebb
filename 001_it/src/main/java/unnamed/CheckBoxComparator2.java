/*
 * Orders check boxes alphabetically by their action command text, for use with untyped collections
 * of JCheckBox.
 */
package unnamed;

import java.util.Comparator;

import javax.swing.JCheckBox;

class CheckBoxComparator2 implements Comparator
{

    public int compareByActionCommand(JCheckBox box1, JCheckBox box2)
    {
        // Both boxes need a non-null action command; String.compareTo makes "A" sort before "B"
        // and "B" before "a".
        return box1.getActionCommand().compareTo(box2.getActionCommand());
    }

    public int compare(Object o1, Object o2)
    {
        return compareByActionCommand((JCheckBox)o1, (JCheckBox)o2);
    }

    final  TableController presenter;

    CheckBoxComparator2(TableController instrumentfilterpresenter)
    {
        
        presenter = instrumentfilterpresenter;
    }
}
