/*
 * Runs the menu against the stub resource server, which is started before and stopped after each
 * test. Each test waits until ResourceManager holds the fetched data before tapping, then follows
 * the intents that get started. Share sends this app's name and store link. Rate-us opens
 * MoreGameActivity, whose list shows each game's name and icon, shows a group title on a group's
 * first row only, and opens a game's store page on click.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.li.game.bird.activity.MoreGameActivity;
import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.manager.ResourceManager;
import com.li.game.bird.stubs.ResourceServer;
import com.li.game.bird.ui.view.SelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    private ResourceServer server;

    @Before
    public void startServer() throws Exception {
        server = ResourceServer.start(new File("stubs/server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void shareSendsThisAppsNameAndUrl() throws Exception {
        SelectActivity menu = Menu.start();
        // The data arrives away from the test's control, so Host.waitFor idles the looper and
        // polls for up to ten seconds before the tap.
        Host.waitFor(() -> ResourceManager.getInstance().getThisAppConfig() != null);
        SelectView selectView = menu.findViewById(R.id.selectViewId);
        Menu.tap(menu, selectView::isOnShareAppItem);

        Intent sent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Come and play Ring Bird with me: market://details?id=com.li.game.bird",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsListsTheOtherGamesGroupedWithIcons() throws Exception {
        SelectActivity menu = Menu.start();
        Host.waitFor(() -> ResourceManager.getInstance().isShowMoreGame());
        SelectView selectView = menu.findViewById(R.id.selectViewId);
        Menu.tap(menu, selectView::isOnRateUsItem);

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MoreGameActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the new activity sees exactly what the menu sent.
        MoreGameActivity more = Robolectric.buildActivity(MoreGameActivity.class, next).setup().get();
        ListView list = more.findViewById(R.id.decorateListView);
        assertEquals(4, list.getCount());
        String[] names = {"Block Drop", "Tile Match", "Rocket Run", "Snake Loop"};
        // null marks a title that is not visible: the second row of each group shares its group
        // and so shows none.
        String[] titles = {"Puzzle", null, "Arcade", null};
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.pinnedItemContent)).getText().toString());
            TextView title = row.findViewById(R.id.pinnedItemTitle);
            assertEquals(titles[i], title.getVisibility() == View.VISIBLE ? title.getText().toString() : null);
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.pinnedItemIcon)).getDrawable();
            // The cast fails unless each icon is a BitmapDrawable, and its bitmap must be present.
            assertNotNull(icon.getBitmap());
        }

        // Position and id 2 are the third row, Rocket Run, whose store link must be the next
        // intent.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.rocketrun", view.getDataString());
    }
}
