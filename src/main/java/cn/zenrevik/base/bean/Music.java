/*
 * Holds one song's fields as public values, except collected, which sits behind a getter and
 * setter. It writes its eleven values to a Parcel in a fixed order that createFromParcel reads
 * back one for one.
 */
package cn.zenrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One song of the music app or its online catalogue. Serializable for the music app's
 * broadcasts, Parcelable for its service.
 */
public class Music implements Serializable, Parcelable {
	/**
	 * Fixed so serialized songs still read back after compatible class changes, which would
	 * otherwise alter the computed ID.
	 */
	private static final long serialVersionUID = 1L;

	public long rid;
	public String name;
	public String artist;
	public String album;
	public long artistId;
	public String mvQuality;
	public boolean hasMv;
	/** In milliseconds. */
	public int duration;
	public int chargeType;
	public String imageURL;
	private boolean collected;

	public Music() {
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(rid);
		dest.writeString(name);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeLong(artistId);
		dest.writeString(mvQuality);
		dest.writeInt(hasMv ? 1 : 0);
		dest.writeInt(duration);
		dest.writeInt(chargeType);
		dest.writeString(imageURL);
		dest.writeInt(collected ? 1 : 0);
	}

	public static final Creator<Music> CREATOR = new Creator<Music>() {
		@Override
		public Music createFromParcel(Parcel in) {
			Music m = new Music();
			m.rid = in.readLong();
			m.name = in.readString();
			m.artist = in.readString();
			m.album = in.readString();
			m.artistId = in.readLong();
			m.mvQuality = in.readString();
			// Booleans travel as ints, so any value other than 1 reads back as false.
			m.hasMv = in.readInt() == 1;
			m.duration = in.readInt();
			m.chargeType = in.readInt();
			m.imageURL = in.readString();
			m.collected = in.readInt() == 1;
			return m;
		}

		@Override
		public Music[] newArray(int size) {
			return new Music[size];
		}
	};
}
