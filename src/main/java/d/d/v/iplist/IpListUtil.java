/*
 * Keeps an IP list received as JSON, persists it in shared preferences, and answers lookups for
 * the HTTP interceptor and hostname verifier. doLoadIpList parses a payload into fresh lists and
 * maps, then swaps them in under the write lock. Every getter reads under the read lock and
 * returns null while the feature is disabled. The enabled flag and the last saved payload are
 * restored when the singleton is first built, so the list survives restarts. getRoute turns a URL
 * whose host maps to an IP into a rewritten URL plus a host name, following at most one
 * domain-to-domain hop.
 */
package d.d.v.iplist;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import d.d.v.log.XlogHelper;
import app.util.HostUtil;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @brief   IpList工具
 */
public class IpListUtil {

    /**
     * 静态内部内部用于实现单例模式
     */
    public static class InstanceHolder {

        /** 单例实例 */
        public static IpListUtil instance = new IpListUtil();
    }

    /** 是否启动 */
    public volatile boolean enabled = false;

    /** 长链接IP列表 */
    public volatile List<String> longIps = new ArrayList<>();

    /** 短链接IP列表 */
    public volatile List<String> shortIps = new ArrayList<>();

    /** 域名到IP的映射 */
    public volatile Map<String,String> domainToIp = new HashMap<>();

    /** IP到域名的映射 */
    public volatile Map<String,String> ipToDomain = new HashMap<>();

    /** 读写锁 */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * @brief 构造函数
     */
    public IpListUtil() {

        // Reads the persisted switch. Stored data is loaded only when it is on, so a disabled
        // instance starts with empty lists and maps.
        enabled = SharePrefUtils.getBoolean(AppGlobal.getContext(),
                "com.tencent.belvelio.business.setting.IpListUtil.ENABLE", false);

        if (enabled) {
            loadLocalIpList();
        }

        XlogHelper.logInfo("IpListUtil", "isEnable: " + enabled);
    }

    /**
     * @return iplist工具单例
     * @brief 获取iplist工具单例
     */
    public static IpListUtil getInstance() {
        // The holder class is initialised on first access, so the constructor, with its preference
        // reads and local load, runs once, on the first caller's thread.
        return InstanceHolder.instance;
    }

    /**
     * @param ip [IN] ip
     * @return 域名，不存在域名，返回NULL
     * @brief 通过IP返回域名
     */
    public String getDomainByIp(String ip) {
        if(!isEnable()){
            return null;
        }

        if (ip == null) {
            return null;
        }

        String domain = null;
        lock.readLock().lock();
        domain = ipToDomain.get(ip);
        lock.readLock().unlock();

        // An empty mapped value is reported as null, the same as a missing entry, so callers need
        // to test only for null.
        if (TextUtils.isEmpty(domain)) {
            domain = null;
        }

        return domain;
    }

    /**
     * @param orginUrl [IN] 原始URL
     * @return 路由，如果没有可用的路由返回NULL
     * @brief 获取路由
     */
    public IpRoute getRoute(String orginUrl) {
        if(!isEnable()){
            return null;
        }

        // Starts as the first pass, which permits one domain-to-domain hop before giving up.
        return doGetNewUrl(orginUrl, true);
    }

    /**
     * @param newHost   [IN] 域名
     * @return ip，不存在ip返回NULL
     * @brief 通过域名返回ip
     */
    public final String getIpByDomain(String newHost){
        if(!isEnable()){
            return null;
        }

        if (newHost == null) {
            return null;
        }

        String ip = null;
        lock.readLock().lock();
        ip = domainToIp.get(newHost);
        lock.readLock().unlock();

        if (TextUtils.isEmpty(ip)) {
            ip = null;
        }

        return ip;
    }

    /**
     * @return 返回可用的IP列表，禁用返回NULL
     * @brief 获取短链接可用IP列表
     */
    public List<String> getShortIps() {
        if(!isEnable()){
            return null;
        }

        List<String> ipList = null;
        lock.readLock().lock();
        // Returns a copy taken under the read lock, so callers can keep or change it without
        // seeing a later reload.
        ipList = new ArrayList<String>(shortIps);
        lock.readLock().unlock();

        return ipList;
    }

    /**
     * @return 返回可用的IP列表，禁用返回NULL
     * @brief 获取长链接可用IP列表
     */
    public List<String> getLongIps() {
        if(!isEnable()){
            return null;
        }

        List<String> ipList = null;
        lock.readLock().lock();
        ipList = new ArrayList<String>(longIps);
        lock.readLock().unlock();

        return ipList;
    }

    /**
     * @param jsonObject [IN] ip列表json对象
     * @brief 加载远端返回的ip列表数据
     */
    public void loadIpList(JsonObject jsonObject) {
        XlogHelper.logInfo("IpListUtil", "loadIpList");

        // Payloads passed in here are saved, so the next start can restore them through
        // loadLocalIpList.
        doLoadIpList(jsonObject, true);
    }

