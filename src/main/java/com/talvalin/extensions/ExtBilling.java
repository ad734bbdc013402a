/*
 * Wraps the Play Billing client for in-app products and bridges it to native callbacks. The
 * constructor builds every listener and the client but does not connect. startConnection connects
 * and, on success, requests details for the ids last set by requestProductsData. The details
 * response caches each product, reports it to native code and then queries owned purchases.
 * requestPurchase launches the purchase flow only once the client is connected and details are
 * cached, and completed purchases reach native code through handlePurchase. Unacknowledged owned
 * purchases are parked by order id for native checkTransaction, whose verdict returns through
 * onCheckTransactionResult.
 */
package com.talvalin.extensions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.CoreHelper;

public class ExtBilling {
	static 			ExtBilling  instance;
	static		 	Activity 	activity;
	static 			BillingClient 		               	billingClient;
	static 			PurchasesUpdatedListener       	purchasesUpdatedListener;
	static 			PurchasesResponseListener       purchasesResponseListener;

	static 			SkuDetailsResponseListener		skuDetailsResponseListener;
	static 			ConsumeResponseListener			consumeResponseListener;
	static 			AcknowledgePurchaseResponseListener acknowledgeResponseListener;

	/**
	 * Product details keyed by product id, filled only by the details response; while it is empty,
	 * checkBillingReady treats billing as not ready and re-queries.
	 */
	static 			Map<String,SkuDetails> 			skuDetailsMap;
	/**
	 * Ids sent with the in-app details query; requestProductsData replaces the whole list.
	 */
	static 			ArrayList<String>				skuList;

	/**
	 * Unacknowledged purchases waiting for a native verdict, keyed by order id;
	 * onCheckTransactionResult removes each entry once it has acted on it.
	 */
	static 			Map<String,Purchase> 	purchasesByOrderId;
	/**
	 * Latest purchased Purchase per first SKU, kept so consumePurchase can pass its JSON and
	 * signature to EventTracker and then drop it.
	 */
	static 			Map<String,Purchase> 	purchasesBySku;
	static 			String 					lastOrderId;
	static 			String 					lastPurchaseToken;

	public static String getMarketID() {
		return "googleplay";
	}

