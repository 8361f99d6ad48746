/*
 * Holds the modules shown in the inspection list and builds from them the string maps that
 * InspectAdapter displays. There is one map per module's group and one list of maps per group's
 * items, keyed by name, label, ret_info, ret_state and repair_label. Results are stored by object
 * and copied into the matching maps by name as they arrive. The maps are changed in place, so list
 * objects handed out earlier stay current. Positions in items, groupData and childData line up,
 * and getInspectItem and getChildResult rely on that.
 */
package app.inspect;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectModule;
import app.inspect.model.InspectResult;
import d.d.v.p2.base.RuleLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class InspectListData {
    /**
     * Order here fixes the group positions used by the adapter and by every position lookup.
     */
    private final List<InspectModule> items = new ArrayList<>();

    private final Map<InspectGroup, InspectResult> groupResults = new ArrayMap<>();
    private final Map<InspectItem, InspectResult> childResults = new ArrayMap<>();

    private final List<List<ArrayMap<String, String>>> childData = new ArrayList<>();
    private final List<ArrayMap<String, String>> groupData = new ArrayList<>();

    /**
     * Copies the elements in the collection's iteration order, which becomes the display order.
     */
    public InspectListData(Collection<InspectModule> inspectGroups) {
        items.addAll(inspectGroups);
        resetGroupData(false);
        resetChildData(false);
    }

    public List<List<ArrayMap<String, String>>> getChildData() {
        return childData;
    }

    public List<ArrayMap<String, String>> getGroupData() {
        return groupData;
    }

    /**
     * clearCurrentResults is not read here: every call drops stored group results and rebuilds one
     * row per module in state "待检测".
     */
    public void resetGroupData(boolean clearCurrentResults) {
        groupResults.clear();
        groupData.clear();
        for (InspectModule item : items) {
            ArrayMap<String, String> map = new ArrayMap<>();
            // The group is fetched again on each rebuild and lookup; positions stay consistent
            // only while hasRunningModule keeps returning the same group for a module.
            InspectGroup inspectGroup = item.hasRunningModule();
            map.put("name", inspectGroup.getName());
            map.put("label", inspectGroup.getLabel());
            map.put("ret_info", "");
            map.put("ret_state", "待检测");
            map.put("repair_label", "");
            groupData.add(map);
        }
        RuleLogger.log("InspectListData", "resetGroupDate: " + groupData.size());
    }

    /**
     * With true, each group's state then becomes "正在检测..." through updateGroupResult with a null
     * result. This also stores null in groupResults, and countFailedGroups skips those nulls.
     */
    public void resetData(boolean clearCurrentResults) {
        resetGroupData(clearCurrentResults);
        resetChildData(clearCurrentResults);
        if (clearCurrentResults) {
            for (InspectModule item : items) {
                InspectGroup inspectGroup = item.hasRunningModule();
                updateGroupResult(inspectGroup, null);
            }
        }
    }

    /**
     * Also clears childResults, so getChildResult returns null for every item until new results
     * arrive. Child rows start with an empty state.
     */
    public void resetChildData(boolean clearCurrentResults) {
        childResults.clear();
        childData.clear();
        for (InspectModule item : items) {
            InspectGroup inspectGroup = item.hasRunningModule();
            List<ArrayMap<String, String>> temp = new ArrayList<>();
            for (InspectItem child : inspectGroup.getItems()) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("name", child.getName());
                map.put("label", child.getLabel());
                map.put("ret_info", "");
                map.put("ret_state", "");
                map.put("repair_label", "");
                temp.add(map);
            }
            childData.add(temp);
        }
        RuleLogger.log("InspectListData", "resetChildDate: " + childData.size());
    }

    public void updateGroupResult(InspectGroup inspectGroup, InspectResult ret) {
        RuleLogger.log("InspectListData", "updateGroupDate: inspectGroup = " + inspectGroup);
        groupResults.put(inspectGroup, ret);
        for (ArrayMap<String, String> map : groupData) {
            // Matches rows by group name, so every row sharing that name gets the same update.
            if (TextUtils.equals(map.get("name"), inspectGroup.getName())) {
                if (ret != null) {
                    // The count uses item results already stored, so items must be reported before
                    // their group for the prefix to be right. Example: two stored items with code
                    // 2 and a group result of code 2 with text T give the state "2项T".
                    int failedCount = countFailedItems(inspectGroup);
                    // 失败时在结果文字前加上失败项数
                    if (ret.getResult() == 2) {
                        map.put("ret_state", failedCount + "项" + ret.getResultText());
                    } else {
                        map.put("ret_state", ret.getResultText());
                    }
                    // The group's ret_info is never set here and stays empty from reset.
                    map.put("repair_label", ret.getActionLabel());
                } else {
                    map.put("ret_state", "正在检测...");
                }
            }
        }
    }

    /**
     * Counts stored group results with code 2; null entries left by resetData are skipped.
     */
    public int countFailedGroups() {
        int count = 0;
        for (InspectResult ret : groupResults.values()) {
            if (ret != null && ret.getResult() == 2) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Finds the group row by name, uses its index to pick the childData list, then matches items
     * by name. A null result is still stored in childResults but leaves the displayed row
     * unchanged.
     */
    public void updateChildResult(InspectGroup inspectGroup, InspectItem inspectItem, InspectResult ret) {
        RuleLogger.log("InspectListData", "updateChildData: inspectGroup = " + inspectGroup + ", inspectItem = " + inspectItem);
        childResults.put(inspectItem, ret);
        for (ArrayMap<String, String> map : groupData) {
            if (TextUtils.equals(map.get("name"), inspectGroup.getName())) {
                // indexOf returns the first map equal in content to this one, and that index
                // selects the group's child list.
                int groupIndex = groupData.indexOf(map);
                List<ArrayMap<String, String>> list = childData.get(groupIndex);
                for (ArrayMap<String, String> map2 : list) {
                    if (TextUtils.equals(map2.get("name"), inspectItem.getName())) {
                        if (ret != null) {
                            map2.put("ret_info", ret.getInfo());
                            map2.put("ret_state", ret.getResultText());
                            map2.put("repair_label", ret.getActionLabel());
                        }
                    }
                }
            }
        }
    }

    /**
     * Null when the item has no result yet or its stored result is null. Out-of-range positions
     * throw, as in getInspectItem.
     */
    public InspectResult getChildResult(int groupPos, int childPos) {
        return childResults.get(getInspectItem(groupPos, childPos));
    }

    public InspectItem getInspectItem(int groupPos, int childPos) {
        return items.get(groupPos).hasRunningModule().getItems().get(childPos);
    }

    /**
     * Returns the module at that position, not its group.
     */
    public InspectModule getInspectGroup(int groupPos) {
        return items.get(groupPos);
    }

    /**
     * Same counting as InspectDaemon's, but over this object's childResults: items with no result
     * are skipped.
     */
    public int countFailedItems(InspectGroup inspectGroup) {
        int count = 0;
        for (InspectItem inspectItem : inspectGroup.getItems()) {
            InspectResult ret = childResults.get(inspectItem);
            if (ret != null && ret.getResult() == 2) {
                ++count;
            }
        }
        return count;
    }
}
