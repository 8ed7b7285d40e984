/*
 * Runs one sync step on a MapHolder: action 0 merges the holder's map into the owner's handler,
 * and any other action replaces the handler's map with it.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class MapCleanupTask implements Runnable {

    public final MapHolder cacheRef;
    public final byte action;

    public MapCleanupTask(MapHolder cacheRef, byte action) {
        this.action = action;
        this.cacheRef = cacheRef;
    }

    @Override
    public final void run() {
        byte action = this.action;
        MapHolder c = cacheRef;
        switch (action) {
            case 0:
                ((MapSyncer) c.owner).handler.mergeMap((ConcurrentHashMap) c.map);
                return;
            default:
                ((MapSyncer) c.owner).handler.replaceMap((ConcurrentHashMap) c.map);
                return;
        }
    }
}
