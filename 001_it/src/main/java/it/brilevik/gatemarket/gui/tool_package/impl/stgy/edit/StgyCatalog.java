/*
 * Holds the lookup tables the strategy editor works from: tradable items, condition field
 * definitions, the fixed Suspend and Resume actions, the BUY and SELL side names and the
 * predefined functions. Items and field definitions stay null until set, and the find methods scan
 * linearly, returning the first match or null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyAction;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import unnamed.FunctionDef;

/**
 * Catalogo di items, definizioni di campo, azioni e lati usati dall'editor.
 */
public class StgyCatalog {

    private StgyItem[] items;
    private ConditionType[] fieldDefs;
    private StgyAction[] actions = new StgyAction[2];
    private String[] sideNames;
    /** the functions every strategy may call */
    private FunctionDef[] functions = new FunctionDef[0];

    public StgyCatalog() {

        StgyAction a1 = new StgyAction();
        a1.setName("Suspend");

        actions[0] = a1;

        StgyAction a2 = new StgyAction();
        a2.setName("Resume");
        actions[1] = a2;

        a1 = a2 = null;

        sideNames = new String[] { "BUY", "SELL" };
    }

    public StgyItem[] getItems() {
        return items;
    }

    /**
     * Matches uri against each item's market class; setItems must have been called first, since a
     * null array is not checked. With duplicates, the earliest entry wins.
     */
    public StgyItem findItem(String uri) {

        StgyItem item;

        for (int i = 0; i < items.length; i++) {

            item = items[i];
            if (item.getMarketClass().equals(uri)) {
                return item;
            }
        }

        return null;
    }

    public void setItems(StgyItem[] items) {
        this.items = items;
    }

    public ConditionType[] getFieldDefs() {
        return fieldDefs;
    }

    /**
     * Same linear scan as findItem, but keyed on the condition type's label.
     */
    public ConditionType findFieldDef(String uri) {

        ConditionType fd;

        for (int i = 0; i < fieldDefs.length; i++) {

            fd = fieldDefs[i];
            if (fd.getLabel().equals(uri)) {
                return fd;
            }
        }

        return null;
    }

    public void setFieldDefs(ConditionType[] fieldDefs) {
        this.fieldDefs = fieldDefs;
    }

    public StgyAction[] getActions() {
        return actions;
    }

    public FunctionDef[] getFunctions() {
        return functions;
    }

    public void setFunctions(FunctionDef[] functions) {
        this.functions = functions;
    }

    /** Is the function one of the catalog's (predefined) functions? */
    public boolean isPredefined(FunctionDef function) {
        // Uses equals() through List.contains, so an equal but separate FunctionDef also counts; a
        // null array gives false.
        return functions != null && java.util.Arrays.asList(functions).contains(function);
    }

    public String[] getSideNames() {
        return sideNames;
    }

    /**
     * Leaves functions and side names in place; getActions() returns null afterwards.
     */
    public void clear() {

        this.items = null;
        this.fieldDefs = null;
        actions = null;

    }

}
