/*
 * A ListItem that adds string fields for a contact's name, phone, email, address, company, job and
 * note.
 */
package unnamed;

public class ContactListItem extends ListItem {
	// 具体信息
	String name;
	String phone;
	String email;
	String address;
	String company;
	String job;
	String note;
	public ContactListItem(){
		
	}
	public ContactListItem(int type, int extra, String label, String data){
		super(type, extra, label, data);
	}
}
