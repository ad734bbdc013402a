package host;

import com.talvalin.extensions.ExtBilling;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.Record;

/**
 * Stand-in for the game's native core, ExtBilling's side (a Robolectric shadow of its native
 * methods). It records each call; consumables are set by setConsumable, and a purchase token is
 * processed once onProductPurchased got it.
 */
@Implements(ExtBilling.class)
public class NativeBilling {
    private static final Set<String> consumables = new HashSet<>();
    private static final Set<String> processedTokens = new HashSet<>();

    public static void setConsumable(String sku) {
        consumables.add(sku);
    }

    @Implementation
    protected static boolean isPurchaseProcessed(String sku, String purchaseToken) {
        Record.call("ExtBilling.isPurchaseProcessed", sku, purchaseToken);
        return processedTokens.contains(purchaseToken);
    }

    @Implementation
    protected static boolean isConsumable(String sku) {
        Record.call("ExtBilling.isConsumable", sku);
        return consumables.contains(sku);
    }

    @Implementation
    protected static void onProductPurchased(String sku, String purchaseData, String purchaseToken) {
        Record.call("ExtBilling.onProductPurchased", sku, purchaseData, purchaseToken);
        processedTokens.add(purchaseToken);
    }

    @Implementation
    protected static void onProductPurchaseFailed(String error) {
        Record.call("ExtBilling.onProductPurchaseFailed", error);
    }

    @Implementation
    protected static void onProductPurchaseCanceled() {
        Record.call("ExtBilling.onProductPurchaseCanceled");
    }

    @Implementation
    protected static void onSkuDetailsReceived(String skuDetailsJson) {
        Record.call("ExtBilling.onSkuDetailsReceived", skuDetailsJson);
    }

    @Implementation
    protected static void onSkuDetailsReady() {
        Record.call("ExtBilling.onSkuDetailsReady");
    }

    @Implementation
    protected static void checkTransaction(String orderId) {
        Record.call("ExtBilling.checkTransaction", orderId);
    }

    @Implementation
    protected static void checkPlaymarketReceipt(String originalJson, String signature) {
        Record.call("ExtBilling.checkPlaymarketReceipt", originalJson, signature);
    }
}
