/*
 * Tests the listings lists with data fetched from the served files. The helpers walk the view tree
 * of a customlistview: items() gets the panel that holds the rows, part() gets one child of a row,
 * and title() gets a row's first text. startWithData waits until all three maps hold the served
 * data. The tests cover showing the lists, expanding rows, opening a listing's link, the colour
 * helpers, and a failed download.
 */
package com.evdalio.bali_tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.objects.collections.Map;
import b4a.example3.customlistview;

public class ListingsTest extends AppTest {
    /** The panel that holds the list's items. */
    static ViewGroup items(customlistview list) {
        // The items panel is the first child of the first child of the list's view.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) list._asview().getObject()).getChildAt(0)).getChildAt(0);
    }

    static View part(customlistview list, int item, int part) {
        // Part 0 is the row's title panel and part 1 its expanded part, matching clvexpandable,
        // which collapses a row to its first view.
        return ((ViewGroup) items(list).getChildAt(item)).getChildAt(part);
    }

    /** The first text of the item's title panel. */
    static String title(customlistview list, int item) {
        ViewGroup title = (ViewGroup) part(list, item, 0);
        for (int i = 0; ; i++) {
            if (title.getChildAt(i) instanceof TextView) {
                return ((TextView) title.getChildAt(i)).getText().toString();
            }
        }
    }

    static main startWithData() throws Exception {
        main app = start();
        // 2, 6 and 6 are the entry counts of the served premium, category and subcategory data.
        idleUntil(() -> f._psamap.getObject().size() == 2 && f._categorymap.getObject().size() == 6 && f._subcatmap.getObject().size() == 6);
        return app;
    }

    @Test
    public void longPressShowsTheListingsAndMenuItemOneTheCategoriesToo() throws Exception {
        main app = startWithData();
        // A long press fills only the premium list; menu item 1 then adds the categories.
        app._activity.getObject().performLongClick();
        assertEquals(2, items(app._cvpremium).getChildCount());
        assertEquals(0, items(app._cvcategories).getChildCount());
        main._menu_click(1);
        assertEquals(2, items(app._cvpremium).getChildCount());
        assertEquals("Sunrise at Mount Batur", title(app._cvpremium, 0));
        assertEquals("Monkey Forest", title(app._cvpremium, 1));
        assertEquals(0xFF336699, ((ColorDrawable) part(app._cvpremium, 0, 0).getBackground()).getColor());
        ViewGroup expanded = (ViewGroup) part(app._cvpremium, 0, 1);
        // The expanded colour is the title colour at 75% with the fraction dropped: 0x336699 is
        // (51, 102, 153), and 75% gives 38.25, 76.5 and 114.75, so (38, 76, 114).
        assertEquals(Color.rgb(38, 76, 114), ((ColorDrawable) expanded.getBackground()).getColor());
        assertEquals("Guided trek to the summit before dawn.", ((TextView) expanded.getChildAt(1)).getText().toString());
        assertEquals("Click here for more", ((TextView) expanded.getChildAt(3)).getText().toString());
        // The image arrives through a download, so the test waits for it.
        idleUntil(() -> ((ImageView) expanded.getChildAt(2)).getDrawable() != null);
        assertNotNull(((ImageView) ((ViewGroup) part(app._cvpremium, 0, 0)).getChildAt(0)).getDrawable());
        assertEquals(2, items(app._cvcategories).getChildCount());
        assertEquals("Beaches", title(app._cvcategories, 0));
        // Category row 1 holds, in its expanded part, a nested list whose rows sit two first-child
        // levels deeper.
        ViewGroup subList = (ViewGroup) ((ViewGroup) part(app._cvcategories, 1, 1)).getChildAt(0);
        ViewGroup subItems = (ViewGroup) ((ViewGroup) subList.getChildAt(0)).getChildAt(0);
        assertEquals(2, subItems.getChildCount());
        assertEquals("Tanah Lot", ((TextView) ((ViewGroup) ((ViewGroup) subItems.getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aTapExpandsAnItemAndASecondCollapsesIt() throws Exception {
        main app = startWithData();
        main._menu_click(1);
        for (customlistview list : new customlistview[]{app._cvpremium, app._cvcategories}) {
            View first = items(list).getChildAt(0);
            int collapsed = first.getLayoutParams().height;
            int expanded = collapsed + part(list, 0, 1).getLayoutParams().height;
            first.performClick();
            assertEquals(expanded, first.getLayoutParams().height);
            // The first row sits at y 0, so the next row's y equals the first row's new height;
            // rows below move down when one expands.
            assertEquals(expanded, ((android.widget.AbsoluteLayout.LayoutParams) items(list).getChildAt(1).getLayoutParams()).y);
            first.performClick();
            assertEquals(collapsed, first.getLayoutParams().height);
        }
    }

    @Test
    public void aTapOnALinkOpensThatListingsPageInTheUsersLanguage() throws Exception {
        main app = startWithData();
        main._menu_click(1);
        ((ViewGroup) part(app._cvpremium, 1, 1)).getChildAt(3).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The English user gets the listing's page that ends in "-en".
        assertEquals("http://127.0.0.1:8765/forest-en.html", browser.getDataString());
    }

    @Test
    public void colourRules() throws Exception {
        start();
        // The parser accepts a "#" prefix, a "0x" prefix or bare hex digits, and keeps the alpha
        // byte, as 0x80 shows.
        assertEquals(0xFF336699, main._hextocolor("#FF336699"));
        assertEquals(0xFF2E7D32, main._hextocolor("0xFF2E7D32"));
        assertEquals(0x80112233, main._hextocolor("80112233"));
        // The shade ignores the input's alpha and comes out opaque; white shades to 255 × 0.75 =
        // 191.25, so 191.
        assertEquals(Color.rgb(38, 76, 114), main._shadecolor(0x00336699));
        assertEquals(Color.rgb(191, 191, 191), main._shadecolor(Color.WHITE));
    }

    @Test
    public void aFailedDownloadLeavesTheMapAsItWas() throws Exception {
        startWithData();
        Map before = new Map();
        before.Initialize();
        before.getObject().putAll(f._psamap.getObject());
        // The server answers 404 for a missing file, which fails the first job; stopping the
        // server makes the second job fail to connect.
        main._downloadjson(f._psamap, f._msserver + "missing.json");
        server.stop(0);
        main._downloadjson(f._psamap, f._msfilepsa);
        // This gives both jobs at least a second to finish and their jobdone events to run before
        // the map is compared.
        for (int i = 0; i < 100; i++) {
            idleUntil(() -> true);
            Thread.sleep(10);
        }
        assertEquals(before.getObject(), f._psamap.getObject());
    }
}
