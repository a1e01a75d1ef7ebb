/*
 * Builds a menu item that carries a StrategyId and a list of quotes with no duplicates. Each
 * constructor passes its display arguments to JMenuItem and then stores the strategy.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import unnamed.Quote2;
import unnamed.StrategyId;

public class StrategyMenuItem extends JMenuItem {

    StrategyId strategy;
    /**
     * Kept free of duplicates by addQuote, in the order of addition.
     */
    private List quotes = new ArrayList();

    public StrategyMenuItem(StrategyId strategy) {
	super();
	setStrategy(strategy);
    }

    public StrategyMenuItem(StrategyId strategy, Action a) {
	super(a);
	setStrategy(strategy);
    }

    public StrategyMenuItem(StrategyId strategy, Icon icon) {
	super(icon);
	setStrategy(strategy);
    }

    public StrategyMenuItem(StrategyId strategy, String text) {
	super(text);
	setStrategy(strategy);
    }

    public StrategyMenuItem(StrategyId strategy, String text, Icon icon) {
	super(text, icon);
	setStrategy(strategy);
    }

    public StrategyMenuItem(StrategyId strategy, String text, int mnemonic) {
	super(text, mnemonic);
	setStrategy(strategy);
    }

    public StrategyId getStrategy() {
	return strategy;
    }

    public void setStrategy(StrategyId strategy) {
	this.strategy = strategy;
    }

    /**
     * Removes the first equal quote. Nothing happens if the quote is absent.
     */
    public void removeQuote(Quote2 quote) {
	quotes.remove(quote);
    }

    public void addQuote(Quote2 quote) {
	if (quotes.contains(quote)) {
	    return;
	}
	quotes.add(quote);
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers change this item's quotes.
     */
    public List getQuotes() {
	return quotes;
    }
}
