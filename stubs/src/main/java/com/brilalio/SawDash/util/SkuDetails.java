// Stand-in for the Google Play In-app Billing v3 helper: a product's store details. The billing
// stand-in never has any, so nothing creates these outside this package.
package com.brilalio.SawDash.util;

public class SkuDetails
{
	private final String price;
	private final String title;
	private final String description;

	SkuDetails(String price, String title, String description)
	{
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getPrice()
	{
		return price;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}
}
