package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.gdfutil.GdfDecoder;
import it.brilevik.gatemarket.util.gdfutil.GdfField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.DataEvent;
import unnamed.ServerEntry2;
import unnamed.SessionChannel;

/**
 * The alarms window's rows: each "MarketMakersAlarms_R" block of the bitop server is one alarm, its
 * fields keyed by their ids, the row keyed by the alarm's key field (the market maker and the alarm's
 * time where the server gives no key).
 */
public class MMAlarmsDataComponent extends BitopToolDataComponent {

	public MMAlarmsDataComponent(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new MarketMakerAlarmsPanel(this);
	}

	@Override
	protected void destroy() {
	}

	@Override
	public String getDataClassName() {
		return "MarketMakersAlarms";
	}

	@Override
	public boolean isAcceptable(ServerEntry2 entry) {
		return BitopToolConstants.isAcceptable(entry);
	}

	@Override
	public void onSubscribedBinaryData(DataEvent event) {
		if (!(getDataClassName() + "_R").equals(event.getClassName()) || event.getData() == null) {
			super.onSubscribedBinaryData(event);
			return;
		}
		Map row = new HashMap();
		for (Iterator it = GdfDecoder.decode(event.getData()); it.hasNext();) {
			GdfField f = (GdfField) it.next();
			row.put(String.valueOf(f.getTag()), f.getValue());
		}
		row.put("SID", event.getProperties().getProperty("OBJ_ID"));
		Object key = row.get(String.valueOf(BitopToolConstants.KEY_COLUMN));
		if (key == null) key = row.get(String.valueOf(BitopToolConstants.MEMBER_ID_TAG)) + "\\" + row.get(String.valueOf(BitopToolConstants.FIELD_TIME_VALUE));
		ui.submitRowUpdate(key, row);
	}
}
