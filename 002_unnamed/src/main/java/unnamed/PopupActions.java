package unnamed;

/**
 * Actions offered by the tab popup menu.
 */
public interface PopupActions 
{
	public void closeAll();
	public void closeAllButThis();
	public void close();
}
