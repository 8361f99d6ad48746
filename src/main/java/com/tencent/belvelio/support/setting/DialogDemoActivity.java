/*
 * Demonstrates the dialog layouts ConfirmDialog offers. Each public show method builds a new
 * ConfirmDialog on this activity, fills in fixed sample text and button labels, adds the code
 * "1024" for the error variants, and shows it. Every click listener only dismisses its own dialog,
 * so the demos share no state and nothing outlives a dialog. onCreate only sets the layout; the
 * handlers take a View so they can serve as click callbacks, and exit closes the screen.
 */
package com.tencent.belvelio.support.setting;

import android.os.Bundle;
import android.view.View;

import app.session.BaseActivity;
import app.res.drawable.InspectLayouts;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog;

public class DialogDemoActivity extends BaseActivity {

    /**
     * 包含两个按钮和错误码, 包括第一行提示文案 和 第二行提示文案
     */
    public void showTwoLineTwoButtonErrorDialog(View view) {

        // Declared final so the anonymous listeners below can capture it and dismiss this exact
        // instance.
        final ConfirmDialog dialog = new  ConfirmDialog(this);

        //第一行提示文案
        String upper = "上层文案";
        //第二行提示文案
        String lower = "下层文案";
        // joinLines builds the two-line content from the upper and lower text; the other two-line
        // demos instead pass one string, once with a '|' between the lines and once with a
        // newline.
        String text = ConfirmDialog.joinLines(upper,lower);
        String button1 = "左边按钮文案";
        String button2 = "右边按钮文案";
        // Arguments in order: the error code, a listener passed right after it, the content, the
        // two button labels, then two more listeners; all three listeners only dismiss.
        dialog.showWithFeedbackAndErrCode("1024",new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, text, button1, button2, new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * 包含两个按钮, 包括两行提示文案
     */
    public void showTwoLineTwoButtonNormalDialog(View view) {

        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String content = "上层文案|下层文案";
        String button1 = "左边按钮文案";
        String button2 = "右边按钮文案";

        // Same two-button form as the error variant, but without an error code and without the
        // extra listener that follows the code there.
        dialog.showWithErrCode(content, button1, button2, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 包含一个按钮
     */
    public void showTwoLineOneButtonNormalDialog(View view) {

        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String content = "上层文案\n下层文案";
        String button1 = "中间按钮文案";

        // Single-button form: the content, the one label and that button's listener.
        dialog.showDialog(content, button1, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 包含一个按钮
     */
    public void showOneLineOneButtonNormalDialog(View view) {

        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String content = "一行文案";
        String button1 = "中间按钮文案";
        dialog.showDialog(content, button1, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 包含一个按钮和错误码
     */
    public void showOneLineOneButtonErrorDialog(View view) {

        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String content = "一行文案";
        String button1 = "中间按钮文案";
        String errCode ="1024";
        // Error-code variant with one button: the code and its listener come first, then the
        // content, the label and the button listener.
        dialog.showWithFeedback(errCode, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, content, button1, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 包含两个按钮, 包括1行提示文案
     */
    public void showOneLineTwoButtonNormalDialog(View view) {

        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String content = "一行文案";
        String button1 = "左边按钮文案";
        String button2 = "右边按钮文案";

        dialog.showWithErrCode(content, button1, button2, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new TipsDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * 退出
     */
    public void exit(View view) {

        // finish closes this demo screen and returns to whatever started it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only the layout is inflated here; every dialog is built on demand by its handler.
        setContentView(InspectLayouts.activity_dialog_demo);
    }
}
