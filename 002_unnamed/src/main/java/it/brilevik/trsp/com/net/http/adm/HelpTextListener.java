/*
 * Builds a legend for the state abbreviations (ack, exit and push-thread modes) and passes it to
 * Admin.showStyledText. The legend is a list of two-element arrays, each holding a text and a
 * style name.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class HelpTextListener implements ActionListener {

	final Admin o;

	HelpTextListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		// One StringBuffer is reused for every entry. Each entry copies the buffer with toString,
		// then delete empties it, so no entry carries text over from the one before.
		StringBuffer b = new StringBuffer();
		List l = new ArrayList();
		// The first entry is a plain header line. A null style means plain text, and "bold" is
		// used only for section titles.
		l.add(new String[] {">'help'\n", null});
		l.add(new String[] {b.append("ACK STATE [ACKER STATE-FAULT TYPE]:\n").toString(), "bold"});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" ACKER STATE\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  NORM=normal\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  WAIT=waiting for client reconnection\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  EXPD=ack time out expired\n").toString(), null});
		b.delete(0, b.length());
		// A lone newline entry puts a blank line between sections.
		l.add(new String[] {b.append("\n").toString(), null});
		b.delete(0, b.length());

		// Second group of the ack section: the fault-type codes, indented one level deeper than
		// the title.
		l.add(new String[] {b.append(" FAULT TYPE\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  NONE=no fault\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  TOUT=fault state set by ack time out\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  PEXC=fault state set by pusher exception\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("  CREC=fault state set by client reconnection\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("\n").toString(), null});
		b.delete(0, b.length());

		// Exit-state codes are two letters, and each is shown beside its meaning.
		l.add(new String[] {b.append("EXIT STATE:\n").toString(), "bold"});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" CL=disconnected by client\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" AD=disconnected by Admin\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" TO=disconnected by ack time out expiration\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("\n").toString(), null});
		b.delete(0, b.length());

		// Push-thread modes. "RUN " is padded to four characters so its '=' lines up with STOP and
		// HEXC.
		l.add(new String[] {b.append("PUSH THREAD MODE:\n").toString(), "bold"});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" RUN =running\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" STOP=stopping\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append(" HEXC=handling exception\n").toString(), null});
		b.delete(0, b.length());
		l.add(new String[] {b.append("\n").toString(), null});
		b.delete(0, b.length());

		o.showStyledText(l);
	}


}
