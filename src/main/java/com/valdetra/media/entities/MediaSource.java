/*
 * Immutable pair of a path and a duration that goes through a Parcel as the path string followed
 * by the duration int. CREATOR rebuilds it in that same order, and toString shows only the path.
 */
package com.valdetra.media.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the media app's player: its path tells it apart, its duration is in milliseconds.
 */
public class MediaSource implements Parcelable {
    private final String path;
    private final int duration;

    public MediaSource(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(duration);
    }

    public static final Creator<MediaSource> CREATOR = new Creator<MediaSource>() {
        @Override
        public MediaSource createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readString runs before readInt and
            // matches the write order; splitting this into separate reads must keep that order.
            return new MediaSource(in.readString(), in.readInt());
        }

        @Override
        public MediaSource[] newArray(int size) {
            return new MediaSource[size];
        }
    };
}
