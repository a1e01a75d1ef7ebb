/*
 * Applies saved settings to the view, then asks for status by sending an InquireMessage. The
 * message carries the status request and a helper string of user name, frame serial number and
 * environment, and is addressed with a copy of the presenter's unit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

import it.brilevik.gatemarket.gui.util.GuiConstants;

class SendStatusTask implements Runnable {
    final String data;
    final PositionData presenter;

    SendStatusTask(PositionData presenter, String data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public void run() {
        this.presenter.view.applySettings(this.data);
        // The serial number is read from the view after applySettings has run.
        String localHelper = (new StringBuffer())
                .append(GuiConstants.USER_NAME_KEY).append(Constants.VALUE_SEPARATOR)
                .append(((IntradayTradesListener)this.presenter.listener).getUserName())
                .append(Constants.ENTRY_SEPARATOR).append(GuiConstants.FRAME_SERIAL_KEY)
                .append(Constants.VALUE_SEPARATOR).append(this.presenter.view.getToolFrameSerialNumber())
                .append(Constants.ENTRY_SEPARATOR).append("Environment=1;").toString();
        this.presenter.listener.send(this.presenter, new InquireMessage(this.presenter.getUnit().copy(), new String[]{GuiConstants.STATUS_REQUEST, localHelper}));
    }
}
