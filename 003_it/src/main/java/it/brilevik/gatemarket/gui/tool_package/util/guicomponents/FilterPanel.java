/*
 * Left-aligned panel holding FilterTextFields; the first FilterTextField added also creates a
 * single clear-filter button, whose action empties every filter field in the panel.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

public class FilterPanel extends JPanel {

	private JButton clearFilter;

	public FilterPanel() {
		super();
		FlowLayout flo=new FlowLayout(FlowLayout.LEFT);
		setLayout(flo);
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		synchronized(getTreeLock()) {
			// The nested add re-enters addImpl, but the button is not a FilterTextField, and
			// clearFilter is already set, so only one button is made. It is appended before the
			// field itself.
			if(comp instanceof FilterTextField && clearFilter==null)
			{
				clearFilter=new JButton((ImageIcon)ResourceLoader.getProperty(null,"gif_ICON_FILTER_DELETE"));
				clearFilter.setToolTipText("Remove Filter");
				ClearFilterListener cfl=new ClearFilterListener(this);
				clearFilter.addActionListener(cfl);
				add(clearFilter);
			}
		}
		super.addImpl(comp, constraints, index);
	}


	/**
	 * Setting "" makes each field show its placeholder and, through its document listener, drop
	 * its filter once the timer fires.
	 */
	public void clearFilters() {
		Component[] comps= getComponents();
		for(int i=0; i<comps.length; i++) {
			Component c=comps[i];
			if(c instanceof FilterTextField)
			{((FilterTextField) c).setText("");}
		}
	}
}
