/*
 * Holds an external ordering channel's id, name, image, payment and credential types and an
 * order-cancel flag. Gson fills it from JSON, reading payment_type and credential_type from
 * snake-case keys. It moves between Android components either as a Serializable or as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package app.menu.menutablet.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExternalChannel implements Serializable, Parcelable {

    private int id;
    private String name;
    private Images image;
    @SerializedName("payment_type")
    private int paymentType;
    @SerializedName("credential_type")
    private int credentialType;
    private boolean allowOrderCancel;

    public ExternalChannel() {
    }

    /**
     * Reads id, name, image, payment type, credential type and then the cancel flag; reordering
     * these without the same change in writeToParcel would put values into the wrong fields.
     */
    protected ExternalChannel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readParcelable(Images.class.getClassLoader());
        paymentType = in.readInt();
        credentialType = in.readInt();
        // The boolean travels as one byte, and any nonzero value reads back as true.
        allowOrderCancel = in.readByte() != 0;
    }

    /**
     * Android uses this factory to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<ExternalChannel> CREATOR = new Creator<ExternalChannel>() {
        @Override
        public ExternalChannel createFromParcel(Parcel in) {
            return new ExternalChannel(in);
        }

        @Override
        public ExternalChannel[] newArray(int size) {
            return new ExternalChannel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Images getImage() {
        return image;
    }

    public void setImage(Images image) {
        this.image = image;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
    }

    public boolean isAllowOrderCancel() {
        return allowOrderCancel;
    }

    public void setAllowOrderCancel(boolean allowOrderCancel) {
        this.allowOrderCancel = allowOrderCancel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // The image is written as a nested Parcelable and read back with the Images class loader.
        dest.writeParcelable(image, flags);
        dest.writeInt(paymentType);
        dest.writeInt(credentialType);
        dest.writeByte((byte) (allowOrderCancel ? 1 : 0));
    }

}
