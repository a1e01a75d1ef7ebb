/*
 * Callback told the two dates of a range whenever that range changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import java.util.Date;

public interface RFQDateRangeListener {
	
	public void dateRangeChanged(Date d1, Date d2) ;

}
