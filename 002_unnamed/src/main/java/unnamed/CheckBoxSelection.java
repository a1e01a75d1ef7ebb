package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stato di selezione di un gruppo di check box.
 */
public class CheckBoxSelection
{
    /**
     * Lo stato di selezione (Boolean) di ogni etichetta.
     */
    protected Map selections;

    /**
     * Keeps the original objects by label, so selected items come back with their own type.
     */
    private Map objectsByKey;

    private List labels;
    /** indica se un valore è stato modificato o meno */
    protected boolean changed;

    public CheckBoxSelection()
    {
        selections = new HashMap();
        objectsByKey = new HashMap();
        labels = new ArrayList();
        // A new set counts as changed.
        changed = true;
    }

    /**
     * Crea il set e setta tutti i valori a non selezionati (false).
     * @param items array con le stringhe che dovranno comparire tra le check boxes
     */
    public CheckBoxSelection(Object[] items)
    {
        this();
        for (Object item : items)
        {
            addItem(item, false);
        }
    }

    public List getList()
    {
        return Collections.unmodifiableList(labels);
    }

    public void addItem(Object label, boolean selected)
    {
        // Labels are keyed by toString, so two items with the same text share one entry.
        selections.put(label.toString(), selected);
        objectsByKey.put(label.toString(), label);
        labels.add(label.toString());
    }

    /**
     * Setta l'elemento indicato con lo stato di selezione indicato dall'utente.<br>
     * <br>
     * <b>The user can't deselect every item, and so a minimum limit of <i>1</i> is settled.</b>
     * @param id        l'etichetta della check box
     * @param checked   se il valore UI a cui è legato viene o meno selezionato, true vuol dire che è stato scelto
     * @return success flag
     */
    public boolean setChecked(String id, boolean checked)
    {
        // If this leaves no box selected the change is reverted and false is returned; changed
        // then becomes false.
        selections.put(id, checked);
        int selected = 0;
        for (Iterator i = selections.values().iterator(); i.hasNext();)
        {
            selected+=(((Boolean)i.next()).booleanValue() ? 1 : 0);
        }
        // all check button's are not allowed to be null
        if (selected == 0)
        {
            selections.put(id, !checked);   // rolliamo-back the choice just made
            System.out.println("tutte le check box non possono essere nulle");
        }
        changed = selected != 0;
        return selected != 0;
    }

    /**
     * <b>Use this method only if you are interested in selection's changes notification.</b>
     * @return  indica se valori in essa creati sono stati modificati
     */
    public boolean isChanged()
    {
        return changed;
    }

    public List getSelectedObjects()
    {
        List tempList = new ArrayList();
        // Returned in insertion order, not map order.
        for (Object label : labels)
        {
            if (isSelected((String)label))
                tempList.add(objectsByKey.get((String)label));
        }
        return tempList;
    }

    public boolean isSelected(String label)
    {
        Boolean b = (Boolean)selections.get(label);
        if (b != null)
            return b.booleanValue();
        return false;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = selections.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            sb.append("[").append((String)entry.getKey()).append(" -> ").append(entry.getValue()).append("]");
        }
        return sb.toString();
    }
}
