package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.CellRendererBase;

import java.text.Format;

/**
 * A column of the data source values, shown in its field's format.
 */
class ColumnRenderer extends CellRendererBase {

	final DataSourceSetupPanel panel;

	ColumnRenderer(DataSourceSetupPanel panel, Format format) {
		super(format);
		this.panel = panel;
	}
}
