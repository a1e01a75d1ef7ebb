package unnamed;

import java.awt.Point;

/**
 * The desk window as the login tool sees it: the logged-in user, the startup phase, the desk and its
 * saved data, and the exit. The desk's window is a frame ({@link MainWindow}, or the older
 * {@link DockFrame}).
 */
public interface DeskWindow {

	public void setUsername(String userName);

	public void setMemberCode(String code);

	public void setPassword(String pwd);

	public void setMemberCodeActive(boolean active);

	public void setDeskLoaded(boolean loaded);

	public void beginStartup();

	public void endStartup();

	public void startupExecuted();

	public void resetDock();

	public String getDeskData();

	public void updateDesk(boolean loaded, String deskData);

	public void showDock();

	public void exit(boolean notify, boolean confirm, boolean forced);

	public Point getLocation();

	public void setLocation(int x, int y);
}
