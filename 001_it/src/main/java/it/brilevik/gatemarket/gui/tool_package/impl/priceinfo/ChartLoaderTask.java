/*
 * Fills a chart dialog with its data source and view. It initialises the dialog against the tool
 * and gathers the tool's markets, leaving out those of type 3. It fetches the instruments of the
 * merged markets, keeps only those whose InstrumentType is 1, and hands them to the dialog's
 * AtcGraphics. Last it embeds the graphics component and sets the chart icon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.ChartViewerDialog;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import unnamed.AtcGraphics;
import unnamed.InstrumentRegistry;

class ChartLoaderTask implements Runnable {

    final ChartViewerDialog chartDialog;
    final PriceInfoTool tool;

    ChartLoaderTask(PriceInfoTool tool2, ChartViewerDialog chartDialog2) {
        this.tool = tool2;
        this.chartDialog = chartDialog2;
    }

    public void run() {
        chartDialog.initialize5(tool);
        
        AtcGraphics chartSource = chartDialog.getAtcGraphics();
        Iterator it = ToolInstance.service.getMarkets(tool.getToolID()).iterator();
        List markets = new ArrayList();
        while (it.hasNext()) {
            Market m = (Market) it.next();
            if (m.type != 3) {
                markets.add(m);
            }
        }
        List classes = new ArrayList();
        // The accepted InstrumentType values are held as strings, so 1 goes in as "1".
        classes.add(String.valueOf(1));
        List instrs =
            InstrumentRegistry.filter(
                ToolInstance.service.getInstruments(ToolInstance.service.mergeMarketInfos(markets)),
                InstrumentRegistry.createFilter("InstrumentType", classes));
        instrs = InstrumentRegistry.toInstrumentList(instrs);
        chartSource.setInstruments(instrs);
        chartDialog.getAtcGraphics().configure(tool.getToolID(), false, null, true, true, false);
        final JComponent cc = chartDialog.getAtcGraphics().getComponent();
        // The component fetched after configure is added straight to the dialog's content pane.
        // The icon is looked up in the tool unit's resources under the key gif_CHART.
        chartDialog.getContentPane().add(cc);
        chartDialog.setIcon((ImageIcon)ResourceLoader.getProperty(tool.getToolUnit().getToolId(), "gif_CHART"));
    }
}
