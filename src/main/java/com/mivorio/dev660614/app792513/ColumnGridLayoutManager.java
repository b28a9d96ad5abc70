package com.mivorio.dev660614.app792513;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that re-derives its span count from the RecyclerView width whenever it is
 * attached to a window.
 */
public class ColumnGridLayoutManager
    extends GridLayoutManager
{
    /**
     * Mirrors the last value passed to setSpanCount.
     */
    protected int spanCount;
    /**
     * The count given to the constructor, the minimum column count for every calculation.
     */
    private final int minSpanCount;
    /**
     * Weak so this manager does not keep a RecyclerView alive; it holds null while detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);

        minSpanCount = spanCount;
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    /**
     * Returns minCount unchanged while there is no view, no measured width or no reference width,
     * so the result is never below minCount; minCount must be above zero.
     */
    protected final int calculateSpanCount(int minCount)
    {
        // can operate?
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) return minCount;

        // is recycler view laid out?
        if (recyclerView.getWidth() == 0)
        {
            // wait for layout completion
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            // A width of 0 means no measure yet; the listener added above repeats the calculation
            // after the next layout pass.
            return minCount;
        }

        // reference width available?
        Context context = recyclerView.getContext();
        if (!DisplayUtils.hasReferenceWidth(context))
        {
            recyclerView.getWidth();

            return minCount;
        }

        // pick the column count whose column width is closest to the reference column width
        int recyclerWidth = recyclerView.getWidth();
        // Example: reference width 1080 and minCount 2 give a target of 540; on a 1600 wide view 2
        // columns differ by 260, 3 by 7 and 4 by 140, so 3 is chosen.
        int minColumnWidth = DisplayUtils.getReferenceWidth(context) / minCount;
        int previousSpace = Integer.MAX_VALUE;
        int selectedCount = minCount;
        int selectedSpace = Integer.MAX_VALUE;
        // Tries at most 9 counts, from minCount to minCount + 8, and stops as soon as the
        // difference starts growing.
        for (int i = 0; i < 9; ++i)
        {
            int evalCount = minCount + i;
            int evalSpace = Math.abs(recyclerWidth / evalCount - minColumnWidth);
            if (evalSpace < selectedSpace)
            {
                selectedCount = evalCount;
                selectedSpace = evalSpace;
            }
            else if (evalSpace > previousSpace)
            {
                break;
            }

            previousSpace = evalSpace;
        }

        return selectedCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // The constructor's count is the minimum, so reattaching can lower the column count again.
        setSpanCount(calculateSpanCount(minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanUpdateListener
        implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // remove recently added layout listener
            // removeOnGlobalLayoutListener exists only from API 16; older versions need the
            // earlier name. Removing first makes the listener fire once.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // update span count
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(minSpanCount));
        }
    }
}
