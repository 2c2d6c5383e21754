/*
 * Rebuilds a SogouMedia from a Parcel by filling a blank instance one field at a time. Parcel
 * values carry no names, so each read simply takes the next value written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.inputmethod.multimedia.SogouMedia;

/**
 * Reads a SogouMedia back in the order its writeToParcel writes it.
 */
public final class SogouMediaCreator implements Parcelable.Creator<SogouMedia> {

    @Override
    public SogouMedia createFromParcel(Parcel in) {
        SogouMedia media = new SogouMedia();
        // The sequence is two ints, six strings, a double and a final string. Reordering or adding
        // a field here without the same change on the writing side shifts every later read.
        media.type = in.readInt();
        media.mediaSubtype = in.readInt();
        media.fileName = in.readString();
        media.filePath = in.readString();
        media.mimeType = in.readString();
        media.title = in.readString();
        media.url = in.readString();
        media.body = in.readString();
        media.duration = in.readDouble();
        media.authcodeInfo = in.readString();
        return media;
    }

    @Override
    public SogouMedia[] newArray(int size) {
        return new SogouMedia[size];
    }
}
