package it.brilevik.gatemarket.gui.tool_package.impl.news;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a news row shows its text again, also when the row was already selected.
 */
class NewsTableMouseListener extends MouseAdapter {
	final NewsToolFrame frame;
	NewsTableMouseListener(NewsToolFrame f){
		this.frame = f;
	}
	@Override
	public void mouseClicked(MouseEvent e){
		frame.showSelectedNews();
	}
}
