/*
 * Handles clicks on the account password screen. Each of the five text fields opens DialogInput
 * with its own mode and request code, passing its current text, behind the
 * LauncherShare.canShowDialog gate. OK runs validateAndSave and, on success, writes the profile
 * password and hint fields into the parent info file, clears the pending-save flag, may send the
 * info over Wi-Fi, and returns to ManageAccount, as Cancel does directly.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

import java.io.RandomAccessFile;
import java.util.Arrays;

final class PasswordSettingClickListener implements View.OnClickListener {

    final PasswordSetting activity;

    PasswordSettingClickListener(PasswordSetting passwordSetting) {
        activity = passwordSetting;
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        // Cancel returns to ManageAccount without saving anything.
        if (i == R.id.mBtnCancel) {
            Intent intent = new Intent(activity, ManageAccount.class);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if (i == R.id.mEtCurrentPsswd) {
            // Each field uses its own DialogInput mode and request code, from 7 and 111 for the
            // current password up to 11 and 115 for the hint answer.
            DialogInput.mode = 7;
            DialogInput.resultText = activity.editOldPsswd.getText().toString();
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                Intent intent = new Intent(activity, DialogInput.class);
                activity.startActivityForResult(intent, 111);
            }
        } else if (i == R.id.mEtNewPsswd) {
            DialogInput.mode = 8;
            DialogInput.resultText = activity.editNewPsswd.getText().toString();
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                Intent intent = new Intent(activity, DialogInput.class);
                // New and confirm each send along the other field's current text as an extra.
                intent.putExtra("confirmPassword", activity.editConfirmPsswd
                        .getText().toString());
                activity.startActivityForResult(intent, 112);
            }
        } else if (i == R.id.mEtConfirmPsswd) {
            DialogInput.mode = 9;
            DialogInput.resultText = activity.editConfirmPsswd.getText().toString();
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                Intent intent = new Intent(activity, DialogInput.class);
                intent.putExtra("newPassword", activity.editNewPsswd.getText()
                        .toString());
                activity.startActivityForResult(intent, 113);
            }
        } else if (i == R.id.mEtHintQuestion) {
            DialogInput.mode = 10;
            DialogInput.resultText = activity.editQuestionHintQuestion.getText().toString();
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                Intent intent = new Intent(activity, DialogInput.class);
                activity.startActivityForResult(intent, 114);
            }
        } else if (i == R.id.mEtHintAnswer) {
            DialogInput.mode = 11;
            DialogInput.resultText = activity.editAnswerHintQuestion.getText().toString();
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                Intent intent = new Intent(activity, DialogInput.class);
                activity.startActivityForResult(intent, 115);
            }
        } else if (i == R.id.mBtnOk) {
            // Nothing is written and the screen stays open unless validateAndSave returns true.
            boolean valid = PasswordSetting.validateAndSave(activity);
            if (valid) {
                RandomAccessFile rand = null;
                try {
                    rand = new RandomAccessFile(
                            "/data/data/com.belnotia.interactive.launcher/"
                                    + LauncherShare.parentInfoFileName, "rw");
                    // The record has fixed slots: 16 bytes of password at offset 240, a 512-byte
                    // question at 512, and the answer right after it at 512 + 512 = 1024, because
                    // each write advances the file pointer.
                    rand.seek(240L);
                    // Arrays.copyOf truncates or zero-pads to exactly 16 bytes, so a 20-byte
                    // password keeps its first 16 and a 5-byte one gets 11 zero bytes; the
                    // 512-byte fields work the same way. Bytes come from the platform default
                    // charset.
                    byte[] passwordBytes = Arrays.copyOf(
                            LauncherShare.profile.password.getBytes(), 16);
                    rand.write(passwordBytes, 0, passwordBytes.length);
                    rand.seek(512L);
                    byte[] questionBytes = Arrays.copyOf(
                            LauncherShare.profile.hintQuestion.getBytes(), 512);
                    rand.write(questionBytes, 0, questionBytes.length);
                    byte[] answerBytes = Arrays.copyOf(
                            LauncherShare.profile.hintAnswer.getBytes(), 512);
                    rand.write(answerBytes, 0, answerBytes.length);
                    rand.close();
                    // pendingSave is cleared only when all writes succeed; an exception skips the
                    // flag update and the Wi-Fi send, yet the screen still moves on to
                    // ManageAccount below.
                    LauncherShare.pendingSave = false;
                    LauncherShare.readOrWriteFlag(false, false);
                    // The info is sent only while Wi-Fi is enabled; otherwise the file write is
                    // all that happens.
                    WifiHelper wifiHelper = new WifiHelper(activity);
                    if (wifiHelper.isWifiEnabled()) {
                        LauncherShare.sendInfoOnce(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the file when a failure happened before the close
                    // inside try.
                    if (rand != null) {
                        try {
                            rand.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent intent = new Intent(activity, ManageAccount.class);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }
    }
}
