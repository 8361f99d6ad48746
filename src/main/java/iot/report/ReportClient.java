/*
 * Report API client that registers with the base class under API_REPORT and keeps the inherited
 * connection handling, because onIoTConnected only calls super.
 */
package iot.report;

import com.tencent.belvelio.iot.sdk.report.ReportApi;

import iot.api.base.BaseIoTApi;
import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;

public class ReportClient extends BaseIoTApi implements ReportApi {

    public ReportClient(ClientStub stub, IoTConnecter connecter) {
        super(API_REPORT, stub, connecter);
    }

    @Override
    public void onIoTConnected() {
        super.onIoTConnected();
    }
}
