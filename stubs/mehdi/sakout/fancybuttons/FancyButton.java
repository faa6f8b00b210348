/* Stand-in for the FancyButtons library's button (not served): a rounded fill with a border, darker while pressed. */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    private final GradientDrawable fill = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors are fixed here whatever the layout sets; the library's FancyButton takes its
        // colors, radius and border from its fb_ layout attributes.
        fill.setColor(0xFF42A5F5);
        pressed.setColor(0xFF1565C0);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], fill);
        setBackground(states);
        setTextColor(0xFFFFFFFF);
    }

    public void setRadius(int radius) {
        fill.setCornerRadius(radius);
        pressed.setCornerRadius(radius);
    }

    /** Top left, top right, bottom right, bottom left. */
    public void setRadius(int[] radius) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = radius[i / 2];
        }
        fill.setCornerRadii(radii);
        pressed.setCornerRadii(radii);
    }

    public void setBorderWidth(int width) {
        fill.setStroke(width, 0xFF0D47A1);
        pressed.setStroke(width, 0xFF0D47A1);
    }

    /** This stand-in shows no icon. */
    public void setFontIconSize(int size) {
    }
}
