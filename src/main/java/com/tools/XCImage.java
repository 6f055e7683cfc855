package com.tools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scanner's last decoded image as the service sends it over the binder: width, height and
 * the image bytes.
 */
public class XCImage implements Parcelable {
    public int width;
    public int height;
    public byte[] data;

    protected XCImage(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XCImage> CREATOR = new Creator<XCImage>() {
        @Override
        public XCImage createFromParcel(Parcel in) {
            return new XCImage(in);
        }

        @Override
        public XCImage[] newArray(int size) {
            return new XCImage[size];
        }
    };
}
