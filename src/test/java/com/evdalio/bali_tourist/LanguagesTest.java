/*
 * Tests the language list. Each start() is a new process, while settings.txt stays on disk, so
 * calling start() twice in one test is a relaunch of the app. The tests check that the list opens
 * on the first launch only, that choosing Indonesian reloads the texts and is kept after a
 * restart, and that the menu reopens the list.
 */
package com.evdalio.bali_tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;

import java.util.ArrayList;

public class LanguagesTest extends AppTest {
    /**
     * Keeps only the RadioButtons, in their order, and skips any other view in the panel.
     */
    static ArrayList<RadioButton> rows(main app) {
        ArrayList<RadioButton> rows = new ArrayList<>();
        ViewGroup panel = app._svlanguages.getPanel().getObject();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof RadioButton) {
                rows.add((RadioButton) panel.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void firstLaunchOpensTheListOfActiveLanguagesOnce() throws Exception {
        main app = start();
        assertTrue(visible(app._svlanguages));
        ArrayList<RadioButton> rows = rows(app);
        assertEquals(2, rows.size());
        assertEquals("EN", rows.get(0).getTag());
        assertTrue(rows.get(0).isChecked());
        assertEquals("ID", rows.get(1).getTag());
        assertFalse(rows.get(1).isChecked());
        // On a relaunch settings.txt already exists, so the list stays hidden; this shows it opens
        // only once.
        app = start();
        assertFalse(visible(app._svlanguages));
    }

    @Test
    public void choosingIndonesianReloadsTheAppInItAndSurvivesARestart() throws Exception {
        main app = start();
        // The downloads must finish first, so the lists have data to reload in Indonesian.
        idleUntil(() -> f._psamap.getObject().size() == 2 && f._categorymap.getObject().size() == 6);
        rows(app).get(1).performClick();
        assertFalse(visible(app._svlanguages));
        assertFalse(f._msmenupressed);
        assertEquals("Panduan Wisata Bali", app._ab._title.getObject().getText().toString());
        assertEquals("Kategori", f._mscategories);
        assertEquals("Matahari terbit di Gunung Batur", ListingsTest.title(app._cvpremium, 0));
        assertEquals("Pantai", ListingsTest.title(app._cvcategories, 0));
        // The restart reads "ID" back from settings.txt.
        app = start();
        assertEquals("ID", f._msuserlang);
        assertFalse(visible(app._svlanguages));
        assertEquals("Panduan Wisata Bali", app._ab._title.getObject().getText().toString());
    }

    @Test
    public void openingTheListChecksTheCurrentLanguageWithoutReloadingOrHiding() throws Exception {
        main app = start();
        idleUntil(() -> f._psamap.getObject().size() == 2);
        app._pnllanguages.getObject().performClick();
        assertFalse(visible(app._svlanguages));
        assertFalse(f._msmenupressed);
        // Menu item 2 opens the list and marks the menu as pressed.
        main._menu_click(2);
        assertTrue(visible(app._svlanguages));
        assertTrue(f._msmenupressed);
        assertEquals(2, rows(app).size());
        // Opening the list doesn't fill the listings, so the premium list stays empty.
        assertEquals(0, ListingsTest.items(app._cvpremium).getChildCount());
    }
}
