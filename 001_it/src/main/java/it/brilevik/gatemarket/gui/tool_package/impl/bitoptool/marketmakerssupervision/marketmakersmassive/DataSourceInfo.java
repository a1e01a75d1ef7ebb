package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;

/** The window a filter section serves: its context, whose tool unit names the texts. */
interface DataSourceInfo {

	BitopToolContext getContext();
}
