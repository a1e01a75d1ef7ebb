/*
 * Builds the trades window for a presenter and wires it up. The new frame is stored in the
 * presenter's view field and given the serial number if one was passed. It is then handed to the
 * listener's init and finally opened under the frame key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import unnamed.MemberConfig;

class CreateViewTask implements Runnable {
    final String frameKey;
    final MemberConfig frameSettings;
    final long serialNumber;
    final PositionData presenter;

    CreateViewTask(PositionData presenter, String frameSettingsKey, MemberConfig frameSettings, long frameSerialNumber) {
        this.presenter = presenter;
        this.frameKey = frameSettingsKey;
        this.frameSettings = frameSettings;
        this.serialNumber = frameSerialNumber;
    }

    @Override
    public void run() {
        this.presenter.view = new IntradayTradesFrame(this.presenter, this.frameKey, this.frameSettings);
        // -1 means no serial number was supplied, so the frame keeps its own.
        if (this.serialNumber != -1L) {
            this.presenter.view.setToolFrameSerialNumber(this.serialNumber);
        }

        ((IntradayTradesListener)this.presenter.listener).init(this.presenter.view);
        this.presenter.view.open(this.frameKey);
    }
}
