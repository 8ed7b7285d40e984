/*
 * Maps one byte chosen at construction to a value built from the holder's current request state.
 * Kind 0 gives an AdFormatType enum, kind 1 the matching format string, kind 2 a request id
 * string, kind 3 a RequestStateHandler, and any other kind a SinkRequestHandler tied to the
 * default event sink. The request state is fetched again on every get call rather than stored, so
 * each call sees whatever state the holder has at that moment.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRequestIdSupplier implements FutureSupplier {
    /**
     * Selects which branch of get runs; 0 to 3 have their own branches and every other value falls
     * through to the event-sink handler.
     */
    public final byte kind;
    public final AdHolder adHolder;

    public AdRequestIdSupplier(AdHolder adHolder, byte b) {
        this.kind = b;
        this.adHolder = adHolder;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        if (b == 0) {
            AdHolder adHolder = this.adHolder;
            AdRequestState adRequestState = adHolder.getRequestState();
            // Format type 3 picks the interstitial variant; any other format type is treated as
            // plain rewarded.
            if (adRequestState.adConfig.formatType == 3) {
                return AdFormatType.REWARDED_INTERSTITIAL;
            }
            return AdFormatType.REWARD_BASED_VIDEO_AD;
        }
        if (b == 1) {
            AdHolder adHolder2 = this.adHolder;
            AdRequestState adRequestState2 = adHolder2.getRequestState();
            if (adRequestState2.adConfig.formatType == 3) {
                return "rewarded_interstitial";
            }
            return "rewarded";
        }
        if (b == 2) {
            AdHolder adHolder3 = this.adHolder;
            AdRequestState adRequestState3 = adHolder3.getRequestState();
            AdRequestParcel adRequest = adRequestState3.adRequest;
            ConfigFlag configFlag = ConfigFlags.useJsonRequestId;
            String str = null;
            // Prefer a request id carried in the request's JSON, else generate a random one
            if (((Boolean) ConfigManager.instance.flagReader.getValue(configFlag)).booleanValue()) {
                // Extras JSON is tried first; getString throws JSONException on malformed JSON or
                // a missing key, which is swallowed so the server response is tried next.
                String str2 = adRequest.extrasJson;
                if (!TextUtils.isEmpty(str2)) {
                    try {
                        str = new JSONObject(str2).getString("request_id");
                        // An empty request_id counts as absent, so lookup continues instead of
                        // returning an empty id.
                        if (!TextUtils.isEmpty(str)) {
                            String requestId = str;
                            Checks.checkNotNull(requestId);
                            return requestId;
                        }
                    } catch (JSONException unused) {
                    }
                }
                ServerResponse serverResponse = adRequest.serverResponse;
                if (serverResponse != null) {
                    try {
                        str = new JSONObject(serverResponse.json).getString("request_id");
                        if (!TextUtils.isEmpty(str)) {
                            String requestId = str;
                            Checks.checkNotNull(requestId);
                            return requestId;
                        }
                    } catch (JSONException unused2) {
                    }
                }
            }
            // Masking with Integer.MAX_VALUE clears the sign bit, so the id is always a
            // non-negative decimal: nextInt() of -5 (0xFFFFFFFB) becomes 2147483643.
            str = String.valueOf(AdRuntime.instance.random.nextInt() & Integer.MAX_VALUE);
            String requestId = str;
            Checks.checkNotNull(requestId);
            return requestId;
        }
        if (b == 3) {
            AdHolder adHolder4 = this.adHolder;
            return new RequestStateHandler(adHolder4.getRequestState(), (byte) 2);
        }
        // Reached for every kind other than 0 to 3.
        EventSink eventSink = EventSinks.DEFAULT;
        Checks.checkNotNull(eventSink);
        AdRequestState adRequestState4 = this.adHolder.getRequestState();
        return new SinkRequestHandler(eventSink, adRequestState4, (byte) 1);
    }
}
