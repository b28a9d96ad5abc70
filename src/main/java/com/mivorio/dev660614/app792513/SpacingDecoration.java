/*
 * Gives each item half the gap on all four sides, so neighbours sit a full gap apart and the list
 * edges get half.
 */
package com.mivorio.dev660614.app792513;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same space around every item, given in dp.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpace;

    public SpacingDecoration(Context context, float dp)
    {
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Example: 5 dp at density 1 is 5 px; 2.5 rounds to 3, so neighbours end up 6 px apart.
        halfSpace = Math.round(space / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
