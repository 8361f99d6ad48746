/*
 * Lets the user look up numeric error codes in a grouped, expandable list loaded from a bundled
 * JSON asset. onCreate builds the views, takes an optional code from the launching intent, and
 * initList() parses the asset while noting which groups contain that code, then expands them.
 * Later searches go through the search button: the input is validated, the adapter returns the
 * matching group indices, and those groups are expanded. The search state lives in two fields:
 * errorCode holds the last query and matchedGroups holds the group indices to expand.
 */
package com.tencent.belvelio.widget.errorcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;

import app.session.BaseActivity;
import app.errorcode.ErrorCodeAdapter;
import app.errorcode.ErrorCodeGroup;
import app.errorcode.ErrorCodeInfo;
import pay.toast.ToastWrapper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ErrorCodeActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView backTitleText;
    public EditText searchEdit;
    public Button searchButton;
    public ExpandableListView resultList;
    public ErrorCodeAdapter adapter;
    /**
     * Current query, from the intent extra at start or from the search box afterwards.
     */
    public String errorCode;
    /**
     * Indices of groups to expand; a group appears once per matching code it holds, so repeats can
     * occur.
     */
    public ArrayList<Integer> matchedGroups;

    /**
     * Accepts only 3 to 9 digits, showing a toast on rejection. For example, "12" fails on length,
     * "12a" fails on the digit check and "404" passes. Character.isDigit also accepts non-ASCII
     * Unicode digits.
     */
    public final boolean validateErrorCode(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            ToastWrapper.makeToast(getApplicationContext(), StringIds.input_is_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        int length = errorCode.length();
        if (length > 9 || length < 3) {
            ToastWrapper.makeToast(getApplicationContext(), "可查询错误码长度为3~9", Toast.LENGTH_SHORT).show();
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(errorCode.charAt(i))) {
                ToastWrapper.makeToast(getApplicationContext(), StringIds.input_contains_non_number, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public final void onSearch() {
        // Views and adapter are set up in onCreate; this guard makes an early call a no-op.
        if (searchEdit == null || adapter == null) {
            return;
        }
        errorCode = searchEdit.getText().toString();

        if (!validateErrorCode(errorCode)) {
            return;
        }

        ArrayList<Integer> groups = adapter.searchErrorCode(errorCode);
        // With no match the list and earlier matches are left as they were.
        if (groups == null || groups.size() < 1) {
            return;
        }
        matchedGroups = groups;
        adapter.notifyDataSetChanged();
        expandMatchedGroups();
    }

    /**
     * Called both after the initial load and after each search; the null checks cover the case
     * where either step has not produced data.
     */
    public final void expandMatchedGroups() {
        boolean isExpand = false;

        if (resultList == null || adapter == null || matchedGroups == null) {
            return;
        }
        int size = adapter.getGroupCount();
        for (Integer index : matchedGroups) {
            // Skips indices past the adapter's group count, so expandGroup is never given an
            // out-of-range group.
            if (index >= size) {
                continue;
            }
            isExpand = resultList.expandGroup(index);
            Log.e("expandGroup", "group " + index + " expand " + isExpand);
        }
    }

    public final void initList() {
        adapter = new ErrorCodeAdapter(this);
        ArrayList<ErrorCodeGroup> data = loadErrorCodeData();
        adapter.setGroups(data);
        // errorCode must already hold the intent's value here, and loadErrorCodeData() above
        // compares against it, which is why onCreate reads the extra before calling this.
        adapter.setQuery(errorCode);
        resultList.setAdapter(adapter);
        expandMatchedGroups();
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(ResourceIds.common_back);
        backTitleText = (TextView) findViewById(ResourceIds.common_back_tv);
        searchEdit = (EditText) findViewById(ResourceIds.error_code_search_edit);
        searchButton = (Button) findViewById(ResourceIds.error_code_search_btn);
        resultList = (ExpandableListView) findViewById(ResourceIds.error_code_list_view);

        backButton.setOnClickListener(this);
        backTitleText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        resultList.setGroupIndicator(null);
    }

    /**
     * Expects a top-level object whose names are group titles, each mapped to an array of entries.
     * Each entry may have error_code (an array of strings), reason and fix, with keys matched
     * case-insensitively; other keys are skipped. Returns null if the asset cannot be opened. On a
     * later read error it returns the groups completed so far, since a group is added only after
     * its array is fully read.
     */
    public final ArrayList<ErrorCodeGroup> loadErrorCodeData() {
        InputStream is = null;
        JsonReader jsonReader = null;
        String itemKey = null;
        ArrayList<ErrorCodeGroup> groups = null;
        int groupIndex = -1;

        try {
            is = getAssets().open("error_code_json_data.json");
            jsonReader = new JsonReader(new InputStreamReader(is));

            groups = new ArrayList<>();
            // Reset here so only matches from this parse are expanded.
            matchedGroups = new ArrayList<>();

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Kept in step with groups.size() - 1, so the indices recorded below line up with
                // the adapter's group positions.
                groupIndex++;
                ErrorCodeGroup group = new ErrorCodeGroup();
                String title = jsonReader.nextName();

                ArrayList<ErrorCodeInfo> infos = new ArrayList<>();

                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    ErrorCodeInfo info = new ErrorCodeInfo();

                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        itemKey = jsonReader.nextName();

                        if ("error_code".equalsIgnoreCase(itemKey)) {
                            ArrayList<String> errorCodes = new ArrayList<>();

                            jsonReader.beginArray();

                            while (jsonReader.hasNext()) {
                                String errorCodeTxt = jsonReader.nextString();
                                errorCodes.add(errorCodeTxt);

                                // Exact string match against the starting query, so with no intent
                                // extra (errorCode null) nothing is recorded.
                                if (TextUtils.equals(errorCodeTxt, errorCode)) {
                                    matchedGroups.add(groupIndex);
                                }
                            }

                            jsonReader.endArray();

                            info.setErrorCodes(errorCodes);
                        } else if ("reason".equalsIgnoreCase(itemKey)) {
                            info.setReason(jsonReader.nextString());
                        } else if ("fix".equalsIgnoreCase(itemKey)) {
                            info.setFix(jsonReader.nextString());
                        } else {
                            jsonReader.skipValue();
                        }
                    }

                    jsonReader.endObject();
                    infos.add(info);
                }
                jsonReader.endArray();

                group.setTitle(title);
                group.setItems(infos);

                groups.add(group);
            }
            jsonReader.endObject();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return groups;
    }

    public final void readErrorCodeExtra(Intent intent) {
        if (intent != null) {
            errorCode = intent.getStringExtra("error_code_key");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon and its title text both close the screen.
        if (id == ResourceIds.common_back || id == ResourceIds.common_back_tv) {
            finish();
            return;
        }
        if (id == ResourceIds.error_code_search_btn) {
            onSearch();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_error_code);

        initViews();
        // Must run before initList() so the first parse can mark and expand the groups that match
        // the launch code.
        readErrorCodeExtra(getIntent());
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
