/*
 * Binds one string to a list row: the constructor looks up the text view once, and populateView
 * copies the DataItem's string into it. Setup and cleanup do no work.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.R;

import android.view.View;
import android.widget.TextView;

public class ListItemText extends ListItemBase<DataItem<String>> {

    private TextView txtText;

    public ListItemText(View view) {
        super(view);
        txtText = (TextView) view.findViewById(R.id.txtText);
    }

    @Override
    public void setup() {
    }

    @Override
    public void populateView(DataItem<String> data) {
        txtText.setText(data.getData());
    }

    @Override
    public void cleanup() {
    }
}
