package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import i0.b_2;
import i0.c_2;

import r.h_2;

/**
 * Caches wrappers so each b_2 item or c_2 submenu always maps to the same wrapper object.
 */
public abstract class MenuWrapperBase {
    public final Context context;

    public h_2<c_2, SubMenu> subMenus;

    public h_2<b_2, MenuItem> menuItems;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    // Handle the menuItem that can be a framework one or a backport one
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        // Only b_2 items are wrapped; any other MenuItem is returned as is.
        if (menuItem instanceof b_2) {
            b_2 supportMenuItem = (b_2) menuItem;
            // The cache is created on first use.
            if (this.menuItems == null) {
                this.menuItems = new h_2<>();
            }
            // Reusing the stored wrapper keeps identity stable across repeated calls.
            MenuItem wrappedMenuItem = this.menuItems.getOrDefault(supportMenuItem, null);
            if (wrappedMenuItem == null) {
                wrappedMenuItem = new MenuItemWrapper(this.context, supportMenuItem);
                this.menuItems.put(supportMenuItem, wrappedMenuItem);
            }
            return wrappedMenuItem;
        }
        return menuItem;
    }

    // Handle the subMenu that can be a framework one or a backport one
    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        // Only c_2 submenus are wrapped; others pass through unchanged.
        if (subMenu instanceof c_2) {
            c_2 supportSubMenu = (c_2) subMenu;
            if (this.subMenus == null) {
                this.subMenus = new h_2<>();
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
