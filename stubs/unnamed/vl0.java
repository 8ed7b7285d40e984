package unnamed;

import org.json.JSONObject;

/**
 * Stand-in for the billing library's purchase: c its JSON, a() its token.
 */
public final class vl0 {
    public final JSONObject c;

    public vl0(JSONObject c) {
        this.c = c;
    }

    public String a() {
        return c.optString("purchaseToken", c.optString("token"));
    }
}
