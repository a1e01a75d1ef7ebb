/*
 * Vertical list of bordered rows, one per id, each showing the formatted id, one label per member
 * and a delete button whose click goes to the MemberActionHandler. model maps each id to its
 * comma-joined members and is what getData returns. idPanel, idBox and idLabel keep each row's
 * components so removeEntry can take them out again. Adding a member to an existing id rebuilds
 * that row at the bottom, and repaint recolours the id labels alternately in row order.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/*
 * NB: OGNI NUOVO ELEMENTO LO AGGIUNGE IN CODA SENZA PREOCCUPARSI DI GESTIRE L'ORDINAMENTO
 */

public class MemberListPanel extends JPanel {

	/**
	 * Row count minus one: -1 means no rows, which is what isEmpty tests.
	 */
	private int rowNumber = -1;
	MemberActionHandler handler;

	private Map idPanel;
	private Map idLabel;
	/**
	 * Id labels in the order their rows were added; repaint colours them by their position here.
	 */
	private List labelsId;
	private Map idBox;
	private Map model;

	public MemberListPanel(MemberActionHandler h) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setOpaque(false);
		this.handler = h;
		this.idPanel = new HashMap();
		this.idLabel = new HashMap();
		this.idBox = new HashMap();
		this.labelsId = new ArrayList();
		this.model = new HashMap();
	}

	/**
	 * A known id is merged: with model M1="A", data {M1="B"} removes the M1 row and re-adds it as
	 * "A,B". Ids not yet shown get a new row.
	 */
	public void addEntries(Map data) {
		Set ks = data.keySet();
		Iterator it = ks.iterator();
		while (it.hasNext()) {
			String id = (String) it.next();
			String newMember = (String) data.get(id);
			if (model.containsKey(id)) {
				String members = (String) model.get(id);
				// A market already holding "*ALL" or the new member is skipped, and the remaining
				// keys in the map are still handled.
				if (members.contains("*ALL")) {
					continue;
				} else if (Arrays.asList(members.split(",")).contains(newMember)) {
					continue;
				} else {
					removeEntry(id);
					newMember = members + "," + newMember;
				}
			}
			// On a merge, removeEntry above has already decremented, so the count ends unchanged.
			rowNumber++;
			List members = Arrays.asList(newMember.split(","));
			JPanel p = createRowPanel(id, members);
			// The 5-pixel spacer is tracked in idBox so removeEntry can drop it together with its
			// row.
			Component r = Box.createRigidArea(new Dimension(0, 5));
			idPanel.put(id, p);
			idBox.put(id, r);
			model.put(id, newMember);
			add(p);
			add(r);
		}
		revalidate();
		repaint();
	}

	/**
	 * Unknown ids are ignored. Dropping the label from labelsId shifts the alternating colours of
	 * later rows at the next repaint.
	 */
	public void removeEntry(String id) {
		if (idPanel.containsKey(id)) {
			JPanel panel = (JPanel) idPanel.get(id);
			panel.removeAll();
			remove((Component) idBox.get(id));
			remove(panel);
			idPanel.remove(id);
			idBox.remove(id);
			JLabel l = (JLabel) idLabel.remove(id);
			labelsId.remove(l);
			model.remove(id);
			rowNumber--;
			revalidate();
			repaint();
		}
	}

	public Map getData() {
		return model;
	}

	public boolean isEmpty() {
		return rowNumber > -1 ? false : true;
	}

	/**
	 * The delete button copies the panel's current enabled state, because setEnabled only reaches
	 * buttons of rows that already exist.
	 */
	private JPanel createRowPanel(String key, List members) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		Border emptyBorder = BorderFactory.createEmptyBorder(3, 5, 3, 5);
		Border lineBorder = BorderFactory.createLineBorder(Color.BLACK);
		Border border = BorderFactory.createCompoundBorder(lineBorder, emptyBorder);
		panel.setBorder(border);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(createIdLabel(key));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		Iterator it = members.iterator();
		while (it.hasNext()) {
			JLabel lbl = createLabel((String) it.next());
			panel.add(lbl);
			panel.add(Box.createRigidArea(new Dimension(3, 0)));
		}
		panel.add(Box.createHorizontalGlue());
		JButton bouton = new JButton(ResourceBundleRegistry.getString("DELETE"));
		bouton.addActionListener(new DeleteButtonListener(this, key));
		bouton.setEnabled(this.isEnabled());
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(bouton);
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * Label di prima colonna, va assegnato alternativamente colore gray,
	 * lightgray
	 */
	private JLabel createIdLabel(String key) {
		// Only the shown text is formatted; the map keys stay the raw id.
		JLabel lbl = createLabel(new StorageNameFormat().format(key));
		// Opaque so the background set in repaint is visible.
		lbl.setOpaque(true);
		Font f = lbl.getFont();
		lbl.setFont(f.deriveFont(Font.BOLD));
		idLabel.put(key, lbl);
		labelsId.add(lbl);
		return lbl;
	}

	/**
	 * restituisce un label con bordo
	 */
	private JLabel createLabel(String text) {
		JLabel lbl = new JLabel(text);
		lbl.setPreferredSize(new Dimension(74, 26));
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		Border emptyBorder = BorderFactory.createEmptyBorder(3, 15, 3, 15);
		Border lineBorder = BorderFactory.createLineBorder(Color.BLACK);
		Border border = BorderFactory.createCompoundBorder(lineBorder, emptyBorder);
		lbl.setBorder(border);
		lbl.setText(text);
		return lbl;
	}

	@Override
	public void repaint() {
		// labelsId is checked for null because repaint can run while the JPanel superclass is
		// still being constructed, before the field is assigned.
		if (labelsId != null && labelsId.size() > 0) {
			int i = 0;
			Iterator it = labelsId.iterator();
			while (it.hasNext()) {
				JLabel lbl = (JLabel) it.next();
				// Labels at the first, third and further odd positions are gray, the others light
				// gray; three rows give gray, light gray, gray.
				if (i++ % 2 == 0) {
					lbl.setBackground(Color.GRAY);
				} else {
					lbl.setBackground(Color.LIGHT_GRAY);
				}
			}
		}
		super.repaint();
	}

	@Override
	public void setEnabled(boolean b) {
		// Only the JButton children of each row, the delete buttons, are toggled; labels keep
		// their look.
		Iterator it = idPanel.values().iterator();
		while (it.hasNext()) {
			JPanel p = (JPanel) it.next();
			Component[] comp = p.getComponents();
			for (Component c : comp) {
				if (c instanceof JButton) {
					c.setEnabled(b);
				}
			}
		}
		super.setEnabled(b);
	}
}
