/*
 * A numeric password keypad view: on-screen taps (onClick) and hardware numpad codes (onKeyCode)
 * both go through addDigit and deleteDigit. These push onto or pop off a bounded deque, then tell
 * subclasses through onDigitAdded or onDigitRemoved, onFullChanged and onEmptyChanged. initViews
 * must run first, because it creates the deque and binds the keys; onClick logs and returns if it
 * was skipped. canClick gates taps and hasKeyboard gates key codes. getAndClearNumbers drains the
 * typed digits into one string, reset clears them and re-enables the keys, and a loading mode
 * swaps the keypad for a spinning icon.
 */
package face.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device2.ViewUtils;
import app.report.FunctionReport;
import d.d.v.log.XlogHelper;
import app.resources.drawable.ViewIds;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class PasswordKeyboard extends LinearLayout implements View.OnClickListener {

  public final String TAG = PasswordKeyboard.class.getSimpleName();

  /**
   * The ten digit keys and the delete key are bound and wired to this view's onClick by initViews;
   * setBtnPress and setCanClick act on all eleven together.
   */
  public TextView keyOne;
  public TextView keyTwo;
  public TextView keyThree;
  public TextView keyFour;
  public TextView keyFive;
  public TextView keySix;
  public TextView keySeven;
  public TextView keyEight;
  public TextView keyNine;
  public TextView keyZero;
  public View deleteKey;

  /**
   * The remind line and keypad container may be missing from the layout, so their setters and
   * showLoading/hideLoading check them for null.
   */
  public TextView remindView;
  public LinearLayout keyboardLayout;

  /**
   * Bounded to maxLength by initViews, so offerLast refuses a digit once the deque is full instead
   * of growing; it holds one-character strings in typed order.
   */
  public Deque<String> digitQueue;
  public int maxLength;
  public FullInputListener fullInputListener;

  /**
   * Shown in place of keyboardLayout while loading; both are null-checked before use.
   */
  public RelativeLayout loadingLayout;
  public ImageView loadingIcon;

  /**
   * Starts false, so onClick ignores taps until setCanClick(true) or reset runs.
   */
  public boolean canClick;

  /**
   * Must be set through setHadKeyboard before onKeyCode accepts hardware key codes.
   */
  public boolean hasKeyboard = false;

  public PasswordKeyboard(Context context) {
    super(context);
  }

  public PasswordKeyboard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Must run before any other method: it creates the deque and binds the views that onClick,
   * setBtnPress and setCanClick use without null checks. LinkedBlockingDeque rejects a capacity
   * below 1, so maxInputLen must be at least 1.
   */
  public void initViews(View rootView, int maxInputLen) {
    digitQueue = new LinkedBlockingDeque<String>(maxInputLen);
    maxLength = maxInputLen;

    keyOne = rootView.findViewById(ViewIds.tv_input_kb_one);
    keyTwo = rootView.findViewById(ViewIds.tv_input_kb_two);
    keyThree = rootView.findViewById(ViewIds.tv_input_kb_three);
    keyFour = rootView.findViewById(ViewIds.tv_input_kb_four);
    keyFive = rootView.findViewById(ViewIds.tv_input_kb_five);
    keySix = rootView.findViewById(ViewIds.tv_input_kb_six);
    keySeven = rootView.findViewById(ViewIds.tv_input_kb_seven);
    keyEight = rootView.findViewById(ViewIds.tv_input_kb_eight);
    keyNine = rootView.findViewById(ViewIds.tv_input_kb_nine);
    keyZero = rootView.findViewById(ViewIds.tv_input_kb_zero);
    deleteKey = rootView.findViewById(ViewIds.v_input_kb_delete);

    remindView = rootView.findViewById(ViewIds.tv_pwd_remind_view);
    keyboardLayout = rootView.findViewById(ViewIds.ll_soft_kb_view);

    loadingLayout = rootView.findViewById(ViewIds.rl_pwd_loading_layout);
    loadingIcon = rootView.findViewById(ViewIds.iv_pwd_loading_icon);

    keyOne.setOnClickListener(this);
    keyTwo.setOnClickListener(this);
    keyThree.setOnClickListener(this);
    keyFour.setOnClickListener(this);
    keyFive.setOnClickListener(this);
    keySix.setOnClickListener(this);
    keySeven.setOnClickListener(this);
    keyEight.setOnClickListener(this);
    keyNine.setOnClickListener(this);
    keyZero.setOnClickListener(this);
    deleteKey.setOnClickListener(this);
  }

  /**
   * Hides the keypad, shows the loading layout and spins the icon about its own centre, one turn
   * every 800 ms at even speed, until hideLoading clears the animation.
   */
  public void showLoading() {
    if (loadingLayout != null) {
      loadingLayout.setVisibility(View.VISIBLE);
    }
    if (keyboardLayout != null) {
      keyboardLayout.setVisibility(View.GONE);
    }
    if (loadingIcon != null) {
      RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
          0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
      rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
      rotateAnimation.setInterpolator(new LinearInterpolator());
      rotateAnimation.setDuration(800);
      loadingIcon.setAnimation(rotateAnimation);
      loadingIcon.startAnimation(rotateAnimation);
    }

    reportLoadingView();
  }

  /**
   * Report errors are logged and swallowed, so a report failure does not interrupt showLoading.
   */
  public final void reportLoadingView() {
    try {
      FunctionReport.getInstance().addExposureData(
          ViewUtils.getPageId(PasswordKeyboard.this), "loading", "content_view", "", "", "", "");
    } catch (Exception e) {
      XlogHelper.logError(TAG, e);
    }
  }

  /**
   * Undoes showLoading: the keypad becomes visible, the loading layout is hidden and the rotation
   * stops.
   */
  public void hideLoading() {
    if (loadingLayout != null) {
      loadingLayout.setVisibility(View.GONE);
    }
    if (keyboardLayout != null) {
      keyboardLayout.setVisibility(View.VISIBLE);
    }
    if (loadingIcon != null) {
      loadingIcon.clearAnimation();
    }
  }

  public void setBtnPress(boolean isFocused) {
    keyOne.setPressed(isFocused);
    keyTwo.setPressed(isFocused);
    keyThree.setPressed(isFocused);
    keyFour.setPressed(isFocused);
    keyFive.setPressed(isFocused);
    keySix.setPressed(isFocused);
    keySeven.setPressed(isFocused);
    keyEight.setPressed(isFocused);
    keyNine.setPressed(isFocused);
    keyZero.setPressed(isFocused);
    deleteKey.setPressed(isFocused);
  }

  /**
   * Appends first, then derives the index from the new size. With maxLength 6 and two digits held,
   * adding "5" gives added true, index 2, onFullChanged(false) and onEmptyChanged(false). With six
   * digits held, the digit is dropped: added is false, index is 5, and onFullChanged(true) fires
   * again.
   */
  public final void addDigit(String digit) {
    boolean added = digitQueue.offerLast(digit);
    int index = digitQueue.size() - 1;
    onDigitAdded(added, index, digit);
    onFullChanged(digitQueue.size() == maxLength);
    onEmptyChanged(digitQueue.size() == 0);
  }

  /**
   * Removes the newest digit; the index is the size after removal, which is the slot that digit
   * held. On an empty deque pollLast returns null, so subclasses get success false, index 0 and a
   * null digit.
   */
  public final void deleteDigit() {
    String digit = digitQueue.pollLast();
    boolean removed = digit != null;
    int index = digitQueue.size();
    onDigitRemoved(removed, index, digit);
    onFullChanged(digitQueue.size() == maxLength);
    onEmptyChanged(digitQueue.size() == 0);
  }

  /**
   * Hardware path for numeric-keypad codes only; top-row digit keys are ignored. Unlike onClick,
   * it does not check canClick, and it needs the deque that initViews creates.
   */
  public void onKeyCode(int keyCode) {
    if (!hasKeyboard) {
      return;
    }

    //数字键
    switch (keyCode) {
      case KeyEvent.KEYCODE_NUMPAD_0: {
        addDigit("0");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_1: {
        addDigit("1");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_2: {
        addDigit("2");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_3: {
        addDigit("3");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_4: {
        addDigit("4");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_5: {
        addDigit("5");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_6: {
        addDigit("6");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_7: {
        addDigit("7");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_8: {
        addDigit("8");
        break;
      }
      case KeyEvent.KEYCODE_NUMPAD_9: {
        addDigit("9");
        break;
      }

    }

    // Deletion uses a separate switch; any key code matches at most one of the two switches.
    switch (keyCode) {

      case KeyEvent.KEYCODE_DEL: //清除
      case KeyEvent.KEYCODE_FORWARD_DEL: {
        deleteDigit();
        break;
      }
    }
  }

  /**
   * Runs after each add or delete; success false means the deque was full on add or empty on
   * delete.
   */
  public abstract void onDigitAdded(boolean success, int index, String digit);

  public abstract void onDigitRemoved(boolean success, int index, String digit);

  /**
   * Optional hook; reset also fires it with true.
   */
  public void onEmptyChanged(boolean isEmpty) {
    // nothing
  }

  /**
   * Called after every add and delete with whether size equals maxLength, so the same value can
   * repeat on successive calls.
   */
  public abstract void onFullChanged(boolean isFull);

  public void setFullInputListener(FullInputListener listener) {
    fullInputListener = listener;
  }

  /**
   * Clears the digits without calling onDigitRemoved or onFullChanged; only the empty hook fires.
   * It also unlocks clicks and releases any pressed key states.
   */
  public void reset() {
    digitQueue.clear();
    onEmptyChanged(true);
    setCanClick(true);
    setBtnPress(false);
  }

  /**
   * Drains from the head, so digits come out in typed order: keys 4, 0, 7 give "407", and an empty
   * deque gives "". No hooks fire, so subclasses are not told the input is now empty.
   */
  public String getAndClearNumbers() {
    String password = "";
    String cur;
    while ((cur = digitQueue.pollFirst()) != null) {
      password += cur;
    }
    return password;
  }

  /**
   * Does nothing when the layout has no remind view.
   */
  public void setRemindText(String remindText) {
    if (remindView != null) {
      remindView.setText(remindText);
    }
  }

  /**
   * Shows the order's title (the merchant name) in the remind line; a null or empty title leaves
   * the line as it is. The first digit typed brings the hint back.
   */
  public void setOrderTitle(String orderTitle) {
    if (!TextUtils.isEmpty(orderTitle)) {
      setRemindText(orderTitle);
    }
  }

  public void setRemindTextColor(int color) {
    if (remindView != null) {
      remindView.setTextColor(color);
    }
  }

  /**
   * Guards run in order: a missing deque means initViews was skipped, then the click lock is
   * checked. Keys are matched by view id; only the delete key sends a click report, and it does so
   * before deleting.
   */
  @Override
  public void onClick(View v) {
    if (digitQueue == null) {
      XlogHelper.logErrorMessage(TAG, "please call superView method for init");
      return;
    }

    if (!canClick) {
      XlogHelper.logDebug(TAG, "click had been lock");
      return;
    }

    if (v.getId() == ViewIds.tv_input_kb_one) {
      addDigit("1");
    } else if (v.getId() == ViewIds.tv_input_kb_two) {
      addDigit("2");
    } else if (v.getId() == ViewIds.tv_input_kb_three) {
      addDigit("3");
    } else if (v.getId() == ViewIds.tv_input_kb_four) {
      addDigit("4");
    } else if (v.getId() == ViewIds.tv_input_kb_five) {
      addDigit("5");
    } else if (v.getId() == ViewIds.tv_input_kb_six) {
      addDigit("6");
    } else if (v.getId() == ViewIds.tv_input_kb_seven) {
      addDigit("7");
    } else if (v.getId() == ViewIds.tv_input_kb_eight) {
      addDigit("8");
    } else if (v.getId() == ViewIds.tv_input_kb_nine) {
      addDigit("9");
    } else if (v.getId() == ViewIds.tv_input_kb_zero) {
      addDigit("0");
    } else if (v.getId() == ViewIds.v_input_kb_delete) {
      FunctionReport.getInstance().addClickData(
          ViewUtils.getPageId(v), ViewUtils.getViewName(v), "click", "", "", "", "");
      deleteDigit();
    }
  }

  /**
   * Keeps the canClick flag that onClick reads in step with each key's clickable state.
   */
  public void setCanClick(boolean canClick) {
    this.canClick = canClick;
    keyOne.setClickable(canClick);
    keyTwo.setClickable(canClick);
    keyThree.setClickable(canClick);
    keyFour.setClickable(canClick);
    keyFive.setClickable(canClick);
    keySix.setClickable(canClick);
    keySeven.setClickable(canClick);
    keyEight.setClickable(canClick);
    keyNine.setClickable(canClick);
    keyZero.setClickable(canClick);
    deleteKey.setClickable(canClick);
  }

  /**
   * Turns the onKeyCode path on or off.
   */
  public void setHadKeyboard(boolean hasKeyboard) {
    this.hasKeyboard = hasKeyboard;
  }
}
