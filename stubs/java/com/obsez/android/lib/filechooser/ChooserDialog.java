/*
 * Stand-in for the file chooser library's ChooserDialog, which no registry serves. Only what
 * RechargeActivity calls: it lists the folders and files of external storage, walks into a
 * folder, and hands the chosen file's path to the listener.
 */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private Result result;
    private File folder;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        folder = Environment.getExternalStorageDirectory();
        return this;
    }

    public ChooserDialog show() {
        File[] listed = folder.listFiles();
        List<File> entries = new ArrayList<>(listed == null ? new ArrayList<>() : Arrays.asList(listed));
        entries.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        File parent = folder.getParentFile();
        if (parent != null && !folder.equals(Environment.getExternalStorageDirectory())) {
            entries.add(0, parent);
        }
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            File entry = entries.get(i);
            labels[i] = entry.equals(parent) ? ".." : entry.isDirectory() ? entry.getName() + "/" : entry.getName();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(folder.getAbsolutePath())
                .setItems(labels, (d, which) -> {
                    File chosen = entries.get(which);
                    if (chosen.isDirectory()) {
                        folder = chosen;
                        show();
                    } else if (result != null) {
                        result.onChoosePath(chosen.getAbsolutePath(), chosen);
                    }
                })
                .show();
        return this;
    }
}
