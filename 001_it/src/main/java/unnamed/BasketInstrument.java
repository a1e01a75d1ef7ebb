package unnamed;

/**
 * An ETF (a basket of instruments) that a strategy instance works, as the ETF tools pass it to
 * their listeners.
 */
public class BasketInstrument
{
}
