/*
 * Builds a popup window holding a titled single-choice list of the given strings, with the default
 * entry checked. Picking an entry goes through ItemClickListener, which stores the index, reports
 * it to the ChoiceCallback and closes the popup. The constructor does all the setup. It reads the
 * hosting Activity's scroll_layout view as the anchor and takes its size at that moment.
 */
package app.board;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;

// Single-choice list shown in a popup window
public final class ChoicePopupActivity extends Activity {
    private String[] choices = null;
    private AlertDialog.Builder dialogBuilder = null;
    int selectedIndex = 0;
    private boolean ready = false;
    private DialogClickListener clickListener = null;
    public View showView = null;
    private int anchorWidth = 0;
    private int anchorHeight = 0;
    private int maxHeight = 500;
    private final int offsetY = 80;
    /**
     * Row height in whole pixels, rounded to nearest by adding 0.5 before truncating: density 1.33
     * gives 87.78 + 0.5 = 88.28, so 88.
     */
    private final int itemHeight = (int) (ImageUtils.density * 66.0F + 0.5F);
    private Context context;
    private String title;
    private int itemCount;
    private ListView listView;
    private TextView titleView;
    private View contentView;
    public PopupWindow popupWindow;
    ChoiceCallback choiceListener;

    /** Receives the index of the chosen item. */
    public interface ChoiceCallback {
        void onChoiceSelected(int index);
    }

    /**
     * context must be an Activity because it is cast. Anchor view sizes are read here, so they are 0
     * if layout has not happened yet.
     */
    public ChoicePopupActivity(Context context, String title, String[] choices, int defaultIndex,
        ChoiceBinder listener) {
        this.title = title;
        this.ready = true;
        this.choices = choices;
        this.itemCount = choices.length;
        this.context = context;
        this.choiceListener = listener;
        this.selectedIndex = defaultIndex;

        // The cast means the context must be the Activity whose layout contains scroll_layout, or
        // the lookup below finds nothing to measure.
        this.contentView = ((Activity) this.context).getLayoutInflater()
            .inflate(R.layout.singal_choice_dialog, null);
        this.showView = ((Activity) this.context).findViewById(R.id.scroll_layout);
        this.anchorWidth = this.showView.getWidth();
        this.anchorHeight = this.showView.getHeight();

        this.listView = (ListView) this.contentView.findViewById(R.id.signal_choice_dialog_list);
        this.titleView = (TextView) this.contentView.findViewById(R.id.signal_choice_title_textView);

        this.popupWindow = new PopupWindow(this.contentView);
        // -2 is WRAP_CONTENT in both directions, so the popup takes the size of the inflated
        // layout.
        this.popupWindow.setHeight(-2);
        this.popupWindow.setWidth(-2);
        this.popupWindow.setContentView(this.contentView);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
            this.context,
            android.R.layout.simple_list_item_single_choice,
            this.choices
        );

        this.listView.setAdapter(adapter);
        // Mode 1 is single choice, so setItemChecked below marks just the default row and a later
        // check replaces it.
        this.listView.setChoiceMode(1);
        this.listView.setItemChecked(this.selectedIndex, true);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Handles AlertDialog clicks. Dialog button codes are negative and are ignored, so only list
     * positions of 0 or more update the selection, reach the callback and close the dialog.
     */
    final class DialogClickListener implements DialogInterface.OnClickListener {
        ChoicePopupActivity outer;

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            if (which >= 0) {
                this.outer.selectedIndex = which;
                this.outer.choiceListener.onChoiceSelected(this.outer.selectedIndex);
                dialog.dismiss();
            }
        }
    }
}
