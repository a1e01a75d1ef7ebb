package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * The portfolios the desk's users book on, asked of the server (Inquire.System.UserPortfolio, one
 * reply row a portfolio: PortfolioID, PortfolioName) by the trading and quoting tools and kept for
 * every tool: the order panels offer their names, the trade tickets and trade filters turn a name
 * into its PortfolioID. A caller that waits on the registry is woken when the last reply (or a
 * failed one) has arrived; isSuccessful and getErrorMessage tell how it went.
 */
public class PortfolioRegistry extends DataComponent {

    private static final String INQUIRE_USER_PORTFOLIO = "Inquire.System.UserPortfolio";
    private static final String NOTIFY_USER_PORTFOLIO = "Notify.System.UserPortfolio";

    /** Portfolio name to PortfolioID, in the order the server sent them. */
    private static final Map portfolios = new LinkedHashMap();
    /** User name to the names of the user's portfolios (the reply's UserName, else the logged user). */
    private static final Map userPortfolios = new HashMap();

    private boolean successful = true;
    private String errorMessage;

    public PortfolioRegistry(String name, SessionChannel channel, ToolIdentifier unit) {
        super(name, channel, unit);
    }

    /**
     * Asks for the portfolios of userName ("*": of every user the tool may see); with clear the
     * portfolios known so far are dropped first.
     */
    public void sendRequest(boolean clear, String userName) {
        if (clear) {
            synchronized (portfolios) {
                portfolios.clear();
                userPortfolios.clear();
            }
        }
        successful = true;
        errorMessage = null;
        String body = new StringBuffer("UserName").append(Constants.VALUE_SEPARATOR).append(userName)
                .append(Constants.FIELD_SEPARATOR).toString();
        listener.send(this, new InquireMessage(unit.copy(), new String[] { INQUIRE_USER_PORTFOLIO, body }));
    }

    /** Asks again for the portfolios of the logged user, dropping those known so far. */
    public void reload() {
        sendRequest(true, service.getUserName());
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void onInquireData(InquireMessageData reply) {
        String className = reply.getClassName();
        if (!INQUIRE_USER_PORTFOLIO.equals(className) && !NOTIFY_USER_PORTFOLIO.equals(className)) {
            return;
        }
        if (reply.isResult()) {
            Properties row = PropertyParser.parse(reply.getData(), Constants.FIELD_SEPARATOR);
            String name = row.getProperty("PortfolioName");
            String id = row.getProperty("PortfolioID");
            if (name != null && name.length() > 0) {
                synchronized (portfolios) {
                    portfolios.put(name, id);
                    String user = row.getProperty("UserName", service == null ? null : service.getUserName());
                    List names = (List) userPortfolios.get(user);
                    if (names == null)
                        userPortfolios.put(user, names = new ArrayList());
                    if (!names.contains(name))
                        names.add(name);
                }
            }
        } else if (reply.getChain() != 2L) {
            successful = false;
            errorMessage = reply.getSpecification();
            listener.log(Level.WARNING, "portfolios not loaded: " + errorMessage);
        }
        if (!reply.isResult() || reply.isLastOne()) {
            synchronized (this) {
                notifyAll();
            }
        }
    }

    /** The names of the known portfolios. */
    public static List getPortfolios() {
        synchronized (portfolios) {
            return new ArrayList(portfolios.keySet());
        }
    }

    /** The names of the portfolios of userName; "*": of every user. */
    public static List getPortfolios(String userName) {
        if ("*".equals(userName))
            return getPortfolios();
        synchronized (portfolios) {
            List names = (List) userPortfolios.get(userName);
            return names == null ? new ArrayList() : new ArrayList(names);
        }
    }

    /** The PortfolioID of the portfolio named name, or null when none is known by that name. */
    public static String getPortfolioId(String name) {
        synchronized (portfolios) {
            return (String) portfolios.get(name);
        }
    }
}
