/*
 * Builds a record from a string, using BaseMapRecord.parseMap to turn it into an integer-keyed map
 * and passing record code 15 to the base. toMap writes the same five fields back under keys 0 to
 * 4. A missing key, or a null map, leaves "E" in the strings and −1 in the timestamp.
 */
package unnamed;

import java.util.HashMap;

public final class PersistedState extends BaseMapRecord {

    public String  label;
    public long    timestampMs;
    public String  source;
    public String  type;
    public String  note;

    /**
     * Defaults are set before parsing, so a null result from parseMap keeps every field at its
     * default.
     */
    public PersistedState(String s) {
        super((byte) 15);
        label       = "E";
        timestampMs = -1L;
        source      = "E";
        type        = "E";
        note        = "E";

        HashMap<Integer, Object> map = BaseMapRecord.parseMap(s);
        if (map != null) {
            label       = map.get(0) == null ? "E" : (String) map.get(0);
            // Key 1 must hold a Long and keys 0, 2, 3 and 4 Strings; any other type throws
            // ClassCastException here.
            timestampMs = map.get(1) == null ? -1L : ((Long) map.get(1));
            source      = map.get(2) == null ? "E" : (String) map.get(2);
            type        = map.get(3) == null ? "E" : (String) map.get(3);
            note        = map.get(4) == null ? "E" : (String) map.get(4);
        }
    }

    @Override
    public final HashMap<Integer, Object> toMap() {
        // Put order does not matter in a HashMap; each key matches the one the constructor reads
        // for that field.
        HashMap<Integer, Object> map = new HashMap<>();
        map.put(0, label);
        map.put(4, note);
        map.put(3, type);
        map.put(2, source);
        map.put(1, timestampMs);
        return map;
    }
}
