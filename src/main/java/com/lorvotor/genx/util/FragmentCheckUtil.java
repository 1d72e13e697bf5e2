/*
 * Null-safe checks for whether a fragment is attached and whether a dialog fragment's dialog is on
 * screen.
 */
package com.lorvotor.genx.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class FragmentCheckUtil {

    public static boolean fragmentIsAdd(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }

    public static boolean dialogFragmentIsShow(DialogFragment fragment) {
        // A dialog fragment whose dialog has not been created yet counts as not showing.
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
    }
}
