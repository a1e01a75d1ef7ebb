/*
 * Callbacks through which the settings dialog reports applied settings: per-row instruments and
 * visible code, the delay and the colour type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

public interface TickerSettingsListener {
    void onInstrumentsChanged(int row, Object selectedItem, java.util.List instruments, String visibleCode);
    void onDelayChanged(int delay);
    void onVisibleCodeChanged(int row, String visibleCode);
    void onColourTypeChanged(int colourType);
}
