/*
 * Rebuilds a SogouMessageItem from a Parcel by setting each field of a blank item through the
 * class's static setters, one read per field in a fixed sequence.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.inputmethod.sms.SogouMessageItem;

/** Parcelable creator that rebuilds a message item in the order writeToParcel wrote it. */
public final class SogouMessageItemCreator implements Parcelable.Creator<SogouMessageItem> {

    @Override
    public SogouMessageItem createFromParcel(Parcel in) {
        SogouMessageItem item = new SogouMessageItem();
        // A Parcel keeps no field names, so these reads must match the writing side in both order
        // and type. The ids are ints, the date is a long, and the address, body and service centre
        // are strings.
        SogouMessageItem.setMessageId(item, in.readInt());
        SogouMessageItem.setThreadId(item, in.readInt());
        SogouMessageItem.setPersonId(item, in.readInt());
        SogouMessageItem.setAddress(item, in.readString());
        SogouMessageItem.setDate(item, in.readLong());
        SogouMessageItem.setProtocol(item, in.readInt());
        SogouMessageItem.setReadStatus(item, in.readInt());
        SogouMessageItem.setStatus(item, in.readInt());
        SogouMessageItem.setType(item, in.readInt());
        SogouMessageItem.setBody(item, in.readString());
        SogouMessageItem.setServiceCenter(item, in.readString());
        // The locked flag travels as an int; any non-zero value reads back as true.
        SogouMessageItem.setLocked(item, in.readInt() != 0);
        SogouMessageItem.setSeen(item, in.readInt());
        SogouMessageItem.setErrorCode(item, in.readInt());
        return item;
    }

    @Override
    public SogouMessageItem[] newArray(int size) {
        // Only sizes the array; every slot starts null.
        return new SogouMessageItem[size];
    }
}
