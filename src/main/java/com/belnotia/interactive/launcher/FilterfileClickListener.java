/*
 * Closes the ImportNetFilterfile dialog from its Exit or OK button, reopening the shared
 * canShowDialog gate either way.
 */
package com.belnotia.interactive.launcher;

import android.view.View;

/**
 * A View.OnClickListener that handles ImportNetFilterfile Button actions
 */
final class FilterfileClickListener implements View.OnClickListener {
    final ImportNetFilterfile filterfile;

    /**
     * Store the instance of the enclosing ImportNetFilterfile
     *
     * @param filterfile The instance of the enclosing ImportNetFilterfile
     */
    FilterfileClickListener(ImportNetFilterfile filterfile) {
        this.filterfile = filterfile;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        // Exit rolls back the selection by restoring settings.name and filterDir from the values
        // ImportNetFilterfile saved, undoing changes made by RoundSelectListener.
        if (id == R.id.mBtnExit) {
            LauncherShare.canShowDialog = true;
            LauncherShare.settings.name = ImportNetFilterfile.savedChildName;
            LauncherShare.filterDir = ImportNetFilterfile.savedFilterDir;
            filterfile.finish();
            filterfile.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == R.id.mBtnOk) {
            LauncherShare.canShowDialog = true;
            // OK keeps the new values and returns result code 10000 to the caller.
            filterfile.setResult(10000);
            filterfile.finish();
            filterfile.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
