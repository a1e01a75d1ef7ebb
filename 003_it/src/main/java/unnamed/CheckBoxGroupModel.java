package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * classe che può contenere per ogni elemento uno stato.
 * E' presente un valore con stato true che indica che l'elemento è attivo(true) o No (false)
 * 
 *
 */
public class CheckBoxGroupModel {

    /**
     * key = stringa dell'oggetto a cui è associato uno stato booleano
     */
    protected Map states = new HashMap();
    private Map itemsByKey = new HashMap();
    private List orderedKeys = new ArrayList();
    protected boolean changed = true;

    public CheckBoxGroupModel() {
    }

    /**
     * crea con il contenuto di items e per ogni oggetto imposta il relativo stato
     * booleano a false
     * @param items
     */
    public CheckBoxGroupModel(Object[] items) {
        this();

        for (Object c : items) {
            addItem(c, false);
        }
    }

    public List getList() {
        return Collections.unmodifiableList(orderedKeys);
    }

    public void addItem(Object item, boolean value) {
        states.put(item.toString(), value);
        itemsByKey.put(item.toString(), item);
        orderedKeys.add(item.toString());
    }

    public boolean setChecked(String key, boolean newV) {
        states.put(key, newV);
        int cc = 0;
        for (Boolean b : (Collection<Boolean>) states.values()) {
            cc += (b ? 1 : 0);
        }

        if (cc == 0) {
            states.put(key, !newV);
            System.out.println("tutte le check box non possono essere nulle");
        }

        changed = (cc != 0);

        return cc != 0;
    }

    public boolean isChanged() {
        return changed;
    }

    public List getCheckedItems() {
        List cks = new ArrayList();
        for (String k : (List<String>) orderedKeys) {
            if (isChecked(k)) {
                cks.add(itemsByKey.get(k));
            }
        }
        return cks;
    }

    public boolean isChecked(String key) {

        Boolean b = (Boolean) states.get(key);

        if (b != null) {
            return b.booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public String toString() {

        StringBuilder stringbuilder = new StringBuilder();

        for (Map.Entry entry : (Set<Map.Entry>) states.entrySet()) {

            stringbuilder.append('[').append((String) entry.getKey()).append(" -> ").append(entry.getValue()).append(']');
        }

        return stringbuilder.toString();
    }
}