	/**
	 * Stores itself and the activity in the shared statics, resets every cache, builds the
	 * listeners and finally the client. All state is static, so constructing again replaces the
	 * client and empties the caches. Only some static entry points check isInitialized, so this
	 * must run before any of them.
	 */
	public ExtBilling(Activity act, String key) {
		lastPurchaseToken = "N/A";
		instance = this;
		activity = act;
		String packageName = activity.getPackageName();

		purchasesByOrderId			= new HashMap<String, Purchase>();
		purchasesBySku				= new HashMap<String, Purchase>();
		skuDetailsMap 				= new HashMap<String, SkuDetails>();
		skuList 					= new ArrayList<String>();

		purchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
				// Only an OK result with a non-null list delivers purchases. Every other code,
				// cancellation included, is reported as a failure with the formatted code, for
				// example "Purchase failed: 99:Unknown" for an unlisted code.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
					for (Purchase purchase : list) {
						handlePurchase(purchase);
					}
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
					onProductPurchaseFailed("Purchase failed: " + describeResponseCode(billingResult.getResponseCode()));
				} else {
					// Handle any other error codes.
					onProductPurchaseFailed("Purchase failed: " + describeResponseCode(billingResult.getResponseCode()));
				}
			}
		};

		skuDetailsResponseListener = new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
				String logMessage = "onSkuDetails:" + describeResponseCode(billingResult.getResponseCode());

				// Each returned product is forwarded as its original JSON and cached by its id; a
				// failed or empty response caches nothing.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
					for(int i=0; i<skuDetailsList.size(); i++) {
						SkuDetails sku = skuDetailsList.get(i);
						String pid = "id:" + sku.getSku();
						onSkuDetailsReceived(sku.getOriginalJson());
						skuDetailsMap.put(sku.getSku(), sku);
					}
				}
				// Runs whether or not the query succeeded, so native code is told details are
				// ready even when none arrived.
				onSkuDetailsReady();

				// Chained here so owned purchases are examined once the product cache has been
				// filled.
				queryPurchases();
			}
		};

		consumeResponseListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
				String logMessage = "onConsumeResponse:" + describeResponseCode(billingResult.getResponseCode());
				switch(billingResult.getResponseCode()) {
					case BillingClient.BillingResponseCode.OK:
				}
			}
		};
		acknowledgeResponseListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
				String logMessage = "onAcknowledgePurchaseResponse:" + describeResponseCode(billingResult.getResponseCode());
				switch(billingResult.getResponseCode()) {
					case BillingClient.BillingResponseCode.OK:
				}
			}
		};
		purchasesResponseListener = new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
				// Non-OK results are dropped without any callback.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

					// The whole scan runs inside the Runnable given to CoreHelper.runOnGLThread,
					// so every native call below happens there rather than on the listener's
					// thread.
					CoreHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							if(purchases != null) {
								for(Purchase purchase: purchases) {
									String sku = getFirstSku(purchase);
									String logMessage = "queryPurchases_purchase: " + sku + ", isAcknowledged: " + String.valueOf(purchase.isAcknowledged());
									// Native code decides by SKU and purchase token whether this
									// purchase was already handled; if so, it is skipped.
									if(isPurchaseProcessed(sku, purchase.getPurchaseToken())) {
										// already processed
									} else {
										// unacknowledged purchases are checked first
										if(!purchase.isAcknowledged()) {
											// The purchase is stored before checkTransaction is
											// called, so that onCheckTransactionResult can find it
											// by order id when the verdict comes back.
											String orderId = purchase.getOrderId();
											String logMessage2 = "queryPurchases: " + orderId;
											purchasesByOrderId.put(orderId, purchase);
											checkTransaction(orderId);
										} else {
											// Acknowledged consumables are left alone, while
											// acknowledged non-consumables are delivered again
											// through handlePurchase.
											if(isConsumable(sku)) {
												// nothing to do for consumables here
											} else {
												// deliver the purchase
												handlePurchase(purchase);
											}
										}
									}
								}
							}
						}
					});

				}
			}
		};

		// Purchase updates from launched flows arrive at purchasesUpdatedListener, and the
		// library's builder requires enablePendingPurchases before build.
		billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

	}

	/**
	 * Sends only the token; the result goes to acknowledgeResponseListener, which changes no state
	 * here.
	 */
	public static void acknowledgePurchase(String sku, String purchaseToken) {

		if(!isInitialized()) return;

		AcknowledgePurchaseParams acknowledgeParams =
				AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchaseToken)
						.build();
		billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeResponseListener);

	}

	/**
	 * Starts the asynchronous consume and, without waiting for its result, reports the purchase to
	 * EventTracker. That report happens only when both the product details and a stored purchase
	 * exist for this SKU. Removing the stored purchase means a second call for the same SKU sends
	 * no second report.
	 */
	public static void consumePurchase(String sku, String purchaseToken) {

		if(!isInitialized()) return;

		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(purchaseToken)
						.build();
		billingClient.consumeAsync(consumeParams, consumeResponseListener);
		SkuDetails skuDetails = skuDetailsMap.get(sku);
		if(skuDetails != null) {
			Purchase purchase = purchasesBySku.get(sku);
			if(purchase != null) {
				EventTracker.trackPurchase(skuDetails.getOriginalJson(), purchase.getOriginalJson(), purchase.getSignature());
				purchasesBySku.remove(sku);
			}
		}
	}

	/**
	 * Pending purchases are reported as failures and purchased ones are delivered; any other state
	 * is ignored. Delivered data has the shape {"data": <original purchase JSON>, "signature":
	 * <signature>}.
	 */
	static void handlePurchase(Purchase purchase) {
		if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			String logMessage = "PedingPurchase: " + getFirstSku(purchase);
			// Here you can confirm to the user that they've started the pending
			// purchase, and to complete it, they should follow instructions that
			// are given to them. You can also choose to remind the user in the
			// future to complete the purchase if you detect that it is still
			// pending.
			onProductPurchaseFailed("Pending purchases are not supported");

		} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// Grant entitlement to the user.

			String purchaseData = "";
			// If the original JSON fails to parse, purchaseData stays empty and native code still
			// receives the purchase with an empty data string.
			try {
				JSONObject data = new JSONObject();
				data.put("data", new JSONObject(purchase.getOriginalJson()));
				data.put("signature", purchase.getSignature());
				purchaseData = data.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String logMessage = "handlePurchaseData:" + purchaseData;

			// Stored before the native callback so a later consumePurchase for this SKU can find
			// it; a newer purchase of the same SKU overwrites it.
			purchasesBySku.put(getFirstSku(purchase), purchase);
			// A final copy is needed because the anonymous Runnable cannot capture the reassigned
			// local.
			final String data = purchaseData;
			CoreHelper.runOnGLThread(new Runnable() {
			 @Override
			 public void run() {
			  onProductPurchased(getFirstSku(purchase), data, purchase.getPurchaseToken());
			 }
			});
		}
	}

	/**
	 * A purchase with no SKUs yields the empty string, so such purchases share the "" key in
	 * purchasesBySku.
	 */
	private static String getFirstSku(Purchase purchase) {
		List<String> skuList = purchase.getSkus();
		if(skuList.size() == 0) return "";
		return skuList.get(0);
	}

	/**
	 * Formats a code as "<number>:<name>"; codes outside the listed cases become, for example,
	 * "99:Unknown".
	 */
	private static String describeResponseCode(int responseCode) {
		String result = String.valueOf(responseCode) + ":";
		switch(responseCode) {
			case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: result += "BILLING_UNAVAILABLE"; break;
			case BillingClient.BillingResponseCode.DEVELOPER_ERROR: result += "DEVELOPER_ERROR"; break;
			case BillingClient.BillingResponseCode.ERROR: result += "ERROR"; break;
			case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: result += "FEATURE_NOT_SUPPORTED"; break;
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: result += "ITEM_ALREADY_OWNED"; break;
			case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: result += "ITEM_NOT_OWNED"; break;
			case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: result += "ITEM_UNAVAILABLE"; break;
			case BillingClient.BillingResponseCode.OK: result += "OK"; break;
			case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: result += "SERVICE_DISCONNECTED"; break;
			case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: result += "SERVICE_TIMEOUT"; break;
			case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: result += "SERVICE_UNAVAILABLE"; break;
			case BillingClient.BillingResponseCode.USER_CANCELED: result += "USER_CANCELED"; break;
			default: result += "Unknown";
		}
		return result;
	}

	private static boolean isInitialized() {
		if(instance == null) return  false;
		return billingClient != null;
	}

	/**
	 * Returns false while starting whatever is missing, so the caller fails this attempt and must
	 * retry later. When the client is not ready it only starts connecting, and the details query
	 * then follows from the setup callback. When the client is ready but no details are cached, it
	 * re-queries details and purchases.
	 */
	private static boolean checkBillingReady() {

		if(!isInitialized()) return false;

		if(!billingClient.isReady()) {
			startConnection();
			return false;
		}
		if(skuDetailsMap.size()==0) {
			queryInappSkuDetails();
			queryPurchases();
			return false;
		}
		return true;
	}

	public static String getLastOrderID() {
		return lastOrderId;
	}

	public static String getLastPurchaseToken() {
		return lastPurchaseToken;
	}


	/**
	 * Applies the native verdict for a parked order: a nonzero consume value consumes the
	 * purchase, and zero delivers it through handlePurchase. An order not in the map is ignored,
	 * and the entry is removed after either action so a repeated verdict does nothing.
	 */
	public static void onCheckTransactionResult(String orderId, int consume) {

		String m1 = "onCheckTransactionResult, order: " + orderId;

		Purchase purchase = purchasesByOrderId.get(orderId);
		if(purchase == null) {
			String m2 = "purchase not found, order: " + orderId;
			return;
		}

		if(consume != 0) {
			consumePurchase(getFirstSku(purchase), purchase.getPurchaseToken());
		} else {
			handlePurchase(purchase);
		}
		purchasesByOrderId.remove(orderId);
	}

	/**
	 * Uses skuList as it stands at call time, so requestProductsData must run before the
	 * connection succeeds for those ids to be queried. Unlike the guarded entry points, it does
	 * not check isInitialized.
	 */
	public static void queryInappSkuDetails() {
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setType(BillingClient.SkuType.INAPP).setSkusList(skuList);
		billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
	}

	/**
	 * The result arrives at purchasesResponseListener; only in-app purchases are queried.
	 */
	public static void queryPurchases() {
		boolean isBillingClientReady = billingClient.isReady();
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseListener);
	}

	/**
	 * Queries one fixed subscription id through the same listener, so its details land in the same
	 * cache and also trigger an in-app purchase query.
	 */
	public static void querySubscriptionSkuDetails() {
		List<String> skuList = new ArrayList<>();
		skuList.add("subs01");
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setType(BillingClient.SkuType.SUBS).setSkusList(skuList);
		billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
	}

	public static void requestProductsData(String skus)
	{
		 String logMessage = "requestProductsData: " + skus;
		// Splits on ';', so "a;b" gives [a, b] and "a;;b" gives [a, "", b], while trailing empty
		// parts are dropped by String.split. This only stores the ids; nothing is queried here.
		skuList = new ArrayList<String>(Arrays.asList(skus.split(";")));
	}

	/**
	 * Only the synchronous launch result is handled here; the purchase outcome arrives later at
	 * purchasesUpdatedListener. Every non-OK launch code is reported as a failure carrying the
	 * formatted code.
	 */
	public static  void requestPurchase(String sku) {

		String logMessage = "requestPurchase: " + sku;

		if(!checkBillingReady()) {
			onProductPurchaseFailed("not ready");
			return;
		}

		SkuDetails skuDetails = skuDetailsMap.get(sku);
		if (skuDetails == null) {
			String logMessage2 = "Unknown inapp product: " + sku;
			onProductPurchaseFailed(logMessage2);
			return;
		}

		String logMessage1 = "sku:" + skuDetails.getSku();
		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();
		int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

		switch(responseCode) {
		case BillingClient.BillingResponseCode.OK: return;
		case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
		case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
		default:
			String logMessage2 = "err:" + describeResponseCode(responseCode);
			onProductPurchaseFailed(describeResponseCode(responseCode));
		}
	}

	/**
	 * Unlike checkBillingReady, this does nothing when the client is not connected instead of
	 * starting a connection.
	 */
	public static void restoreProducts() {

		if(!isInitialized()) return;

		if(!billingClient.isReady()) return;

		queryPurchases();
	}

	/**
	 * Does nothing when already connected. A disconnect is not followed by an automatic retry, so
	 * reconnection happens on the next checkBillingReady.
	 */
	public static void startConnection() {

		if(!isInitialized()) return;

		if(billingClient.isReady()) return;

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
				String logMessage = "setupFinished: " + describeResponseCode(billingResult.getResponseCode());
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					queryInappSkuDetails();
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				// Try to restart the connection on the next request to
				// Google Play by calling the startConnection() method.
			}
		});
	}


	/**
	 * Ends the connection only if the client reports ready.
	 */
	public void onDestroy() {

		if(!isInitialized()) return;

		if(billingClient.isReady()){
			billingClient.endConnection();
		}
	}

	/**
	 * Implemented in native code and bound through JNI; the Java side only calls them.
	 */
	public static native boolean isPurchaseProcessed(String sku, String purchaseToken);
	public static native boolean isConsumable(String sku);
	public static native void onProductPurchased(String sku, String purchaseData, String purchaseToken);
	public static native void onProductPurchaseFailed(String error);
	public static native void onProductPurchaseCanceled();
	public static native void onSkuDetailsReceived(String skuDetailsJson);
	public static native void onSkuDetailsReady();
	public static native void checkTransaction(String orderId);
	public static native void checkPlaymarketReceipt(String originalJson, String signature);
}
