// Stand-in for Material Components' MaterialAlertDialogBuilder (the material AAR is not served
// here): an AppCompat alert dialog builder with the same entry point.
package com.google.android.material.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(@NonNull Context context) {
        super(context);
    }
}
