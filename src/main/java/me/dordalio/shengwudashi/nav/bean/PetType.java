/*
 * Holds one group's name and type. It writes both to a Parcel and reads them back through CREATOR,
 * which lets the group travel between screens.
 */
package me.dordalio.shengwudashi.nav.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A baby group of nav.json ("PetType"): name is the key sent to the server, type the tab label.
 * Parcelable, because the list travels to the baby list screen in a Bundle.
 */
public class PetType implements Parcelable, Serializable {
	private String name;
	private String type;

	public PetType() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// 0, since the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * name first, then type; createFromParcel must read them in the same order, or the two would
	 * come out swapped.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(type);
	}

	/**
	 * Must be public, static and named CREATOR, because Android finds it by that name when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<PetType> CREATOR = new Parcelable.Creator<PetType>() {
		@Override
		public PetType createFromParcel(Parcel source) {
			PetType petType = new PetType();
			petType.name = source.readString();
			petType.type = source.readString();
			return petType;
		}

		@Override
		public PetType[] newArray(int size) {
			return new PetType[size];
		}
	};

	@Override
	public String toString() {
		return "PetType [name=" + name + ", type=" + type + "]";
	}
}
