/*
 * Builds cache keys for video URLs so that network URLs with the same host and path share one key,
 * whatever their query or fragment.
 */
package app.face.keygen;

import android.webkit.URLUtil;

import d.d.v.log.XlogHelper;
import app.core.media.cache.CacheKeyGenerator;
import app.core.media.util.HashUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class LposVideoKeyGenerator extends CacheKeyGenerator {

	@Override
	public String generateKey(String url) {
		XlogHelper.logDebug(LposVideoKeyGenerator.class.getSimpleName(), "url: " + url);
		// Non-network URLs, including null, are used as their own key.
		if (!URLUtil.isNetworkUrl(url)) {
			return url;
		}

		String key = null;
		URL netUrl = null;
		try {
			netUrl = new URL(url);
		} catch (MalformedURLException e) {
			// falls back to the default key below
		}
		if (netUrl != null) {
			key = buildKey(netUrl.getHost(), netUrl.getPath());
		} else {
			key = super.generateKey(url);
		}
		
		return key;
	}

	public final String buildKey(String host, String path) {
		// Keeps the first 20 characters of the hash of host plus path, so a hash shorter than 20
		// characters would make substring throw.
		return HashUtils.hash(host + path).substring(0, 20);
	}
}
