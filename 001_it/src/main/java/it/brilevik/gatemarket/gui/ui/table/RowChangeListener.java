package it.brilevik.gatemarket.gui.ui.table;

/**
 * Told before and after a table's rows are inserted, updated or removed; each hook answers whether
 * it has handled the change.
 */
public interface RowChangeListener {

	boolean onBeforeInsert(RowChangeEvent event);

	boolean onBeforeUpdate(RowChangeEvent event);

	boolean onAfterUpdate(RowChangeEvent event);

	boolean onAfterChange(RowChangeEvent event);

	boolean onBeforeRemove(RowChangeEvent event);

	boolean onAfterRemove(RowChangeEvent event);
}
