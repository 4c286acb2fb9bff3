// Stand-in for a dialog library (not served here): its builder takes the view to cover and the
// layout to show, and builds the dialog from them.
package e.g.a.a;

import android.app.Activity;
import android.view.ViewGroup;

public class c_2 {

    private final ViewGroup container;
    private final int layoutId;

    private c_2(ViewGroup container, int layoutId) {
        this.container = container;
        this.layoutId = layoutId;
    }

    public static class g_2 {

        private ViewGroup container;
        private int layoutId;

        public g_2(Activity activity) {
        }

        public g_2 b(ViewGroup container) {
            this.container = container;
            return this;
        }

        public g_2 c(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public c_2 a() {
            return new c_2(container, layoutId);
        }
    }
}
