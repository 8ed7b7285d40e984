/*
 * Responds to layout state changes for a WebBridge. Mode 0 reports visibility to the page by
 * evaluating "onAdVisibilityChanged" with an isVisible entry of "1" or "0". Every other mode
 * scrolls the bridge's WebView so that the top-left corner of state.bounds is at the origin.
 */
package unnamed;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public final class VisibilityDispatcher implements ListenerRegistrar {

    public final byte mode;
    public final WebBridge bridge;

    public VisibilityDispatcher(WebBridge bridge, byte mode) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override
    public final void addListener(LayoutState state) {
        WebBridge bridge = this.bridge;
        switch (mode) {
            case 0: {
                Map<String, String> map = new HashMap<String, String>();
                // The map carries only strings, so the boolean is sent as "1" or "0".
                map.put("isVisible", state.visible ? "1" : "0");
                bridge.evaluate("onAdVisibilityChanged", map);
                break;
            }
            case 1: {
                Rect bounds = state.bounds;
                bridge.getWebView().scrollTo(bounds.left, bounds.top);
                break;
            }
            // Mode 1 and any unlisted mode run the same scroll.
            default: {
                Rect bounds = state.bounds;
                bridge.getWebView().scrollTo(bounds.left, bounds.top);
                break;
            }
        }
    }
}
