/*
 * Portfolio type that shares one static PortfolioFormat; it overrides getFormat but not
 * format(Object).
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.PortfolioFormat;

public class SubStringPortfolio extends TypeString {

  /**
   * Format object for portfolio
   */
  public static PortfolioFormat portfolioFormat;

  public SubStringPortfolio() {
    this(Integer.valueOf(-1), Integer.valueOf(-1));
  }

  public SubStringPortfolio(Integer resultLength, Integer fieldLength) {
    super(resultLength, fieldLength);
    name = "Portfolio";

    // Only the first constructed instance creates the format; later ones reuse it.
    if (portfolioFormat == null) {
      portfolioFormat = new PortfolioFormat();
    }
  }

  @Override
  public Format getFormat() {
    // Returns the shared static format.
    return portfolioFormat;
  }

}
