package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.globalcalculationparameters;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The tool that hosts the trader's global calculation parameters (the interest rate curves): it sends their requests,
 * hands the replies to the data components added to it and docks their windows.
 */
public interface GlobalCalculationParametersHandler extends SessionChannel {

	void addDataComponent(DataComponent component);

	void removeDataComponent(DataComponent component);

	void init(ToolFrame toolView);
}
