// Stand-in for the ad service: it loads no ads, it only shows a plain placeholder banner so the
// screens that hold one can be seen and tested.
package ads;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdLoader {

    public void loadBanner(LinearLayout layout) {
        TextView banner = new TextView(layout.getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
    }
}
