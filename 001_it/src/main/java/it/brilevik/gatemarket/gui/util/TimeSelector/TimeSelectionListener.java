package it.brilevik.gatemarket.gui.util.TimeSelector;

import java.util.Date;

/** Told of each time a TimeSelector's field takes (null for an empty field that may be empty). */
public interface TimeSelectionListener {

	void onDateChanged(Date date);
}
