package d.d.v.iplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpListUtilTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void routesADomainToItsListedIpAndFollowsADomainToDomainEntryOverHttps() {
        IpListUtil util = new IpListUtil();
        util.doLoadIpList(JsonParser.parseString("{\"domain_ips\":["
                + "{\"domain\":\"pay.example.com\",\"ips\":[\"10.1.2.3\"]},"
                + "{\"domain\":\"old.example.com\",\"ips\":[\"new.example.com\"]},"
                + "{\"domain\":\"new.example.com\",\"ips\":[\"10.4.5.6\"]}]}").getAsJsonObject(), false);

        // Off: no route at all.
        assertNull(util.getRoute("http://pay.example.com/a"));

        util.setEnable(true);
        IpListUtil.IpRoute route = util.getRoute("http://pay.example.com/a?b=1");
        assertEquals("http://10.1.2.3/a?b=1", route.url);
        assertEquals("pay.example.com", route.host);
        assertEquals("pay.example.com", util.getDomainByIp("10.1.2.3"));

        // A domain mapped to another domain is looked up once more, upgraded to https.
        IpListUtil.IpRoute chained = util.getRoute("http://old.example.com/x");
        assertEquals("https://10.4.5.6/x", chained.url);
        assertEquals("new.example.com", chained.host);

        // A host the list does not name gets no route.
        assertNull(util.getRoute("http://other.example.com/"));
    }

    @Test
    public void aDomainListedWithNoIpsLeavesTheDomainsAfterItRouted() {
        IpListUtil util = new IpListUtil();
        util.doLoadIpList(JsonParser.parseString("{\"domain_ips\":["
                + "{\"domain\":\"empty.example.com\",\"ips\":[]},"
                + "{\"domain\":\"pay.example.com\",\"ips\":[\"10.1.2.3\"]}]}").getAsJsonObject(), false);
        util.setEnable(true);

        assertNull(util.getRoute("http://empty.example.com/a"));
        assertEquals("http://10.1.2.3/a", util.getRoute("http://pay.example.com/a").url);
    }
}
