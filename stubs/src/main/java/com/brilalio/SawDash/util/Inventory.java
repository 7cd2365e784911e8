// Stand-in for the Google Play In-app Billing v3 helper: the owned purchases and product details
// a query found.
package com.brilalio.SawDash.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

	Inventory()
	{
	}

	void addPurchase(Purchase purchase)
	{
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku)
	{
		return purchases.get(sku);
	}

	public boolean hasDetails(String sku)
	{
		return details.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return details.get(sku);
	}
}
