package com.belnotia.interactive.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The program's texts, looked up by number. They come from zcResStrData.bin, UTF-8 text: one
 * section per language in language-index order, each starting with a line "[language name]",
 * then one text a line, the line after the header holding index 0. The copy that
 * LauncherShare.copyResourceFiles makes in launcherRes/ is read; before it exists the asset
 * itself is read through LauncherShare.resources. The section of currentLanguage is read on the
 * first lookup after setLanguage; a language the file does not hold reads section 0. An index
 * the file does not hold gives "".
 */
public class StringTable {
    public static int currentLanguage = 0;
    private static String[] strings;
    private static int languages;

    public static String getString(int index) {
        if (strings == null) {
            load();
        }
        if (strings == null || index < 0 || index >= strings.length) {
            return "";
        }
        return strings[index];
    }

    /** Selects the language whose section later lookups read. */
    public static void setLanguage(int language) {
        currentLanguage = language;
        strings = null;
    }

    /** The number of language sections the file holds: languages 0 to this less one. */
    public static int languageCount() {
        if (strings == null) {
            load();
        }
        return languages;
    }

    private static void load() {
        try {
            InputStream ins;
            File file = new File(
                    "/data/data/com.belnotia.interactive.launcher/launcherRes/zcResStrData.bin");
            if (file.exists()) {
                ins = new FileInputStream(file);
            } else if (LauncherShare.resources != null) {
                ins = LauncherShare.resources.getAssets().open("zcResStrData.bin");
            } else {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
            ArrayList<ArrayList<String>> sections = new ArrayList<ArrayList<String>>();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("[")) {
                    sections.add(new ArrayList<String>());
                } else if (!sections.isEmpty()) {
                    sections.get(sections.size() - 1).add(line);
                }
            }
            reader.close();
            languages = sections.size();
            if (languages > 0) {
                strings = sections.get(currentLanguage >= 0 && currentLanguage < languages
                        ? currentLanguage : 0).toArray(new String[0]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
