/*
 * Checks that DYRvAdapter, built with one TextItem for String data, lays out a header view ahead
 * of its items and shows an appended item as a new row. Each test gives the RecyclerView a fixed
 * 480x800 size and measures and lays it out by hand. That way the rows exist as children and can
 * be read by index right after the adapter calls.
 */
package tv.douyu.lib.listitem.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import tv.douyu.lib.listitem.adapter.item.BaseItem;
import tv.douyu.lib.listitem.adapter.item.BaseVH;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYRvAdapterTest {

    /** A list row that shows a String, as the app's items show their beans. */
    static class TextItem extends BaseItem<String> {
        @Override
        public int getLayoutId() {
            // The platform's one-line layout, whose TextView has id android.R.id.text1, the id
            // that bindData writes to and the assertions read.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public BaseVH<String> createViewHolder(View view) {
            return new BaseVH<String>(view) {
                @Override
                public void bindData(int position, String data) {
                    setText2(android.R.id.text1, data);
                }
            };
        }

        @Override
        public boolean isItemOf(Object data) {
            // Matches any String, so both the set entries and the appended entry bind through this
            // item.
            return data instanceof String;
        }
    }

    @Test
    public void headerThenItems() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(480, 800));
        DYRvAdapter adapter = new DYRvAdapterBuilder().addItem(new TextItem()).build().bindRecyclerView(recyclerView);
        TextView header = new TextView(activity);
        header.setText("header");
        // Added before the items, so the count becomes 1 header + 2 entries = 3, and the header
        // takes position 0.
        adapter.addHeaderViewAtEnd(header);
        adapter.setItems(Arrays.asList("微信", "朋友圈"));
        // Without an explicit measure and layout pass, the RecyclerView would have no child views
        // yet to inspect.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(3, adapter.getItemCount());
        // Child 0 is a ViewGroup holding the header, not the header itself.
        assertEquals(header, ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0));
        assertEquals("微信", ((TextView) recyclerView.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("朋友圈", ((TextView) recyclerView.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void appendedEntryShowsAsANewRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(480, 800));
        DYRvAdapter adapter = new DYRvAdapterBuilder().addItem(new TextItem()).build().bindRecyclerView(recyclerView);
        adapter.setItems(Arrays.asList("微信", "朋友圈"));
        // Appended after setItems, so 2 + 1 = 3 items and "QQ" lands at position 2.
        adapter.appendItem("QQ");
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(3, adapter.getItemCount());
        TextView row = recyclerView.getChildAt(2).findViewById(android.R.id.text1);
        assertEquals("QQ", row.getText().toString());
        // isShown also requires every ancestor to be visible, so this proves the new row is really
        // on screen, not just bound.
        assertTrue(row.isShown());
    }
}
