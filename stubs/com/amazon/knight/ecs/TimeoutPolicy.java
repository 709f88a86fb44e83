// Stand-in of the ECS library's TimeoutPolicy: how long a client may stay idle (seconds) and of
// which kind (type), passed to the timeout service and the ECS service over Binder.
package com.amazon.knight.ecs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An inactivity timeout: the seconds a client may stay idle, and its type.
 */
public class TimeoutPolicy implements Parcelable {

    /**
     * The policy a client has when it sets none.
     */
    public static final TimeoutPolicy DEFAULT = new TimeoutPolicy(60, 0);

    public static final Creator<TimeoutPolicy> CREATOR = new Creator<TimeoutPolicy>() {
        @Override
        public TimeoutPolicy createFromParcel(Parcel parcel) {
            return new TimeoutPolicy(parcel.readInt(), parcel.readInt());
        }

        @Override
        public TimeoutPolicy[] newArray(int size) {
            return new TimeoutPolicy[size];
        }
    };

    private final int mTimeoutSeconds;
    private final int mType;

    public TimeoutPolicy(int timeoutSeconds, int type) {
        mTimeoutSeconds = timeoutSeconds;
        mType = type;
    }

    public int getTimeoutSeconds() {
        return mTimeoutSeconds;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mTimeoutSeconds);
        parcel.writeInt(mType);
    }

    @Override
    public String toString() {
        return "TimeoutPolicy{seconds=" + mTimeoutSeconds + ", type=" + mType + "}";
    }
}
