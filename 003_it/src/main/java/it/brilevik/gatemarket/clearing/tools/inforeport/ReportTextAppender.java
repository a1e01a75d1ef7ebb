/*
 * Feeds report text into the viewer frame's text area. Each append(CharSequence) call casts the
 * text to String and appends it. Any runtime exception, including a failed cast, is printed
 * instead of thrown.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

/**
 * Appendable that appends text to the report viewer's text area.
 */
class ReportTextAppender implements Appendable {
	final ReportViewerFrame frame;

	ReportTextAppender(ReportViewerFrame frame) {
		this.frame = frame;
	}

	@Override
	public Appendable append(CharSequence text) {
		try {
			frame.textArea.append((String) text);
		} catch (RuntimeException re) {
			re.printStackTrace();
		}
		return this;
	}

	@Override
	public Appendable append(CharSequence text, int start, int end) {
		return null;
	}

	@Override
	public Appendable append(char c) {
		return null;
	}
}
