/*
 * Backs an AdapterView grid with a caller-owned list of lock components. The count and item
 * lookups read that list directly. getView reuses the recycled cell the framework passes in when
 * there is one and inflates item_lock_component only when there is none. It then writes the name
 * and starts a Glide load of the icon URL into that cell.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsaria.yuanchong.R;
import com.melsaria.yuanchong.entity.LockScreenComponentBean;

import java.util.ArrayList;

/** The lock page's grid of components: each cell shows the component's icon and name. */
public class LockScreenAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so later changes the caller makes to the list show up in
     * getCount and getView.
     */
    private final ArrayList<LockScreenComponentBean> list;
    private final Context context;

    public LockScreenAdapter(ArrayList<LockScreenComponentBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LockScreenComponentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the AdapterView attaches the returned cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lock_component, parent, false);
        }
        LockScreenComponentBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.componentName)).setText(bean.getComponentName());
        // Glide.with ties the load to the context's lifecycle, and loading into a reused ImageView
        // replaces the request the cell had before.
        Glide.with(context).load(bean.getComponentIcon()).into((ImageView) convertView.findViewById(R.id.componentIcon));
        return convertView;
    }
}
