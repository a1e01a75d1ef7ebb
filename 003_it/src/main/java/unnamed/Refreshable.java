/*
 * Lets edit panels ask their owner to recheck input; PortfolioDialog re-evaluates its confirm
 * button.
 */
package unnamed;

public interface Refreshable {
	public void refresh();
}
