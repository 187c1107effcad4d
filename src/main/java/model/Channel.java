/*
 * A channel record that moves between components in two forms: as a Parcel, through writeToParcel,
 * the Parcel constructor and CREATOR, or as JSON text from toString.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A TV channel. toString() is its JSON text {"id","name","category","imageUrl"} (null fields left
 * out): screens pass channels on as that text and favourites/reminders use it as a key, so the
 * favourite flag is not part of it.
 */
public class Channel implements Parcelable {
    public String id;
    public String name;
    public String category;
    public String imageUrl;
    public boolean favorite;

    public Channel() {
    }

    protected Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        category = in.readString();
        imageUrl = in.readString();
        // Fields are read in the order writeToParcel writes them: id, name, category, imageUrl,
        // then favorite as an int 1 or 0. Changing one side without the other shifts every later
        // field.
        favorite = in.readInt() != 0;
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(category);
        out.writeString(imageUrl);
        out.writeInt(favorite ? 1 : 0);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, which is how null fields end up
            // absent.
            json.put("id", id);
            json.put("name", name);
            json.put("category", category);
            json.put("imageUrl", imageUrl);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, neither of which can occur
            // with these constant names and String values.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
