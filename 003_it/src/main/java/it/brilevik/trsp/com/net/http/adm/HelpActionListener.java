/*
 * Prints a help legend into the Admin output. It builds a list of entries, each a two-element
 * array of text and style name, and hands the whole list to appendLines in one call. Entries
 * marked "bold" are section headings and a null style means plain text. The legend explains the
 * short codes for ack state, fault type, exit state and push thread mode.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class  HelpActionListener  implements  ActionListener {
	
	HelpActionListener(Admin  adm) {
		admin=adm;
	}
	
	public void actionPerformed(ActionEvent e) {
		StringBuilder  sb;
		// Each element is {text, style}; the style is "bold" or null, and every text ends in a
		// newline so appendLines receives whole lines.
		List<String[] >  lbh;
		sb=new StringBuilder();
		lbh=new ArrayList<String[] >();
		// The first entry echoes the help command in the output, as typed input would appear.
		lbh.add(new String[] {">'help'\n",null});
		lbh.add(new String[] {sb.append("ACK STATE [ACKER STATE-FAULT TYPE]:\n").toString(),"bold"});
		// The builder is cleared after each append because toString copies its current content;
		// without the delete, each line would also carry all the earlier lines.
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" ACKER STATE\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  NORM=normal\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  WAIT=waiting for client reconnection\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  EXPD=ack time out expired\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" FAULT TYPE\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  NONE=no fault\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  TOUT=fault state set by ack time out\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  PEXC=fault state set by pusher exception\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("  CREC=fault state set by client reconnection\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("EXIT STATE:\n").toString(),"bold"});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" CL=disconnected by client\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" AD=disconnected by Admin\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" TO=disconnected by ack time out expiration\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("PUSH THREAD MODE:\n").toString(),"bold"});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" RUN =running\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" STOP=stopping\n").toString(),null});
		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append(" HEXC=handling exception\n").toString(),null});

		sb.delete(0,sb.length());
		lbh.add(new String[] {sb.append("\n").toString(),null});
		sb.delete(0,sb.length());
		// The list is handed over only after every entry is built, so the legend arrives in order
		// in a single call.
		admin.appendLines(lbh);
	}
	
	private final Admin  admin;
}