    /**
     * @brief 设置是否启用，关闭后所有接口返回为NULL
     */
    public void setEnable(boolean eb) {
        // Only the flag and its stored value change; loaded data is kept, so enabling again serves
        // the old list without a reload.
        enabled = eb;
        SharePrefUtils.putBoolean(AppGlobal.getContext(),
                "com.tencent.belvelio.business.setting.IpListUtil.ENABLE", enabled);

        XlogHelper.logInfo("IpListUtil", "setEnable: " + enabled);
    }

    /**
     * @return true : 启用，false：未启用
     * @brief 查询是否启用
     */
    public boolean isEnable() {
        return enabled;
    }

    /**
     * @brief 读取本地保存的iplist数据
     */
    public void loadLocalIpList() {
        XlogHelper.logInfo("IpListUtil", "loadLocalIpList");

        String data = SharePrefUtils.getString(AppGlobal.getContext(),
                "com.tencent.belvelio.business.setting.IpListUtil.IP_LIST_DATA", null);

        // Missing or empty stored data leaves the current lists untouched.
        if (TextUtils.isEmpty(data)) {
            XlogHelper.logInfo("IpListUtil", "has noy local iplist data");
            return ;
        }

        JsonObject jsonObject = null;
        try{
            JsonParser parser = new JsonParser();
            jsonObject = parser.parse(data).getAsJsonObject();
        } catch (Throwable r) {
            // A parse failure, including a top level that is not an object, is logged and the
            // stored data is ignored.
            XlogHelper.logInfo("IpListUtil", "local iplist data format error");
            return ;
        }

        if(null != jsonObject){
            // Passes false because the data just came from storage, so it is not saved back.
            doLoadIpList(jsonObject, false);
        }
    }

