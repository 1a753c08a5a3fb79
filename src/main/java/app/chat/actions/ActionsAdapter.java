/*
 * Adapts a list of InputPlugin entries for an Android list or grid. Each position maps to one
 * plugin, and getView fills an item layout with that plugin's icon, set as a background, and its
 * title string, looked up through the stored context.
 */
package app.chat.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelio.mjpd.R;

import java.util.List;

public class ActionsAdapter extends BaseAdapter {

    public List<InputPlugin> items;
    public Context context;

    public ActionsAdapter(Context context, List<InputPlugin> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null) {
            // A recycled view is reused as it is, and only a null one is inflated. Inflating with
            // a null parent means the root layout_ attributes of the item layout are not applied.
            v = LayoutInflater.from(context).inflate(R.layout.nim_actions_item_layout, null);
        }
        InputPlugin item = items.get(position);
        ImageView iconImage = (ImageView) v.findViewById(R.id.imageView);
        iconImage.setBackgroundResource(item.getIcon());
        TextView posText = (TextView) v.findViewById(R.id.textView);
        posText.setText(context.getString(item.getTitleResId()));
        return v;
    }

}
