package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard's expression grid: a label row above the pictures takes a whole row of cells, and
 * the callers still reach each picture by its own position.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionKeyboardGridViewTest {

    private static ExpressionKeyboardGridView grid(Context context, View label, ArrayAdapter<String> pictures) {
        ExpressionKeyboardGridView grid = new ExpressionKeyboardGridView(context);
        grid.setNumColumns(4);
        if (label != null) {
            grid.addLabelHeader(label);
        }
        grid.setAdapter(pictures);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 600);
        return grid;
    }

    private static ArrayAdapter<String> pictures(Context context) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            names.add("pic" + i);
        }
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
    }

    @Test
    public void picturesKeepTheirPositionsBelowALabelRow() {
        Context context = RuntimeEnvironment.getApplication();
        TextView label = new TextView(context);
        label.setText("Recent");
        ArrayAdapter<String> adapter = pictures(context);
        ExpressionKeyboardGridView grid = grid(context, label, adapter);

        assertEquals(4, grid.getHeaderOffset());
        assertSame(adapter, grid.getAdapter());
        assertEquals(0, grid.getFirstVisibleIndex());
        assertEquals(9, grid.getLastVisibleIndex());
        assertEquals("pic0", ((TextView) grid.getViewAt(0)).getText().toString());
        assertEquals("pic9", ((TextView) grid.getChildForPosition(9)).getText().toString());
        // The label spans the grid's row, not one column.
        View labelRow = grid.getChildAt(0);
        assertSame(label, ((ViewGroup) labelRow).getChildAt(0));
        assertEquals(400, label.getMeasuredWidth());
    }

    @Test
    public void removingTheLabelPutsThePicturesFirst() {
        Context context = RuntimeEnvironment.getApplication();
        TextView label = new TextView(context);
        ExpressionKeyboardGridView grid = grid(context, label, pictures(context));

        grid.removeLabelHeader(label);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 600);

        assertEquals(0, grid.getHeaderOffset());
        assertEquals("pic0", ((TextView) grid.getChildAt(0)).getText().toString());
        assertSame(grid.getChildAt(0), grid.getViewAt(0));
    }
}
