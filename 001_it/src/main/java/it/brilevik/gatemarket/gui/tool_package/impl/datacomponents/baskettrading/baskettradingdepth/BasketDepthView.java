/*
 * Contract for a basket depth window: its basket, unit name and Swing panel, closing, and
 * activation driven by an object that may carry a level.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;

import javax.swing.JComponent;

public interface BasketDepthView {


	Basket getBasket();
	void setBasket(Basket basket);
	void close();
	String getUnitName();
	JComponent getPanel();
	
	void activateDepth(Object activationObject);
	void deactivateDepth(Object activationObject);
	

}
