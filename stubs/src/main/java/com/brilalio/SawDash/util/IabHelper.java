// Stand-in for the Google Play In-app Billing v3 helper (IabHelper): it answers unpaid. Setup
// succeeds; the store owns nothing and has no product details; a purchase flow ends as canceled.
// Only a test's own call to reportPurchaseForTest makes the store own an item. Listeners are
// called at once on the caller's thread, except the inventory query's, which is posted to it
// (the real query runs on its own thread); no network.
package com.brilalio.SawDash.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper
{
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;
	public static final int RESPONSE_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The skus the store stand-in owns for the player; only the *ForTest methods add to it. */
	private static final Set<String> ownedSkus = new LinkedHashSet<String>();

	/** TEST ONLY: makes the store stand-in own the sku, as if the player had paid for it. */
	public static synchronized void reportPurchaseForTest(String sku)
	{
		ownedSkus.add(sku);
	}

	/** TEST ONLY: whether the store stand-in still owns the sku (consuming removes it). */
	public static synchronized boolean isOwnedForTest(String sku)
	{
		return ownedSkus.contains(sku);
	}

	/** TEST ONLY: the store stand-in owns nothing again. */
	public static synchronized void clearPurchasesForTest()
	{
		ownedSkus.clear();
	}

	public IabHelper(Context context, String base64PublicKey)
	{
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		// Setup never fails here and later calls do not check it, unlike the real helper, which
		// throws IllegalStateException when used before setup.
		listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
	}

	/** As in the real helper, the result is posted to the caller's thread and arrives after its current step. */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener)
	{
		final Inventory inventory = new Inventory();
		synchronized (IabHelper.class)
		{
			for (String sku : ownedSkus)
			{
				inventory.addPurchase(new Purchase(sku, 0));
			}
		}
		new Handler().post(new Runnable()
		{
			public void run()
			{
				listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData)
	{
		// An owned sku is bought again here; the real service refuses with response 7, item
		// already owned.
		if (isOwnedForTest(sku))
		{
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), new Purchase(sku, 0));
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "User canceled"), null);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		boolean consumed;
		synchronized (IabHelper.class)
		{
			consumed = purchase != null && ownedSkus.remove(purchase.getSku());
		}
		if (consumed)
		{
			listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
		}
		else
		{
			listener.onConsumeFinished(purchase, new IabResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned"));
		}
	}

	private int lastActivityRequestCode = -1;

	/** No purchase screen is ever started, so there is no result to handle; the request code is kept. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		lastActivityRequestCode = requestCode;
		// Always false, unlike the real helper, which returns true for its own request code.
		return false;
	}

	/** TEST ONLY: the request code of the last activity result handed in, or -1. */
	public int getLastActivityRequestCodeForTest()
	{
		return lastActivityRequestCode;
	}

	private boolean disposed;

	/** Nothing to release; only marks the helper disposed. */
	public void dispose()
	{
		disposed = true;
	}

	/** TEST ONLY: whether dispose was called. */
	public boolean isDisposedForTest()
	{
		return disposed;
	}
}
