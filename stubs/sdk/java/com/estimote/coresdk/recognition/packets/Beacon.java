// Stand-in for the Estimote SDK's beacon packet (not served by the registry). Own code written from
// the app's calls (activity/BeaconsList, service/EstimoteBeaconService). A test or a run makes one
// with new Beacon(uuid, major, minor) and hands it to BeaconManager.deliver(...).
package com.estimote.coresdk.recognition.packets;

import java.util.UUID;

public class Beacon {

    private final UUID proximityUUID;
    private final int major;
    private final int minor;

    public Beacon(UUID proximityUUID, int major, int minor) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public UUID getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        return proximityUUID + ":" + major + ":" + minor;
    }
}
