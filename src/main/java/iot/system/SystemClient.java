/*
 * Client registered under API_SYSTEM that adds nothing to the base class beyond implementing
 * ConfigTag.
 */
package iot.system;

import iot.api.base.BaseIoTApi;
import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;
import belvelio.config.ConfigTag;

public class SystemClient extends BaseIoTApi implements ConfigTag {

    public SystemClient(ClientStub stub, IoTConnecter connecter) {
        super(API_SYSTEM, stub, connecter);
    }
}
