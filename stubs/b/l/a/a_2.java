/* Stand-in for the view pager library (no registry here serves it): a small working replacement that shows one page at a time. */
package b.l.a;

import android.view.View;

/** Makes the pages of a b_2: e() count, h() makes a page, a() drops it, j() tells a page's view. */
public abstract class a_2 {

    public abstract int e();

    public abstract boolean j(View view, Object object);

    public abstract Object h(View container, int position);

    public abstract void a(View container, int position, Object object);
}
