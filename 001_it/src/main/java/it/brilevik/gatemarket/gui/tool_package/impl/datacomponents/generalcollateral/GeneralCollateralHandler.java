package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * What the general collateral window asks of its component: a definition sent, a spot price
 * previewed or followed, a definition's details and baskets, the definition shown.
 */
public interface GeneralCollateralHandler {

	void submitDefinition(StringBuffer requestText);

	void previewPrice(StringBuffer requestText, String rowKey);

	void requestGcDetails(String id);

	/** A definition chosen to be filled in (its basket editable). */
	void updateGeneralCollateral(GeneralCollateral gc);

	/** A definition chosen to be looked at. */
	void changeGeneralCollateral(GeneralCollateral gc);

	/** The baskets of the definition shown, asked again. */
	void refreshGeneralCollateral();

	Instrument getInstrument(String refCode);

	void subscribeSpotPrice(String instrumentCode, String rowKey);

	void unsubscribeSpotPrice(String rowKey);
}
