package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo step of the audit as the backend lists it (id 0 to 3, text), or one row of a step's
 * photo list: viewType 0 the header, 1 the add button, 2 the first add button, 3 a photo with its
 * file, its upload status (0 uploading, 1 uploaded, 2 failed) and the address it was uploaded to.
 */
public class XmhzTakePhotoBean implements Parcelable {
    private int id;
    private String text;
    private int viewType;
    private int photoType;
    private int status;
    private String filePath;
    private String uploadedId;

    public XmhzTakePhotoBean(int viewType, int photoType) {
        this.viewType = viewType;
        this.photoType = photoType;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getViewType() {
        return viewType;
    }

    public int getPhotoType() {
        return photoType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadedId() {
        return uploadedId;
    }

    public void setUploadedId(String uploadedId) {
        this.uploadedId = uploadedId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeInt(viewType);
        dest.writeInt(photoType);
        dest.writeInt(status);
        dest.writeString(filePath);
        dest.writeString(uploadedId);
    }

    protected XmhzTakePhotoBean(Parcel in) {
        id = in.readInt();
        text = in.readString();
        viewType = in.readInt();
        photoType = in.readInt();
        status = in.readInt();
        filePath = in.readString();
        uploadedId = in.readString();
    }

    public static final Creator<XmhzTakePhotoBean> CREATOR = new Creator<XmhzTakePhotoBean>() {
        @Override
        public XmhzTakePhotoBean createFromParcel(Parcel source) {
            return new XmhzTakePhotoBean(source);
        }

        @Override
        public XmhzTakePhotoBean[] newArray(int size) {
            return new XmhzTakePhotoBean[size];
        }
    };
}
