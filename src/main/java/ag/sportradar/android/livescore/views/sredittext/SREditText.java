/*
 * Text field that lets a listener handle the back key before the input method sees it, for example
 * while the soft keyboard is open.
 */
package ag.sportradar.android.livescore.views.sredittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SREditText extends EditText {

    public SREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SREditText(Context context) {
        super(context);
    }

    public SREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ISRBackButtonListener backButtonListener;

    public void setBackButtonListener(ISRBackButtonListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (backButtonListener != null) {
            // Only the key release goes to the listener, and its result is returned as
            // onKeyPreIme's result. The press, every other key, and any key when no listener is
            // set take the default path.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                return backButtonListener.backButtonClicked(this);
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

}
