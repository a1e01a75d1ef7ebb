/*
 * Holds a grouping flag that starts false and changes only through setGroupingUsed. The main
 * method turns grouping on in a NumberFormatter2, then parses and formats long decimal strings and
 * prints the results, printing the stack trace of any ParseException.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.ParseException;

class NumberGroupingConfig implements GroupingSettings {
	private boolean groupingUsed=false;
	public NumberGroupingConfig() {
		super();
	}
	@Override
	public void setGroupingUsed(boolean b) {
		this.groupingUsed=b;	
	}

	@Override
	public boolean isGroupingUsed() {
		return this.groupingUsed;
	}
	
	public static void main(String[] args) {
		NumberFormatter2 dnf=new NumberFormatter2();
		
		
		dnf.setGroupingUsed(true);
		try {
			Object o=dnf.parseObject("99999999999999999999999999999999999.99999");
			System.out.println(dnf.format(o));
			System.out.println(dnf.format("7393837926.3784618"));
			System.out.println(dnf.format("73938379268.378461"));
		}
		catch(ParseException pe) {
			pe.printStackTrace();
		}
	}
}
