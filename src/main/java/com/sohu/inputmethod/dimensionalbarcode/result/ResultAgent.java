/*
 * Carries a decoded barcode's text, label, raw bytes, corner points, format and timestamp. Only
 * the text, timestamp and label are written to a Parcel; CREATOR rebuilds instances from it.
 */
package com.sohu.inputmethod.dimensionalbarcode.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

import unnamed.ResultAgentCreator;

/**
 * Holds the result of a scanned barcode so that it can be
 * passed on as a Parcelable.
 */
public class ResultAgent implements Parcelable {
	/**
	 * Must read the fields in the order writeToParcel writes them: text, timestamp, label.
	 */
	public static final Parcelable.Creator<ResultAgent> CREATOR =
		new ResultAgentCreator();
	
	private String text;
	private String label;
	private byte[] rawBytes;
	private ResultPoint[] points;
	private BarcodeFormat format;
	private long timestamp;
	 
	public ResultAgent() {

	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * These static setters return the value just assigned.
	 */
	public static long setTimestamp(ResultAgent agent, long timestamp) {
		return (agent.timestamp = timestamp);
	}
	
	public static String setText(ResultAgent agent, String text) {
		return (agent.text = text);
	}
	
	public static String setLabel(ResultAgent agent, String label) {
		return (agent.label = label);
	}
    
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setRawBytes(byte[] rawBytes) {
		this.rawBytes = rawBytes;
	}

	public void setPoints(ResultPoint[] points) {
		this.points = points;
	}

	public void setFormat(BarcodeFormat format) {
		this.format = format;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Raw bytes, points and format are not written, so they do not cross the Parcel.
		dest.writeString(text);
		dest.writeLong(timestamp);
		dest.writeString(label);
	}
	
	public String getText() {
		return text;
	}
	
	
	public void setText(String text) {
		this.text = text;
	}

	public byte[] getRawBytes() {
		return rawBytes;
	}

	public ResultPoint[] getPoints() {
		return points;
	}

	public BarcodeFormat getFormat() {
		return format;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		// Uses the text when set; otherwise it reports the raw byte count, e.g. "[12 bytes]".
		return text == null ? "[" + rawBytes.length +" bytes]" : text;
	}
}
