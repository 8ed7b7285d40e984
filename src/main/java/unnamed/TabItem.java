/*
 * Holds one tab's data for a Material TabLayout. Setting an icon by resource id loads the drawable
 * from the parent's context, tells the parent to update when it is in certain states, and then
 * notifies the tab's listener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabItem {
    public Drawable icon;
    public TabListener tabListener;
    public String text;
    public View customView;
    public int position;
    public TabLayout parent;

    public final void setIcon(int drawableId) {
        if (parent != null) {
            icon = DrawableUtils.getDrawable(parent.getContext(), drawableId);
            if (parent.G == 1 || parent.J == 2) {
                parent.j(true);
            }
            // The listener runs after the icon is assigned, so it sees the new drawable.
            if (tabListener != null) {
                tabListener.onTabUpdated();
            }
        } else {
            // A detached tab keeps its old icon, and only this warning is logged.
            Logger.warn("Tab not attached to a TabLayout");
        }
    }
}
