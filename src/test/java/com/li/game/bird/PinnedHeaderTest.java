/*
 * Checks how CustomPinnedHeaderAdapter and PinnedHeaderListView handle the pinned header, using
 * four apps in two type groups built by apps(). The first test asks the adapter for the header
 * state at each position. The second lays out a real list 400 px tall, scrolls it with
 * setSelectionFromTop, and idles the main looper so layout and scroll callbacks run before it
 * reads the header's text and top.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.li.game.bird.domain.AppConfig;
import com.li.game.bird.ui.list.PinnedHeaderListView;
import com.li.game.bird.ui.list.adapter.CustomPinnedHeaderAdapter;
import com.li.game.bird.ui.list.adapter.PinnedHeaderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderTest {

    /**
     * Builds one AppConfig per type name, in the given order. Each app name appends the running
     * index, so apps("Puzzle", "Arcade") gives "Puzzle 0" and "Arcade 1": names stay distinct
     * while type names repeat. With no arguments the list is empty.
     */
    private static List<AppConfig> apps(String... typeNames) {
        List<AppConfig> apps = new ArrayList<>();
        for (String typeName : typeNames) {
            AppConfig app = new AppConfig();
            app.setAppName(typeName + " " + apps.size());
            app.setAppTypeName(typeName);
            apps.add(app);
        }
        return apps;
    }

    @Test
    public void headerStatesAtGroupStartsAndEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomPinnedHeaderAdapter adapter = new CustomPinnedHeaderAdapter(activity, apps("Puzzle", "Puzzle", "Arcade", "Arcade"));
        // Row 0 starts the Puzzle group, so the header is plainly visible there.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(0));
        // Row 1 is followed by an Arcade row, so the next group pushes the header up.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(1));
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(2));
        // Row 3 also ends its group, but no group follows it, and the expected state is visible
        // rather than pushed up.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(3));
        // A negative position gives the gone state, and so does position 0 of an empty list.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(-1));
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_GONE,
                new CustomPinnedHeaderAdapter(activity, apps()).getPinnedHeaderState(0));
    }

    @Test
    public void theNextGroupPushesTheHeaderUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedHeaderListView list = new PinnedHeaderListView(activity);
        // Inflating with the list as parent but without attaching takes the list's layout params
        // without making the header a child row; setPinnedHeader then hands it to the list.
        View header = activity.getLayoutInflater().inflate(R.layout.pinned_item_header, list, false);
        list.setPinnedHeader(header);
        CustomPinnedHeaderAdapter adapter = new CustomPinnedHeaderAdapter(activity, apps("Puzzle", "Puzzle", "Arcade", "Arcade"));
        list.setAdapter(adapter);
        // The adapter is also the scroll listener, so scrolling reaches the same object that
        // answers getPinnedHeaderState.
        list.setOnScrollListener(adapter);
        // The fixed 400 px height ensures rows are laid out and getChildAt(1) exists below.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        ShadowLooper.idleMainLooper();
        TextView headerText = header.findViewById(R.id.pinnedItemHeader);
        assertEquals("Puzzle", headerText.getText().toString());
        assertEquals(0, header.getTop());

        // Row 1, the last of its group, shows only 10 px at the top: the header rides up on it.
        int rowHeight = list.getChildAt(1).getHeight();
        // A negative offset places row 1 partly above the top. With a 50 px row it goes to -40,
        // leaving 10 px showing.
        list.setSelectionFromTop(1, 10 - rowHeight);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getFirstVisiblePosition());
        // The header's bottom lines up with the 10 px edge of row 1. With a 30 px header its top
        // is 10 - 30 = -20.
        assertEquals(10 - header.getHeight(), header.getTop());
        assertEquals("Puzzle", headerText.getText().toString());

        // Row 2 opens the Arcade group at the top, so the header returns to 0 and takes the new
        // group's name.
        list.setSelectionFromTop(2, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, header.getTop());
        assertEquals("Arcade", headerText.getText().toString());
    }
}
