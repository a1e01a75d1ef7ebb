package unnamed;

/**
 * Here follow the key strings labeling the messages transmitted/ received between the portfolio's model and the server.
 */
public class PortfolioMessageKeys  extends TradeConstants
{
    /**
     * asks the server a list of clients with whom the user is authorized to negotiate.
     */
    public static final String INQUIRE_CUSTOMER_LIST = "Inquire.System.CustomerList";

    public static final String NOTIFY_CUSTOMER_LIST = "Notify.System.CustomerList";

    /**
     * transmitted to the server to retrive the users portfolios,
     * the server responds with the <code>NOTIFY_USER_PORTFOLIO</code> message.
     * @see #NOTIFY_USER_PORTFOLIO
     */
    public static final String INQUIRE_USER_PORTFOLIO = "Inquire.System.UserPortfolio";

    /**
     * received the list of portfolios belonging to a particular user.
     * @see #INQUIRE_USER_PORTFOLIO
     */
    public static final String NOTIFY_USER_PORTFOLIO = "Notify.System.UserPortfolio";

    /**
     * the name of the portfolio's property storing the list of portfolios;
     */
    public static final String PORTFOLIO_NAME_KEY = "PortfolioName";
}
