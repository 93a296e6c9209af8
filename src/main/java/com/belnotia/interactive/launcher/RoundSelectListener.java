package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * An OnClickListener for the filter selection list
 */
final class RoundSelectListener implements View.OnClickListener {
    final ImportNetFilterfile filterfile;

    /**
     * Store the instance of the enclosing ImportNetFilterfile
     *
     * @param filterfile The instance of the enclosing ImportNetFilterfile
     */
    RoundSelectListener(ImportNetFilterfile filterfile) {
        this.filterfile = filterfile;
    }

    /**
     * Any round shows the selection marker and enables Ok before selectedSource is read from the
     * matching label. An unlisted id keeps the previous selection.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();

        filterfile.selectionView.setVisibility(View.VISIBLE);
        filterfile.okButton.setEnabled(true);
        filterfile.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
        filterfile.selectRound((ImageView)view);

        switch (id) {
            case R.id.mIvRount1:
                filterfile.selectedSource = filterfile.roundLabel1.getText().toString();
                break;
            case R.id.mIvRount2:
                filterfile.selectedSource = filterfile.roundLabel2.getText().toString();
                break;
            case R.id.mIvRount3:
                filterfile.selectedSource = filterfile.roundLabel3.getText().toString();
                break;
            case R.id.mIvRount4:
                filterfile.selectedSource = filterfile.roundLabel4.getText().toString();
                break;
            case R.id.mIvRount5:
                filterfile.selectedSource = filterfile.roundLabel5.getText().toString();
                break;
            case R.id.mIvRount6:
                filterfile.selectedSource = filterfile.roundLabel6.getText().toString();
                break;
            case R.id.mIvRount7:
                filterfile.selectedSource = filterfile.roundLabel7.getText().toString();
                break;
            case R.id.mIvRount8:
                filterfile.selectedSource = filterfile.roundLabel8.getText().toString();
                break;
            default:
                break;
        }
        // Choosing the first label sets settings.name and leaves filterDir as it is. Any other label
        // clears settings.name and points filterDir at a folder named after the label in the app data
        // directory, so "Kids" gives .../Kids/.
        if (!filterfile.selectedSource.equals(filterfile.roundLabel1.getText().toString())) {
            LauncherShare.settings.name = null;
            LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + filterfile.selectedSource + "/";
            return;
        }else
            LauncherShare.settings.name = filterfile.selectedSource;
    }
}
