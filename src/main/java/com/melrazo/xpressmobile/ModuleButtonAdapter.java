/*
 * Supplies the grid's tiles for the modules in AppConstants.modules, leaving out those whose badge
 * count is -2. The filtered list is built in the constructor and rebuilt on each
 * BadgesChangedEvent from the event bus, which then tells the grid to redraw. The adapter only
 * receives those events while its owner has registered it on the bus.
 */
package com.melrazo.xpressmobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.otto.Subscribe;
import com.melrazo.common.events.BadgesChangedEvent;
import com.melrazo.xpressmobile.core.AppConstants;
import com.melrazo.xpressmobile.core.ModuleItem;

import java.util.List;

import tinyq.Query;

public class ModuleButtonAdapter extends BaseAdapter {

    private Context context;
    Query<ModuleItem> query;
    Query.Func<ModuleItem, Boolean> filter = new Query.Func<ModuleItem, Boolean>() {
        @Override
        public Boolean apply(ModuleItem item) {
            // -2 marks a hidden module
            return item.getBadgeCount() != -2;
        }
    };
    List<ModuleItem> items;

    public ModuleButtonAdapter(Context context){
        this.context = context;
        query = new Query<ModuleItem>(AppConstants.modules.values());
        items = query.where(filter).toList();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View listItemView, ViewGroup parent) {
        ModuleButtonView view;
        ModuleItem module = items.get(position);

        // A recycled ModuleButtonView is rebound to this position's module, and setModuleCode runs
        // refresh, so its badge and enabled state follow the new module. Any other view is
        // replaced with a new tile.
        if (listItemView != null && listItemView instanceof ModuleButtonView) {
            view = (ModuleButtonView) listItemView;

            view.setModuleCode(module.badgeKey);
            view.setIcon(module.getIconResId());
            view.setLabel(module.key);
        } else {
            view = new ModuleButtonView(context, module.badgeKey, module.key, module.getIconResId());
        }
        return view;
    }

    @Subscribe
    public void onEvent(BadgesChangedEvent event){

        query = new Query<ModuleItem>(AppConstants.modules.values());
        items = query.where(filter).toList();
        notifyDataSetChanged();
    }
}
