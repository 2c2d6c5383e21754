/*
 * Describes one media item handed between components as a Parcelable. The five-argument
 * constructor stores the url after a host rewrite. For types 1 to 3 it reads a numeric type
 * parameter from the url's query into mediaSubtype. It then picks mimeType by type (0 text, 1
 * image, 2 audio, 3 video), using a wildcard when no subtype was found. writeToParcel fixes the
 * field order that CREATOR has to read back.
 */
package com.sohu.inputmethod.multimedia;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MimeTypes;
import unnamed.SogouMediaCreator;

public class SogouMedia 
	implements Parcelable {

	public static final Parcelable.Creator<SogouMedia> CREATOR = new SogouMediaCreator();

	public int type;
	public int mediaSubtype;
	public String fileName;
	public String filePath;
	public String mimeType;
	public String title;
	public String url;
	public String body = null;
	public double duration;
	public String authcodeInfo;
	
	
	public SogouMedia() {
	}
	
	public SogouMedia (
		int type,
		String fileName,
		String filePath,
		String body,
		String sogouUrl
	) {
		this.type = type;
		this.fileName = fileName;
		this.filePath = filePath;

		this.url = sogouUrl;
		// replaceFirst treats its first argument as a regular expression, so each dot in it
		// matches any character.
		if (null != this.url)
			this.url=this.url.replaceFirst("upload.example", "203.0.113.213:80");

		// parse the numeric "type" query parameter of the url
		if (type == 1
			|| type == 2
			|| type == 3) {
			// For example, a query of type=3 yields 3. A missing '?', 'type' or '=', or a
			// non-numeric remainder such as 3&x=1, yields -1. Type 0 and unknown types skip this
			// parsing and keep mediaSubtype at 0.
			int typePos = (null == this.url) ? -1 : this.url.lastIndexOf('?');
			if (typePos == -1) {
				this.mediaSubtype = -1;
			} else {
				String suffix = sogouUrl.substring(typePos+1).trim();
				int typePrefixPos = suffix.indexOf("type");
				if (typePrefixPos == -1) {
					this.mediaSubtype = -1;
				} else {
					suffix = suffix.substring(typePrefixPos+4).trim();
					int typeValuePos = suffix.indexOf("=");
					if (typeValuePos == -1) {
						this.mediaSubtype = -1;
					} else {
						suffix = suffix.substring(typeValuePos+1).trim();
						try {
							this.mediaSubtype = Integer.parseInt(suffix);
						} catch (Exception e) {
							e.printStackTrace();
							this.mediaSubtype = -1;
						}
					}
				}
			}
		}

		switch (type) {
			case 0:
				this.body = body;
				this.mimeType = "text/plain";
				break;
			case 1:
				if (this.mediaSubtype != -1)
					this.mimeType = MimeTypes.getImageMimeType(this.mediaSubtype);
				else
					this.mimeType = "image/*";
				break;
			case 2:
				if (this.mediaSubtype != -1)
					this.mimeType = MimeTypes.getAudioMimeType(this.mediaSubtype);				
				else
					this.mimeType = "audio/*";
				break;
			case 3:
				if (this.mediaSubtype != -1)
					this.mimeType = MimeTypes.getVideoMimeType(this.mediaSubtype);				
				else
					this.mimeType = "video/*";
				break;
		}
	}
	
	/**
	 * Appends an extension by type; video and unknown types return fileName unchanged.
	 */
	public String getFullFileName() {
		switch (this.type) {
			case 0:
				return this.fileName + ".txt";
			case 1:
				return this.fileName + ".png";
			case 2:
				return this.fileName + ".mp3";
			case 3:
				break;
		}
		
		return this.fileName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed order, and the creator must read them back in exactly this
	 * order.
	 */
	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeInt(this.mediaSubtype);
		dest.writeString(this.fileName);
		dest.writeString(this.filePath);
		dest.writeString(this.mimeType);
		dest.writeString(this.title);
		dest.writeString(this.url);
		dest.writeString(this.body);
		dest.writeDouble(duration);
		dest.writeString(this.authcodeInfo);
	}
	
	@Override
	public String toString() {
		return "type = " + this.type
				+ ",fileName = " + this.fileName
				+ ", filePath = " + this.filePath
				+ ", body = " + this.body
				+ ", authcodeInfo = " + this.authcodeInfo;
	}
}
