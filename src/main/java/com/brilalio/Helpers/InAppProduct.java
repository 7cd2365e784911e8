package com.brilalio.Helpers;

/**
 * A store product as listed by NativeInterface.getProductDetails(); coin packages have ids of the
 * form "coins_<amount>".
 */
public class InAppProduct
{
	private String id;
	/**
	 * Type, title and description are only written; only id and price can be read back.
	 */
	private String type;
	private String price;
	private String title;
	private String description;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
