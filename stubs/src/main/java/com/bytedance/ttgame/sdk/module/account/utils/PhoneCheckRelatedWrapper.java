// Stand-in for the account UI's phone-number helpers: an 11-digit mobile number starting with 1, shown as 3-4-4 digits.
package com.bytedance.ttgame.sdk.module.account.utils;

import android.text.TextWatcher;
import android.widget.EditText;

public final class PhoneCheckRelatedWrapper {
    private PhoneCheckRelatedWrapper() {
    }

    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    public static void formatPhoneNumber(CharSequence text, EditText editText, TextWatcher watcher) {
        String digits = text.toString().replaceAll("\\D", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) formatted.append(' ');
            formatted.append(digits.charAt(i));
        }
        if (editText == null || formatted.toString().contentEquals(text)) {
            return;
        }
        editText.removeTextChangedListener(watcher);
        editText.setText(formatted);
        editText.setSelection(formatted.length());
        editText.addTextChangedListener(watcher);
    }
}
