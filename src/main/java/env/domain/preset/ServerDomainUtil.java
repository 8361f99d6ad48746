/*
 * Holds the server domain type in a static field, persists it through MMKV, and maps it to either
 * the primary or the legacy endpoint set. initDomain must run before getUrls reflects the
 * persisted choice, because the field otherwise keeps its NEW default. setDomainType changes the
 * field and, only in the main process, writes it back.
 */
package env.domain.preset;

import com.tencent.mmkv.MMKV;
import com.tencent.belvelio.business.environment.domain.ServerDomainType;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.util.GlobalContext;
import app.util.ProcessUtils2;

public class ServerDomainUtil {
    public static final DomainUrls primaryUrls = new PrimaryDomainUrls();
    public static final DomainUrls legacyUrls = new LegacyDomainUrls();
    /**
     * Starts as NEW and stays so if loading fails or never runs, which makes getUrls return
     * primaryUrls.
     */
    public static ServerDomainType domainType = ServerDomainType.NEW;

    public static void setDomainType(ServerDomainType serverDomainType){
        // A null type is ignored, so the current value and the stored value both stay unchanged.
        if(serverDomainType==null){
            return;
        }

        XlogHelper.logDebug("ServerDomainUtil","setServerDomainType : " + serverDomainType);
        domainType=serverDomainType;
        // Other processes update only their in-memory copy, so their change is lost when they
        // restart and reload from MMKV.
        if (ProcessUtils2.isMainProcess(GlobalContext.getContext())) {
            saveDomain();
        }
    }

    public static ServerDomainType getDomainType() {
        return domainType;
    }

    public static void initDomain(){
        loadDomain();

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("iot.service.domain.init");
        // The reported value is whatever loadDomain left, including the NEW default if loading
        // failed.
        reporter.setTraceAndSession("domain_type",String.valueOf(getDomainType().getValue()));
        reporter.reportAsync();
    }

    public static void loadDomain() {
        try {
            // A missing key decodes to NEW's value. If decoding or the enum conversion throws,
            // domainType keeps its previous value.
            int serverDomainValue = MMKV.defaultMMKV().decodeInt("domain_type", ServerDomainType.NEW.getValue());
            domainType = ServerDomainType.valueOf(serverDomainValue);
            XlogHelper.logDebug("ServerDomainUtil","load domain success: "+getDomainType());
        } catch (Exception e) {
            XlogHelper.logErrorTrace("ServerDomainUtil","load domain error",e);
        }
    }

    public static void saveDomain() {
        try {
            MMKV.defaultMMKV().encode("domain_type", domainType.getValue());
            XlogHelper.logDebug("ServerDomainUtil","save domain success: "+getDomainType());
        } catch (Exception e) {
            XlogHelper.logErrorTrace("ServerDomainUtil","save domain error",e);
        }
    }


    public static DomainUrls getUrls(){
        // Only OLD selects the legacy set, and every other value, including any later added type,
        // gets the primary set.
        if(domainType== ServerDomainType.OLD){
            return legacyUrls;
        }

        return primaryUrls;
    }

}
