/*
 * Holds a process-wide set of server IP lists and domain-to-IP mappings, loaded from a JSON
 * document and persisted in shared preferences. doLoadIpList parses the JSON into fresh
 * collections and swaps them in under a write lock, while readers take the read lock and hand out
 * copies. resolveRoute turns a URL into an IP-based URL plus its original host for the
 * interceptor, and resolveIp maps an IP back to a domain for hostname verification. Every lookup
 * returns null while the enabled flag is off, and that flag is stored in preferences so it
 * survives restarts.
 */
package d.d.v.w0.iplist;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.HostUtil;
import app.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IpListManager {

    /**
     * The holder class delays construction, including its preference reads, until the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static IpListManager INSTANCE = new IpListManager();
    }

    public static IpListManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * url is the rewritten URL with an IP host; host is the hostname that was replaced, used for
     * the Host header.
     */
    public static class HostRoute {
        public String host = null;
        public String url = null;
    }

    /**
     * The volatile fields let the flag and collection references be read without the lock. The
     * lock orders whole-collection swaps against the copies readers make.
     */
    public volatile boolean enabled = false;
    public volatile List<String> longIpList = new ArrayList<>();
    public volatile List<String> shortIpList = new ArrayList<>();
    public volatile Map<String, String> domainToIp = new HashMap<>();
    public volatile Map<String, String> ipToDomain = new HashMap<>();
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * The stored list is loaded only if the persisted flag was already on at construction.
     */
    public IpListManager() {
        enabled = SharedPrefUtils.getBoolean(GlobalContext.getContext(), "com.tencent.belvelio.business.setting.IpListUtil.ENABLE", false);
        if (enabled){
            loadLocalIpList();
        }
        LogFacade.info("IpListUtil", "isEnable: " + enabled);
    }

    /**
     * Only stores the flag. It neither loads nor clears the lists, so turning it on at runtime
     * leaves them empty until loadIpList runs.
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
        SharedPrefUtils.saveBoolean(GlobalContext.getContext(), "com.tencent.belvelio.business.setting.IpListUtil.ENABLE", enabled);
        LogFacade.info("IpListUtil", "setEnable: " + enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void loadLocalIpList() {
        LogFacade.info("IpListUtil", "loadLocalIpList");
        String iPListData = SharedPrefUtils.getString(GlobalContext.getContext(), "com.tencent.belvelio.business.setting.IpListUtil.IP_LIST_DATA", null);
        // Missing or empty stored data leaves all lists and maps empty.
        if (TextUtils.isEmpty(iPListData)) {
            LogFacade.info("IpListUtil", "has noy local iplist data");
            return;
        }
        JsonObject jsonObject = null;
        try {
            jsonObject = new JsonParser().parse(iPListData).getAsJsonObject();
        } catch (Throwable throwable) {
            LogFacade.info("IpListUtil", "local iplist data format error");
            return;
        }
        if (jsonObject != null) {
            doLoadIpList(jsonObject, false);
        }
    }

    /**
     * Returns null when disabled, otherwise a copy the caller may change freely.
     */
    public List<String> getShortIpList() {
        if (!isEnabled()) {
            return null;
        }

        lock.readLock().lock();
        List<String> result = new ArrayList<String>(shortIpList);
        lock.readLock().unlock();
        return result;
    }

    public void loadIpList(JsonObject jsonObject) {
        LogFacade.info("IpListUtil", "loadIpList");
        doLoadIpList(jsonObject, true);
    }

    /**
     * save is true only for data passed to loadIpList, so data just read back from preferences is
     * not written again.
     */
    public void doLoadIpList(JsonObject jsonObject, boolean save) {
        if (jsonObject == null) {
            LogFacade.error("IpListUtil", "jsonObject == null");
            return;
        }

        lock.writeLock().lock();
        try {
            // Built as locals and assigned to the fields only at the end, so readers never see a
            // half-filled collection.
            List<String> longIpList = new ArrayList<>();
            List<String> shortIpList = new ArrayList<>();
            Map<String, String> domainToIp = new HashMap<>();
            Map<String, String> ipToDomain = new HashMap<>();

            // Expected shape: "ilink_ips" holds "long" and "short" string arrays, and "domain_ips"
            // is an array of objects with "domain" and an "ips" array. Either top-level key may be
            // absent.
            JsonElement iLinkesIps = jsonObject.get("ilink_ips");
            JsonElement domainIps = jsonObject.get("domain_ips");

            if (iLinkesIps != null) {
                try {
                    JsonObject iLinksIpsElement = iLinkesIps.getAsJsonObject();
                    JsonElement longIpsJsonElement = iLinksIpsElement.get("long");
                    JsonElement shortIpsJsonElement = iLinksIpsElement.get("short");
                    if (longIpsJsonElement != null) {
                        for (JsonElement jsonElement : longIpsJsonElement.getAsJsonArray()) {
                            String ip = jsonElement.getAsString().trim();
                            longIpList.add(ip);
                            LogFacade.info("IpListUtil", "load iLink long ip: " + ip);
                        }
                    }

                    if (shortIpsJsonElement != null) {
                        for (JsonElement jsonElement : shortIpsJsonElement.getAsJsonArray()) {
                            String ip = jsonElement.getAsString().trim();
                            shortIpList.add(ip);
                            LogFacade.info("IpListUtil", "load iLink short ip: " + ip);
                        }
                    }
                } catch (Exception e) {
                    // A malformed ilink section keeps the entries parsed before the error, and the
                    // domain section still loads.
                    LogFacade.logWithThrowable("IpListUtil", "load iLinksIpsElement Exception:", e);
                }
            }

            if (domainIps != null) {
                try {
                    for (JsonElement jsonElement : domainIps.getAsJsonArray()) {
                        JsonObject pairJsonObject = jsonElement.getAsJsonObject();
                        String domain = pairJsonObject.get("domain").getAsString().trim();
                        JsonArray ips = pairJsonObject.get("ips").getAsJsonArray();
                        // A domain with an empty ips array gets no mapping in either direction.
                        if (ips.size() == 0) {
                            continue;
                        }
                        //写了一个随机选择
                        String ip = ips.get(new Random().nextInt(ips.size())).getAsString().trim();
                        domainToIp.put(domain, ip);
                        LogFacade.info("IpListUtil", "load domain: " + domain + ", ip: " + ip);
                        for (JsonElement element : ips) {
                            ip = element.getAsString().trim();
                            ipToDomain.put(ip, domain);
                        }
                    }
                } catch (Exception e) {
                    LogFacade.logWithThrowable("IpListUtil", "load domainIpsElement Throwable:", e);
                }
            }

            if (save) {
                try {
                    LogFacade.info("IpListUtil", "save to local");
                    // The whole input object is saved, including any section that failed to parse.
                    SharedPrefUtils.saveString(GlobalContext.getContext(), "com.tencent.belvelio.business.setting.IpListUtil.IP_LIST_DATA", jsonObject.toString());
                } catch (Exception e) {
                    LogFacade.logWithThrowable("IpListUtil", "save to local Throwable:", e);
                }
            }

            // Reached even after section errors. Only a throwable the section handlers do not
            // catch skips the swap and keeps the previous collections.
            this.longIpList = longIpList;
            this.shortIpList = shortIpList;
            this.domainToIp = domainToIp;
            this.ipToDomain = ipToDomain;
        } catch (Throwable e) {
            LogFacade.logWithThrowable("IpListUtil", "doLoadIpList Throwable:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public List<String> getLongIpList() {
        if (!isEnabled()) {
            return null;
        }

        lock.readLock().lock();
        List<String> result = new ArrayList<String>(longIpList);
        lock.readLock().unlock();
        return result;
    }

    /**
     * 用iplist把url的host替换为对应的ip，返回新url和原始host
     * 替换后的host不是ip时，首次查找会把http换成https，再用新url查找一次
     * 找不到时返回null
     */
    public final HostRoute doGetNewUrl(String orginUrl, boolean isFirst) {
        if (orginUrl == null) {
            return null;
        }

        Uri uri = Uri.parse(orginUrl);
        final String host = uri.getHost();
        if (host == null) {
            return null;
        }

        String newHost = null;
        newHost = resolveDomainIp(host);
        LogFacade.info("IpListUtil", "doGetNewUrl orginUrl: " + orginUrl + ", newHost:" + newHost + ", isFirst:" + isFirst);

        if (newHost == null) {
            // 查找不到就返回null
            return null;
        }

        String newUrl = orginUrl.replaceFirst(host, newHost);
        if (!HostUtil.isIpAddress(newHost)) {
            if (isFirst) {
                if (newUrl.startsWith("http:")) {
                    newUrl = newUrl.replaceFirst("http:", "https:");
                    LogFacade.info("IpListUtil", "Replace HTTPS: " + newUrl);
                }
                return doGetNewUrl(newUrl,false);
            } else {
                return null;
            }
        } else {
            // host is the host looked up in this call. After a second pass it is the intermediate
            // name, e.g. "b.example".
            HostRoute route = new HostRoute();
            route.url = newUrl;
            route.host = host;
            return route;
        }
    }

    public final String resolveDomainIp(String domain) {
        if (!isEnabled()) {
            return null;
        }

        if (domain == null) {
            return null;
        }

        lock.readLock().lock();
        String ip = domainToIp.get(domain);
        lock.readLock().unlock();

        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        return ip;
    }

    /**
     * Returns null when disabled, otherwise a copy of the reverse map.
     */
    public Map<String, String> getIpToDomainMap() {
        if (!isEnabled()) {
            return null;
        }

        lock.readLock().lock();
        Map<String, String> map = new HashMap<String, String>(ipToDomain);
        lock.readLock().unlock();

        return map;
    }

    /**
     * Entry point for the interceptor; null means the request is sent unchanged.
     */
    public HostRoute resolveRoute(String oldUrl) {
        if (!isEnabled()) {
            return null;
        }
        return doGetNewUrl(oldUrl, true);
    }

    //已知ip，得到对应的域名
    public String resolveIp(String ip) {
        // Returns null when disabled, when ip is null, or when no non-empty domain is mapped to
        // it.
        if (!isEnabled()) {
            return null;
        }

        if (ip == null) {
            return null;
        }

        lock.readLock().lock();
        String domain = ipToDomain.get(ip);
        lock.readLock().unlock();

        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        return domain;
    }
}
