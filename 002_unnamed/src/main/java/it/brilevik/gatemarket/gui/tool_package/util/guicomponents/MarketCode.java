/*
 * Splits a market string at the first Constants.commaChar into a market and a submarket, and join
 * builds that form back from the two parts.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import unnamed.Constants;

public class MarketCode {
  private String market;
  private String subMarket;
  private String display;

  public MarketCode(String full_string) {
    int i;

    // A null string throws NullPointerException here.
    i = full_string.indexOf(Constants.commaChar);

    if(i == -1) {
      market = full_string;
    } else {
      market = full_string.substring(0,i);
      subMarket = full_string.substring(i+1);
    }

    // "A,B" shows as "A/B", while "A,A" and "A" both show as "A". hasSubMarket is still true for
    // "A,A" and for "A,".
    display = market +
      ((subMarket == null || subMarket.equals(market)) ? "" :
       ("/"+subMarket));
  }

  public String getMarket() {
    return market;
  }

  public String getSubMarket() {
    return subMarket;
  }

  public boolean hasSubMarket() {
    return subMarket != null;
  }

  public static String join(String market, String subMarket) {
    return market + Constants.commaChar + subMarket;
  }

  public String toString() {
    return display;
  }
}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
