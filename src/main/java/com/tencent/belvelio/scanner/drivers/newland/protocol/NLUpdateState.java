/*
 * Names four update states: entering update, setting parameters, sending data and waiting.
 */
package com.tencent.belvelio.scanner.drivers.newland.protocol;

public enum NLUpdateState {
    STATE_ENTER_UPDATE, STATE_SET_PARAM, STATE_SEND_DATA, STATE_WAIT_UPDATE
}
