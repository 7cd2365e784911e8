// Stand-in for the Google Play In-app Billing v3 helper: an owned item (purchase state 0 =
// purchased).
package com.brilalio.SawDash.util;

public class Purchase
{
	private final String sku;
	private final int purchaseState;

	Purchase(String sku, int purchaseState)
	{
		this.sku = sku;
		this.purchaseState = purchaseState;
	}

	public String getSku()
	{
		return sku;
	}

	public int getPurchaseState()
	{
		return purchaseState;
	}

	@Override
	public String toString()
	{
		return "Purchase: " + sku + " (state " + purchaseState + ")";
	}
}