    /**
     * @param jsonObject    [IN] 远端返回的JSON对象
     * @param isNeeSave     [IN] 是否需要保存到本地 true：保存 false：不保存
     * @brief 加载远端返回的ip列表数据
     */
    public void doLoadIpList(JsonObject jsonObject, boolean isNeeSave) {

        if (jsonObject == null) {
            XlogHelper.logErrorMessage("IpListUtil", "jsonObject == null");
            return;
        }

        // The write lock is held through parsing and the swap, so readers wait until all four new
        // collections are in place.
        lock.writeLock().lock();

        try {
            List<String> newLongIps = new ArrayList<String>();
            List<String> newShortIps = new ArrayList<String>();
            Map<String,String> newDomainToIp = new HashMap<String,String>();
            Map<String,String> newIpToDomains = new HashMap<String,String>();

            JsonElement iLinksIpsElement = jsonObject.get("ilink_ips");
            JsonElement domainIpsElement = jsonObject.get("domain_ips");

            if (iLinksIpsElement != null) {
                // A malformed ilink_ips section is logged and skipped. IPs added before the error
                // are kept, and domain_ips is still processed.
                try{
                    JsonObject ilinksIpsObj = iLinksIpsElement.getAsJsonObject();
                    JsonElement longIpsElement = ilinksIpsObj.get("long");
                    JsonElement shortIpsElement = ilinksIpsObj.get("short");
                    if (longIpsElement != null) {
                        Iterator<JsonElement> ipIter = longIpsElement.getAsJsonArray().iterator();
                        while (ipIter.hasNext()) {
                            String ip = ipIter.next().getAsString().trim();
                            newLongIps.add(ip);
                            XlogHelper.logInfo("IpListUtil",
                                    "load iLink long ip: " + ip);
                        }
                    }
                    if (shortIpsElement != null) {
                        Iterator<JsonElement> ipIter = shortIpsElement.getAsJsonArray().iterator();
                        while (ipIter.hasNext()) {
                            String ip = ipIter.next().getAsString().trim();
                            newShortIps.add(ip);
                            XlogHelper.logInfo("IpListUtil",
                                    "load iLink short ip: " + ip);
                        }
                    }
                } catch (Exception t) {
                    XlogHelper.logErrorTrace("IpListUtil", "load iLinksIpsElement Exception:", t);
                }
            }
            if (domainIpsElement != null) {
                try{
                    Iterator<JsonElement> domainIter = domainIpsElement.getAsJsonArray().iterator();
                    while(domainIter.hasNext()){
                        JsonObject domainObj = domainIter.next().getAsJsonObject();
                        String domain = domainObj.get("domain").getAsString().trim();
                        JsonArray ipsArr = domainObj.get("ips").getAsJsonArray();
                        // A domain with an empty ips array gets no mapping in either direction.
                        if (ipsArr.size() == 0) {
                            continue;
                        }
                        //随机提取一个IP作为请求IP
                        String domainIp = ipsArr.get(new Random().nextInt(ipsArr.size())).getAsString().trim();
                        newDomainToIp.put(domain, domainIp);
                        XlogHelper.logInfo("IpListUtil",
                                "load domain: " + domain + ", ip: " + domainIp);
                        //加载解析的IP与域名的映射
                        Iterator<JsonElement> ipIter = ipsArr.iterator();
                        while(ipIter.hasNext()) {
                            // Every listed IP maps back, not only the chosen one. An IP listed
                            // under two domains keeps the later domain.
                            newIpToDomains.put(ipIter.next().getAsString().trim(), domain);
                        }
                    }
                } catch (Exception t) {
                    // An error in one entry stops the loop: entries parsed before it are kept and
                    // those after it are lost.
                    XlogHelper.logErrorTrace("IpListUtil", "load domainIpsElement Throwable:", t);
                }
            }
            // The raw payload is saved before the swap, even when a section failed to parse.
            if(isNeeSave){
                //保存到本地
                try{
                    XlogHelper.logInfo("IpListUtil", "save to local");
                    SharePrefUtils.putString(AppGlobal.getContext(),
                            "com.tencent.belvelio.business.setting.IpListUtil.IP_LIST_DATA", jsonObject.toString());
                } catch (Exception t) {
                    XlogHelper.logErrorTrace("IpListUtil", "save to local Throwable:", t);
                }
            }
            // Whole collections are replaced by reference, so a reload also drops domains and IPs
            // absent from the new payload.
            longIps = newLongIps;
            shortIps = newShortIps;

            domainToIp = newDomainToIp;
            ipToDomain = newIpToDomains;
        } catch (Throwable t) {
            // An error reaching here skips the swap, so the previous data stays in place.
            XlogHelper.logErrorTrace("IpListUtil", "doLoadIpList Throwable:", t);
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * @param orginUrl [IN] 原始URL
     * @param isFirst  [IN] 是否首次调用
     * @return 新URL路由数据
     * @brief 根据原始URL路由到新的URL，会进行递归调用
     */
    public final IpRoute doGetNewUrl(String orginUrl, boolean isFirst) {
        if (orginUrl == null) {
            return null;
        }

        // A URL without a parsable host yields null and no route.
        Uri uri = Uri.parse(orginUrl);
        String newHost = uri.getHost();
        if (newHost == null) {
            return null;
        }

        // The mapped value may be an IP or another domain; both cases are handled below.
        newHost = getIpByDomain(newHost);

        XlogHelper.logInfo("IpListUtil", "doGetNewUrl orginUrl: " + orginUrl + ", newHost:" + newHost + ", isFirst:" + isFirst);

        if (newHost == null) {
            return null;
        }

        // Only the host text changes; the scheme, port, path and query stay as they were.
        orginUrl = orginUrl.replaceFirst(uri.getHost(), newHost);

        if (!HostUtil.isIpAddress(newHost)) {
            //替换HTTPS
            if (isFirst) {
                if (orginUrl.startsWith("http:")) {
                    orginUrl = orginUrl.replaceFirst("http:", "https:");
                    XlogHelper.logInfo("IpListUtil", "Replace HTTPS: " + orginUrl);
                }
                return doGetNewUrl(orginUrl, false);
            }

            return null;
        }

        //仅仅对IP进行路由
        IpRoute route = new IpRoute();
        route.url = orginUrl;
        // The host is the one this call parsed, so after a hop it is the intermediate domain
        // (b.example above), not the first.
        route.host = uri.getHost();
        return route;
    }

    /**
     * 域名路由
     */
    public static class IpRoute {
        /** 主机域名 */
        public String host = null;

        /** URL */
        public String url = null;
    }

    /**
     * @param jsonObject [IN] ip列表json对象
     * @return true 存在 false 不存在
     * @brief 检测IP列表数据中是否包含域名
     */
    public boolean hasDomainIps(JsonObject jsonObject) {
        // Returns true as soon as any ips entry is not an IP address, meaning doGetNewUrl would
        // treat it as a domain. A missing domain_ips gives false.
        if (jsonObject == null) {
            return false;
        }

        try {
            JsonElement domainIpsElement = jsonObject.get("domain_ips");
            if (domainIpsElement != null) {
                Iterator<JsonElement> domainIter = domainIpsElement.getAsJsonArray().iterator();
                while (domainIter.hasNext()) {
                    JsonObject domainObj = domainIter.next().getAsJsonObject();
                    JsonArray ipsArr = domainObj.get("ips").getAsJsonArray();
                    Iterator<JsonElement> ipIter = ipsArr.iterator();
                    while (ipIter.hasNext()) {
                        String ip = ipIter.next().getAsString().trim();
                        if (!HostUtil.isIpAddress(ip)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // A malformed payload is logged and counts as having no domains.
            XlogHelper.logErrorTrace("IpListUtil", "checkIpsHasDomain Throwable:", t);
        }

        return false;
    }

    /**
     * @return IP列表映射
     * @brief 返回Ip->Domain的Map，未启用返回NULL
     */
    public Map<String, String> getIpToDomainMap() {
        if(!isEnable()){
            return null;
        }

        Map<String, String> ipToDomains = null;

        lock.readLock().lock();
        // Copy taken under the read lock, as in getShortIps.
        ipToDomains = new HashMap<String, String>(ipToDomain);
        lock.readLock().unlock();

        return ipToDomains;
    }
}
