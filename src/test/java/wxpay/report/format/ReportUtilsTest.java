package wxpay.report.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import ilink.message.SignedEntry;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportUtilsTest {

    @Test
    public void chainReportIsReshapedAndQueuedUnderCommReportUntilTheLinkIsUp() {
        LogFacade.setLogger(new LogAdapter());
        IoTIlinkApiManager api = IoTIlinkApiManager.getInstance();
        api.IlinkPrepareTasks.clear();
        ILinkInterfaceManagerImpl.getInstance().setHasLinkPrepared(false);
        String data = "{\"business_name\":\"WxpayChainReport\","
                + "\"report_data\":{\"nodes\":[{\"type\":\"a\"},7]},"
                + "\"global_data\":{\"mch_id\":\"123\",\"ext\":{\"k\":1}}}";

        ReportUtils.doCommReport(data, null);

        SignedEntry entry = api.IlinkPrepareTasks.poll();
        assertNotNull("the link is not prepared, so the report waits in the queue", entry);
        assertEquals("COMM_REPORT", entry.getKey());
        JsonObject sent = new JsonParser().parse((String) entry.getValue()).getAsJsonObject();
        assertEquals("WxpayChainReport", sent.get("business_name").getAsString());
        JsonArray nodes = sent.getAsJsonArray("report_data");
        assertEquals("{\"type\":\"a\"}", nodes.get(0).getAsString());
        assertEquals("7", nodes.get(1).getAsString());
        JsonArray global = sent.getAsJsonArray("global_data");
        assertEquals("mch_id", global.get(0).getAsJsonObject().get("field").getAsString());
        assertEquals("123", global.get(0).getAsJsonObject().get("data").getAsString());
        assertEquals("{\"k\":1}", global.get(1).getAsJsonObject().get("data").getAsString());
    }

    @Test
    public void globalDataArrayIsSentAsItsJsonText() {
        JsonArray global = ReportUtils.flattenGlobalData(
                new JsonParser().parse("{\"tags\":[\"a\",\"b\"]}"));
        assertEquals("[\"a\",\"b\"]", global.get(0).getAsJsonObject().get("data").getAsString());
    }
}
