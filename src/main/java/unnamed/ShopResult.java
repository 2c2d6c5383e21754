/*
 * Holds one shop search result, type 11, which TabBarView maps to the "res" tab, together with an
 * optional list of ShopDeal offers. newDeal binds each deal back to this shop but does not add it
 * to the list, and the list exists only after initDeals. toString and clear both handle a null
 * list. clear sets the string fields to null and drops the list, but leaves type and the three
 * boolean flags unchanged.
 */
package unnamed;

import android.text.Spanned;

import java.util.ArrayList;

/**
 * This structure stores a shop, usually a business result.
 */
public class ShopResult extends ResultItem
{
	/**
	 * Styled display name; toString prints this under "name" instead of the inherited plain name.
	 */
	public Spanned name2;
	public String photoUrl;
	public String avgPrice;
	public String avgRating;
	public String productScore;
	public String decorationScore;
	public String serviceScore;
	public boolean hasCoupon;
	public boolean hasDeal;
	public boolean hasOnlineReservation;
	public String distance;
	public String telephone;
	public String businessUrl;
	public String regions;
	public String categories;
	public String popularDishes;
	public String address;
	/**
	 * Null until initDeals is called; callers add the deals themselves.
	 */
	public ArrayList<ShopDeal> deals;

	public ShopResult(String str)
	{
		type = 11;
		name = str;
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.setLength(0);
		b.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n");
		b.append("name : ").append(name2).append("\n")
				.append("photoUrl : ").append(photoUrl).append("\n")
				.append("avgPrice : ").append(avgPrice).append("\n")
				.append("avgRating : ").append(avgRating).append("\n")
				.append("productScore : ").append(productScore).append("\n")
				.append("decorationScore : ").append(decorationScore)
				.append("\n").append("serviceScore : ").append(serviceScore)
				.append("\n").append("hasCupon : ").append(hasCoupon)
				.append("\n").append("hasDeal : ").append(hasDeal).append("\n")
				.append("hasOnlineReservation : ")
				.append(hasOnlineReservation).append("\n")
				.append("businessUrl : ").append(businessUrl).append("\n")
				.append("regions : ").append(regions).append("\n")
				.append("categories : ").append(categories)
				.append("\n").append("address : ").append(address)
				.append("\n").append("telephone : ").append(telephone)
				.append("\n").append("popularDishes : ").append(popularDishes)
				.append("\n").append("distance : ").append(distance)
				.append("\n");

		// Each deal follows an indexed header, for example "deal [0] : " and then that deal's own
		// labelled lines.
		if (deals != null)
			for (int i = 0; i < deals.size(); i++)
			{
				b.append("deal [").append(i).append("] : ").append("\n");
				b.append(deals.get(i).toString());
			}

		return b.toString();
	}

	@Override
	public void clear()
	{
		super.clear();
		name2 = null;
		photoUrl = null;
		avgPrice = null;
		avgRating = null;
		productScore = null;
		decorationScore = null;
		serviceScore = null;
		businessUrl = null;
		regions = null;
		categories = null;
		address = null;
		telephone = null;
		popularDishes = null;
		distance = null;

		// Empties the list before dropping the reference, so holders of the same list also see it
		// empty.
		if (deals != null)
		{
			deals.clear();
		}
		deals = null;
	}

	/**
	 * The new deal is not stored here; it must be added to deals after initDeals has created the
	 * list.
	 */
	public ShopDeal newDeal()
	{
		return new ShopDeal(this);
	}

	/**
	 * Replaces any existing list with an empty one.
	 */
	public void initDeals()
	{
		deals = new ArrayList<ShopDeal>();
	}
}
