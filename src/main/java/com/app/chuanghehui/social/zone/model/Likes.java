/*
 * Carries one like on a dynamic, together with the liker's User, and passes between Android
 * components as a Parcelable. writeToParcel writes the four ints, the two timestamps and the user
 * in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.app.chuanghehui.social.zone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Likes implements Parcelable {

    private static final long serialVersionUID = 439632342581137298L;

    private int id;
    private int dynamic_id;
    private int uid;
    private int type;
    private String created_at;
    private String updated_at;
    private User user;

    /**
     * Reads must follow writeToParcel exactly: four ints, two strings, then the serializable User.
     * Reordering either side shifts every later field.
     */
    public Likes(Parcel in) {
        this.id = in.readInt();
        this.dynamic_id = in.readInt();
        this.uid = in.readInt();
        this.type = in.readInt();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        // User goes through Java serialization inside the parcel, so it must be Serializable; a
        // null user is written and read back as null.
        this.user = (User) in.readSerializable();

    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public User getUser() {
        return user;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.dynamic_id);
        dest.writeInt(this.uid);
        dest.writeInt(this.type);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeSerializable(this.user);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Likes from a parcel;
     * newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<Likes> CREATOR = new Parcelable.Creator<Likes>() {
        @Override
        public Likes createFromParcel(Parcel source) {
            return new Likes(source);
        }

        @Override
        public Likes[] newArray(int size) {
            return new Likes[size];
        }
    };

}
