package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

/**
 * Caches wrappers so each SupportMenuItem or SupportSubMenu always maps to the same wrapper object.
 */
public abstract class MenuWrapperBase {
    public final Context context;

    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenus;

    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItems;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    // Handle the menuItem that can be a framework one or a backport one
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        // Only SupportMenuItem items are wrapped; any other MenuItem is returned as is.
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            // The cache is created on first use.
            if (this.menuItems == null) {
                this.menuItems = new SimpleArrayMap<>();
            }
            // Reusing the stored wrapper keeps identity stable across repeated calls.
            MenuItem wrappedMenuItem = this.menuItems.getOrDefault(supportMenuItem, null);
            if (wrappedMenuItem == null) {
                wrappedMenuItem = new MenuItemWrapperICS(this.context, supportMenuItem);
                this.menuItems.put(supportMenuItem, wrappedMenuItem);
            }
            return wrappedMenuItem;
        }
        return menuItem;
    }

    // Handle the subMenu that can be a framework one or a backport one
    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        // Only SupportSubMenu submenus are wrapped; others pass through unchanged.
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (this.subMenus == null) {
                this.subMenus = new SimpleArrayMap<>();
            }
            // Reusing the stored wrapper returns the same object for the same submenu.
            SubMenu wrappedSubMenu = this.subMenus.getOrDefault(supportSubMenu, null);
            if (wrappedSubMenu == null) {
                wrappedSubMenu = new SubMenuWrapper(this.context, supportSubMenu);
                this.subMenus.put(supportSubMenu, wrappedSubMenu);
            }
            return wrappedSubMenu;
        }
        return subMenu;
    }
}
