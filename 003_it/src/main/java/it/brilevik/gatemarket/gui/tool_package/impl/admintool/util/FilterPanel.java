/*
 * A left-aligned flow panel that holds FilterTextField widgets and adds a single clear button,
 * which empties all those fields at once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FilterPanel extends JPanel {

	private JButton clearFilter;

	public FilterPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
        // The first FilterTextField added creates the clear button, so a panel with no filter
        // fields shows none; when the field is appended, the button lands just ahead of it.
        synchronized(getTreeLock()){
            if (comp instanceof FilterTextField){
                if (clearFilter == null){
                    ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_FILTER_DELETE");
                    clearFilter = new JButton(icon);
                    clearFilter.setToolTipText("Remove Filter");
                    ActionListener listener = new ClearFilterListener(this);
                    clearFilter.addActionListener(listener);
                    add(clearFilter);
                }
            }
        }
		super.addImpl(comp, constraints, index);
	}

	public void clearAllFilters(){
		Component[] comps = getComponents();

		for (int i = 0; i < comps.length; i++) {
			Component component = comps[i];
			if (component instanceof FilterTextField){
				FilterTextField f=(FilterTextField) component;
				// Empty text makes the field show its placeholder, and the resulting document
				// change restarts that field's filter timer, which then clears its column filter.
				f.setText("");
			}
		}
	}
}
