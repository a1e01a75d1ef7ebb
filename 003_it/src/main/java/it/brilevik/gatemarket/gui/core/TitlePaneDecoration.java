package it.brilevik.gatemarket.gui.core;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Title strip of a frame in compact mode (undecorated): it shows the frame's title, moves the frame
 * when dragged, and opens the frame's menus as a popup when clicked.
 */
public class TitlePaneDecoration extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Frame frame;
	private final JLabel titleLabel = new JLabel();
	private JPopupMenu popupMenu;
	private JRootPane rootPane;
	private Point dragOrigin;
	private TitlePaneDecoration installedOn = this;

	private final MouseAdapter mouseHandler = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			dragOrigin = e.getPoint();
			if (popupMenu != null && SwingUtilities.isRightMouseButton(e))
				popupMenu.show(TitlePaneDecoration.this, e.getX(), e.getY());
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (popupMenu != null && SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1)
				popupMenu.show(TitlePaneDecoration.this, e.getX(), getHeight());
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (dragOrigin == null)
				return;
			Point p = frame.getLocation();
			frame.setLocation(p.x + e.getX() - dragOrigin.x, p.y + e.getY() - dragOrigin.y);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			dragOrigin = null;
		}
	};

	public TitlePaneDecoration(Frame frame, JRootPane rootPane) {
		super(new BorderLayout());
		this.frame = frame;
		this.rootPane = rootPane;
		titleLabel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
		add(titleLabel, BorderLayout.CENTER);
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public void applyCursor(Cursor cursor) {
		setCursor(cursor);
	}

	/** Starts showing the frame's title and listening for drags and clicks. */
	public void install(JRootPane rootPane, TitlePaneDecoration decoration) {
		this.rootPane = rootPane;
		titleLabel.setText(frame.getTitle());
		installedOn = decoration;
		decoration.addMouseListener(mouseHandler);
		decoration.addMouseMotionListener(mouseHandler);
	}

	public void uninstall() {
		installedOn.removeMouseListener(mouseHandler);
		installedOn.removeMouseMotionListener(mouseHandler);
		dragOrigin = null;
	}

	public JRootPane getDecoratedRootPane() {
		return rootPane;
	}
}
