/*
 * Stands for the Up item, with android.R.id.home as its id, which a toolbar's navigation button
 * reports as a menu click.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.appcompat.view.menu.ActionMenuItem;

/**
 * The home item that a toolbar's navigation button sends (ClickDispatcher2 kind 11).
 */
public final class MenuItemData extends ActionMenuItem {
    public int numericModifiers, alphabeticModifiers, flags;
    public ColorStateList iconTintList;
    public PorterDuff.Mode iconTintMode;
    public boolean hasIconTint, hasIconTintMode;
    public Context context;
    public CharSequence title;

    /**
     * No context or title is passed up; getTitle serves the title field instead.
     */
    public MenuItemData() {
        super(null, 0, android.R.id.home, 0, 0, null);
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }
}
