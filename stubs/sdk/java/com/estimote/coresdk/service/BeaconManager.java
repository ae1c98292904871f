// Stand-in for the Estimote SDK's beacon manager (not served by the registry). Own code written from
// the app's calls (activity/BeaconsList, service/EstimoteBeaconService). It is a device that finds no
// beacon by itself: connect() is ready at once, and it keeps the listeners and the ranged and
// monitored regions the code gives it until disconnect().
// Test/run hook: BeaconManager.deliver(beacons...) says "these beacons are in range now" to every
// live manager, on the calling thread (call it on the main thread), as the device would:
// - each ranged region gets onBeaconsDiscovered(region, the beacons in it), an empty list too;
// - each monitored region gets onEnteredRegion(region, the beacons in it) when it has beacons and was
//   not entered yet, and onExitedRegion(region) when it was entered and now has none.
// deliver() with no beacons means none is in range.
package com.estimote.coresdk.service;

import android.content.Context;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface BeaconRangingListener {
        void onBeaconsDiscovered(BeaconRegion region, List<Beacon> beacons);
    }

    public interface BeaconMonitoringListener {
        void onEnteredRegion(BeaconRegion region, List<Beacon> beacons);

        void onExitedRegion(BeaconRegion region);
    }

    private static final List<WeakReference<BeaconManager>> MANAGERS = new ArrayList<>();

    private BeaconRangingListener rangingListener;
    private BeaconMonitoringListener monitoringListener;
    private final List<BeaconRegion> ranged = new ArrayList<>();
    private final List<BeaconRegion> monitored = new ArrayList<>();
    private final Set<BeaconRegion> inside = new HashSet<>();

    public BeaconManager(Context context) {
        synchronized (MANAGERS) {
            MANAGERS.add(new WeakReference<>(this));
        }
    }

    public void setRangingListener(BeaconRangingListener listener) {
        rangingListener = listener;
    }

    public void setMonitoringListener(BeaconMonitoringListener listener) {
        monitoringListener = listener;
    }

    public void connect(ServiceReadyCallback callback) {
        callback.onServiceReady();
    }

    public void startRanging(BeaconRegion region) {
        if (!ranged.contains(region)) {
            ranged.add(region);
        }
    }

    public void stopRanging(BeaconRegion region) {
        ranged.remove(region);
    }

    public void startMonitoring(BeaconRegion region) {
        if (!monitored.contains(region)) {
            monitored.add(region);
        }
    }

    /** Stops all ranging and monitoring; the listeners hear nothing more. */
    public void disconnect() {
        ranged.clear();
        monitored.clear();
        inside.clear();
    }

    /** Hands the beacons now in range to every live manager; see the top of this file. */
    public static void deliver(Beacon... beacons) {
        List<BeaconManager> live = new ArrayList<>();
        synchronized (MANAGERS) {
            for (int i = MANAGERS.size() - 1; i >= 0; i--) {
                BeaconManager m = MANAGERS.get(i).get();
                if (m == null) {
                    MANAGERS.remove(i);
                } else {
                    live.add(0, m);
                }
            }
        }
        for (BeaconManager m : live) {
            m.see(Arrays.asList(beacons));
        }
    }

    private void see(List<Beacon> beacons) {
        for (BeaconRegion region : new ArrayList<>(ranged)) {
            if (rangingListener != null) {
                rangingListener.onBeaconsDiscovered(region, in(region, beacons));
            }
        }
        for (BeaconRegion region : new ArrayList<>(monitored)) {
            List<Beacon> found = in(region, beacons);
            if (!found.isEmpty() && inside.add(region)) {
                if (monitoringListener != null) {
                    monitoringListener.onEnteredRegion(region, found);
                }
            } else if (found.isEmpty() && inside.remove(region) && monitoringListener != null) {
                monitoringListener.onExitedRegion(region);
            }
        }
    }

    private static List<Beacon> in(BeaconRegion region, List<Beacon> beacons) {
        List<Beacon> found = new ArrayList<>();
        for (Beacon b : beacons) {
            if (region.contains(b)) {
                found.add(b);
            }
        }
        return found;
    }
}
