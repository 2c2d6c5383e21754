package unnamed;

/**
 * This structure stores a deal in the business. Basically a ShopDeal is
 * connected to {@link ShopResult} in a one-to-many relation.
 */
public class ShopDeal
{
	public String description;
	public String dealUrl;
	public String costPrice;
	public String discountPrice;
	public String discountRate;
	final ShopResult shop;

	/**
	 * Each deal keeps a fixed back-reference to its shop. Prices and rate are kept as the strings
	 * received, with no parsing.
	 */
	public ShopDeal(ShopResult shop)
	{
		this.shop = shop;
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.setLength(0);
		b.append("description : ").append(description).append("\n")
				.append("dealUrl : ").append(dealUrl).append("\n")
				.append("costPrice : ").append(costPrice).append("\n")
				.append("discountPrice : ").append(discountPrice).append("\n")
				.append("discountRate : ").append(discountRate).append("\n");
		return b.toString();
	}
}
