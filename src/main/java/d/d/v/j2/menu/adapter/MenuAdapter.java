/*
 * List adapter that holds a filtered copy of the menu items and turns each one into a row view.
 * setItems rebuilds the list and triggers a refresh. getView creates a view through the factory
 * only when none is recycled, and always rebinds it. Each item's menuType serves as its view type,
 * which lets a recycled view be cast and bound to an item of the same kind.
 */
package d.d.v.j2.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.proxy.AppModuleProxy;
import d.d.v.j2.menu.MenuItemFactory;
import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.view.MenuItemView;

import java.util.LinkedList;
import java.util.List;

/**
 * desription: menu Adapter
 */
public class MenuAdapter extends BaseAdapter {

    public LinkedList<MenuDataInfo> items = new LinkedList<>();

    /**
     * The list is cleared first, so a null list empties the menu. An item with enabled true is
     * kept only in debug mode; every item with enabled false is kept. For example, with debug off,
     * a switch item built with enabled true is skipped.
     */
    public void setItems(List<MenuDataInfo> infos) {
        items.clear();
        if (infos != null) {
            for (MenuDataInfo info : infos) {
                if (AppModuleProxy.getApi().isDebug() || !info.enabled) {
                    items.add(info);
                }
            }
        }
        notifyDataSetChanged();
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
        // The position is used as the ID, so IDs are not stable across setItems calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest menuType, since the framework requires view types from 0 to
        // this count minus one.
        return MenuDataInfo.MENU_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).menuType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemView view;
        if (convertView == null) {
            view = MenuItemFactory.create(items.get(position).menuType, parent.getContext());
        } else {
            // The list hands back only a view created for the same view type, so this cast and the
            // bind below match the item.
            view = (MenuItemView) convertView;
        }
        view.bind(items.get(position));
        return view;
    }
}
