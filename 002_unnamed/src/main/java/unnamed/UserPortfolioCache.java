/*
 * Holds a process-wide list of the user's portfolios and a second list for options that begins
 * with a blank entry. requestUserPortfolios sends one inquiry filtered by user name, and only on
 * its first call. addPortfolio appends to both lists in arrival order, with no sorting or
 * duplicate check. Every method synchronizes on the class.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;

public class UserPortfolioCache {

    private static ArrayList portfolios = new ArrayList();
    private static ArrayList portfoliosWithBlank = new ArrayList();

    static {
        // portfolios starts with the default portfolio and portfoliosWithBlank with a blank, so
        // the two lists differ in their first entry.
        portfolios.add(TradeConstants.DEFAULT_PORTFOLIO);
        portfoliosWithBlank.add("");
    }

    private static boolean loaded = false;

    static public synchronized void requestUserPortfolios(ToolInstance toolInstance) {
        if (loaded)
            return;
        // Set before sending, so a request that gets no reply is not retried.
        loaded = true;
        String inquireFilter = new StringBuffer().append("UserName").append(Constants.equalsSign)
                .append(toolInstance.getUserName()).toString();
        InquireMessage req = new InquireMessage(toolInstance.getToolUnit(),
                new String[] { "Inquire.System.UserPortfolio", inquireFilter });
        toolInstance.sendMessageToServer(req);
    }

    static public synchronized void addPortfolio(String portfolio) {
        portfolios.add(portfolio);
        portfoliosWithBlank.add(portfolio);
    }

    static public synchronized ArrayList getPortfolioOptions() {
        return getPortfoliosWithBlank();
    }

    static public synchronized ArrayList getPortfolios() {
        // Returns the live list rather than a copy, so callers see later additions.
        return portfolios;
    }

    static public synchronized ArrayList getPortfoliosWithBlank() {
        return portfoliosWithBlank;
    }
}
