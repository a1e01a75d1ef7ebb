/*
 * Row of gapless toolbar buttons that starts with an optional filter button and a select-all
 * button, whose clicks reach the ToolbarListener through small listener classes. Further buttons
 * are appended through addButton, which records each one and applies the toolbar style.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public class ToolbarPanel extends JPanel {

	/**
	 * Package-visible so the button listeners can reach it.
	 */
	ToolbarListener actionListener;
	
	private List buttons  =  new ArrayList();
	
	private JButton filterButton;
	
	

	public ToolbarPanel(ToolbarListener listener) {
		super();
		this.actionListener = listener;
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Asked once here; when filtering is disabled filterButton stays null.
		if(actionListener.isFilterEnabled()) {
			filterButton = new JButton(GuiConstants.ICON_CACHE_1);
			filterButton.setToolTipText(ResourceBundleRegistry.getString("FILTERS"));
			filterButton.addActionListener( new FilterButtonListener(this));
			addButton(filterButton);
		}
		JButton selectAllButton = new JButton(GuiConstants.ICON_CACHE_3);
		selectAllButton.setToolTipText(ResourceBundleRegistry.getString("SELECT_ALL"));
		selectAllButton.addActionListener(new SelectAllButtonListener(this));
		addButton(selectAllButton);
	}
	
	
	
	public List getButtons() {
		// Returns a copy, so callers cannot change the recorded list.
		return new ArrayList(buttons);
	}
	
	
	
	public void addButton(JButton btn) {
		buttons.add(btn);
		LSEGLafControl.get().setStyle(btn, ":bizlaf:ToolBar");
		add(btn);
	}
	
	
	
	public JButton getFilterButton() {
		return filterButton;
	}
}
