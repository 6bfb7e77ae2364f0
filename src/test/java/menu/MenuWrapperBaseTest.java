/*
 * Checks that SubMenuWrapper wraps each support menu item and sub menu once, returning the same
 * wrapper on later lookups, and passes plain framework menu objects through unchanged. A proxy
 * over appcompat's MenuBuilder sub menu serves as the SupportSubMenu.
 */
package menu;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportSubMenu;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuWrapperBaseTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** appcompat's SubMenuBuilder has every SupportSubMenu method but not the type. */
    SupportSubMenu supportSubMenu() {
        SubMenu menu = new MenuBuilder(context).addSubMenu("root");
        // Every call is forwarded to the real sub menu by reflection except equals. Forwarding
        // equals would compare the inner menu with the proxy, so the proxy would never equal
        // itself and a cache keyed on it could not find it again.
        return (SupportSubMenu) Proxy.newProxyInstance(SupportSubMenu.class.getClassLoader(), new Class<?>[] {SupportSubMenu.class},
            (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : method.invoke(menu, args));
    }

    @Test
    public void menuItemIsWrappedOnce() {
        SubMenuWrapper menu = new SubMenuWrapper(context, supportSubMenu());
        // add returns a MenuItemWrapperICS, and getItem and findItem return that same instance, so
        // the wrapper is cached per item.
        MenuItem item = menu.add(0, 5, 0, "play");
        assertTrue(item instanceof MenuItemWrapperICS);
        assertSame(item, menu.getItem(0));
        assertSame(item, menu.findItem(5));
    }

    @Test
    public void subMenusAreWrappedOnceAndFrameworkObjectsPassThrough() {
        SubMenuWrapper menu = new SubMenuWrapper(context, supportSubMenu());
        // A second, separate proxy to be wrapped, distinct from the menu's own.
        SupportSubMenu support = supportSubMenu();
        SubMenu wrapped = menu.wrapSubMenu(support);
        assertTrue(wrapped instanceof SubMenuWrapper);
        assertSame(wrapped, menu.wrapSubMenu(support));

        // PopupMenu's menu yields framework items and sub menus that are not support types, and
        // wrapMenuItem and wrapSubMenu return these as they are.
        PopupMenu popup = new PopupMenu(context, new View(context));
        MenuItem plain = popup.getMenu().add("plain");
        assertSame(plain, menu.wrapMenuItem(plain));
        SubMenu plainSub = popup.getMenu().addSubMenu("plain");
        assertSame(plainSub, menu.wrapSubMenu(plainSub));
    }
}
