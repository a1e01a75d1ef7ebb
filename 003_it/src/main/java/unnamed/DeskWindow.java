package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.core.LockableLabel;
import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * The desk of the main window: a button for each open tool frame (a click brings the frame
 * forward), the state of the link, and the explorer, a window listing the open frames. Frames
 * belong to desks of a rows x columns grid; the frames of the desk shown are visible.
 */
public class DeskWindow implements FrameObserver, DeskChangeListener {

	/** The desk's logger. */
	static String DESK = "desk";
	/** The rows and columns of the desk grid made last (getDeskPoint is static: one desk window a client). */
	private static int gridRows = 1, gridColumns = 1;

	private final int rows;
	private final int columns;
	private final JFrame owner;
	private final JPanel buttonPanel;
	private final JPanel framesPanel;
	private final LockableLabel statusLabel;
	private final JDialog explorer;
	private final DefaultListModel explorerModel;
	private final Map buttonsByFrame = new LinkedHashMap();
	private int activeDesk = 0;
	/** The explorer's frame tables, one a desk name. */
	final DeskTableManager explorerTableModel;
	/** Popups kept for the desk buttons (none is kept yet: the buttons have no popup of their own). */
	Map popupCache;
	/** The desk popup open now, hidden when another opens. */
	JPopupMenu actualOpenPopup;
	/** False while the desk itself brings a frame forward (not the user). */
	boolean bringItemToFrontNotify = true;

	private DeskWindow(int rows, int columns, JFrame owner, boolean useScrollPane) {
		this.rows = rows;
		this.columns = columns;
		this.owner = owner;
		framesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		statusLabel = new LockableLabel();
		buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(useScrollPane ? (java.awt.Component) new JScrollPane(framesPanel) : framesPanel, BorderLayout.CENTER);
		buttonPanel.add(statusLabel, BorderLayout.SOUTH);
		explorerModel = new DefaultListModel();
		explorer = new JDialog(owner, ResourceBundleRegistry.getString("VIEW_SCREEN_MANAGER"), false);
		explorer.getContentPane().add(new JScrollPane(new JList(explorerModel)));
		gridRows = rows;
		gridColumns = columns;
		explorerTableModel = new DeskTableManager(this, rows * columns > 1);
	}

	/** The grid place (row, column) of a desk index: index 7 of 3 columns is (2,1); past the last row, the last row. */
	public static Point getDeskPoint(int index) {
		return new Point(Math.min(index / gridColumns, gridRows - 1), index % gridColumns);
	}

	/** A frame moved in the explorer's desk column goes to that desk. */
	public void changeDesk(ToolFrame toolFrame, Point oldDesk, Point newDesk) {
		changeDeskIndex(toolFrame, oldDesk.x * columns + oldDesk.y, newDesk.x * columns + newDesk.y);
	}

	public void changeDeskIndex(ToolFrame toolFrame, int from, int to) {
		toolFrame.setDesk(to);
		setFrameVisible(toolFrame, true);
		refresh();
	}

	public void onFrameStateChanged(ToolFrame toolFrame) {
		refresh();
	}

	public static DeskWindow createDesk(int rows, int columns, JFrame owner, boolean useScrollPane) {
		return new DeskWindow(rows, columns, owner, useScrollPane);
	}

	public JDialog getExplorer() {
		return explorer;
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	/** The desk grid and the frames open on it, e.g. "desk 1/1 (2x1): Book, Orders". */
	public String getDeskInfo() {
		StringBuffer sb = new StringBuffer("desk ").append(activeDesk + 1).append('/').append(rows * columns)
				.append(" (").append(rows).append('x').append(columns).append("):");
		for (Iterator it = buttonsByFrame.keySet().iterator(); it.hasNext();)
			sb.append(' ').append(((ToolFrame) it.next()).getTitle());
		return sb.toString();
	}

	/** Shows the desk that a saved getDeskInfo text names ("desk 2/4 ..."); without one, the first desk. */
	public void restoreDesk(boolean loaded, String deskInfo) {
		activeDesk = 0;
		if (loaded && deskInfo != null && deskInfo.startsWith("desk ") && deskInfo.indexOf('/') > 5) {
			try {
				int desk = Integer.parseInt(deskInfo.substring(5, deskInfo.indexOf('/'))) - 1;
				if (desk >= 0 && desk < rows * columns)
					activeDesk = desk;
			} catch (NumberFormatException e) {
				// not a desk text: the first desk stays
			}
		}
		refresh();
		// the frames of the desk shown come into view (the saved ones restored at the start are still hidden)
		for (Iterator it = getFrames().iterator(); it.hasNext();)
			setFrameVisible((ToolFrame) it.next(), true);
	}

	public void setStatus(boolean linkBlocked, String tips) {
		statusLabel.setLocked(linkBlocked, tips);
	}

	public void refresh() {
		explorerModel.clear();
		for (Iterator it = buttonsByFrame.keySet().iterator(); it.hasNext();)
			explorerModel.addElement(((ToolFrame) it.next()).getTitle());
		framesPanel.revalidate();
		framesPanel.repaint();
	}

	public void setFrameIndex(final ToolFrame frame, int index) {
		// a frame goes on the desk it names, a new one on the desk shown
		frame.setDesk(index < 0 ? activeDesk : index);
		JButton button = (JButton) buttonsByFrame.get(frame);
		if (button == null) {
			button = new JButton(frame.getTitle());
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					activateFrame(frame);
				}
			});
			buttonsByFrame.put(frame, button);
			framesPanel.add(button);
		}
		refresh();
	}

	public void setFrameVisible(ToolFrame frame, boolean visible) {
		frame.setVisible(visible && (frame.getDesk() < 0 || frame.getDesk() == activeDesk));
	}

	/** True when no open frame of that tool already uses that window number. */
	public boolean verifyKey(String toolName, long frameId) {
		for (Iterator it = buttonsByFrame.keySet().iterator(); it.hasNext();) {
			ToolFrame f = (ToolFrame) it.next();
			if (f.getToolFrameSerialNumber() == frameId && toolName != null && toolName.equals(f.getToolName()))
				return false;
		}
		return true;
	}

	public int getFrameCount() {
		return buttonsByFrame.size();
	}

	public void removeFrame(ToolFrame frame) {
		JButton button = (JButton) buttonsByFrame.remove(frame);
		if (button != null)
			framesPanel.remove(button);
		refresh();
	}

	public void activateFrame(ToolFrame frame) {
		if (!frame.isVisible())
			return;
		frame.setState(JFrame.NORMAL);
		frame.toFront();
	}

	public void setFrameTitle(ToolFrame frame, String title) {
		JButton button = (JButton) buttonsByFrame.get(frame);
		if (button != null)
			button.setText(title);
		refresh();
	}

	public void setFrameIcon(ToolFrame frame, ImageIcon icon) {
		JButton button = (JButton) buttonsByFrame.get(frame);
		if (button != null)
			button.setIcon(icon);
	}

	public int getListenerDesk() {
		return activeDesk;
	}

	public List getFrames() {
		return new ArrayList(buttonsByFrame.keySet());
	}
}
