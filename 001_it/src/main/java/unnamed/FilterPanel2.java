package unnamed;

import java.awt.event.ItemEvent;

/**
 * A filter panel as its listeners (ItemChangedListener, ItemToggledListener, KeyReleasedListener)
 * see it: a changed or toggled item and a released key in its text field.
 */
public interface FilterPanel2 {
	void onItemChanged(ItemEvent e);

	void onItemToggled(ItemEvent e);

	void onKeyReleased();
}
