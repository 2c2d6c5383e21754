/*
 * Holds one SMS row read from the SMS provider and carries it between components as a Parcelable.
 * The cursor constructor copies each provider column only when it is not null, so absent values
 * keep Java defaults (0, null, false), except personId, which falls back to -1. The static
 * setX(item, value) helpers assign a private field and return the value, which lets callers such
 * as a parcel creator fill an item built with the empty constructor. writeToParcel writes the
 * fourteen provider fields in a fixed order; boxType, uri, contact, isRead and deliveryStatus are
 * not written and appear only in toString.
 */
package com.sohu.inputmethod.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DeliveryStatus;
import unnamed.SogouMessageItemCreator;

/**
 * 短信实体
 *
 */
public class SogouMessageItem implements Parcelable {
    @SuppressWarnings("unused")
    
    private static String TAG = "SogouMessageItem";
    /**
     * Used as personId when the person column is null.
     */
    private static int defaultPersonId = -1;

    public static final Parcelable.Creator<SogouMessageItem> CREATOR = new SogouMessageItemCreator();

    private int boxType;

    private Uri uri;

    private String contact;

    private boolean isRead;

    private DeliveryStatus deliveryStatus;

    public static int setMessageId(SogouMessageItem sogouMessageItem,
			int messageId) {
		// Each of these helpers writes one field and returns the value it was given.
		sogouMessageItem.messageId = messageId;
		return messageId;
	}

	public static long setDate(SogouMessageItem sogouMessageItem, long date) {
		sogouMessageItem.date = date;
		return date;
	}

	public static String setAddress(SogouMessageItem sogouMessageItem,
			String address) {
		sogouMessageItem.address = address;
		return address;
	}

	public static boolean setLocked(SogouMessageItem sogouMessageItem,
			boolean locked) {
		sogouMessageItem.locked = locked;
		return locked;
	}

	public static int setThreadId(SogouMessageItem sogouMessageItem,
			int threadId) {
		sogouMessageItem.threadId = threadId;
		return threadId;
	}

	public static String setBody(SogouMessageItem sogouMessageItem, String body) {
		sogouMessageItem.body = body;
		return body;
	}

	public static int setPersonId(SogouMessageItem sogouMessageItem,
			int personId) {
		sogouMessageItem.personId = personId;
		return personId;
	}

	public static String setServiceCenter(SogouMessageItem sogouMessageItem,
			String serviceCenter) {
		sogouMessageItem.serviceCenter = serviceCenter;
		return serviceCenter;
	}

	public static int setProtocol(SogouMessageItem sogouMessageItem,
			int protocol) {
		sogouMessageItem.protocol = protocol;
		return protocol;
	}

	public static int setReadStatus(SogouMessageItem sogouMessageItem,
			int readStatus) {
		sogouMessageItem.readStatus = readStatus;
		return readStatus;
	}

	public static int setStatus(SogouMessageItem sogouMessageItem, int status) {
		sogouMessageItem.status = status;
		return status;
	}

	public static int setType(SogouMessageItem sogouMessageItem, int type) {
		sogouMessageItem.type = type;
		return type;
	}

	public static int setSeen(SogouMessageItem sogouMessageItem, int seen) {
		sogouMessageItem.seen = seen;
		return seen;
	}

	public static int setErrorCode(SogouMessageItem sogouMessageItem,
			int errorCode) {
		sogouMessageItem.errorCode = errorCode;
		return errorCode;
	}
    
    /* 
     * columns read from the SMS provider start here
     */
    private int messageId;
    private int threadId; 
	private int personId;
	private String address;
	private long date;
	private int protocol;
	private int readStatus;
	private int status;
	private int type;
	private String body;
	private String serviceCenter;
	private boolean locked;
	private int seen;
	private int errorCode;
    /* 
     * columns read from the SMS provider end here
     */

    public int getMessageId() {
		return messageId;
	}

	public int getThreadId() {
		return threadId;
	}

	public String getAddress() {
		return address;
	}

	public long getDate() {
		return date;
	}
	
	public String getBody() {
		return body;
	}


	/**
	 * Constructor from a cursor; columns that are null keep their defaults.
	 */
	public SogouMessageItem(Context context, Cursor c) {
		// Every column named here must exist in the cursor, which must already be on a row:
		// getColumnIndex gives -1 for a missing column and isNull then fails.
		if (!(c.isNull(c.getColumnIndex("_id"))))
			messageId = c.getInt(c.getColumnIndex("_id"));

		if (!(c.isNull(c.getColumnIndex("thread_id"))))
			threadId = c.getInt(c.getColumnIndex("thread_id"));

		if (!(c.isNull(c.getColumnIndex("person"))))
			personId = c.getInt(c.getColumnIndex("person"));
		else
			personId = defaultPersonId;

		if (!(c.isNull(c.getColumnIndex("address"))))
			address = c.getString(c.getColumnIndex("address"));

		if (!(c.isNull(c.getColumnIndex("date"))))
			date = c.getLong(c.getColumnIndex("date"));

		if (!(c.isNull(c.getColumnIndex("protocol"))))
			protocol = c.getInt(c.getColumnIndex("protocol"));

		if (!(c.isNull(c.getColumnIndex("read"))))
			readStatus = c.getInt(c.getColumnIndex("read"));

		if (!(c.isNull(c.getColumnIndex("status"))))
			status = c.getInt(c.getColumnIndex("status"));

		if (!(c.isNull(c.getColumnIndex("type"))))
			type = c.getInt(c.getColumnIndex("type"));

		if (!(c.isNull(c.getColumnIndex("body"))))
			body = c.getString(c.getColumnIndex("body"));

		if (!(c.isNull(c.getColumnIndex("service_center"))))
			serviceCenter = c.getString(c.getColumnIndex("service_center"));

		if (!(c.isNull(c.getColumnIndex("locked"))))
			locked = c.getInt(c.getColumnIndex("locked")) != 0;

		if (!(c.isNull(c.getColumnIndex("seen"))))
			seen = c.getInt(c.getColumnIndex("seen"));

		if (!(c.isNull(c.getColumnIndex("error_code"))))
			errorCode = c.getInt(c.getColumnIndex("error_code"));
	}
    

    public SogouMessageItem() {
    }
    
    
    
    @Override
    public String toString() {
        // Of the provider fields only type and address are printed; the rest are fields the cursor
        // constructor never sets.
        return "type: " + type +
            " box: " + boxType +
            " uri: " + uri +
            " address: " + address +
            " contact: " + contact +
            " read: " + isRead +
            " delivery status: " + deliveryStatus;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order and types here must match whatever reads the parcel back, or every later field
		// is read from the wrong slot.
		dest.writeInt(messageId);
		dest.writeInt(threadId);
		dest.writeInt(personId);
		dest.writeString(address);
		dest.writeLong(date);
		dest.writeInt(protocol);
		dest.writeInt(readStatus);
		dest.writeInt(status);
		dest.writeInt(type);
		dest.writeString(body);
		dest.writeString(serviceCenter);
		// The boolean is written as an int, 1 or 0.
		dest.writeInt((locked ? 1 : 0));
		dest.writeInt(seen);
		dest.writeInt(errorCode);
	}
}
