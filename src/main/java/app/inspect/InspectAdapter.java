/*
 * Feeds an expandable list from two parallel lists of string maps: one map per group, and one list
 * of child maps per group. Each map is read by the keys label, ret_info, ret_state and
 * repair_label. A row is inflated only when no recycled view is offered, and its TextViews are
 * cached in a holder stored as the row's tag. Every bind refills the holder, so recycled rows show
 * current data. Child repair buttons carry their group and child positions as view tags, so the
 * single onClick can forward them to an optional ChildClickListener.
 */
package app.inspect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.inspectkit.R;

import java.util.List;
import java.util.Map;

public class InspectAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * Holds the same list object that InspectListData returns, not a copy, so in-place changes
     * there appear here once the list redraws.
     */
    private final List<? extends Map<String, ?>> groups;
    /**
     * childData.get(g) must hold the children of groups.get(g); a group position with no matching
     * child list makes getChildrenCount and getChildView throw IndexOutOfBoundsException.
     */
    private final List<? extends List<? extends Map<String, ?>>> childData;

    /**
     * The constructor sets each dark layout equal to its normal layout, so both choices in
     * newGroupView and newChildView inflate the same resource.
     */
    private int groupLayout;
    private int groupLayoutDark;
    private int childLayout;
    private int childLayoutDark;

    private LayoutInflater inflater;

    /**
     * Takes the list references straight from listData and fetches the LayoutInflater once for all
     * later inflation.
     */
    public InspectAdapter(Context context, InspectListData listData) {
        groups = listData.getGroupData();
        groupLayout = R.layout.inspect_item_group;
        groupLayoutDark = groupLayout;
        childData = listData.getChildData();
        childLayout = R.layout.inspect_item_child;
        childLayoutDark = childLayout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Called only when getChildView has no recycled view, so a recycled row keeps the layout it
     * was first inflated with even if isLastChild has since changed.
     */
    public View newChildView(boolean isLastChild, ViewGroup parent) {
        return inflater.inflate(isLastChild ? childLayoutDark : childLayout, parent, false);
    }

    /**
     * Same as newChildView: the isExpanded choice applies only to freshly inflated group rows.
     */
    public View newGroupView(boolean isExpanded, ViewGroup parent) {
        return inflater.inflate(isExpanded ? groupLayoutDark : groupLayout, parent, false);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside the group, so the same id repeats in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = newChildView(isLastChild, parent);
            holder = new ChildViewHolder();
            holder.descView = convertView.findViewById(R.id.inspect_child_desc);
            holder.valueView = convertView.findViewById(R.id.inspect_child_value);
            holder.stateView = convertView.findViewById(R.id.inspect_child_state);
            holder.btnView = convertView.findViewById(R.id.inspect_child_btn);
            // These three colors are fixed per theme, so they are set once per inflation. The
            // state color changes with the data and is set below instead.
            holder.descView.setTextColor(InspectTheme.getChildTextColor());
            holder.valueView.setTextColor(InspectTheme.getChildTextColor());
            holder.btnView.setTextColor(InspectTheme.getChildTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        Map<String, ?> data = childData.get(groupPosition).get(childPosition);
        holder.descView.setText(getMapString(data, "label"));
        holder.valueView.setText(getMapString(data, "ret_info"));
        holder.stateView.setText(getMapString(data, "ret_state"));
        holder.btnView.setText(getMapString(data, "repair_label"));

        // A non-empty repair_label means the item offers an action: its state text turns the error
        // color and the button shows. An empty label hides the button with GONE, so it takes no
        // space.
        if (TextUtils.isEmpty(holder.btnView.getText())) {
            holder.stateView.setTextColor(InspectTheme.getChildTextColor());
            holder.btnView.setVisibility(View.GONE);
        } else {
            holder.stateView.setTextColor(InspectTheme.getErrorTextColor());
            holder.btnView.setVisibility(View.VISIBLE);
        }
        // The positions are rewritten on every bind, because a recycled row may now stand for a
        // different item; onClick reads them back from these two tags.
        holder.btnView.setOnClickListener(this);
        holder.btnView.setTag(R.id.inspect_group_id, groupPosition);
        holder.btnView.setTag(R.id.inspect_child_id, childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, matching getChildId's use of positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = newGroupView(isExpanded, parent);
            holder = new GroupViewHolder();
            holder.descView = convertView.findViewById(R.id.inspect_group_desc);
            holder.valueView = convertView.findViewById(R.id.inspect_group_value);
            holder.stateView = convertView.findViewById(R.id.inspect_group_state);
            holder.btnView = convertView.findViewById(R.id.inspect_group_btn);
            holder.descView.setTextColor(InspectTheme.getGroupTextColor());
            holder.valueView.setTextColor(InspectTheme.getGroupTextColor());
            holder.btnView.setTextColor(InspectTheme.getGroupTextColor());
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Map<String, ?> data = groups.get(groupPosition);
        holder.descView.setText(getMapString(data, "label"));
        holder.valueView.setText(getMapString(data, "ret_info"));
        String state = getMapString(data, "ret_state");
        holder.stateView.setText(state);
        // 状态中含有“异常”时用错误色显示
        if (!state.contains("异常")) {
            holder.stateView.setTextColor(InspectTheme.getGroupTextColor());
        } else {
            holder.stateView.setTextColor(InspectTheme.getErrorTextColor());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setChildClickListener has been called are ignored. The tags are the
        // Integers set in getChildView, unboxed into the listener's int parameters.
        if (childClickListener != null) {
            childClickListener.onChildClick(v, (Integer) v.getTag(R.id.inspect_group_id), (Integer) v.getTag(R.id.inspect_child_id));
        }
    }

    private String getMapString(Map<String, ?> map, String key) {
        // A null map gives an empty string. Otherwise the value is cast to String, so a key that
        // is absent from the map yields null rather than "".
        return map != null ? (String) map.get(key) : "";
    }

    private static final class GroupViewHolder {
        public TextView descView;
        public TextView valueView;
        public TextView stateView;
        public TextView btnView;
    }

    private static final class ChildViewHolder {
        public TextView descView;
        public TextView valueView;
        public TextView stateView;
        public TextView btnView;
    }

    /**
     * 子选项的单击监听器，用来执行child中的button
     */
    public interface ChildClickListener {
        void onChildClick(View view, int groupPos, int childPos);
    }

    /**
     * Null until setChildClickListener is called; onClick checks for this.
     */
    private ChildClickListener childClickListener;

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
}
