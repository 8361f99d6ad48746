/*
 * Holds recognized payment info per face id for a short time so that it can be claimed once.
 * putRecognized stores an entry and reports the put. takeRecognized removes and returns the entry,
 * reporting only on a hit. Both use the one static Guava cache.
 */
package app.device2;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.tencent.belvelio.authentication.payment.PaymentSession;

import java.util.concurrent.TimeUnit;

import app.report3.ChainReporter;

public class RecognizedResultCache {
    /**
     * Entries expire 55 seconds after they are written. Putting the same face id again replaces
     * the entry and restarts its 55 seconds. Guava rejects null keys and values.
     */
    public static final Cache<String, PaymentSession.PaymentInfo> cache =
            CacheBuilder.newBuilder()
                    .expireAfterWrite(55L,
                            TimeUnit.SECONDS)
                    .build();

    public static void putRecognized(String faceId, PaymentSession.PaymentInfo paymentInfo) {
        cache.put(faceId, paymentInfo);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.sdk.put_recognized_cache",
                "", 0, 0, "", 0L, "face_success");
        reporter.reportAsync();
    }

    public static PaymentSession.PaymentInfo takeRecognized(String faceId) {
        // Removing through the map view reads and deletes in one step, so two callers taking the
        // same face id cannot both get it. An expired entry reads as null.
        PaymentSession.PaymentInfo result = cache.asMap().remove(faceId); // remove it from cache.
        if (result != null) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.sdk.hit_recognized_cache",
                    "", 0, 0, "", 0L, "face_success");
            reporter.reportAsync();
        }
        return result;
    }
}
