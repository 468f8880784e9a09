/* Stand-in for the view pager library (no registry here serves it): a small working replacement that shows one page at a time. */
package b.l.a;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Shows the current page of its adapter; a horizontal swipe goes to the next or previous page.
 */
public class b_2 extends FrameLayout {

    /** Page listener: a() scrolled, b() scroll state changed, c() page selected. */
    public interface j {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);

        void c(int position);
    }

    private a_2 adapter;
    private j listener;
    private int currentItem;
    private Object currentPage;
    private float downX;
    private final float swipeDistance;

    public b_2(Context context) {
        super(context);
        swipeDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setAdapter(a_2 newAdapter) {
        if (adapter != null && currentPage != null) {
            adapter.a(this, currentItem, currentPage);
        }
        adapter = newAdapter;
        currentItem = 0;
        currentPage = adapter.e() > 0 ? adapter.h(this, 0) : null;
    }

    public void setOnPageChangeListener(j pageListener) {
        listener = pageListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Goes to page item when it is another page in range; smoothScroll makes no difference. */
    public void J(int item, boolean smoothScroll) {
        if (item == currentItem || item < 0 || item >= adapter.e()) return;
        adapter.a(this, currentItem, currentPage);
        currentItem = item;
        currentPage = adapter.h(this, item);
        // Only c() is ever called here; the real pager also reports a() and b().
        if (listener != null) {
            listener.c(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float distance = event.getX() - downX;
            // Only a drag past 50 dp turns the page; the real pager also weighs fling speed.
            if (distance < -swipeDistance) {
                J(currentItem + 1, true);
            } else if (distance > swipeDistance) {
                J(currentItem - 1, true);
            }
        }
        return true;
    }
}
