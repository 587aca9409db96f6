// Stand-in for the Android support library: AppCompatSpinner is the framework Spinner (the app only uses Spinner members).
// setSelection(int) selects as the framework does on a device: the choice is laid out and onItemSelected follows the
// layout (so a GONE spinner never reports it); Robolectric's AbsSpinner shadow would call the listener at once, before
// any view is selected.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class AppCompatSpinner extends Spinner {

    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        setOnItemSelectedListener(null);
        super.setSelection(position);
        setOnItemSelectedListener(listener);
    }
}
