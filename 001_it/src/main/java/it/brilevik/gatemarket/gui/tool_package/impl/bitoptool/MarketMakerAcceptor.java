package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

/** A filter that lists the market makers, told of each one the Members subscription brings. */
public interface MarketMakerAcceptor {

	void addMarketMaker(MarketMaker marketMaker);
}
