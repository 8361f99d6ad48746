/*
 * Row view with a text field and a confirm button. bind loads the item's input type, its title as
 * the hint and its stored value into the field. The confirm button hides the soft keyboard and
 * hands the current text to the item's onValueChanged.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import com.tencent.belvelio.manager.DeviceManager;
import d.d.v.j2.menu.data.EditTextMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;

/**
 * desription: 可编辑
 */

public class EditTextMenuView extends MenuItemView {

    public EditText editText;
    public Button confirmButton;

    public EditTextMenuView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(InspectLayouts.view_menus_edit_text_item_layout, this, true);
        editText = (EditText) findViewById(IdRes.edittext);
        confirmButton = (Button) findViewById(IdRes.button_confirm);
        if (DeviceManager.isDualDisplay()) {
            editText.setTextColor(Color.WHITE);
        } else {
            editText.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void bind(MenuDataInfo info) {
        // Unlike the other row views there is no type check; the cast relies on the adapter
        // binding only edit-text items to this view type.
        final EditTextMenuData data = (EditTextMenuData) info;
        editText.setInputType(data.getInputType());
        editText.setHint(data.getTitle());
        // Overwrites any typed but unconfirmed text whenever the view is rebound, since the item's
        // value is fixed at construction.
        editText.setText(data.getValue());
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                data.onValueChanged(editText.getText().toString());
            }
        });
    }

    /**
     * Uses the clicked view's window token to find the window whose keyboard is hidden; flag 0
     * sets no restriction on hiding.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
