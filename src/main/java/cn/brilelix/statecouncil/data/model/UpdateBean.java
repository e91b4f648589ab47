/*
 * Carries update info as three strings and can travel in an Intent or Bundle as a Parcelable.
 * writeToParcel writes version, url and description in that order, and the Parcel constructor
 * reads them back in the same order. Changing one order without the other swaps the fields.
 */
package cn.brilelix.statecouncil.data.model;

import android.os.Parcel;
import android.os.Parcelable;

// version.txt: the newest version code, the APK's url and what changed
public class UpdateBean implements Parcelable {
    private String version;
    private String url;
    private String description;

    public UpdateBean() {
    }

    protected UpdateBean(Parcel in) {
        version = in.readString();
        url = in.readString();
        description = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the object from a Parcel, so it
     * must stay public static and keep that name.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(description);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
