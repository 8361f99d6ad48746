package app.event;

import android.content.Intent;

/**
 * A pay result for the mini-app worker (posted under "MiniAppCom-Worker", code 20007): amount in
 * cents, merchant name and transaction id, carried as Intent extras.
 */
public class ResultEvent {
    public static final String EXTRA_TOTAL_FEE = "total_fee";
    public static final String EXTRA_MERCHANT_NAME = "merchant_name";
    public static final String EXTRA_TRANSACTION_ID = "transaction_id";

    public int totalFee;
    public String merchantName;
    public String transactionId;

    public static Intent toIntent(ResultEvent event) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOTAL_FEE, event.totalFee);
        intent.putExtra(EXTRA_MERCHANT_NAME, event.merchantName);
        intent.putExtra(EXTRA_TRANSACTION_ID, event.transactionId);
        return intent;
    }
}
