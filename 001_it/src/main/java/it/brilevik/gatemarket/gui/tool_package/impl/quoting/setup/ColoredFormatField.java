/*
 * Renderer that hands its Format to the base renderer and paints a row red when the string given
 * is null or empty and white otherwise, so blank entries stand out.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.Color;
import java.text.Format;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.CellRendererBase;

class ColoredFormatField extends CellRendererBase {

	final DataSourceSelector dataSourceSelector;

	ColoredFormatField(DataSourceSelector dataSourceSelector,Format valueFormat) {
		super(valueFormat);
		this.dataSourceSelector = dataSourceSelector;
	}

	@Override
	protected Color getRowBackground(String s){
		return ( s==null || s.length()==0 ? Color.RED : Color.WHITE );
	}
}
