package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import unnamed.MarketService;

/**
 * The window the intraday trades query panel serves: it runs the query the panel builds (one
 * filter, or a list of filter entries) for the instrument chosen, clears its results, and tells
 * the panel its tool and the dictionary service.
 */
public interface RowDataModel {

    void applyFilter(String filter, Instrument instrument);

    void applyFilters(List filters, Instrument instrument);

    void resetFilter();

    void updateFilterWarning(String filter);

    ToolIdentifier getIdentifier();

    MarketService getService();

    int getToolID();
}
