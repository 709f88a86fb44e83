package amazon.speech.simclient.devicestate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * AlexaEntity object used for submitting entities through
 * {@link DeviceStateClient#submitCloudTrafficAllowList}.
 */
public class AlexaEntity implements Parcelable {
    /**
     * TAG for logging.
     */
    private static final String TAG = AlexaEntity.class.getName();

    /**
     * Bundle keys shared by writeToParcel and the Bundle constructor. Both sides must use the same
     * keys or a parcelled entity reads back with null fields.
     */
    private static final String KEY_NAMESPACE = "NAMESPACE";
    private static final String KEY_NAME = "NAME";
    private static final String KEY_ENTITY_TYPE = "ENTITY_TYPE";

    /* The namespace of this Entity. */
    private final String mNamespace;
    /* The name of this Entity. */
    private final String mName;
    /* The type of this Entity. */
    private final EntityType mEntityType;

    /**
     * Constructor for AlexaEntity object.
     *
     * @param namespace The namespace of this Entity.
     * @param name The name of this Entity.
     * @param entityType The type of this Entity.
     */
    public AlexaEntity(String namespace, String name, EntityType entityType) {
        mNamespace = namespace;
        mName = name;
        mEntityType = entityType;
    }

    /**
     * Reads a Bundle in the layout written by writeToParcel. EntityType.valueOf throws
     * NullPointerException if the type key is absent, and IllegalArgumentException if it names no
     * constant.
     */
    public AlexaEntity(Bundle b) {
        mNamespace = b.getString(KEY_NAMESPACE);
        mName = b.getString(KEY_NAME);
        mEntityType = EntityType.valueOf(b.getString(KEY_ENTITY_TYPE));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle b = new Bundle();
        b.putString(KEY_NAMESPACE, mNamespace);
        b.putString(KEY_NAME, mName);
        // The string stored here must be one that EntityType.valueOf accepts in the Bundle
        // constructor. A null entity type throws here.
        b.putString(KEY_ENTITY_TYPE, mEntityType.toString());

        dest.writeBundle(b);
    }

    public static final Creator<AlexaEntity> CREATOR = new Creator<AlexaEntity>() {
        @Override
        public AlexaEntity createFromParcel(Parcel source) {
            // If the parcel holds a null Bundle, the constructor throws NullPointerException. It
            // is logged and rethrown, never swallowed.
            try {
                final Bundle b = source.readBundle();
                return new AlexaEntity(b);
            } catch (NullPointerException npe) {
                Log.e(TAG, "No Bundle provided, failing");
                throw npe;
            }
        }

        @Override
        public AlexaEntity[] newArray(int size) {
            return new AlexaEntity[size];
        }
    };

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public EntityType getEntityType() {
        return mEntityType;
    }
}
