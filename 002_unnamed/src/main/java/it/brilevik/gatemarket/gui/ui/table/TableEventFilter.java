/*
 * Declares one yes-or-no check per kind of table change, each inspecting the ListTableModelEvent
 * it is given.
 */
package it.brilevik.gatemarket.gui.ui.table;

public interface TableEventFilter {

    boolean matchesInsert(ListTableModelEvent desc);

    boolean matchesUpdate(ListTableModelEvent desc);

    boolean matchesDelete(ListTableModelEvent desc);

    boolean matchesRowsChanged(ListTableModelEvent desc);

    boolean matchesCellChanged(ListTableModelEvent desc);

    boolean matchesStructure(ListTableModelEvent desc);

}
