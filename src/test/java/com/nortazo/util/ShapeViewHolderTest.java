package com.nortazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.nortazo.ServerSupport.text;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nortazo.R;
import com.nortazo.dashboard.PostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeViewHolderTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void holdersFindTheirRowViews() {
        FrameLayout parent = new FrameLayout(activity);
        ShapeViewHolder shape = new ShapeViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_shape, parent, false));
        for (Object view : new Object[]{shape.title1, shape.title2, shape.count, shape.cv, shape.icon, shape.mContainer})
            assertNotNull(view);

        PostFragment.MyRecyclerAdapter adapter = new PostFragment().new MyRecyclerAdapter(new String[]{"a", "b"});
        PostFragment.MyRecyclerAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("b", text(row.textView));
        assertEquals(2, adapter.getItemCount());
    }
}
