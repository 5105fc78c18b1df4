/*
 * Pick-one screen: the caller starts it for a result with a string-array resource id under ITEMS,
 * then reads the choice back from the result intent.
 */
package unnamed;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the string array named by the ITEMS extra; the item picked goes back as SelectedItem (its
 * index) and SelectedValue (its text).
 */
public class ChooserActivity extends ListActivity {
    public static final String ITEMS = "items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ITEMS must hold a string-array resource id; its entries are listed in order using the
        // platform's one-line row layout.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(getIntent().getIntExtra(ITEMS, 0))));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent result = new Intent();
        result.putExtra("SelectedItem", position);
        result.putExtra("SelectedValue", (String) l.getItemAtPosition(position));
        // RESULT_OK is set only when an item is picked; leaving by back keeps the default
        // cancelled result with no extras.
        setResult(RESULT_OK, result);
        finish();
    }
}
