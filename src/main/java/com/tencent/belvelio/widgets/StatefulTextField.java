/*
 * Bordered text field that wraps an inflated ConstraintLayout holding a prompt, a border and an
 * error prompt. Children declared in XML are routed into that inner layout and constrained beside
 * a guideline. The EditText among them becomes the field whose colours follow state. State 1 shows
 * the error prompt and red border and text; any other value shows the grey, inactive look. The
 * state read from XML is applied only once the EditText child arrives, because applyState needs
 * editText.
 */
package com.tencent.belvelio.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.resources.drawable2.LayoutIds;
import app.core.common.widgets.StyleableIds;
import app.resources.drawable2.ViewIds;

public class StatefulTextField extends FrameLayout {

    public final int activeTextColor = Color.parseColor("#FC4141");
    public final int inactiveTextColor = Color.parseColor("#000000");

    public final int activeBorderColor = Color.parseColor("#FC4141");
    public final int inactiveBorderColor = Color.parseColor("#979797");

    public EditText editText;

    /**
     * 1 means error styling; 0 and every other value fall to the default branch.
     */
    public int state = 0;

    public StatefulTextField(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.StatefulTextField, 0, 0);

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with this as root calls addView with the inner root view, which the id
            // check below lets into the frame directly.
            inflater.inflate(LayoutIds.layout_stateful_textfield, this);

            TextView textViewPrompt = (TextView) findViewById(ViewIds.textview_prompt);
            textViewPrompt.setText(array.getText(StyleableIds.StatefulTextField_prompt));

            // Not applied yet, because editText is still null; setupEditText applies it when the
            // child is added.
            state = array.getInt(StyleableIds.StatefulTextField_textfield_state, 0);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int viewId = child.getId();
        // Only the inflated root is added to the frame itself; every other child, such as XML
        // children, goes inside the root.
        if (viewId == ViewIds.root_stateful_textfield) {
            super.addView(child, index, params);
        } else {
            addToLayout(child);
        }
    }

    public final void addToLayout(View child) {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(ViewIds.root_stateful_textfield);
        int childId = child.getId();
        // The MATCH_CONSTRAINT width makes the child span exactly between its left and right
        // anchors.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintLayout.addView(child, layoutParams);

        ConstraintSet constraintSet = new ConstraintSet();
        // The child spans from the guideline's right edge to the border's right edge, and from the
        // root's top to the border's bottom.
        constraintSet.connect(childId, ConstraintSet.LEFT, ViewIds.guideline_30, ConstraintSet.RIGHT);
        constraintSet.connect(childId, ConstraintSet.RIGHT, ViewIds.stateful_border, ConstraintSet.RIGHT);
        constraintSet.connect(childId, ConstraintSet.TOP, ViewIds.root_stateful_textfield, ConstraintSet.TOP);
        constraintSet.connect(childId, ConstraintSet.BOTTOM, ViewIds.stateful_border, ConstraintSet.BOTTOM);
        constraintSet.applyTo(constraintLayout);

        setupEditText(child);
    }

    private void setupEditText(View child) {
        if (child instanceof EditText) {
            editText = (EditText) child;
        } else if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            int childCount = viewGroup.getChildCount();
            EditText editText = null;
            // Only direct children are scanned, and when several are EditTexts the last one wins.
            for (int i = 0; i < childCount; i++) {
                View subChild = viewGroup.getChildAt(i);
                if (subChild instanceof EditText) {
                    editText = (EditText) subChild;
                }
            }
            if (editText == null) {
                throw new IllegalArgumentException("There must be an EditText in subviews");
            }
            this.editText = editText;
        } else {
            throw new IllegalArgumentException("child must be EditText or ViewGroup");
        }

        // These calls use the field, which either branch above has set.
        disableSelectionMenu(editText);
        expandTouchArea(editText);
        // The state from the constructor is applied here, the first moment editText exists.
        applyState(state);
    }

    public final void disableSelectionMenu(EditText editText) {
        // Blocking long click and returning false from onCreateActionMode keep the copy and paste
        // menu from appearing.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                menu.clear();
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    public void setErrorPrompt(CharSequence message) {
        TextView textViewErrorPrompt = (TextView) findViewById(ViewIds.textview_error_prompt);
        textViewErrorPrompt.setText(message);
    }

    /**
     * This does nothing when the state is unchanged. A new value calls applyState, which needs the
     * EditText child to have been added.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            applyState(this.state);
        }
    }

    /**
     * Requires the EditText child, since it writes straight to editText.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public final void applyState(int state) {
        View stateBorder = findViewById(ViewIds.stateful_border);
        View textViewErrorPrompt = findViewById(ViewIds.textview_error_prompt);
        switch (state) {
            case 1:
                textViewErrorPrompt.setVisibility(VISIBLE);
                stateBorder.setBackgroundColor(activeBorderColor);
                editText.setTextColor(activeTextColor);
                break;
            case 0:
            default:
                textViewErrorPrompt.setVisibility(GONE);
                stateBorder.setBackgroundColor(inactiveBorderColor);
                editText.setTextColor(inactiveTextColor);
                break;
        }
    }

    /**
     * 将文本编辑框的可触摸区域扩大至整个内容区域
     *
     * @param editText 文本编辑框
     */
    public final void expandTouchArea(final EditText editText) {
        // Posted so it runs after layout, when the edit text width and parent height are known.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                editText.getHitRect(rect);
                ViewGroup parent = (ViewGroup) editText.getParent();
                // The rect takes the edit text's width and the parent's full height, starting at
                // 0,0. For example, 400 px wide in a 120 px tall parent gives 0,0,400,120, and
                // touches on this frame inside it go to the edit text.
                rect.set(0, 0, editText.getWidth(), parent.getHeight());
                setTouchDelegate(new TouchDelegate(rect, editText));
            }
        });
    }
}
