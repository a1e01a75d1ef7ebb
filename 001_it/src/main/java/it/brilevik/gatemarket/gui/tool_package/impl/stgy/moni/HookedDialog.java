/*
 * A non-modal dialog hooked to its owner frame. Its position is kept as an offset, with x measured
 * from the owner's right edge and y from the owner's top, so it can follow the owner. The home
 * offset puts it just left of the owner's title-bar buttons. The constructor registers listener
 * objects on the dialog, on the owner and for window events, and destroy disposes the dialog and
 * removes these listeners again. getOffsetBounds and applyBounds let the offset and size be saved
 * and restored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class HookedDialog extends JDialog {
	/**
	 * The home offsets that resetToHome uses. They are recomputed from the width each time the
	 * size is set.
	 */
	private int homeXOffset;
	private int homeYOffset;
	/**
	 * The current offset of the dialog's left edge from the owner's right edge, which is negative
	 * at home. yOffset is measured from the owner's top.
	 */
	private int xOffset;
	private int yOffset;
	/**
	 * Read once in the constructor and used as the limits in the placement checks.
	 */
	private Dimension screenSize;

	public HookedDialog(Frame frame, JComponent component) {
		// The default size is 115 by 100.
		this(frame, component, 115, 100);
	}

	public HookedDialog(Frame frame, JComponent component, int width, int height) {
		super(frame);
		this.setModal(false);
		// Closing the window does nothing by itself; it is left to the registered window listener.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(component);
		// This needs the owner set by super(frame), because the placement reads the owner's
		// position and width.
		this.setSizeAndHome(width, height);
		this.screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.addComponentListener(new ComponentLayoutListener(this));
		frame.addComponentListener(new ComponentMoveResizeListener(this));
		this.addWindowListener(new WindowCloseListener(this));
	}

	public void destroy() {
		this.dispose();
		ComponentListener[] listeners = this.getComponentListeners();

		int i;
		for(i = 0; i < listeners.length; ++i) {
			this.removeComponentListener(listeners[i]);
		}

		listeners = null;
		// Every component listener on the owner is removed, including any that other code
		// registered.
		Component owner = this.getOwner();
		listeners = owner.getComponentListeners();

		for(i = 0; i < listeners.length; ++i) {
			this.getOwner().removeComponentListener(listeners[i]);
		}

		listeners = null;
		WindowListener[] windowListeners = this.getWindowListeners();

		for(int j = 0; j < windowListeners.length; ++j) {
			this.removeWindowListener(windowListeners[j]);
		}

		windowListeners = null;
		this.removeAll();
	}

	// Home position: just left of the owner's title-bar buttons and sizing border.
	final void computeHomeOffsets() {
		Integer buttonWidth = (Integer)Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.captionButtonWidth");
		Integer borderWidth = (Integer)Toolkit.getDefaultToolkit().getDesktopProperty("win.frame.sizingBorderWidth");
		// Example: button width 18 and border 4 give a margin of 5*18+4+10 = 104, so a 115-wide
		// dialog sits at x offset -219 from the owner's right edge.
		// the desktop gives these sizes only on Windows; elsewhere Windows' usual ones (18 and 4) stand
		int margin = 5 * (buttonWidth == null ? 18 : buttonWidth.intValue()) + (borderWidth == null ? 4 : borderWidth.intValue()) + 10;
		// This uses the current width, so it must follow setSize; both callers keep that order.
		this.homeXOffset = -this.getWidth() - margin;
		this.homeYOffset = 0;
	}

	final void computeOffsetsFromOwner() {
		// The inverse of getOwnerAnchor, so calling moveToOffsets right after leaves the dialog
		// where it is.
		this.xOffset = this.getX() - this.getOwner().getX() - this.getOwner().getWidth();
		this.yOffset = this.getY() - this.getOwner().getY();
	}

	private int[] getOwnerAnchor() {
		// Example: an owner at x 300 with width 400 and an xOffset of -219 gives x 481. y is the
		// owner's y plus yOffset.
		return new int[]{this.getOwner().getX() + this.getOwner().getWidth() + this.xOffset, this.getOwner().getY() + this.yOffset};
	}

	private void moveToAnchorOrHome() {
		int[] anchor = this.getOwnerAnchor();
		Dimension size = this.getSize();
		// The bounds are strict, so a dialog touching x 0, y 0 or a screen edge also counts as
		// outside and is sent home.
		if (anchor[0] > 0 && anchor[0] + size.width < this.screenSize.width && anchor[1] > 0 && anchor[1] + size.height < this.screenSize.height) {
			this.moveTo(anchor[0], anchor[1]);
		} else {
			this.resetToHome();
		}

	}

	/**
	 * Pulls the dialog onto the screen at the nearest edge and leaves xOffset and yOffset
	 * unchanged. The right and bottom checks come last, so a dialog larger than the screen ends
	 * with a negative x or y.
	 */
	final void clampToScreen() {
		int[] anchor = this.getOwnerAnchor();
		Dimension size = this.getSize();
		if (anchor[0] < 0) {
			anchor[0] = 0;
		}

		if (anchor[0] + size.width > this.screenSize.width) {
			anchor[0] = this.screenSize.width - size.width;
		}

		if (anchor[1] < 0) {
			anchor[1] = 0;
		}

		if (anchor[1] + size.height > this.screenSize.height) {
			anchor[1] = this.screenSize.height - size.height;
		}

		this.moveTo(anchor[0], anchor[1]);
	}

	private void moveToOffsets() {
		int[] anchor = this.getOwnerAnchor();
		this.moveTo(anchor[0], anchor[1]);
	}

	private void moveTo(int x, int y) {
		this.setLocation(x, y);
	}

	public void resetToHome() {
		this.xOffset = this.homeXOffset;
		this.yOffset = this.homeYOffset;
		this.moveToOffsets();
	}

	/**
	 * x and y hold the offsets rather than screen coordinates; applyBounds accepts the same shape
	 * back.
	 */
	public Rectangle getOffsetBounds() {
		Rectangle bounds = this.getBounds();
		bounds.x = this.xOffset;
		bounds.y = this.yOffset;
		bounds.width = this.getSize().width;
		bounds.height = this.getSize().height;
		return bounds;
	}

	public void applyBounds(Rectangle rectangle) {
		// The size is set first because computeHomeOffsets reads the width.
		this.setSize(new Dimension(rectangle.width, rectangle.height));
		this.computeHomeOffsets();
		this.xOffset = rectangle.x;
		this.yOffset = rectangle.y;
		this.moveToOffsets();
	}

	public void setSizeAndHome(int width, int height) {
		this.setSize(new Dimension(width, height));
		this.computeHomeOffsets();
		this.xOffset = this.homeXOffset;
		this.yOffset = this.homeYOffset;
		this.moveToOffsets();
	}

	/**
	 * Demo: a 400 by 400 frame at 300,300 with a 115 by 115 dialog hooked to it.
	 */
	public static void main(String[] args)
	{
	    JFrame frame = new JFrame();

	    frame.setSize(new Dimension(400, 400));
	    frame.setLocation(300, 300);

	    JButton infoBtn = new JButton("ddd");

	    HookedDialog dialog = new HookedDialog(frame, infoBtn,115,115);
	    dialog.setVisible(true);

	    frame.setVisible(true);
	}

}
