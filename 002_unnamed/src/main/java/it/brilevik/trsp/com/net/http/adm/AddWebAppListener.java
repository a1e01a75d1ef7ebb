/*
 * Lets the user add a web app entry to the Admin combo box, or change one, through an input dialog
 * that starts with the selected entry's name and path joined together. The text is split into a
 * name and a path. If an entry already has that name, only its path is replaced. Otherwise a new
 * entry is added and selected.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddWebAppListener implements ActionListener {

	final Admin o;

	AddWebAppListener(Admin o) {
		super();
		this.o = o;
	}

	public void actionPerformed(ActionEvent e) {
		String current = null;
		PlainInstrComboBox cb;
		Object d = o.webApps.getSelectedItem();
		if (d != null) {
			cb = (PlainInstrComboBox) d;
			current = cb.getName() + cb.getPath();
		}

		String s = (String) JOptionPane.showInputDialog(o, "Enter a Web App path", "Add", JOptionPane.QUESTION_MESSAGE, null, null, current);
		if (s == null) return;
		PlainInstrComboBox w = null;
		cb = null;
		String name;
		String path;
		try {
			int startSlashIndex = 0;
			// For example, "/shop/cart" gives the name "shop" and the path "/cart". Text with no
			// slash after the name makes substring fail, and empty text makes charAt fail. Either
			// exception returns without changing anything.
			if (s.charAt(0) == '/') startSlashIndex = 1;
			int secondSlashIndex = s.indexOf('/', startSlashIndex);
			name = s.substring(startSlashIndex, secondSlashIndex);
			path = s.substring(secondSlashIndex);
		}
		catch (Exception x) {return;}

		for (int k = 0; k < o.webApps.getItemCount(); k++) {
			w = (PlainInstrComboBox) o.webApps.getItemAt(k);
			if (w.getName().equals(name)) {
				w.setPath(path);
				o.webApps.setSelectedItem(w);
				o.labelWebAppPath.setText(path);
				return;
			}
		}
		cb = new PlainInstrComboBox(name, path);
		o.webApps.addItem(cb);
		o.webApps.setSelectedItem(cb);
	}


}
