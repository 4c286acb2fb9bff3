// Stand-in for a toast library (not served here): g() makes a plain short Toast of the text.
package f.a.a;

import android.content.Context;
import android.widget.Toast;

public class e_2 {

    public static Toast g(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
