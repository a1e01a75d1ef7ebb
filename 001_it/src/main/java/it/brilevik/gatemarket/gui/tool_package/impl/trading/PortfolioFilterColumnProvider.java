/*
 * Decides, column by column, which filter editor the portfolio table offers and what that editor
 * is built with, by overriding two FilterState hooks that match on column names.
 * getEditorClassName picks among no editor (null), FilterPanelFactory for value-list columns, and
 * FilterState's default. getEditorArguments supplies the value list for each FilterPanelFactory
 * column. The owning window is consulted only for its portfolio list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.ArrayList;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import unnamed.CustomerFieldNames;
import unnamed.FilterState;
import unnamed.ValidationException;
import unnamed.CustomerListCache;
import unnamed.FilterPanelFactory;

class PortfolioFilterColumnProvider
    extends FilterState
{

        PortfolioFilterColumnProvider(TradingWindow window)
        {
            this.window = window;
        }

        /**
         * Matching is exact and case-sensitive through String.equals, so a column named "side"
         * would miss the list-chooser group and get FilterState's default editor; a null
         * columnName throws NullPointerException on the first comparison.
         */
        @Override
        protected String getEditorClassName(int filterGroupIdx, int filterIdx, String columnName, String additionalRef)
            throws ValidationException
        {
            // columns without a filter editor
            if(columnName.equals("FSt") || columnName.equals("Market") || columnName.equals("Symbol") || columnName.equals("ISIN") || columnName.equals("RICReuters") || columnName.equals("Description") || columnName.equals("MarketInfo"))
                return null;
            // columns filtered by choosing from a list of values
            if(columnName.equals("Side") || columnName.equals("Status") || columnName.equals("ESt") || columnName.equals("OwnThirdParty") || columnName.equals("CustomerType") || columnName.equals("CustomerCode") || columnName.equals("Customer") || columnName.equals("Portfolio"))
                return FilterPanelFactory.class.getName();
            else
                return super.getEditorClassName(filterGroupIdx, filterIdx, columnName, additionalRef);
        }

        /**
         * Each list-chooser column gets a three-element array: a new empty ArrayList, the column
         * name, and the values to choose from. The empty list is created anew on every call, so no
         * two returned arrays share it. A column added to the FilterPanelFactory group in
         * getEditorClassName needs a branch here too, or it receives FilterState's default
         * arguments.
         */
        @Override
        protected Object[] getEditorArguments(int filterGroupIdx, int filterIdx, String columnName, String additionalRef)
            throws ValidationException
        {
            // These columns get no arguments, matching their null editor above; "MarketInfo" is
            // not listed here, so it reaches the superclass call at the end.
            if(columnName.equals("FSt") || columnName.equals("Market") || columnName.equals("Symbol") || columnName.equals("ISIN") || columnName.equals("RICReuters") || columnName.equals("Description"))
                return null;
            // Side, Status, ESt, OwnThirdParty and CustomerType pass CustomerFieldNames fields as
            // they are, without copying them.
            if(columnName.equals("Side"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.SIDES
                });
            if(columnName.equals("Status"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.STATUSES
                });
            if(columnName.equals("ESt"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.EXECUTION_STATUSES
                });
            if(columnName.equals("OwnThirdParty"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.OWN_THIRD_PARTY_VALUES
                });
            if(columnName.equals("CustomerType"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.CUSTOMER_TYPES
                });
            // Customer codes and customers are copied into new ArrayLists on each call, so the
            // editor gets a snapshot of the registry or cache taken when its arguments are
            // requested.
            if(columnName.equals("CustomerCode"))
                return (new Object[] {
                    new ArrayList(), columnName, new ArrayList(CustomerCodeRegistry.getCustomerCodes())
                });
            if(columnName.equals("Customer"))
                return (new Object[] {
                    new ArrayList(), columnName, new ArrayList(CustomerListCache.getCustomers())
                });
            // Portfolios come from the owning window's getPortfolios and are passed on as
            // returned, with no copy.
            if(columnName.equals("Portfolio"))
                return (new Object[] {
                    new ArrayList(), columnName, window.getPortfolios()
                });
            else
                return super.getEditorArguments(filterGroupIdx, filterIdx, columnName, additionalRef);
        }

        /**
         * Owning trading window; it is read only here, for its portfolio list.
         */
        final TradingWindow window;
}
