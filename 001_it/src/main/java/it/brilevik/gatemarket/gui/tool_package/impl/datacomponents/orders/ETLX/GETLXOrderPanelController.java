/*
 * Controller for the ETLX order panel. It keeps the GBIT_NTIOrderPanelController behaviour but
 * limits time-in-force to DAY, IOC and FOK for every order type. It also builds an AnonymityPanel,
 * passing itself as the cancel listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.ETLX;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI.GBIT_NTIOrderPanelController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;

import unnamed.LifeTimeType;

/**
 * ETLX è un sottocontesto di BITNTI.
 */
public class GETLXOrderPanelController extends GBIT_NTIOrderPanelController 
{

	public GETLXOrderPanelController(String side, OrderContext context) {
		super(side, context);
	}
	

	@Override
	protected void initDefaults() {
		// Replaces the inherited list, so an ETLX order offers only these three codes.
		timeInForceItems = new LifeTimeType[]{ LifeTimeType.fromCode("DAY"), LifeTimeType.fromCode("IOC"), LifeTimeType.fromCode("FOK")};
	}

	/**
	 * ordType is not read, so every order type gets the same three codes.
	 */
	@Override public Object[] getTimeInForceValues(String ordType) { return timeInForceItems; }
	
	@Override
	protected void createPanel() {
		// Passing this as the CancelButtonListener works because the superclass controller is one;
		// the anonymity combo on this panel is locked.
		this.panel = new AnonymityPanel(side, this);
	}

}
