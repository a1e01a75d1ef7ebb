/*
 * String type named "Portfolio" whose getFormatter returns one DefaultPortfolioFormatter, created
 * by the first constructor call and shared by all instances. formatValue is left to TypeString,
 * and ItemChanged is the only trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.DefaultPortfolioFormatter;

import java.text.Format;

public class SubStringPortfolio extends TypeString {

    public static DefaultPortfolioFormatter portfolioFormatter;


    public SubStringPortfolio() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringPortfolio(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Portfolio";
        //
        if (portfolioFormatter == null) {
            portfolioFormatter = new DefaultPortfolioFormatter();
        }
        //
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return portfolioFormatter;
    }
}
