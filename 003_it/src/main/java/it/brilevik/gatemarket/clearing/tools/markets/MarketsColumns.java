/*
 * String keys of the four market table columns, used by MarketsPanel.
 */
package it.brilevik.gatemarket.clearing.tools.markets;

public interface MarketsColumns {
	String ID_COLUMN = "Id";
	String ACRONYM_COLUMN = "Acronym";
	String ALPHA_CODE_COLUMN = "Alpha Code";
	String DESCRIPTION_COLUMN = "Description";
}
