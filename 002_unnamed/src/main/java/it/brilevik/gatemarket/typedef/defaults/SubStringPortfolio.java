/*
 * String type labelled "Portfolio" whose getFormat returns one PortfolioFormat, created by the
 * first constructor and kept in a public static field; display text comes from TypeString.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.PortfolioFormat;

public class SubStringPortfolio extends TypeString {

    static public PortfolioFormat portfolioFormatter;

    public SubStringPortfolio() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubStringPortfolio(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Portfolio";
        if (portfolioFormatter == null){
            portfolioFormatter = new PortfolioFormat();
        }
    }

    @Override
    public Format getFormat(){
        return portfolioFormatter;
    }

}
