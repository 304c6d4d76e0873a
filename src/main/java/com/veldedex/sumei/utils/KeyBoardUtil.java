/*
 * Hides the soft keyboard by asking the input method service to close any input shown for the
 * window that contentView is attached to.
 */
package com.veldedex.sumei.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    /***
     * 隐藏软键盘
     * @param context
     * @param contentView
     */
    public static void hideKeyboard(final Context context, ViewGroup contentView) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);

    }

}
