package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Cursor;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;

/**
 * A read-only html pane that shows links, as a label would, on the background of its parent. The
 * link under the mouse is highlighted (HyperlinkHoverListener), until the mouse leaves it or the
 * pane (HyperlinkExitAdapter).
 */
public class HyperlinkTextPane extends JEditorPane {

	/** The highlighted link's text and its highlight, or null. */
	private Element link;

	private Object linkHighlight;

	public HyperlinkTextPane() {
		super();
		setEditable(false);
		setOpaque(false);
		setBorder(null);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseMotionListener(new HyperlinkHoverListener(this));
		addMouseListener(new HyperlinkExitAdapter(this));
	}

	/** Highlights the text of a link (an element whose attributes hold an anchor). */
	void highlightLink(Element elem) {
		if (elem == link) {
			return;
		}
		resetLink();
		try {
			linkHighlight = getHighlighter().addHighlight(elem.getStartOffset(), elem.getEndOffset(),
					DefaultHighlighter.DefaultPainter);
			link = elem;
		} catch (BadLocationException e) {
			// the element has left the document: nothing to highlight
		}
	}

	/** Takes the highlight off the link, if one is highlighted. */
	void resetLink() {
		if (linkHighlight != null) {
			getHighlighter().removeHighlight(linkHighlight);
		}
		linkHighlight = null;
		link = null;
	}
}
