/*
 * Adapts an androidx SupportSubMenu to the framework SubMenu interface by forwarding every call to
 * the wrapped menu. Calls that return items or submenus pass the result through the inherited
 * wrapMenuItem and wrapSubMenu, so callers only ever see framework types. Calls that change state
 * forward and return nothing. The header and icon setters return this wrapper rather than the
 * inner menu, so chained calls stay on the framework side.
 */
package menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.internal.view.SupportSubMenu;

/**
 * Shows a SupportSubMenu as a framework SubMenu. Items and submenus it hands out go through the
 * wrapper cache, so each keeps one wrapper.
 */
public final class SubMenuWrapper extends MenuWrapperBase implements SubMenu {
    /**
     * The wrapped menu holds all items and state; this class keeps none of its own.
     */
    public final SupportSubMenu menu;

    public SubMenuWrapper(Context context, SupportSubMenu menu) {
        super(context);
        this.menu = menu;
    }

    /**
     * Each add returns the new item as it comes back from wrapMenuItem, never the raw support
     * item.
     */
    @Override public MenuItem add(CharSequence title) { return wrapMenuItem(menu.add(title)); }
    @Override public MenuItem add(int titleRes) { return wrapMenuItem(menu.add(titleRes)); }
    @Override public MenuItem add(int group, int id, int order, CharSequence title) { return wrapMenuItem(menu.add(group, id, order, title)); }
    @Override public MenuItem add(int group, int id, int order, int titleRes) { return wrapMenuItem(menu.add(group, id, order, titleRes)); }
    /**
     * Each addSubMenu returns the new child through wrapSubMenu, so later calls on the child are
     * forwarded in the same way.
     */
    @Override public SubMenu addSubMenu(CharSequence title) { return wrapSubMenu(menu.addSubMenu(title)); }
    @Override public SubMenu addSubMenu(int titleRes) { return wrapSubMenu(menu.addSubMenu(titleRes)); }
    @Override public SubMenu addSubMenu(int group, int id, int order, CharSequence title) { return wrapSubMenu(menu.addSubMenu(group, id, order, title)); }
    @Override public SubMenu addSubMenu(int group, int id, int order, int titleRes) { return wrapSubMenu(menu.addSubMenu(group, id, order, titleRes)); }

    @Override
    public int addIntentOptions(int group, int id, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outItems) {
        // The inner menu gets its own array of the same length and fills it with support items,
        // which are then wrapped one by one into the caller's array. When outItems is null,
        // nothing is collected and only the count comes back.
        MenuItem[] items = outItems != null ? new MenuItem[outItems.length] : null;
        int count = menu.addIntentOptions(group, id, order, caller, specifics, intent, flags, items);
        // Every slot of the array goes through wrapMenuItem, whether or not the inner call filled
        // it.
        for (int i = 0; items != null && i < items.length; ++i) {
            outItems[i] = wrapMenuItem(items[i]);
        }
        // The count is the inner menu's own result; the wrapping does not change it.
        return count;
    }

    @Override public void removeItem(int id) { menu.removeItem(id); }
    @Override public void removeGroup(int group) { menu.removeGroup(group); }
    @Override public void clear() { menu.clear(); }
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { menu.setGroupCheckable(group, checkable, exclusive); }
    @Override public void setGroupVisible(int group, boolean visible) { menu.setGroupVisible(group, visible); }
    @Override public void setGroupEnabled(int group, boolean enabled) { menu.setGroupEnabled(group, enabled); }
    @Override public void setGroupDividerEnabled(boolean enabled) { menu.setGroupDividerEnabled(enabled); }
    @Override public boolean hasVisibleItems() { return menu.hasVisibleItems(); }
    /**
     * Lookups by id or index also wrap their result, so callers never receive a support item.
     */
    @Override public MenuItem findItem(int id) { return wrapMenuItem(menu.findItem(id)); }
    @Override public int size() { return menu.size(); }
    @Override public MenuItem getItem(int index) { return wrapMenuItem(menu.getItem(index)); }
    @Override public void close() { menu.close(); }
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return menu.performShortcut(keyCode, event, flags); }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return menu.isShortcutKey(keyCode, event); }
    @Override public boolean performIdentifierAction(int id, int flags) { return menu.performIdentifierAction(id, flags); }
    @Override public void setQwertyMode(boolean qwerty) { menu.setQwertyMode(qwerty); }

    /**
     * The header setters forward and then return this wrapper, so a chain such as
     * setHeaderTitle(..).setHeaderIcon(..) keeps calling through the wrapper and never reaches the
     * inner submenu directly.
     */
    @Override public SubMenu setHeaderTitle(int titleRes) { menu.setHeaderTitle(titleRes); return this; }
    @Override public SubMenu setHeaderTitle(CharSequence title) { menu.setHeaderTitle(title); return this; }
    @Override public SubMenu setHeaderIcon(int iconRes) { menu.setHeaderIcon(iconRes); return this; }
    @Override public SubMenu setHeaderIcon(Drawable icon) { menu.setHeaderIcon(icon); return this; }
    @Override public SubMenu setHeaderView(View view) { menu.setHeaderView(view); return this; }
    @Override public void clearHeader() { menu.clearHeader(); }
    @Override public SubMenu setIcon(int iconRes) { menu.setIcon(iconRes); return this; }
    @Override public SubMenu setIcon(Drawable icon) { menu.setIcon(icon); return this; }
    /**
     * With no index, getItem is the submenu's own item in its parent menu; it is wrapped like all
     * the others.
     */
    @Override public MenuItem getItem() { return wrapMenuItem(menu.getItem()); }
}
