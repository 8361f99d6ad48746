/*
 * Backs an expandable list of error-code groups: each group row shows a group title, and each
 * child row shows one entry's codes, reason and fix. Callers hand in the groups with setGroups,
 * and the list view then asks for counts and views. getChildView builds the code line through
 * buildErrorText and highlightText, which mark each literal occurrence of query in red.
 * searchErrorCode scans every group for a code, fills the exact or substring index list, and
 * stores the code in query so that later binds highlight it.
 */
package app.errorcode;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;
import pay.toast.ToastWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorCodeAdapter extends BaseExpandableListAdapter {

    /**
     * Groups shown by the list; while it is null every count is zero and every lookup returns
     * null.
     */
    public ArrayList<ErrorCodeGroup> groups;
    public LayoutInflater inflater;
    //记录搜索到的错误集索引
    public ArrayList<Integer> exactMatchIndexes, fuzzyMatchIndexes;
    //记录搜索字符串
    public String exactMatch, fuzzyMatch;
    //group的title
    public TextView groupTitleView;
    /**
     * Key highlighted in each child's code line; searchErrorCode sets it to the code it found, and
     * it rejects a later search for an equal code.
     */
    public String query;
    /**
     * Held weakly so the adapter does not keep the context from being collected; only
     * searchErrorCode reads it, for the not-found toast.
     */
    public WeakReference<Context> contextRef;

    public ErrorCodeAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        inflater = LayoutInflater.from(context);
    }

    public void setGroups(ArrayList<ErrorCodeGroup> groups) {
        this.groups = groups;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions past the end, negative child positions and null groups give null instead of
        // throwing.
        if (groups != null && groupPosition < groups.size()) {
            ErrorCodeGroup subGroup = groups.get(groupPosition);
            if (subGroup != null && childPosition >= 0 && childPosition < subGroup.getItemCount()) {
                return subGroup.getItems().get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated once and its three text views are cached in a ViewHolder tag;
        // recycled rows reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_error_code_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.errorCodeTv = convertView.findViewById(ResourceIds.error_code_tv);
            viewHolder.reasonTv = convertView.findViewById(ResourceIds.error_code_reason);
            viewHolder.fixTv = convertView.findViewById(ResourceIds.error_code_fix);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ErrorCodeInfo errorCodeInfo = getErrorCodeInfo(groupPosition, childPosition);
        if (errorCodeInfo != null) {
            final String errCodeTitle = "错误码:";
            // The code line is null when the entry has no codes, which hides the code view below;
            // otherwise it starts with the title, so it is never empty.
            SpannableString errCodeSS = buildErrorText(errCodeTitle, errorCodeInfo.getErrorCodes(), query);
            String reason = errorCodeInfo.getReason();
            String fix = errorCodeInfo.getFix();
            if (!TextUtils.isEmpty(errCodeSS)) {
                viewHolder.errorCodeTv.setText(errCodeSS);
                viewHolder.errorCodeTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.errorCodeTv.setVisibility(View.GONE);
            }

            // Reason and fix each get a fixed label and are hidden when null or empty, so a
            // recycled row does not show an old value for them.
            if (!TextUtils.isEmpty(reason)) {
                viewHolder.reasonTv.setText("错误原因:" + reason);
                viewHolder.reasonTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.reasonTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(fix)) {
                viewHolder.fixTv.setText("解决方案:" + fix);
                viewHolder.fixTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fixTv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups != null && groupPosition < groups.size()) {
            ErrorCodeGroup subGroup = groups.get(groupPosition);
            if (subGroup != null) {
                return subGroup.getItemCount();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups != null && groupPosition < groups.size()) {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_error_code_set_layout, parent, false);
            groupTitleView = convertView.findViewById(ResourceIds.error_code_set_tv);
            convertView.setTag(groupTitleView);
        } else {
            groupTitleView = (TextView) convertView.getTag();
        }
        String title = getGroupTitle(groupPosition);
        // A group without a title falls back to a numbered label; for example, position 2 gives
        // "错误集2:" once the colon below is added.
        title = TextUtils.isEmpty(title) ? "错误集" + groupPosition : title;
        groupTitleView.setText(title + ":");
        return convertView;
    }

    public final String getGroupTitle(int groupPosition) {
        // Unlike getGroup, this also rejects negative positions and gives an empty string rather
        // than null for a missing group.
        if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
            ErrorCodeGroup subGroup = groups.get(groupPosition);
            if (subGroup != null) {
                return subGroup.getTitle();
            }
        }
        return "";
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final ErrorCodeInfo getErrorCodeInfo(int groupPosition, int childPosition) {
        if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
            ErrorCodeGroup subGroup = groups.get(groupPosition);
            if (subGroup != null) {
                ArrayList<ErrorCodeInfo> items = subGroup.getItems();
                if (items != null && childPosition >= 0 && childPosition < items.size()) {
                    return items.get(childPosition);
                }
            }
        }
        return null;
    }

    /**
     * Joins the codes after the title with ", ", skipping empty ones, and highlights highKey when
     * it is set; a null or empty list gives null. Example: title "错误码:", codes ["1001", "1002"]
     * and key "100" give "错误码:1001, 1002" with both "100" runs red.
     */
    public final SpannableString buildErrorText(String title, ArrayList<String> errCodes, String highKey) {
        if (errCodes == null) {
            return null;
        }
        int len = errCodes.size();
        if (len <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        // The first code is appended without a separator so the line does not put a comma straight
        // after the title.
        String errCode = errCodes.get(0);
        if (!TextUtils.isEmpty(errCode)) {
            sb.append(errCode);
        }

        for (int i = 1; i < len; i++) {
            errCode = errCodes.get(i);
            if (TextUtils.isEmpty(errCode)) {
                continue;
            }
            sb.append(", ");
            sb.append(errCode);
        }
        if (!TextUtils.isEmpty(highKey)) {
            return highlightText(sb.toString(), highKey);
        } else {
            return new SpannableString(sb.toString());
        }
    }

    /**
     * Colors each non-overlapping literal occurrence of key red, scanning left to right. In
     * "错误码:1001, 1002", key "100" is found at [4, 7) and [10, 13); key "11" in "111" matches only
     * once, at [0, 2).
     */
    public final SpannableString highlightText(String source, String key) {
        final int highlight = Color.RED;
        SpannableString spannable = new SpannableString(source);
        CharSequence input = spannable;

        // the key is matched literally
        Pattern pattern = Pattern.compile(Pattern.quote(key));

        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {

            int start = matcher.start();

            int end = matcher.end();
            ForegroundColorSpan highlightedColor = new ForegroundColorSpan(highlight);

            spannable.setSpan(highlightedColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannable;

    }

    /**
     * Returns the indexes of groups holding the code, or null when the code is empty, no groups
     * are set, the code equals the current query, or nothing matches; only the last case shows a
     * toast. The returned list is the adapter's own field and is cleared by the next search, so
     * callers must read it before searching again.
     */
    public ArrayList<Integer> searchErrorCode(String code) {
        if (TextUtils.isEmpty(code) || groups == null) {
            return null;
        }
        if (TextUtils.equals(code, query)) {
            return null;
        }
        if (exactMatchIndexes == null) {
            exactMatchIndexes = new ArrayList<>();
        }
        if (fuzzyMatchIndexes == null) {
            fuzzyMatchIndexes = new ArrayList<>();
        }
        exactMatchIndexes.clear();
        fuzzyMatchIndexes.clear();
        exactMatch = "";
        fuzzyMatch = "";
        int groupSize = groups.size();
        for (int i = 0; i < groupSize; i++) {
            ErrorCodeGroup group = groups.get(i);
            if (group == null) {
                continue;
            }
            ArrayList<ErrorCodeInfo> groupItems = group.getItems();
            if (groupItems == null) {
                continue;
            }
            int itemSize = groupItems.size();
            // Breaking to this label ends the scan of the current group at its first exact hit, so
            // a group index enters the exact list at most once per search.
            searchInGroup:
            for (int j = 0; j < itemSize; j++) {
                ErrorCodeInfo info = groupItems.get(j);
                if (info == null) {
                    // A null entry stops the scan of this group; entries after it are not checked.
                    break;
                }
                ArrayList<String> errCodes = info.getErrorCodes();
                if (errCodes == null) {
                    continue;
                }
                for (String errCode : errCodes) {
                    // An equal code is taken before the substring test, so that code is not also
                    // counted as a fuzzy hit.
                    if (TextUtils.equals(code, errCode)) {
                        exactMatch = code;
                        fuzzyMatch = "";
                        exactMatchIndexes.add(i);
                        break searchInGroup;
                    }
                    // A substring hit, such as "10" inside "1001", records the group as a fuzzy
                    // match and clears any exact string recorded so far.
                    if (errCode.contains(code)) {
                        exactMatch = "";
                        fuzzyMatch = code;
                        fuzzyMatchIndexes.add(i);
                    }
                }
            }
        }
        //搜到精确项
        if (!TextUtils.isEmpty(exactMatch)) {
            // Storing the found code in query makes getChildView highlight it and makes an
            // identical repeat search return null.
            query = exactMatch;
            return exactMatchIndexes;
        }
        if (!TextUtils.isEmpty(fuzzyMatch)) {
            query = fuzzyMatch;
            return fuzzyMatchIndexes;
        }
        if (contextRef != null) {
            ToastWrapper.makeToast(contextRef.get().getApplicationContext(), StringIds.can_not_find_error_code, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Caches a child row's three text views; getChildView stores it as the row's tag.
     */
    public class ViewHolder {
        public TextView errorCodeTv;
        public TextView reasonTv;
        public TextView fixTv;
    }
}
