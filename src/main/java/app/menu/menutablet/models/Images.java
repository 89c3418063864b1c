/*
 * Carries one thumbnail URL between screens. As a Parcelable it writes and reads thumbnailSmall as
 * a single string, and as a Serializable it also allows plain Java serialization. The parcel
 * constructor must read in the order writeToParcel writes.
 */
package app.menu.menutablet.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Image URLs of a menu entity or channel. Gson reads thumbnailSmall from "thumbnail_small"; it may
 * be null.
 */
public class Images implements Parcelable, Serializable {
    private String thumbnailSmall;

    public Images() {
    }

    protected Images(Parcel in) {
        thumbnailSmall = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through CREATOR. newArray only allocates an array
     * of nulls.
     */
    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnailSmall);
    }
}
