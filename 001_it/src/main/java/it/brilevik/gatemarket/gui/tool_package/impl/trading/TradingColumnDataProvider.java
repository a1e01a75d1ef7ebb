/*
 * Decides, column by column, which filter editor the trading table offers and what it is built
 * with, by overriding the same two FilterState hooks as the portfolio variant but for this table's
 * column names, several of which are numeric strings. getEditorClassName sorts columns into no
 * editor, FilterPanelFactory, or FilterState's default. getEditorArguments builds the matching
 * value lists, drawing on currency, customer and customer-code sources and on the owning window's
 * portfolios.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.util.Currency;
import unnamed.CustomerFieldNames;
import unnamed.CurrencyCatalog;
import unnamed.FilterState;
import unnamed.ValidationException;
import unnamed.CustomerListCache;
import unnamed.FilterPanelFactory;

class TradingColumnDataProvider
    extends FilterState
{

        TradingColumnDataProvider(TradingWindow window)
        {
            this.window = window;
        }

        /**
         * Column names are compared exactly with String.equals, so "15" and "015" are different
         * columns; a null columnName throws NullPointerException.
         */
        @Override
        protected String getEditorClassName(int filterGroupIdx, int filterIdx, String columnName, String additionalRef)
            throws ValidationException
        {
            // columns without a filter editor
            if(columnName.equals("FSt") || columnName.equals("30") || columnName.equals("InstrumentDescription") || columnName.equals("Symbol") || columnName.equals("ISIN") || columnName.equals("RICReuters") || columnName.equals("55") || columnName.equals("Check") || columnName.equals("MarketInfo"))
                return null;
            // columns filtered by choosing from a list of values
            if(columnName.equals("54") || columnName.equals("20") || columnName.equals("15") || columnName.equals("10550") || columnName.equals("CustomerType") || columnName.equals("10126") || columnName.equals("Customer") || columnName.equals("10181"))
                return FilterPanelFactory.class.getName();
            // Any column in neither group keeps FilterState's default editor.
            return super.getEditorClassName(filterGroupIdx, filterIdx, columnName, additionalRef);
        }

        /**
         * Each FilterPanelFactory column receives a new empty ArrayList, the column name, and its
         * choosable values, in that order. Unmatched columns fall through to FilterState's
         * arguments.
         */
        @Override
        protected Object[] getEditorArguments(int filterGroupIdx, int filterIdx, String columnName, String additionalRef)
            throws ValidationException
        {
            // These mirror the no-editor group above, except that "Check" and "MarketInfo" are not
            // listed and so reach the superclass call at the end.
            if(columnName.equals("FSt") || columnName.equals("30") || columnName.equals("InstrumentDescription") || columnName.equals("Symbol") || columnName.equals("ISIN") || columnName.equals("RICReuters") || columnName.equals("55"))
                return null;
            // Column "15" lists the names of all currencies in CurrencyCatalog, rebuilt on every
            // call.
            if(columnName.equals("15"))
            {
                java.util.List currencies = CurrencyCatalog.getCurrencies();
                List currCodes = new ArrayList();
                Iterator iterator = currencies.iterator();
                // Equivalent to a for-each loop: it stops once hasNext() is false, and it casts
                // each element to Currency. A catalog of two currencies yields their two names in
                // catalog order; an empty catalog yields an empty list.
                do
                {
                    if(!iterator.hasNext())
                        break;
                    Currency curr = (Currency)iterator.next();
                    currCodes.add(curr.getName());
                } while(true);
                return (new Object[] {
                    new ArrayList(), columnName, currCodes
                });
            }
            if(columnName.equals("54"))
            {
                // The side list is copied before "C" is removed, so CustomerFieldNames.SIDES
                // itself is never modified. For example, if SIDES were [X, "C", Y], states becomes
                // [X, Y]. remove(Object) drops only the first "C", and the list is unchanged if
                // none is present.
                List states = new ArrayList(CustomerFieldNames.SIDES);
                states.remove("C");
                return (new Object[] {
                    new ArrayList(), columnName, states
                });
            }
            // Columns "20", "10550" and "CustomerType" pass CustomerFieldNames fields as they are,
            // without copying them.
            if(columnName.equals("20"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.TAG_20_VALUES
                });
            if(columnName.equals("10550"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.OWN_THIRD_PARTY_VALUES
                });
            if(columnName.equals("CustomerType"))
                return (new Object[] {
                    new ArrayList(), columnName, CustomerFieldNames.CUSTOMER_TYPES
                });
            // The customer codes for column "10126" and the customers are copied on each call,
            // giving the editor a snapshot taken when its arguments are requested.
            if(columnName.equals("10126"))
                return (new Object[] {
                    new ArrayList(), columnName, new ArrayList(CustomerCodeRegistry.getCustomerCodes())
                });
            if(columnName.equals("Customer"))
                return (new Object[] {
                    new ArrayList(), columnName, new ArrayList(CustomerListCache.getCustomers())
                });
            // Column "10181" takes its values from the owning window's getPortfolios, passed on
            // without copying.
            if(columnName.equals("10181"))
                return (new Object[] {
                    new ArrayList(), columnName, window.getPortfolios()
                });
            else
                return super.getEditorArguments(filterGroupIdx, filterIdx, columnName, additionalRef);
        }

        /**
         * Owning trading window; it is read only for its portfolio list.
         */
        final TradingWindow window;
}
