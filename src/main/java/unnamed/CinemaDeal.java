/*
 * Holds a cinema deal's name, address, distance and link as strings. toString prints one field per
 * line, and clear nulls them all so the object can be refilled.
 */
package unnamed;

public class CinemaDeal {
	public String cinema;
	public String address;
	public String distance;
	public String dealUrl;
	
	
	public CinemaDeal() {
		super();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		sb.append("cinema : ").append(this.cinema).append("\n")
			.append("address : ").append(this.address).append("\n")
			.append("distance : ").append(this.distance).append("\n")
			.append("dealUrl : ").append(this.dealUrl).append("\n");
        return sb.toString();
	}
	
	public void clear(){
		this.cinema = null;
		this.address = null;
		this.distance = null;
		this.dealUrl = null;
	}
	
}
