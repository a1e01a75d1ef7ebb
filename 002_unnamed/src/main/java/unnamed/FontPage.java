/*
 * Font settings page. setState loads a saved font into the chooser; apply and restore push the
 * chooser's font to the table and keep it as the baseline. resetToDefaults pushes the font without
 * moving the baseline, and cancel puts the baseline font back.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.optiondialog.FontTabs;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class FontPage extends SettingsPage {

	private FontTabs fontPanel;

	/**
	 * Font that cancel returns to; only setState, apply and restore update it.
	 */
	private Font savedFont;

	public FontPage(String name, SplitTable panel, ContainerSettings table2,
			TextSource textSource) {
		super(name, panel, table2, textSource);
		this.fontPanel = new FontTabs();
	}

	@Override
	public void resetToDefaults() {
		Font newValue = (Font) this.fontPanel.getValue();
		this.applyDefaults(newValue);
		table.setFont(newValue);
	}

	@Override
	public void cancel() {
		this.revertValues(this.savedFont);
		this.table.setFont(this.savedFont);
	}

	@Override
	public void apply() {
		Font font = (Font) this.fontPanel.getValue();
		this.commitValues(font);
		this.table.setFont(font);
		this.savedFont = font;
	}

	@Override
	public JPanel getPanel() {
		return this.fontPanel;
	}

	@Override
	public void restore() {
		Font font = (Font) fontPanel.getValue();
		this.restoreValues(font);
		table.setFont(font);
		this.savedFont = font;
	}

	@Override
	public void setState(Object[] values) {
		this.savedFont = (Font) values[0];
		this.fontPanel.setValue(this.savedFont);
	}

	@Override
	public void setObject(Object object) {
		this.fontPanel.setValue(object);
	}
}
