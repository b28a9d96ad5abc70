/*
 * Parcelable item with no fields: writeToParcel writes nothing and createFromParcel builds a new
 * empty item, so an item that crosses a parcel comes back as a different object.
 */
package com.mivorio.dev660614.app792513;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item an audio service broadcast carries with its playback state.
 */
public class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
    }
}
