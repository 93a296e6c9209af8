/*
 * Holds the launcher's shared state in static fields. Static helpers read and write fixed-layout
 * binary files under the app data directory, build text filter files in another package's files
 * directory, and pull images from packed resource files. One instance must be constructed first,
 * because the constructor creates settings, profile, decodeOptions and statusIntentFilter.
 * readScreenMetrics sets screenSize and the table offsets the image loaders use; filterDir and
 * resources must be set before the filter and asset helpers, and loadTimeControl feeds
 * checkTimeLimit. checkVersionUpdate reruns the first-run extraction steps in order, and the
 * nested ControlReceiver reacts to AlarmScheduler's alarm actions.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LauncherShare {
	public static int currentArea = 0;

    /**
     * Check installation information.
     */
    public static boolean installChecked = false;

    /**
     * Time control parameters.
     */
    public static boolean timeControlEnabled = false;
    /**
     * Session limits in minutes and sessions per day, used by checkTimeLimit. These start values
     * hold until loadTimeControl reads the TimeControl file; when that file is missing it sets the
     * same 120, 120 and 2.
     */
    public static int timeLimitMinutes = 120;
    public static int breakMinutes = 120;
    public static int maxSessions = 2;
    /**
     * Start of the current session. It stays null until loadTimeControl runs, and checkTimeLimit
     * dereferences it whenever timeControlEnabled is true, so loadTimeControl must come first.
     */
    public static Calendar sessionStart = null;
    /**
     * When true, checkTimeLimit allows use only from rangeStart up to, but not including,
     * rangeEnd.
     */
    public static boolean timeRangeEnabled = false;
    /**
     * Both bounds are zero-padded 24-hour "HH:MM" strings compared as text against currentTime,
     * which orders correctly only in that form: "06:59" sorts before "07:00", but an unpadded
     * "7:00" would sort after "19:00".
     */
    public static String rangeStart = "07:00";
    public static String rangeEnd = "20:00";
    /**
     * Sessions started on the day of sessionStart; checkTimeLimit resets it to zero once a later
     * day begins and increments it each time a new session opens.
     */
    public static int sessionCount = 0;
    /**
     * One shared clock value set by refreshCurrentTime. updateClockText refreshes it itself, while
     * getAgeYears and getAgeGroup only read its fields, so they see the time of the last refresh.
     */
    public static Time now = new Time();
    public static int checkIntervalMillis = 60 * 1000;

    /**
     * Launcher Properties
     */
    public static boolean firstRun = true;
    public static boolean wifiIconShown = false;
    public static boolean usbIconShown = false;
    public static boolean sdCardConnected = false;
    public static boolean usbConnected = false;
    public static boolean pendingSave = false;
    public static List scanResults = null;
    public static boolean usbHostConnected = false;
    public static boolean prefillFromSettings = false;
    /**
     * 24-hour "HH:MM" text of now, written by refreshCurrentTime; checkTimeLimit compares it with
     * rangeStart and rangeEnd.
     */
    public static String currentTime;
    public static ConfigState settings = null;
    /**
     * Width and rounded height joined by "*", e.g. "800*480", set by readScreenMetrics.
     * loadThemeBitmap picks its table offset from it; while it is null the compareTo there throws
     * and the load returns null.
     */
    public static String screenSize;
    /**
     * Base offset of the image table in zcLauncherRes.bin for the current screen, set by
     * readScreenMetrics and read by loadIconBitmap and prepareAvatars.
     */
    public static int launcherResOffset;
    /**
     * Base offset of the image table in ThemeRes.bin for the current screen. readScreenMetrics
     * sets it after the first run, and loadThemeBitmap sets it again on every call from the file
     * it opens.
     */
    public static int themeOffset;
    public static Resources resources;
    public static UserProfile profile = null;
    /**
     * Preview images parallel to themeNames: entry i belongs to theme i, as filled by loadThemes.
     */
    public static Bitmap[] themeBitmaps;

    /**
     * Shared decode settings, created once by the constructor.
     */
    public static BitmapFactory.Options decodeOptions = null;
    public static WifiHelper wifiHelper;
    /**
     * Key written as a "*serialKey" directive into every filter file; readOrWriteFlag loads or
     * stores it as 14 bytes at offset 220 of the parent info file. While null, the directive reads
     * "*serialKey null".
     */
    public static String serialKey;
    /**
     * Copy of profile.password taken each time writeFilterConfig or applyFilter(99) writes its
     * "*password" line.
     */
    public static String password;
    /**
     * When true, both filter writers start their output with a "*useragent desktop" line.
     */
    public static boolean useDesktopAgent = false;
    /**
     * Number of category positions in use. initCategoryFile sets it from AllRecordFile, or to 14
     * when it initializes that file, and writeFilterConfig only turns types entries below this
     * index into category codes.
     */
    public static int ruleCount = 0;
    public static boolean debugFlag = false;

    public static String selectedAvatarKey;

    /**
     * Save paths.
     */
    public static String filterDir = null;

    /**
     * Settings file names.
     */
    public static String parentInfoFileName = "parentInfor";
    /**
     * These names are appended to filterDir, apart from parentInfoFileName above, which the
     * profile load and save methods join to the launcher's data directory instead.
     */
    public static String internetFilterFileName = "InternetFilter";
    public static String allRecordFileName = "AllRecordFile";
    public static String whiteListFileName = "WhiteList";
    public static String blackListFileName = "BlackList";
    public static String blackCategoryFileName = "BlackCategory";
    public static String favoritesFileName = "favorites";
    public static String systemCategoryFileName = "SystemCategory";
    public static String sendEmailFileName = "SendEmail";

    public static List importPoints = null;
    /**
     * Font from the assets, created on the first applyTypeface call and reused afterwards.
     */
    private static Typeface typeFace = null;
    /**
     * Gate for showDialogForMode. It is cleared before the dialog starts, so later calls only set
     * the dialog text until something sets it back to true, and nothing in this class does.
     */
    public static boolean canShowDialog = true;

    /**
     * Image caches cleared by exitLauncher when present. applyBackground takes image 0 from
     * themeLoader, loadThemes builds previews with bitmapLoader, and avatar images go through
     * iconLoader.
     */
    public static ResourceBitmapCache themeLoader = null;
    public static GridBitmapCache bitmapLoader = null;
    public static BitmapCache iconLoader = null;

    /**
     * updateLocale records the configuration's font scale in originalFontSize before applying
     * tempFontSize. exitLauncher copies originalFontSize into tempFontSize before its own
     * updateLocale call, so leaving puts back the recorded scale, while the first updateLocale
     * call applies 1.15.
     */
    public static float originalFontSize = 1.0f;
    public static float tempFontSize = 1.15f;
    /**
     * Built once by the constructor and passed by registerClockReceiver to every StatusReceiver it
     * registers.
     */
    public static IntentFilter statusIntentFilter = null;
    public static boolean disableLocationPackage = false;
    /**
     * Installed versionCode, recorded by checkVersionUpdate.
     */
    public static int localVersion = 0;

    /**
     * Theme assets copied into theme/ by loadThemes on a first run. Entry 0 is also copied to
     * launcherRes/ThemeRes.bin, and its name is the one loadThemes looks for to set
     * ThemeAdapter.defaultThemeIndex on later runs.
     */
    public static String[] resourceFiles = { 
        "KurioTheme1.bin",
        "KurioTheme2.bin",
        "KurioTheme3.bin",
        "KurioTheme4.bin",
        "KurioTheme5.bin",
        "KurioTheme6.bin",
        "KurioTheme7.bin",
        "KurioTheme8.bin",
        "KurioTheme9.bin"
    };

    /**
     * Themes
     */
    public static ArrayList themes = null;
    /**
     * Theme file names without their last four characters, the ".bin" extension; loadTheme indexes
     * this array with ThemeAdapter.defaultThemeIndex.
     */
    public static String[] themeNames;
	/**
	 * Row 0 holds the url resource names and row 1 the words names. The same column in both rows
	 * names the same category, so column 2 pairs Nudeart_url with Nudeart_words, and each row has
	 * 19 entries.
	 */
	private static final String[][] CATEGORY_RES_MAP = {
		{ "Abortion_url",
		  "Adultcontent_url",
		  "Nudeart_url",
		  "Alcohol_url",
		  "Banking_url",
		  "Celebrities_url",
		  "Chatrooms_url",
		  "Contraception_url",
		  "Dating_url",
		  "Drug_url",
		  "Gambling_url",
		  "Gaming_url",
		  "Onlinepayment_url",
		  "Onlineshopping_url",
		  "Religion_url",
		  "Socialnetwork_url",
		  "Violence_url",
		  "Weapon_url",
		  "Webmail_url" },
		{
		  "Abortion_words",
		  "Adultcontent_words",
		  "Nudeart_words",
		  "Alcohol_words",
		  "Banking_words",
		  "Celebrities_words",
		  "Chatrooms_words",
		  "Contraception_words",
		  "Dating_words",
		  "Drug_words",
		  "Gambling_words",
		  "Gaming_words",
		  "Onlinepayment_words",
		  "Onlineshopping_words",
		  "Religion_words",
		  "Socialnetwork_words",
		  "Violence_words",
		  "Weapon_words",
		  "Webmail_words"
		}
	};

	/**
	 * Package-private. Each shared object is created only while its field is still null, so a
	 * second instance keeps the objects made by the first. ConfigState and UserProfile receive
	 * this instance.
	 */
	LauncherShare() {
		if (decodeOptions == null) {
			decodeOptions = new BitmapFactory.Options();
			// Full-size decoding with no subsampling. The purgeable and input-shareable flags let
			// the platform free decoded pixels under memory pressure and decode them again when
			// needed.
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inInputShareable = true;
			decodeOptions.inPurgeable = true;
			decodeOptions.inSampleSize = 1;
		}

		if (settings == null) {
			settings = new ConfigState(this);
			resetSettings();
		}

		if (profile == null) {
			profile = new UserProfile(this);
			// Starts the profile with no password, email or hints and a child count of zero.
			setProfile(null, null, null, null, 0);
		}

		if (statusIntentFilter == null) {
			// StatusReceiver instances registered with this filter get battery, USB mass-storage,
			// time-tick and connectivity broadcasts plus the one custom action added below.
			statusIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			statusIntentFilter.addAction(Intent.ACTION_UMS_CONNECTED);
			statusIntentFilter.addAction(Intent.ACTION_UMS_DISCONNECTED);
			statusIntentFilter.addAction(Intent.ACTION_TIME_TICK);
			statusIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			statusIntentFilter.addAction("chomp.com.cide.interactive");
		}
	}

    /**
     * With getOrSet true it reads the mode int at offset 88 of AllRecordFile; with false it writes
     * modeToSet there and returns 2. A read needs the file to be longer than 88 bytes, otherwise 2
     * is returned. Stored values outside 0 to 3 come back as 3, so a stored 7 reads as 3, and -1
     * is stored as 3. Any exception, including a file of 89 to 91 bytes that ends inside the int,
     * also gives 2. Opening in "rw" creates the file when it is missing.
     */
    public static int loadFilterMode(boolean getOrSet, int modeToSet) {
    	int result = 2; // default when nothing is stored
    	RandomAccessFile raf = null;
    	try {
			raf = new RandomAccessFile(filterDir + allRecordFileName,
                    "rw");
			raf.seek(88L);
            if (getOrSet) {
            	if (raf.length() > 88) {
            		int readVal = raf.readInt();
            		result = (readVal < 0 || readVal > 3 ) ? 3 : readVal;
            	}
            } else {
            	raf.writeInt(modeToSet == -1 ? 3 : modeToSet);
            }
            raf.close();
		} catch (Exception e) {
			e.printStackTrace();
            result = 2;
		} finally {
			closeQuietly(raf);
		}
    	return result;
    }

	/**
	 * Creates a StatusReceiver for the given views and registers it for statusIntentFilter; the
	 * caller keeps the returned receiver to unregister it later. The views reach the
	 * StatusReceiver constructor in a different order from this method's parameters, with
	 * usbStatus last. The filter exists only after the constructor has run.
	 */
	public static BroadcastReceiver registerClockReceiver(Activity activity, TextView dayOfWeek, View usbStatus,
			View networkStatus, View batteryStatus, TextView batteryLevel, boolean showBatteryText) {
		BroadcastReceiver receiver = new StatusReceiver(activity, dayOfWeek, networkStatus,
				showBatteryText, batteryStatus, batteryLevel, usbStatus);
		activity.registerReceiver(receiver, LauncherShare.statusIntentFilter);
		return receiver;
	}

    public static BroadcastReceiver registerClockReceiverSimple(Activity activity, TextView dayOfWeek, View networkStatus,
    		View batteryStatus, TextView batteryLevel) {
        // Same registration with no USB view and the battery text turned off.
        return(registerClockReceiver(activity, dayOfWeek, null, networkStatus, batteryStatus, batteryLevel, false));
    }

	/**
	 * Decodes one image from a theme file: ThemeRes.bin when file is null, otherwise the given
	 * path. The file starts with three little-endian table offsets: at 0 for 800*480, at 4 for
	 * 800*600 and at 8 for any other screenSize. Image index spans from the int at themeOffset +
	 * 4*index to the next int, both relative to themeOffset. Example: index 2 with ints 400 and
	 * 1000 at themeOffset+8 and +12 reads 600 bytes from themeOffset+400. Any failure gives null.
	 */
	public static Bitmap loadThemeBitmap(int index, String file) {
		Bitmap result = null;
		System.gc();
		RandomAccessFile raf = null;

		try {
			
			if (file == null) {
				raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/launcherRes/ThemeRes.bin", "r");
				if (screenSize.compareTo("800*480") == 0) {
					raf.seek(0L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				} else if (screenSize.compareTo("800*600") == 0) {
					raf.seek(4L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				} else {
					raf.seek(8L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				}
			} else {
				// A path that fails to open is retried with ".bin" appended, so a theme name
				// without its extension also works.
				try {
					raf = new RandomAccessFile(file, "r");
				} catch (Exception ex) {
					 raf = new RandomAccessFile(file + ".bin", "r");
				}
				if (screenSize.compareTo("800*480") == 0) {
					raf.seek(0L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				} else if (screenSize.compareTo("800*600") == 0) {
					raf.seek(4L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				} else {
					raf.seek(8L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				}
			}

			if (raf != null) {
				raf.seek(themeOffset);
				// The int at the table start bounds the index; an index equal to or above it
				// leaves result null.
				if (index < LauncherShare.swapEndian(raf.readInt())) {
					raf.seek((index * 4) + themeOffset);
					int start = LauncherShare.swapEndian(raf.readInt());
					int length = LauncherShare.swapEndian(raf.readInt()) - start;
					Log.i("DF", "Size:" + length);
					byte[] data = new byte[length];
					raf.seek(start + themeOffset);
					raf.read(data);
					// Bytes that are not a decodable image also give null.
					result = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(raf);
		}

		return result;
	}

    public static void refreshCurrentTime() {
        LauncherShare.now.setToNow();
        // The %H:%M pattern gives zero-padded 24-hour text, so 7:05 in the evening becomes
        // "19:05".
        LauncherShare.currentTime = LauncherShare.now.format("%H:%M");
    }

	/**
	 * Replaces WhiteList (modes 1 and 2) or BlackList (mode 3) with values, one per line ending in
	 * "\n". A null array or any other mode leaves both files untouched. An entry that itself
	 * contains a newline is read back by loadListFile as two entries. Errors are only logged.
	 */
	public static void writeListFile(int mode, String[] values) {
		try {
			if (values != null) {
				if (mode == 1 || mode == 2) {
					RandomAccessFile whiteListFile = new RandomAccessFile(filterDir +
							whiteListFileName, "rw");
					// Truncating first means a shorter list leaves none of the old lines behind.
					whiteListFile.setLength(0L);
					whiteListFile.seek(0L);
					for (int i = 0; i < values.length; ++i) {
						// getBytes uses the platform default charset.
						byte[] data = (values[i] + "\n").getBytes();
						whiteListFile.write(data, 0, data.length);
					}
					whiteListFile.close();
				} else if (mode == 3) {
					RandomAccessFile blackListFile = new RandomAccessFile(filterDir +
							blackListFileName, "rw");
					blackListFile.setLength(0L);
					blackListFile.seek(0L);
					for (int i = 0; i < values.length; ++i) {
						byte[] data = (values[i] + "\n").getBytes();
						blackListFile.write(data, 0, data.length);
					}
					blackListFile.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Rewrites InternetFilter as "*" directives. Every mode starts with an optional desktop
     * user-agent line and a "*password" line carrying profile.password, which also replaces the static
     * password. Modes 0 and 1 select the whitelist, 2 and 3 the blacklist. Mode 1 also rewrites
     * WhiteList and mode 2 rewrites BlackList from blackList. Any other mode writes only the first
     * lines.
     */
    public static void writeFilterConfig(int mode, String[] blackList, String[] types) {
        RandomAccessFile configFile = null;
        try {
            configFile = new RandomAccessFile(filterDir + internetFilterFileName,
                    "rw");
            // Emptying the file first keeps a shorter configuration from leaving an old tail
            // behind.
            configFile.setLength(0L);

            // set filter user agent
            if (useDesktopAgent) {
                byte[] data = "*useragent desktop\n".getBytes();
                configFile.write(data, 0, data.length);
            }

            // set filter password
            password = profile.password;
            byte[] data = ("*password "+ password + "\n").getBytes();
            configFile.write(data, 0, data.length);

            // Mode 0 whitelists with no keyword line and no include, and mode 3 blacklists with
            // "*keyword none" and no include. Modes 1 and 2 below add include lines and also
            // rewrite a list file.
            if (mode == 0) {
                data = ("*serialKey " + serialKey + "\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*mode whitelist\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*url\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*content\n").getBytes();
                configFile.write(data, 0, data.length);
            }
            else if (mode == 3) {
                data = ("*serialKey " + serialKey + "\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*mode blacklist\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*keyword" + " none\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*url\n").getBytes();
                configFile.write(data, 0, data.length);

                data = "*content\n".getBytes();
                configFile.write(data, 0, data.length);
            }
            else if (mode == 1) {
                data = ("*serialKey " + serialKey + "\n").getBytes();
                configFile.write(data, 0, data.length);

        		data = ("*mode whitelist\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*keyword none" + "\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*url\n").getBytes();
                configFile.write(data, 0, data.length);

           		// wl is the file applyFilter writes next to the copied filter file, from WhiteList
           		// lines that start with "#1#".
           		data = ("*include wl\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*content\n").getBytes();
                configFile.write(data, 0, data.length);

                LauncherShare.writeListFile(1, blackList);
            }
            else if (mode == 2) {
                data = ("*serialKey " + serialKey + "\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*mode blacklist\n").getBytes();
                configFile.write(data, 0, data.length);

                // The keyword scope follows ContentFilteringParameters.scrollBarOnLeft: all when
                // true, uncategorized when false.
                data = ((ContentFilteringParameters.scrollBarOnLeft)
                        ? "*keyword" + " all\n" : "*keyword" + " uncategorized\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*url\n").getBytes();
                configFile.write(data, 0, data.length);

                // applyFilter writes usbl from BlackList for list type 2 and copies wsbl from the
                // wsbl.dat asset.
                data = ("*include usbl\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*content\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*include wsbl\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*url_white\n").getBytes();
                configFile.write(data, 0, data.length);

                data = ("*include wl\n").getBytes();
                configFile.write(data, 0, data.length);

                String category = "*category\n";
                // Index 0 to 4 selects one fixed code: 0 gives 2000, 1 gives 2001, 2 gives 2002, 3
                // gives 2005 and 4 gives 2003. A negative index matches no case and writes the
                // bare "*category" line.
                if (ContentFilteringParameters.selectedIndex < 5) {
                    switch (ContentFilteringParameters.selectedIndex) {
                    case 0:
                        category += "2000\n";
                        break;
                    case 1:
                        category += "2001\n";
                        break;
                    case 2:
                        category += "2002\n";
                        break;
                    case 3:
                        category += "2005\n";
                        break;
                    case 4:
                        category += "2003\n";
                        break;
                    }
                    data = category.getBytes();
                    configFile.write(data, 0, data.length);
                }
                else {
                    data = ("*category\n").getBytes();
                    configFile.write(data, 0, data.length);

                    if (types != null) {
                        for (int i = 0; i < types.length; ++i) {
                            if (types[i].charAt(0) == '*') {
                                if (i < LauncherShare.ruleCount) {
                                    int value = 0;
                                    // Position-to-code table. A position of 14 or more that is
                                    // still below ruleCount writes 0. Example: types {"*", " ",
                                    // "*"} with ruleCount 14 writes 2100 and then 2102.
                                    if (i == 0) {
                                        value = 2100;
                                    } else if (i == 1) {
                                        value = 2114;
                                    } else if (i == 2) {
                                        value = 2102;
                                    } else if (i == 3) {
                                        value = 2112;
                                    } else if (i == 4) {
                                        value = 2101;
                                    } else if (i == 5) {
                                        value = 2111;
                                    } else if (i == 6) {
                                        value = 2104;
                                    } else if (i == 7) {
                                        value = 2108;
                                    } else if (i == 8) {
                                        value = 2105;
                                    } else if (i == 9) {
                                        value = 2113;
                                    } else if (i == 10) {
                                        value = 2110;
                                    } else if (i == 11) {
                                        value = 2107;
                                    } else if (i == 12) {
                                        value = 2109;
                                    } else if (i == 13) {
                                        value = 2106;
                                    }
                                    String write = value + "\n";
                                    byte[] category1 = write.getBytes();
                                    configFile.write(category1, 0, category1.length);
                                }
                            }
                        }
                    }
                }
                // Reached only when every configuration write above succeeded; BlackList is then
                // replaced with blackList.
                LauncherShare.writeListFile(3, blackList);
            }
            configFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(configFile);
        }
    }

	/**
	 * Builds screenSize from the exact width and the height rounded up to 480, 600 or 768, then
	 * reads the matching table offsets. Example: 800 by 552 pixels gives "800*600", and any height
	 * over 600 becomes 768. A failure is only logged and leaves the offsets as they were.
	 */
	public static void readScreenMetrics(Activity activity) {
		// Get screen size using DisplayMetrics class
		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics reports the current orientation, so a portrait 480 by 800 screen gives
		// "480*768" and takes the offsets for other sizes.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		String width = Integer.toString(metrics.widthPixels);
		String height = Integer.toString(metrics.heightPixels);

		// Round the height up to one of the supported resolutions
		if (metrics.heightPixels <= 480) {
			height = Integer.toString(480);
		} else if (metrics.heightPixels <= 600) {
			height = Integer.toString(600);
		} else {
			height = Integer.toString(768);
		}
		screenSize = width + "*" + height;

		try {
			RandomAccessFile raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + 
					"launcherRes/zcLauncherRes.bin", "r");
			// zcLauncherRes.bin has two offsets: the int at 0 serves both 800*480 and 800*600, and
			// the int at 4 serves all other sizes.
			if (screenSize.compareTo("800*480") == 0) {
				raf.seek(0L);
				launcherResOffset = LauncherShare.swapEndian(raf.readInt());
			} else if (screenSize.compareTo("800*600") == 0) {
				raf.seek(0L);
				launcherResOffset = LauncherShare.swapEndian(raf.readInt());
			} else {
				raf.seek(4L);
				launcherResOffset = LauncherShare.swapEndian(raf.readInt());
			}
			raf.close();
			// On a first run ThemeRes.bin is not read and themeOffset keeps its value;
			// loadThemeBitmap reads its own offset anyway.
			if (!firstRun) {
				raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + "launcherRes/ThemeRes.bin", "r");
				if (screenSize.compareTo("800*480") == 0) {
					raf.seek(0L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				} else if (screenSize.compareTo("800*600") == 0) {
					raf.seek(4L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				} else {
					raf.seek(8L);
					themeOffset = LauncherShare.swapEndian(raf.readInt());
				}
				raf.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Mode 0 uses strings 26 and 27, mode 1 uses 266 and 267, and any other mode uses 75 and 76,
	 * as the title and the single message line.
	 */
	public static final void showDialogForMode(Activity activity, int mode) {
        String title = null;
        String[] message = new String[1];

		if (mode == 0) {
			title = StringTable.getString(26);
			message[0] =  StringTable.getString(27);
		} else if (mode == 1) {
			title = StringTable.getString(266);
			message[0] = StringTable.getString(267);
		} else {
			title = StringTable.getString(75);
			message[0] = StringTable.getString(76);
		}
		
        // The dialog text goes through DialogDisplayText's static fields, which are set even when
        // the gate below stops the launch.
        DialogDisplayText.title = title;
        DialogDisplayText.messages = message;

        DialogDisplayText.cancelable = false;
        if (LauncherShare.canShowDialog) {
            LauncherShare.canShowDialog = false;
            Intent dialogIntent = new Intent(activity, DialogDisplayText.class);
            // Request code 121 identifies this dialog's result in the activity's onActivityResult.
            activity.startActivityForResult(dialogIntent, 121);
        }
	}

	/**
	 * Pairs a click listener for the activity with a touch listener that receives the button
	 * itself; bindStatusButton does the same with the status listeners.
	 */
	public static final void bindHeaderButton(Activity activity, View button) {
		button.setOnClickListener(new MainClickListener(activity));
		button.setOnTouchListener(new HighlightTouchListener(button));
	}

	/**
	 * Refreshes now and currentTime even when clockLabel is null. The label uses the device's 12-
	 * or 24-hour time format, unlike currentTime, which is always 24-hour.
	 */
	public static void updateClockText(Activity activity, TextView clockLabel) {
        LauncherShare.refreshCurrentTime();

        if (clockLabel != null) {
        	java.text.DateFormat df = DateFormat.getTimeFormat(activity);
        	String date = df.format(LauncherShare.now.toMillis(true));
        	clockLabel.setText(date);
        }
	}

	/**
	 * Shuts the launcher down. removeAccount deletes the folder named by settings.name;
	 * removeParentInfo sets firstRun and deletes the parent info file. Then applyFilter(99) resets
	 * the filter, the caches are cleared, updateLocale puts back the recorded font scale, and a
	 * system setting is set to 0. Finally the first activity of the com.android.launcher package
	 * starts in a new cleared task and the process kills itself, so finish and the fade run only
	 * when a step in the try block throws.
	 */
	public static final void exitLauncher(Activity activity, boolean removeAccount,
	        final boolean removeParentInfo) {
        if (removeAccount) {
            LauncherShare.clearDirectory(LauncherShare.settings.name);
        }
        //To remove the settings of parent
        if (removeParentInfo) {
            LauncherShare.firstRun = true;
            new File("/data/data/com.belnotia.interactive.launcher/" +
            		LauncherShare.parentInfoFileName).delete();
        }
        try {
            LauncherShare.applyFilter(99);
            if (LauncherShare.themeLoader != null) {
                LauncherShare.themeLoader.clearCache();
            }
            if (LauncherShare.bitmapLoader != null) {
                LauncherShare.bitmapLoader.clearCache();
            }
            if (LauncherShare.iconLoader != null) {
                LauncherShare.iconLoader.clearCache();
            }
            
            // tempFontSize takes the value updateLocale recorded earlier, so the updateLocale call
            // below applies that scale instead of the enlarged one.
            tempFontSize = originalFontSize;

            Locale locale = Locale.getDefault();
            LauncherShare.updateLocale(locale);

            Settings.System.putInt(activity.getContentResolver(),
                    "CHOMP_ExitKurio", 0);

           	PackageInfo info  = activity.getPackageManager().getPackageInfo(
                            "com.android.launcher", PackageManager.GET_ACTIVITIES);

            // activities[0] is the first activity the package declares. A missing package, or one
            // with no declared activities, throws and falls to the catch.
            String cls = info.activities[0].name;

            ComponentName comp = new ComponentName("com.android.launcher", cls);
            Intent intent = new Intent();
            intent.setComponent(comp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            // Killing this process ends the method here in normal runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
	}

    /**
     * For http VIEW intents, clears the preferred setting of every package that can handle them,
     * then marks com.belnotia.interactive.sb as preferred.
     */
    public static void setBrowserDefault(Context activity) {

        // remove the previous records
        PackageManager pm = activity.getPackageManager();

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);

        filter.addDataScheme("http");

        ComponentName activityName = new ComponentName(activity.getPackageName(),
                                "com.belnotia.interactive.sb");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // An http VIEW intent with no MIME type, so the query returns every activity that can open
        // web links.
        intent.setDataAndType(Uri.parse("http://"), null);

        List<ResolveInfo> infos = pm.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        final int N = infos.size();
        final ComponentName[] activities = new ComponentName[N];
        for (int i = 0; i < N; i++) {
            ResolveInfo info = infos.get(i);
            ActivityInfo ai = info.activityInfo;
            String packageName = ai.packageName;
            String className = ai.name;
            // Clearing each handler's preferred status first leaves only the package added below
            // as preferred.
            pm.removePackageFromPreferred(packageName);
            activities[i] = new ComponentName(packageName, className);
        }

        // Now set this browser as the preferred one
        pm.addPackageToPreferred("com.belnotia.interactive.sb");
    }

    /**
     * settings.avatarPath is used as the background source. "*" followed by digits is a resource id,
     * so "*123" uses id 123. Other text is an image path loaded through iconLoader;
     * launcherRes/Icon.png is used when that gives null or anything throws. A null or empty value
     * uses theme image 0.
     */
    public static void applyBackground(View view) {
        String fileName = null;
        if ((fileName = LauncherShare.settings.avatarPath) != null
                && (fileName != null && (fileName.length() != 0))) {
            try {
                String tmp = fileName.substring(0, 1);
                if (tmp != null && tmp.compareTo("*") == 0) {
                    String index = fileName.substring(1);
                    view.setBackgroundResource(Integer.valueOf(index));
                } else {
                    Bitmap bitmapIcon = LauncherShare.iconLoader.loadBitmap(fileName);
                    if (bitmapIcon == null) {
                        String filename = "/data/data/com.belnotia.interactive.launcher/" +
                                "launcherRes/Icon.png";
                        Bitmap defaultIcon = LauncherShare.decodeScaledBitmap(filename);
                        view.setBackgroundDrawable(new BitmapDrawable(defaultIcon));
                    } else {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmapIcon));
                    }
                }
                return;
            } catch (Exception ex) {
                String filename = "/data/data/com.belnotia.interactive.launcher/" +
                        "launcherRes/Icon.png";
                Bitmap defaultIcon = LauncherShare.decodeScaledBitmap(filename);
                view.setBackgroundDrawable(new BitmapDrawable(defaultIcon));
                ex.printStackTrace();
            }
        } else {
            // This branch is outside the try, so themeLoader must exist or the call throws to the
            // caller.
            view.setBackgroundDrawable(new BitmapDrawable(themeLoader.getBitmap(0)));
        }
    }

	/**
	 * Applies the asset font to every TextView in the tree and descends into nested groups.
	 * Buttons and EditTexts are TextViews, so the first branch handles them and the password test
	 * applies to them as well.
	 */
	public static void applyTypeface(ViewGroup parent, Context context) {
        if (typeFace == null) {
            // createFromAsset throws when the font asset is missing, which ends the walk before
            // any view changes.
            typeFace = Typeface.createFromAsset(context.getAssets(), "Kurio.ttf");
        }
		for (int i = 0; i < parent.getChildCount(); ++i ) {
			View view = parent.getChildAt(i);
			if (view instanceof TextView) {
				// The bit test matches every input variation that contains the password bit, so
				// visible and web password fields also keep their own typeface.
				TextView tv = ((TextView) view);
				// Exclude password fields
				if (InputType.TYPE_TEXT_VARIATION_PASSWORD == (tv.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					// skip
				} else {
					tv.setTypeface(typeFace);
				}
			} else if (view instanceof Button) {
				((Button) view).setTypeface(typeFace);
			} else if (view instanceof EditText) {
				((EditText) view).setTypeface(typeFace);
			} else if (view instanceof ViewGroup) {
				applyTypeface((ViewGroup) view, context);
			}
		}
	}

	/**
	 * Deletes the plain files directly inside a folder under the launcher data directory, then the
	 * folder. A subfolder that still has contents cannot be removed by File.delete, and then the
	 * folder itself also stays. A null name targets a folder literally called "null".
	 */
	public static void clearDirectory(String folder) {
		folder = "/data/data/com.belnotia.interactive.launcher/" + folder + "/";
		File path = new File(folder);
		if ((path != null) && (path.exists())) {
			String[] list = path.list();
			for (int i = 0; i < list.length; i++) {
				new File(folder + list[i]).delete();
			}
			path.delete();
		}
	}

    /**
     * Sets the profile fields and resets currentChild, gesture and pendingSetting in memory only; nothing
     * is written to disk.
     */
    public static void setProfile(String password, String email, String hintQuestion, String hintAnswer, int childCount) {
        profile.password = password;
        profile.email = email;
        profile.hintQuestion = hintQuestion;
        profile.hintAnswer = hintAnswer;
        profile.childCount = childCount;
        profile.currentChild = 0;
        profile.gesture = null;
        pendingSetting = false;
    }

    /**
     * Sets the system-wide locale and font scale through reflection on hidden framework classes.
     * It fetches the activity manager proxy, reads its Configuration, sets locale and
     * userSetLocale, applies the result, then swaps in tempFontSize and persists the
     * configuration. Any reflective failure is logged and leaves originalFontSize unchanged.
     */
    public static void updateLocale(Locale locale) {
        try {
            Class<?> c = Class.forName("android.app.IActivityManager");
            Class<?> managerNative = Class.forName("android.app.ActivityManagerNative");
            Method managerMethod = managerNative.getDeclaredMethod("getDefault");
            Object proxy = managerMethod.invoke(managerNative);
            Method method = c.getDeclaredMethod("getConfiguration");
            Configuration configuration = (Configuration)method.invoke(proxy);

            Class<?>[] p = new Class[1];
            p[0] = Configuration.class;
            // force replace the location locale and country code
            Log.i("configType", configuration.getClass().toString());

            Field l = configuration.getClass().getDeclaredField("locale");
            l.set(configuration, locale);

            Field userSetLocale = configuration.getClass().getDeclaredField("userSetLocale");
            userSetLocale.setBoolean(configuration, true);

            Method legLocale = c.getDeclaredMethod("updateConfiguration", p);
            // The first update applies the locale with the configuration's current font scale.
            // That scale is then read into originalFontSize before tempFontSize replaces it.
            legLocale.invoke(proxy, configuration);

            originalFontSize = configuration.fontScale;
            configuration.fontScale = tempFontSize;

            method = c.getDeclaredMethod("updatePersistentConfiguration", p);
            method.invoke(proxy, configuration);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads (getOrSet true) or saves the profile block of the parent info file. Layout: the
     * setupDone int at 236 (1 means set up, which clears firstRun on load), password 16 bytes at
     * 240, email 256 at 256, hintQuestion 512 at 512, hintAnswer 512 at 1024, gesture 16 at 1536,
     * then five gesturePoints of 16 bytes each from 1552, then four flags (1632-1635; the child count
     * follows at 1636). After this block, the user list,
     * parent info and counter are handled in that order, each through its own open of the same
     * file.
     */
    public static void loadOrSaveSettings(boolean getOrSet) {
        RandomAccessFile raf = null;
        try {
            // These are 2288 bytes with padding
            raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + 
                    LauncherShare.parentInfoFileName, "rw");

            //Check resources files to update the settings
            File launcherResFile = new File(
                    "/data/data/com.belnotia.interactive.launcher/" +
                    "launcherRes/zcLauncherRes.bin");
            File resStrDataFile = new File(
                    "/data/data/com.belnotia.interactive.launcher/" +
                    "launcherRes/zcResStrData.bin");

            // A new empty file, or a missing resource file, writes 2288 zero bytes from offset 0
            // and returns with no load or save. When a resource file is missing, an existing
            // parent info file is zeroed the same way, which also clears setupDone.
            if ((raf.length() <= 0 ) || (!launcherResFile.exists()) || (!resStrDataFile.exists())) {
                //Have not initialize first
                byte[] data = new byte[2288];
                Arrays.fill(data, (byte) 0);
                raf.write(data, 0, data.length);
                raf.close();
                return;
            }

            if (getOrSet) {
                //Profile
                raf.seek(236L);
                profile.setupDone = raf.readInt();
                // Only a stored 1 clears firstRun; any other value, such as the 0 of a fresh file,
                // sets it.
                LauncherShare.firstRun = (profile.setupDone==1 ? false : true);

                //Password(16)
                byte[] data = new byte[16];
                raf.read(data, 0, data.length);
                // trim drops the zero padding because it treats NUL as whitespace, so "abc"
                // followed by 13 zero bytes reads back as "abc". Leading and trailing spaces in
                // the value are lost too.
                profile.password = new String(data).trim();
                //Email(256)
                data = new byte[256];
                raf.read(data, 0, data.length);
                profile.email = new String(data).trim();
                //Hint question(512)
                data = new byte[512];
                raf.read(data, 0, data.length);
                profile.hintQuestion = new String(data).trim();
                //Hint answer(512)
                data = new byte[512];
                raf.read(data, 0, data.length);
                profile.hintAnswer = new String(data).trim();
                //Gesture(16)
                data = new byte[16];
                raf.read(data, 0, data.length);
                profile.gesture = new String(data).trim();
                //Gesture points
                //5 * (8 + 1), padding 7
                if (profile.gesturePoints != null) {
                    profile.gesturePoints.clear();
                }
                // Each point takes 4 + 4 + 1 bytes plus 7 bytes of padding, 16 in all, so the five
                // points span 1552 to 1632.
                for (int i = 0; i < 5; ++i) {
                    GesturePoint gp = new GesturePoint();
                    gp.point.x = raf.readInt();
                    gp.point.y = raf.readInt();
                    gp.visited = raf.readBoolean();
                    profile.gesturePoints.add(gp);
                    
                    data = new byte[7];
                    raf.read(data, 0, data.length);
                }
                profile.startAtBoot = raf.readBoolean();
                profile.locked = raf.readBoolean();
                profile.verified = raf.readBoolean();
                profile.allowUsb = raf.readBoolean();
            } else {
                //Profile
                raf.seek(236L);
                // Every save stores setupDone as 1, so the next load clears firstRun.
                raf.writeInt(1);
                //Password(16)
                byte[] data = ((profile.password == null) || (profile.password != null
                        && (profile.password.length() == 0))
                        ? new byte[16]
                        : Arrays.copyOf(profile.password.getBytes(), 16));
                if ((profile.password == null) || (profile.password.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                // Arrays.copyOf cuts longer byte arrays and zero-pads shorter ones to the field
                // size. A 20-byte password therefore keeps only its first 16 bytes, and a
                // multi-byte character can be split at the cut.
                raf.write(data, 0, data.length);
                //Email(256)
                data = ((profile.email == null) || (profile.email != null
                        && (profile.email.length()
                        == 0)) ? new byte[256] : Arrays.copyOf(profile.email.getBytes(), 256));
                if ((profile.email == null) || (profile.email.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);
                //Hint question(512)
                data = ((profile.hintQuestion == null)
                        || (profile.hintQuestion != null
                        && (profile.hintQuestion.length()
                        == 0))
                        ? new byte[512]
                        : Arrays.copyOf(profile.hintQuestion.getBytes(), 512));
                if ((profile.hintQuestion == null) || (profile.hintQuestion.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);
                //Hint answer(512)
                data = ((profile.hintAnswer == null) || (profile.hintAnswer != null
                        && (profile.hintAnswer
                        .length() == 0)) ? new byte[512]
                        : Arrays.copyOf(profile.hintAnswer.getBytes(), 512));
                if ((profile.hintAnswer == null) || (profile.hintAnswer.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);
                //Gesture(16)
                data = ((profile.gesture == null)
                        || (profile.gesture != null
                        && (profile.gesture.length()
                        == 0))
                        ? new byte[16]
                        : Arrays.copyOf(profile.gesture.getBytes(), 16));
                if ((profile.gesture == null) || (profile.gesture.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);

                // Gesture points
                // 5 * (8 + 1)
                // padding to 7
                if ((profile.gesturePoints != null) && (profile.gesturePoints.size() > 0)) {
                    for (int i = 0; i < 5; ++i) {
                        raf.writeInt(profile.gesturePoints.get(i).point.x);
                        raf.writeInt(profile.gesturePoints.get(i).point.y);
                        raf.writeBoolean(profile.gesturePoints.get(i).visited);

                        data = new byte[7];
                        raf.write(data, 0, data.length);
                    }
                } else {
                    for (int i = 0; i < 5; ++i) {
                        raf.writeInt(0);
                        raf.writeInt(0);
                        raf.writeBoolean(false);

                        data = new byte[7];
                        raf.write(data, 0, data.length);
                    }
                }

                raf.writeBoolean(profile.startAtBoot);
                raf.writeBoolean(profile.locked);
                raf.writeBoolean(profile.verified);
                raf.writeBoolean(profile.allowUsb);
            }
            raf.close();
            // Each sub-block reopens the file itself, so this handle is closed first. The order
            // matters on load: loadOrSaveCounter sets currentChild from the childNames that
            // loadOrSaveUserList has just filled.
            LauncherShare.loadOrSaveUserList(getOrSet);
            LauncherShare.loadOrSaveParentInfo(getOrSet, 0);
            LauncherShare.loadOrSaveCounter(getOrSet);
        } catch (Exception ex) {
        	// Any failure, in save mode as well, leaves firstRun true.
        	LauncherShare.firstRun = true;
            ex.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * Per-child settings file at <data dir>/<childName>/<childName>, created with its folder on
     * first use. Layout, 989 bytes: name 64 at 0, avatarPath 256 at 64, birthDate 10 at 320,
     * gender at 330, passwordType at 334, passwordText 16 at 338, five level ints at 354, themeName
     * 256 at 374, themeIndex at 630, 76 slot ints at 634, gesturePassword 6 at 938, and five
     * gesturePoints of 9 bytes each, without padding, at 944. An empty file on load leaves settings untouched.
     */
    public static void loadOrSaveSettingsFile(boolean getOrSet, String childName) {
        try {
            String dir = "/data/data/com.belnotia.interactive.launcher/" + childName + "/";
            File path = new File(dir);
            // mkdir creates only this last folder, so the launcher data directory must already
            // exist.
            if (!path.exists()) {
                path.mkdir();
                // The one-argument setReadable and setWritable change only the owner's permission.
                path.setReadable(true);
                path.setWritable(true);
            }

            RandomAccessFile raf = new RandomAccessFile(dir + childName, "rw");
            if (getOrSet) {
                // Only an empty file is skipped. A shorter non-empty file ends in an EOFException
                // partway, which leaves the fields read so far in settings.
                if (raf.length() <= 0) {
                    raf.close();
                    return;
                }

                raf.seek(0L);
                //Name
                byte[] data = new byte[64];
                raf.read(data, 0, data.length);
                settings.name = new String(data).trim();
                //Avatar path
                data = new byte[256];
                raf.read(data, 0, data.length);
                settings.avatarPath = new String(data).trim();
                //Birth date
                data = new byte[10];
                raf.read(data, 0, data.length);
                settings.birthDate = new String(data).trim();
                //Gender
                settings.gender = raf.readInt();
                //Password type
                settings.passwordType = raf.readInt();
                //Password text
                data = new byte[16];
                raf.read(data, 0, data.length);
                settings.passwordText = new String(data).trim();

                //Level status
                for (int i = 0; i < 5; ++i) {
                    // levels must hold at least five entries.
                    settings.levels[i] = raf.readInt();
                }

                //Theme name
                data = new byte[256];
                raf.read(data, 0, data.length);
                settings.themeName = new String(data).trim();
                //Theme index
                settings.themeIndex = raf.readInt();

                //Theme slots
                for (int i = 0; i < 76; i++) {
                    settings.slots[i] = raf.readInt();
                }

                //Gesture password
                data = new byte[6];
                raf.read(data, 0, data.length);
                settings.gesturePassword = new String(data).trim();

                //Points
                if (settings.gesturePoints != null) {
                    settings.gesturePoints.clear();
                }
                for (int i = 0; i < 5; i++) {
                    GesturePoint gp = new GesturePoint();
                    gp.point.x = raf.readInt();
                    gp.point.y = raf.readInt();
                    gp.visited = raf.readBoolean();
                    // settings.gesturePoints must be non-null; it is cleared and refilled with exactly
                    // five points.
                    settings.gesturePoints.add(gp);
                }
            } else {
                raf.seek(0L);
                //Save name as well
                byte[] data = ((childName == null) || (childName != null
                        && (childName.length()
                        == 0)) ? new byte[64]
                        : Arrays.copyOf(childName.getBytes(), 64));
                // Saves the childName argument, not settings.name; load fills settings.name
                // from this field.
                raf.write(data, 0, data.length);
                //Avatar path
                data = ((settings.avatarPath == null) || (settings.avatarPath != null
                        && (settings.avatarPath.length() == 0))
                        ? new byte[256]
                        : Arrays.copyOf(settings.avatarPath.getBytes(), 256));
                if ((settings.avatarPath == null) || (settings.avatarPath.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);
                //Birth date
                data = ((settings.birthDate == null) || (settings.birthDate != null
                        && (settings.birthDate.length() == 0)) ? new byte[10]
                        : Arrays.copyOf(settings.birthDate.getBytes(), 10));
                if ((settings.birthDate == null) || (settings.birthDate.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);
                //Gender
                raf.writeInt(settings.gender);
                //Password type
                raf.writeInt(settings.passwordType);
                //Password text
                data = ((settings.passwordText == null) || (settings.passwordText != null
                        && (settings.passwordText
                        .length() == 0)) ? new byte[16]
                        : Arrays.copyOf(settings.passwordText.getBytes(), 16));
                if ((settings.passwordText == null) || (settings.passwordText.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);

                //Level Status
                if (settings.levels != null) {
                    for (int i = 0; i < settings.levels.length; ++i) {
                        raf.writeInt(settings.levels[i]);
                    }
                } else {
                    for (int i = 0; i < settings.levels.length; ++i) {
                        raf.writeInt(0);
                    }
                }

                //Theme name
                data = ((settings.themeName == null)
                        || (settings.themeName != null
                        && (settings.themeName
                        .length() == 0)) ? new byte[256]
                        : Arrays.copyOf(settings.themeName.getBytes(), 256));
                if ((settings.themeName == null) || (settings.themeName.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);

                //Theme index
                raf.writeInt(settings.themeIndex);

                //Theme slots
                if (settings.slots != null) {
                    // slots must hold at least 76 entries.
                    for (int i = 0; i < 76; ++i) {
                        raf.writeInt(settings.slots[i]);
                    }
                } else {
                    for (int i = 0; i < 76; ++i) {
                        raf.writeInt(0);
                    }
                }

                //Gesture password
                data = ((settings.gesturePassword == null)
                        || (settings.gesturePassword != null
                        && (settings.gesturePassword
                        .length() == 0)) ? new byte[6]
                        : Arrays.copyOf(settings.gesturePassword
                        .getBytes(), 6));
                if ((settings.gesturePassword == null) || (settings.gesturePassword.length() == 0)) {
                    Arrays.fill(data, (byte) 0);
                }
                raf.write(data, 0, data.length);

                //Points
                if ((settings.gesturePoints != null) && (settings.gesturePoints.size() > 0)) {
                    // A non-empty gesturePoints list must hold at least five points.
                    for (int i = 0; i < 5; ++i) {
                        raf.writeInt(settings.gesturePoints.get(i).point.x);
                        raf.writeInt(settings.gesturePoints.get(i).point.y);
                        raf.writeBoolean(settings.gesturePoints.get(i).visited);
                    }
                } else {
                    for (int i = 0; i < 5; ++i) {
                        raf.writeInt(0);
                        raf.writeInt(0);
                        raf.writeBoolean(false);
                    }
                }
            }
            raf.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes depth first, children before their folder. It stops at the first failed delete and
     * returns false, leaving everything not yet reached. Example: a folder holding file a and
     * subfolder b with file c deletes a, deletes c before b, then deletes the folder itself.
     */
    public static boolean deleteRecursive(File target) {
        boolean result = false;
        if (target.isDirectory()) {
            String[] children = target.list();
            for (int i = 0; i < children.length; ++i) {
                result = deleteRecursive(new File(target, children[i]));
                if (!result) {
                    return(result);
                }
            }
        }
        result = target.delete();
        return(result);
    }

    /**
     * With getOrSet true it reads the flag byte at 235 and the 14-byte serialKey at 220 to 233;
     * with false it writes them and returns false. A read keeps any zero padding in serialKey
     * because the value is not trimmed. A write stores all of serialKey's bytes, so the key must
     * be at most 14 bytes or it runs into the flag at 235 and setupDone at 236. A null or empty
     * key writes 14 zero bytes.
     */
    public static boolean readOrWriteFlag(boolean getOrSet, boolean flag) {
        boolean result = false;
        try {
            RandomAccessFile raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + 
                    LauncherShare.parentInfoFileName, "rw");
            
            raf.seek(235L);
            if (getOrSet) {
                result = raf.readBoolean();
            } else {
                raf.writeBoolean(flag);
            }
            
            raf.seek(220L);
            if (getOrSet) {
                byte[] data = new byte[14];
                raf.read(data, 0, data.length);
                serialKey = new String(data);
            } else {
                byte[] data = ((LauncherShare.serialKey != null
                        && (LauncherShare.serialKey.length() > 0))
                        ? LauncherShare.serialKey.getBytes()
                        : new byte[14]);
                raf.write(data, 0, data.length);
            }
            
            raf.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return(result);
    }

	/**
	 * Shared result of loadListFile, replaced on each call; applyFilter resets it to an empty
	 * array.
	 */
	public static String[] filterEntries;

	/**
	 * Splits WhiteList (types 1 and 2) or BlackList (type 3) into lines. Text after the last "\n"
	 * is dropped, so "a\nb\nc" gives {"a", "b"}, and an empty file gives an empty array. Any other
	 * type, or any exception, returns null while filterEntries stays an empty array. Each entry
	 * copies the array once through appendString.
	 */
	public static final String[] loadListFile(int listType) {
		try {
			int cursor = 0;
			filterEntries = new String[0];
			if ((listType == 1) || (listType == 2)) {
				//Load whitelist
				RandomAccessFile file = new RandomAccessFile(filterDir + 
						whiteListFileName, "rw");
				file.seek(0L);
				byte[] buf = new byte[(int) file.length()];
				file.read(buf, 0, buf.length);
				String whitelist = new String(buf);
				int index = whitelist.indexOf("\n", 0);
				while (index != -1) {
					String entry = whitelist.substring(cursor, index);
					filterEntries = appendString(filterEntries, entry);
					cursor = index + 1;
					index = whitelist.indexOf("\n", cursor);
				}
				file.close();
				return(filterEntries);
			} else if (listType == 3) {
				//Load Blacklist
				RandomAccessFile file = new RandomAccessFile(filterDir + 
						blackListFileName, "rw");
				file.seek(0L);
				byte[] buf = new byte[(int) file.length()];
				file.read(buf, 0, buf.length);
				String blacklist = new String(buf);
				int index = blacklist.indexOf("\n", 0);
				while (index != -1) {
					String black = blacklist.substring(cursor, index);
					filterEntries = appendString(filterEntries, black);
					cursor = index + 1;
					index = blacklist.indexOf("\n", cursor);
				}
				file.close();
				return(filterEntries);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return(null);
	}

	/**
	 * Returns a copy without the element at index, so {"a", "b", "c"} with index 1 gives {"a",
	 * "c"}. index must lie in 0 to length-1: any other value copies every element into a shorter
	 * array and throws. An empty source throws on the negative array size.
	 */
	public static final String[] removeAt(String[] source, int index) {
		String[] dest = new String[source.length - 1];
		int count = 0;
		for (int i = 0; i < source.length; i++) {
			if (i != index) {
				dest[count] = source[i];
				count++;
			}
		}
		return(dest);
	}

	/**
	 * Returns a new array one element longer with element last. source itself is not changed and
	 * must be non-null.
	 */
	public static final String[] appendString(String[] source, String element) {
		final String[] result = new String[source.length + 1];
		for (int i = 0; i < source.length; ++i) {
			result[i] = source[i];
		}
		result[source.length] = element;
		return result;
	}

    /**
     * Rebuilds the filter files in the sb package's files directory. Every file whose name
     * contains "wl" or "bl" is deleted, which covers all five names tested, while the file named
     * filter is overwritten instead. Type 99 writes a fixed blacklist configuration; other types
     * copy InternetFilter verbatim, types 1 and 2 add wl, and type 2 also adds usbl. wsbl is then
     * copied from its asset whenever the directory exists. The return value is null on every path.
     */
    public static String applyFilter(int listType) {
        String filterContent = null;
        try {
            // On first run, create the directory
            if (firstRun) {
                File files = new File("/data/data/com.belnotia.interactive.sb/files/");
                if (!files.exists()) {
                    files.mkdirs();
                }
            }
            File path = new File("/data/data/com.belnotia.interactive.sb/files/");
            if ((path != null) && path.exists()) {
                String[] list = path.list();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].indexOf("wl", 0) != -1) {
                        new File("/data/data/com.belnotia.interactive.sb/files/" + list[i]).delete();
                    } else if (list[i].indexOf("bl", 0) != -1) {
                        new File("/data/data/com.belnotia.interactive.sb/files/" + list[i]).delete();
                    } else if (list[i].indexOf("ubl", 0) != -1) {
                        new File("/data/data/com.belnotia.interactive.sb/files/" + list[i]).delete();
                    } else if (list[i].indexOf("usbl", 0) != -1) {
                        new File("/data/data/com.belnotia.interactive.sb/files/" + list[i]).delete();
                    } else if (list[i].indexOf("wsbl", 0) != -1) {
                        new File("/data/data/com.belnotia.interactive.sb/files/" + list[i]).delete();
                    }
                }
                // exitLauncher passes 99, so leaving the launcher installs this fixed
                // configuration with "*keyword none" in place of the copied one.
                if (listType == 99) {
                    try {
                        RandomAccessFile rafDest = new RandomAccessFile(
                                "/data/data/com.belnotia.interactive.sb/files/" +
                        		"filter", "rw");
                        rafDest.setLength(0L);
                        if (useDesktopAgent) {
                            byte[] data = "*useragent desktop\n".getBytes();
                            rafDest.write(data, 0, data.length);
                        }
                        password = profile.password;
                        byte[] data = ("*password " + password + "\n").getBytes();
                        rafDest.write(data, 0, data.length);

                        data = ("*serialKey " + serialKey + "\n").getBytes();
                        rafDest.write(data, 0, data.length);

                        data = ("*mode blacklist\n").getBytes();
                        rafDest.write(data, 0, data.length);

                        data = ("*keyword none\n").getBytes();
                        rafDest.write(data, 0, data.length);

                        data = ("*url\n").getBytes();
                        rafDest.write(data, 0, data.length);

                        data = ("*content\n").getBytes();
                        rafDest.write(data, 0, data.length);
                        rafDest.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    RandomAccessFile rafSource = new RandomAccessFile(
                            filterDir + 
                    		internetFilterFileName, "rw");
                    RandomAccessFile rafDestination = new RandomAccessFile(
                            "/data/data/com.belnotia.interactive.sb/files/" +
                    		"filter", "rw");
                    // The whole InternetFilter, as writeFilterConfig last wrote it, becomes the
                    // filter file.
                    byte[] configurationBuffer = new byte[(int) rafSource.length()];
                    rafSource.read(configurationBuffer, 0, configurationBuffer.length);

                    rafDestination.setLength(0L);
                    rafDestination.seek(0L);
                    rafDestination.write(configurationBuffer, 0, configurationBuffer.length);
                    rafSource.close();
                    rafDestination.close();

                    if ((listType == 1) || (listType == 2)) {
                    	LauncherShare.filterEntries = new String[0];
                        RandomAccessFile rafFileSource = new RandomAccessFile(
                                filterDir + 
                        		LauncherShare.whiteListFileName, "rw");
                        RandomAccessFile rafFileDestination = new RandomAccessFile(
                                "/data/data/com.belnotia.interactive.sb/files/" +
                        		"wl", "rw");
                        try {
                        rafFileSource.seek(0L);
                        rafFileDestination.setLength(0L);
                        rafFileDestination.seek(0L);

                        byte[] fileBytes = new byte[(int) rafFileSource.length()];
                        rafFileSource.read(fileBytes, 0, fileBytes.length);
                        String fileText = new String(fileBytes);
                        int index1 = fileText.indexOf("\n", 0);
                        int cursor = 0;
                        while (index1 != -1) {
                            String url = fileText.substring(cursor, index1);
                            // Each line must have at least three characters; a shorter one throws,
                            // and the outer handler then ends the rebuild, so wsbl is not copied.
                            // Example: "#1#abc.com" is written as "abc.com", while "#0#abc.com" is
                            // skipped.
                            if (url.substring(0, 3).compareTo("#1#") == 0) {
                                byte[] bytR = (url.substring(3) + "\n").getBytes();
                                rafFileDestination.write(bytR, 0, bytR.length);
                            }
                            cursor = index1 + 1;
                            index1 = fileText.indexOf("\n", cursor);
                        }
                        } finally {
                            rafFileSource.close();
                            rafFileDestination.close();
                        }

                        if (listType == 2) {
                            RandomAccessFile rafSStart = new RandomAccessFile(
                                    filterDir + 
                            		blackListFileName, "rw");
                            RandomAccessFile rafSDest = new RandomAccessFile(
                                    "/data/data/com.belnotia.interactive.sb/files/usbl", "rw");
                            try {
                            rafSStart.seek(0L);
                            rafSDest.setLength(0L);
                            rafSDest.seek(0L);

                            byte[] data = new byte[(int) rafSStart.length()];
                            rafSStart.read(data, 0, data.length);
                            String buffer = new String(data);
                            int index = buffer.indexOf("\n", 0);
                            int start = 0;
                            while (index != -1) {
                                String url = buffer.substring(start, index);
                                // The same "#1#" rule as for wl selects the BlackList lines that
                                // go into usbl.
                                if (url.substring(0, 3).compareTo("#1#") == 0) {
                                    byte[] bytR = (url.substring(3) + "\n").getBytes();
                                    rafSDest.write(bytR, 0, bytR.length);
                                }
                                start = index + 1;
                                index = buffer.indexOf("\n", start);
                            }
                            } finally {
                                rafSStart.close();
                                rafSDest.close();
                            }
                        }
                    }
                }
                copyAssetFile("wsbl");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return(filterContent);
    }

    /**
     * On a first run only, extracts images 0 to 9 of the zcLauncherRes.bin table into
     * photo/avatar01.png to avatar10.png. It uses the same table layout as loadIconBitmap, so
     * readScreenMetrics must have set launcherResOffset first. Each avatar is handled on its own,
     * so one failure does not stop the rest.
     */
    public static void prepareAvatars() {
        String[] avatarName = {
            "avatar01.png",
            "avatar02.png",
            "avatar03.png",
            "avatar04.png",
            "avatar05.png",
            "avatar06.png",
            "avatar07.png",
            "avatar08.png",
            "avatar09.png",
            "avatar10.png"
        };
        if (LauncherShare.firstRun) {
            File files = new File("/data/data/com.belnotia.interactive.launcher/photo/");
            if (!files.exists()) {
                files.mkdir();
            }
            // mkdir creates only the Camera folder, so DCIM must already exist on external
            // storage.
            File pictures = new File("/sdcard/DCIM/Camera/");
            if (!pictures.exists()) {
                pictures.mkdir();
            }

            for (int i = 0; i < avatarName.length; ++i) {
                int index = i;
            	try {
                    RandomAccessFile raf1 = new RandomAccessFile(
                            "/data/data/com.belnotia.interactive.launcher/photo/" +
                                avatarName[i], "rw");
                    // The target is emptied first, so an index past the table count or a failed
                    // read leaves an empty file rather than an old image.
                    raf1.setLength(0L);
                    raf1.seek(0L);

                    RandomAccessFile raf = null;
                    try {
                        raf = new RandomAccessFile(
                                "/data/data/com.belnotia.interactive.launcher/" +
                                "launcherRes/zcLauncherRes.bin", "r");
                        raf.seek(launcherResOffset);

                        if (index < LauncherShare.swapEndian(raf.readInt())) {
                            raf.seek((index * 4) + launcherResOffset);
                            int start = LauncherShare.swapEndian(raf.readInt());
                            int length1 = LauncherShare.swapEndian(raf.readInt()) - start;
                            byte[] data = new byte[length1];
                            raf.seek(start + launcherResOffset);
                            raf.read(data);
                            raf.close();
                            raf1.write(data, 0, data.length);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        closeQuietly(raf);
                    }
                    raf1.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the theme named by settings.themeName current by copying theme/<themeName>.bin over
     * launcherRes/ThemeRes.bin, then rereading the offsets. An empty themeName or the text "null"
     * selects the theme at ThemeAdapter.defaultThemeIndex and stores that index in themeIndex. A null themeName
     * does nothing. Opening in "rw" creates an empty file for an unknown name, and an empty file
     * leaves ThemeRes.bin unchanged.
     */
    public static void loadTheme(Activity activity) {
        String theme_name = LauncherShare.settings.themeName;
        try {
            String filename= null;

            if (theme_name != null) {
                if ((LauncherShare.settings.themeName.length() <= 0)
                        || (LauncherShare.settings.themeName.compareTo("null") == 0)) {
                    LauncherShare.settings.themeName = themeNames[ThemeAdapter.defaultThemeIndex];
                    LauncherShare.settings.themeIndex = ThemeAdapter.defaultThemeIndex;
                }

                filename = "/data/data/com.belnotia.interactive.launcher/theme/" +
                LauncherShare.settings.themeName + ".bin";
                RandomAccessFile raf = new RandomAccessFile(filename, "rw");

                int totalLength = (int) raf.length();
                if (totalLength > 0) {
                    byte[] data = new byte[8192];
                    filename = "/data/data/com.belnotia.interactive.launcher/" + "launcherRes/";

                    RandomAccessFile rafDest = new RandomAccessFile(filename+ "ThemeRes.bin",
                    "rw");
                    rafDest.setLength(0L);
                    int _Size = (int) raf.read(data, 0, data.length);
                    // Copies in 8192-byte chunks until a read returns less. The final partial
                    // chunk is written separately, and the -1 at end of file writes nothing.
                    // Example: 20000 bytes go out as 8192, 8192 and 3616.
                    while (8192 == _Size) {
                        rafDest.write(data, 0, _Size);
                        _Size = (int) raf.read(data, 0, data.length);
                    }
                    if (_Size > 0) {
                        rafDest.write(data, 0, _Size);
                    }
                    rafDest.close();

                    raf.close();

                	int themeIndex = LauncherShare.settings.themeIndex;
                    // Rereads the table offsets for the new ThemeRes.bin; the theme offset is
                    // reread only when firstRun is false.
                    LauncherShare.readScreenMetrics(activity);
                    return;
                }
                raf.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void bindStatusButton(Activity parent, View firstView) {
        // Bind the click and touch status
        firstView.setOnClickListener(new StatusClickListener(parent));
        firstView.setOnTouchListener(new StatusTouchListener(firstView));
    }

    /**
     * Child list at offset 1636: an int count followed by eight 64-byte slots, ending at 2152
     * where the parent info block begins. Load skips when the file is not longer than 1636 bytes.
     * Save needs 0 <= childCount <= 8 and childNames holding at least that many entries. Unused
     * slots are zero-filled: count 3 writes 3*64 bytes of names, then (8-3)*64 = 320 zero bytes.
     */
    public static void loadOrSaveUserList(boolean getOrSet) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(
                    "/data/data/com.belnotia.interactive.launcher/" +
                    LauncherShare.parentInfoFileName, "rw");

            if (getOrSet) {
                // A stored count above 8 reads past the list into the parent info block at 2152,
                // and a negative count throws on the array size.
                if (raf.length() <= 1636) {
                    raf.close();
                    return;
                }

                //Count
                raf.seek(1636L);
                profile.childCount = raf.readInt();

                //User list
                profile.childNames = new String[profile.childCount];
                byte[] data = new byte[64];
                for (int i = 0; i < profile.childCount; ++i) {
                    raf.read(data, 0, data.length);
                    profile.childNames[i] = new String(data).trim();
                }
            } else {
                raf.seek(1636L);
                raf.writeInt(profile.childCount);
                //User list
                byte[] data;
                for (int i = 0; i < profile.childCount; ++i) {
                    data = Arrays.copyOf(profile.childNames[i].getBytes(), 64);
                    raf.write(data, 0, data.length);
                }
                data = new byte[(8 - profile.childCount) * 64];
                Arrays.fill(data, (byte) 0);
                raf.write(data, 0, data.length);
            }
            raf.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * Cleared by setProfile.
     */
    public static boolean pendingSetting = false;
    /**
     * Load or save the parent info block.
     */
    public static void loadOrSaveParentInfo(boolean getOrSet, int remove) {
        // Block at offset 2152: the wifiConfigured int, then wifiSsid and wifiPassword of 64 bytes
        // each, ending at 2284. Load skips when the file is not longer than 2152 bytes. remove == -1
        // saves only the int and leaves the stored wifiSsid and wifiPassword as they are.
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(
                    "/data/data/com.belnotia.interactive.launcher/" + 
                    	LauncherShare.parentInfoFileName, "rw");

            if (getOrSet) {
                if (raf.length() <= 2152) {
                    raf.close();
                    return;
                }

                raf.seek(2152L);
                profile.wifiConfigured = raf.readInt();
                //Wi-Fi SSID
                byte[] data = new byte[64];
                raf.read(data, 0, data.length);
                profile.wifiSsid = new String(data).trim();
                //Wi-Fi password
                data = new byte[64];
                raf.read(data, 0, data.length);
                profile.wifiPassword = new String(data).trim();
            } else {
                raf.seek(2152L);
                //Remove
                if (remove == -1) {
                    raf.writeInt(profile.wifiConfigured);
                } else {
                    raf.writeInt(profile.wifiConfigured);
                    //Wi-Fi SSID
                    byte[] data = ((profile.wifiSsid == null)
                            || (profile.wifiSsid != null
                            && (profile.wifiSsid.length()
                            == 0)) ? new byte[64]
                            : Arrays.copyOf(profile.wifiSsid
                            .getBytes(), 64));
                    if ((profile.wifiSsid == null) || (profile.wifiSsid.length() == 0)) {
                        Arrays.fill(data, (byte) 0);
                    }
                    raf.write(data, 0, data.length);
                    //Wi-Fi password
                    data = ((profile.wifiPassword == null) || (profile.wifiPassword != null
                            && (profile.wifiPassword
                            .length() == 0)) ? new byte[64]
                            : Arrays.copyOf(profile.wifiPassword.getBytes(), 64));
                    if ((profile.wifiPassword == null) || (profile.wifiPassword.length() == 0)) {
                        Arrays.fill(data, (byte) 0);
                    }
                    raf.write(data, 0, data.length);
                }
            }
            raf.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * True only for text that is non-null, not blank after trimming, and not exactly two double
     * quotes. So "  " and "\"\"" give false, and "a" gives true.
     */
    public static boolean isNonEmpty(String object) {
        return(object != null && !"".equals(object.trim())
        		&& !"\"\"".equals(object));
    }

    /**
     * Same table layout as loadThemeBitmap, read from zcLauncherRes.bin at launcherResOffset.
     * Returns null for an index not below the stored count, for undecodable data, or on any
     * failure.
     */
    public static Bitmap loadIconBitmap(int index) {
        RandomAccessFile raf = null;
        Bitmap result = null;

        try {
            raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + 
            		"launcherRes/zcLauncherRes.bin", "r");
            raf.seek(launcherResOffset);
            if (index < LauncherShare.swapEndian(raf.readInt())) {
                raf.seek((index * 4) + launcherResOffset);
                int start = LauncherShare.swapEndian(raf.readInt());
                int length = LauncherShare.swapEndian(raf.readInt()) - start;
                byte[] data = new byte[length];
                raf.seek(start + launcherResOffset);
                raf.read(data);
                raf.close();
                // Clearing the reference keeps the finally block from closing it a second time.
                raf = null;
                result = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
        return(result);
    }

   	/**
   	 * Fills themeNames, themeBitmaps and themes; bitmapLoader must be set first. After the first
   	 * run, it lists theme/, sorts the names with VersionComparator, and records the index of the
   	 * first bundled theme file in ThemeAdapter.defaultThemeIndex. On a first run, it copies every bundled
   	 * theme asset into theme/, then the first one into launcherRes/ThemeRes.bin.
   	 */
   	public static void loadThemes() {
   		if (!firstRun) {
			File file = new File("/data/data/com.belnotia.interactive.launcher/theme/");
			String[] files = file.list();
            if (files != null) {
    			// Pattern for names made of letters followed by digits, handed to
    			// VersionComparator for the sort.
    			Pattern r = Pattern.compile("^([a-zA-Z]+)(\\d+)$");
                Arrays.sort(files, new VersionComparator(r));
    			themeNames = new String[files.length];
    			themeBitmaps = new Bitmap[files.length];
    			themes = new ArrayList();

    			for (int i = 0; i < files.length; i++) {
    				// Here themes gets full file names with the extension, while the first-run
    				// branch adds names without it.
    				themes.add(new File(files[i]).getName());
    				// Every entry in theme/ must have at least four characters. This branch has no
    				// try, so a shorter name throws to the caller.
    				themeNames[i] = files[i].substring(0,
    						files[i].length() - 4);
    				themeBitmaps[i] = LauncherShare.bitmapLoader.getBitmap(
    						30, i, "/data/data/com.belnotia.interactive.launcher/theme/" + files[i]);
    				// ThemeAdapter.defaultThemeIndex keeps its previous value when this file is absent.
    				if (files[i].compareTo("KurioTheme1.bin") == 0) {
                        ThemeAdapter.defaultThemeIndex = i;
    				}
    			}
            }
		} else {
			try {

				themeNames = new String[resourceFiles.length];
				themeBitmaps = new Bitmap[resourceFiles.length];
				themes = new ArrayList();

				// First load the resource themes into phone
				File themeFolder = new File("/data/data/com.belnotia.interactive.launcher/theme/");
                if (!themeFolder.exists()) {
                    themeFolder.mkdir();
                }
                byte[] data = new byte[8192];
                // A failed asset leaves null in its slot of themeNames and themeBitmaps and adds
                // nothing to themes. themes can then be shorter than the arrays, with later
                // indices shifted.
                for (int i = 0; i < resourceFiles.length; ++i) {
                    try {
                        InputStream ins = resources.getAssets().open(resourceFiles[i]);
                        try {
                            RandomAccessFile raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + 
    										"theme/" + resourceFiles[i], "rw");
                            raf.setLength(0L);
                            raf.seek(0L);
                            int _Size = ins.read(data, 0, data.length);

                            while (8192 == _Size) {
                                raf.write(data, 0, _Size);
                                _Size = ins.read(data, 0, data.length);
                            }
                            if (_Size > 0) {
                                raf.write(data, 0, _Size);
                            }
                            raf.close();
                            themeNames[i] = resourceFiles[i].substring(0, resourceFiles[i].length() - 4);
                            themeBitmaps[i] = LauncherShare.bitmapLoader.getBitmap(
                            		30, i, "/data/data/com.belnotia.interactive.launcher/theme/" + resourceFiles[i]);
                            themes.add(themeNames[i]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ins.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Now extract the first theme as the current theme resource
			try {

				byte[] data = new byte[8192];
				// Copies entry 0 again, this time as the current ThemeRes.bin, creating
				// launcherRes when it is missing.
				InputStream ins = resources.getAssets().open(resourceFiles[0]);
				try {
					File file = new File("/data/data/com.belnotia.interactive.launcher/launcherRes/");
					if (!file.exists()) {
						file.mkdir();
					}
					RandomAccessFile raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + 
							"launcherRes/ThemeRes.bin", "rw");
					raf.setLength(0L);
					raf.seek(0L);
					int _Size = ins.read(data, 0, data.length);

					while (8192 == _Size) {
						raf.write(data, 0, _Size);
						_Size = ins.read(data, 0, data.length);
					}
					if (_Size > 0) {
						raf.write(data, 0, _Size);
					}
					raf.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				ins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Starts a RegistrationThread unless the activity's private preferences hold infoSent as true;
     * this method only reads the flag. getPreferences is tied to the activity class, so each
     * calling activity class keeps its own flag.
     */
    public static void sendInfoOnce(final Activity activity) {
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        boolean registered = settings.getBoolean("infoSent", false);
        Log.d("fr", "sending info");
        if (!registered) {
            new RegistrationThread(activity, settings).start();
        }
    }

    /**
     * Counter int at offset 2284, the last four bytes of the 2288-byte file. Load does not read
     * that int. When the file is long enough, currentChild becomes the index of the last childNames
     * entry, so three children give 2; childNames must then be non-null.
     */
    public static void loadOrSaveCounter(boolean getOrSet) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(
                    "/data/data/com.belnotia.interactive.launcher/" +
                    LauncherShare.parentInfoFileName, "rw");

            if (getOrSet) {
                if (raf.length() <= 2284) {
                    profile.currentChild = 0;
                    raf.close();
                    return;
                }

                raf.seek(2284L);
                profile.currentChild = profile.childNames.length - 1;
            } else {
                raf.seek(2284L);
                raf.writeInt(profile.currentChild);
            }
            raf.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * Replaces ContentFilteringParameters with two bytes: 1 or 0 for scrollBarOnLeft, then
     * selection. writeByte keeps only the low eight bits, so a selection of 300 is stored as 44.
     */
    public static void writeContentFilterParams(boolean scrollBarOnLeft, int selection) {
        try {
            RandomAccessFile raf = new RandomAccessFile(
                    filterDir + 
                    "ContentFilteringParameters", "rw");
            try {
                raf.setLength(0L);
                if (scrollBarOnLeft) {
                    raf.writeByte(1);
                } else {
                    raf.writeByte(0);
                }
                raf.writeByte(selection);
                raf.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isValidEmail(String email) {
        boolean result = true;
        try {
            Pattern tld = Pattern.compile("[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:" +
                    "\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]" +
                    		"+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-" +
                    		"Za-z0-9])?\\.)+(?:[A-Za-z0-9]+)");
            Matcher matcher = tld.matcher(email);
            result = matcher.matches();
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Reverses the byte order of an int. RandomAccessFile.readInt reads big-endian, so this turns
     * little-endian file data into its value: bytes 01 00 00 00 read as 0x01000000 and become 1.
     */
    private static int swapEndian(final int i) {
        int b1 = i & 0xff;
        int b2 = (i >> 8) & 0xff;
        int b3 = (i >> 16) & 0xff;
        int b4 = (i >> 24) & 0xff;

        return((b1 << 24) | (b2 << 16) | (b3 << 8) | b4);
    }

    /**
     * Creates empty BlackCategory, WhiteList and BlackList files in filterDir when they are
     * missing, and leaves existing files as they are. A missing filterDir makes createNewFile
     * throw, which is only logged.
     */
    public static void ensureListFiles() {
        File whitelistFile = new File(LauncherShare.filterDir 
        		+ LauncherShare.blackCategoryFileName);
        if (!whitelistFile.exists()) {
            try {
                whitelistFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        whitelistFile = new File(LauncherShare.filterDir + 
        		LauncherShare.whiteListFileName);
        if (!whitelistFile.exists()) {
            try {
                whitelistFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        whitelistFile = new File(LauncherShare.filterDir + 
        		LauncherShare.blackListFileName);
        if (!whitelistFile.exists()) {
            try {
                whitelistFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Scans the installed packages for the launcher's own entry and compares its versionCode with
     * the version stored in system settings. On a mismatch it forces firstRun true, so
     * copyResourceFiles, readScreenMetrics, prepareAvatars and loadThemes all take their first-run
     * paths. It then stores the new version and restores firstRun: a false value goes true for the
     * extraction and back to false, and a true value stays true. A matching version changes
     * nothing except localVersion.
     */
    public static void checkVersionUpdate(Activity activity) {
        LauncherShare.installChecked = true;
        List<PackageInfo> apps = activity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < apps.size(); ++i) {
            PackageInfo info = apps.get(i);
            if (info.applicationInfo.packageName.compareTo("com.belnotia.interactive.launcher") == 0) {
                int appVersion = Settings.System.getInt(activity.getContentResolver(),
                        "SEI_APKVersion", 0);
                LauncherShare.localVersion = info.versionCode;
                boolean reExtract = false;
                if (appVersion != LauncherShare.localVersion) {
                    reExtract = LauncherShare.firstRun;
                    LauncherShare.firstRun = true;
                    //Copy resource files
                    LauncherShare.copyResourceFiles();
                    //Load metrics information
                    LauncherShare.readScreenMetrics(activity);
                    //Load avatars
                    LauncherShare.prepareAvatars();
                    //Load themes
                    LauncherShare.loadThemes();

                    //Remember the installed version
                    Settings.System.putInt(activity.getContentResolver(), 
                    		"SEI_APKVersion", LauncherShare.localVersion);
                    if (!reExtract) {
                        LauncherShare.firstRun = false;
                    }
                }
                break;
            }
        }
    }

	/**
	 * Needs one or more labels of letters, digits, hyphens or underscores, each ending in a dot,
	 * then a final part that may also hold slashes. "example.com" and "example.com/path" pass, and
	 * "localhost" fails for lack of a dot.
	 */
	public static boolean isValidDomain(String domainName) {
		return(Pattern.compile(
				"^([a-zA-Z0-9-_]+\\.)+([a-zA-Z0-9-_/]+)$").matcher(
						domainName).matches());
	}

    /**
     * Clears the child's fields in memory, with -1 and 0 as the reset gender and password type.
     * Levels, themeName, themeIndex, slots and gesturePoints are kept.
     */
    public static void resetSettings() {
        settings.name = null;
        settings.avatarPath = null;
        settings.birthDate = null;
        settings.gender = -1;
        settings.passwordType = 0;
        settings.passwordText = null;
        settings.gesturePassword = null;
    }

	/**
	 * One to sixteen letters, digits, hyphens or underscores, with no other characters.
	 */
	public static boolean isValidName16(String name) {
		return(Pattern.compile("[a-zA-Z0-9-_]{1,16}").matcher(name).matches());
	}

	/**
	 * Forces AllRecordFile to exactly 256 bytes, cutting or zero-extending it, then checks the int
	 * at 0. A 1 loads ruleCount from the int at 4. A 0, as in a new file, stores 1 and 14 and
	 * writes SystemCategory as 14 lines, "*" on the first and " " on the rest. Any other value
	 * changes nothing.
	 */
	public static void initCategoryFile() {
    	try {
			RandomAccessFile categoryFile = new RandomAccessFile(LauncherShare.filterDir +
					LauncherShare.allRecordFileName, "rw");
			// The mode int that loadFilterMode keeps at 88 lies inside these 256 bytes and
			// survives the resize.
			categoryFile.setLength(256L);
			categoryFile.seek(0);
			int flag = categoryFile.readInt();
			if (flag == 1) {
				int rules = categoryFile.readInt();
				LauncherShare.ruleCount = rules;
				categoryFile.close();
			} else if (flag == 0) {
				categoryFile.seek(0);
				categoryFile.writeInt(1);
				LauncherShare.ruleCount = 14;
				categoryFile.writeInt(LauncherShare.ruleCount);
				categoryFile.close();
				RandomAccessFile clearCategoryFile = new RandomAccessFile(LauncherShare.filterDir +
						LauncherShare.systemCategoryFileName, "rw");
                for (int i = 0; i < LauncherShare.ruleCount; ++i) {
                	// SystemCategory is not truncated, so these 28 bytes overwrite only the start
                	// of any older content.
                	clearCategoryFile.writeBytes((i == 0 ? "*\n" : " \n"));
                }
				clearCategoryFile.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * One to sixteen ASCII letters or digits and nothing else; an empty string and a 17-character
	 * string both fail.
	 */
	public static boolean isAlphanumeric16(String text) {
		return(Pattern.compile("[a-zA-Z0-9]{1,16}").matcher(text).matches());
	}

    /**
     * Decodes an image reduced by a power of two. A first pass reads only the size, then scale
     * doubles while half of both scaled sides stays at least 160. Example: 1280 by 960 passes at
     * scales 1 and 2 and stops at 4, since 960/4/2 = 120, which gives 320 by 240. An image under
     * 320 on either side keeps scale 1. A missing file or read error returns null.
     */
    public static Bitmap decodeScaledBitmap(String path) {
        Bitmap result = null;
        try {
            File fileSource = new File(path);

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(fileSource);
            try {
                BitmapFactory.decodeStream(boundsStream, null, o);
            } finally {
                boundsStream.close();
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 160;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (((o.outWidth / scale) / 2 >= REQUIRED_SIZE)
                    && ((o.outHeight / scale) / 2 >= REQUIRED_SIZE)) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream imageStream = new FileInputStream(fileSource);
            try {
                result = BitmapFactory.decodeStream(imageStream, null, o2);
            } finally {
                imageStream.close();
            }
        } catch (IOException ex) {
        }
        return(result);
    }

    /**
     * On a first run only, copies the zcLauncherRes.bin and zcResStrData.bin assets into
     * launcherRes with the chunked copy used by loadTheme, creating that folder when missing.
     * resources must be set. loadOrSaveSettings needs both copies present before it loads or saves
     * anything.
     */
    public static void copyResourceFiles() {
        if (LauncherShare.firstRun) {
            try {
                byte[] data = new byte[8192];
                InputStream ins = resources.getAssets().open("zcLauncherRes.bin");
                try {
                    File filePath = new File(
                            "/data/data/com.belnotia.interactive.launcher/launcherRes/");
                    if (!filePath.exists()) {
                        filePath.mkdir();
                    }

                    RandomAccessFile raf = new RandomAccessFile(
                            "/data/data/com.belnotia.interactive.launcher/" +
                            "launcherRes/zcLauncherRes.bin", "rw");
                    raf.setLength(0L);
                    raf.seek(0L);

                    int _Size = ins.read(data, 0, data.length);
                    while (8192 == _Size) {
                        raf.write(data, 0, _Size);
                        _Size = ins.read(data, 0, data.length);
                    }
                    if (_Size > 0) {
                        raf.write(data, 0, _Size);
                    }
                    raf.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ins.close();

                ins = resources.getAssets().open("zcResStrData.bin");
                try {
                    RandomAccessFile raf = new RandomAccessFile(
                            "/data/data/com.belnotia.interactive.launcher/" + 
                            	"launcherRes/zcResStrData.bin", "rw");
                    raf.setLength(0L);
                    raf.seek(0L);

                    int _Size = ins.read(data, 0, data.length);
                    while (8192 == _Size) {
                        raf.write(data, 0, _Size);
                        _Size = ins.read(data, 0, data.length);
                    }
                    if (_Size > 0) {
                        raf.write(data, 0, _Size);
                    }
                    raf.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ins.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the message, 32 characters long. Each char is cast to a
     * byte that keeps its low eight bits, so characters above 255 hash differently from their
     * encoded bytes. Values under 16 get a leading zero, so byte 0x0a becomes "0a". Without an MD5
     * provider the result is an empty string, and a null message throws to the caller.
     */
    public static String md5Hex(String message) {
        MessageDigest md = null;
        String result = "";

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            ex.printStackTrace();
            return(result);
        }

        char chars[] = message.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; ++i) {
            bytes[i] = (byte) chars[i];
        }
        byte[] digest = md.digest(bytes);

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            int value = digest[i] & 0xff;
            if (value < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));
        }
        result = hexString.toString();
        return(result);
    }

    /**
     * Sets settings.avatarPath to the first avatar's path when it is null, empty or the text "null",
     * then saves that image as PNG to launcherRes/Icon.png. Failures are ignored.
     */
    public static void saveIconCopy() {
        String filename = null;
        if ((LauncherShare.settings.avatarPath == null) || (LauncherShare.settings.avatarPath != null
                && (LauncherShare.settings.avatarPath.length() <= 0))
                || (LauncherShare.settings.avatarPath.compareTo("null") == 0)) {
            LauncherShare.settings.avatarPath =
                    "/data/data/com.belnotia.interactive.launcher/" +
                    "photo/avatar01.png";
        }
        try {
            filename = LauncherShare.settings.avatarPath;

            // Remove old files
            new File(filename + "Icon.png").delete();

            Bitmap bitmap = LauncherShare.iconLoader.loadBitmap(filename);

            // Save to launcherRes folder
            FileOutputStream fos = new FileOutputStream(
                    "/data/data/com.belnotia.interactive.launcher/" +
                    "launcherRes/Icon.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Reads TimeControl from filterDir in the order checkTimeLimit writes it: ints for enabled,
     * limit, break, maxSessions and sessionCount, a date line, the range-enabled int, then the
     * start and end lines. An unparsable date sets sessionStart to now, and an IOException partway
     * keeps the fields read so far. A missing file sets defaults that differ from the field
     * initializers: timeRangeEnabled becomes true and rangeEnd "21:00".
     */
    public static void loadTimeControl() {

		try {
			RandomAccessFile timeControlFile = new RandomAccessFile(LauncherShare.filterDir 
					+ "TimeControl", "r");
			try {
				int timeControlEnabledInt = timeControlFile.readInt();
				timeControlEnabled = timeControlEnabledInt != 0;
				timeLimitMinutes = timeControlFile.readInt();
				breakMinutes = timeControlFile.readInt();
				maxSessions = timeControlFile.readInt();
				sessionCount = timeControlFile.readInt();
				
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					String dateStr = ManageApplication.readLine(timeControlFile);
					Date date = formatter.parse(dateStr);
					sessionStart = Calendar.getInstance();
					sessionStart.setTime(date);
				} catch (Exception ex) { // if error set current
					sessionStart = Calendar.getInstance();
				}
				
				int timeRangeEnabledInt = timeControlFile.readInt();
				timeRangeEnabled = timeRangeEnabledInt != 0;
				
				rangeStart = ManageApplication.readLine(timeControlFile);
				rangeEnd = ManageApplication.readLine(timeControlFile);
			} catch (IOException ioex) {
				ioex.printStackTrace();
			} finally {
				closeQuietly(timeControlFile);
			}
		} catch (FileNotFoundException fnfe) {
			timeControlEnabled = false;
			timeLimitMinutes = 120;
			breakMinutes = 120;
			maxSessions = 2;
			timeRangeEnabled = true;
			rangeStart = "07:00";
			rangeEnd = "21:00";
			sessionStart = Calendar.getInstance();
			sessionCount = 0;
		}	
	}
	
    /**
     * Copies the asset name.dat line by line into the sb package's files directory under name,
     * ending each line with "\n"; writeBytes keeps the low byte of each char. The file is not
     * truncated first. applyFilter deletes wsbl before calling this, so the file starts empty
     * there.
     */
    private static void copyAssetFile(String name) {
        try {
            String item = name + ".dat";
            InputStreamReader input = new InputStreamReader(
                    resources.getAssets().open(item));
            BufferedReader buffer = new BufferedReader(input);

            RandomAccessFile raf = new RandomAccessFile(
                    "/data/data/com.belnotia.interactive.sb/files/" + name,
                    "rw");
            String output;
            while ((output = buffer.readLine()) != null) {
                raf.writeBytes(output + "\n");
            }
            raf.close();
            buffer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Decides whether use is allowed now. With the range on, the test is rangeStart <= currentTime
	 * < rangeEnd as text, so with 07:00 to 20:00, "19:59" passes and "20:00" fails. With time
	 * control on, a session runs timeLimitMinutes from sessionStart and is followed by
	 * breakMinutes of break. Only a call that opens a new session saves TimeControl; other changes
	 * stay in memory.
	 */
	public static boolean checkTimeLimit() {
		boolean allowed = false;
        boolean sessionActivated = false;
		
		LauncherShare.refreshCurrentTime();
		
		allowed = !timeRangeEnabled
				|| !(currentTime.compareTo(rangeStart) < 0 || currentTime.compareTo(rangeEnd) >= 0);
		
		if(allowed) {
			if(timeControlEnabled) {
				
				// Create calendar for day start for session start
				Calendar sessionStartDayStart = Calendar.getInstance();
				sessionStartDayStart.set(Calendar.DATE, sessionStart.get(Calendar.DATE));
				sessionStartDayStart.set(Calendar.MONTH, sessionStart.get(Calendar.MONTH));
				sessionStartDayStart.set(Calendar.YEAR, sessionStart.get(Calendar.YEAR));
				sessionStartDayStart.set(Calendar.HOUR, 0);
				sessionStartDayStart.set(Calendar.MINUTE, 0);
				sessionStartDayStart.set(Calendar.SECOND, 0);
				sessionStartDayStart.set(Calendar.MILLISECOND, 0);
				// create current day calendar
				Calendar currentDayStart = Calendar.getInstance();
				currentDayStart.set(Calendar.HOUR, 0);
				currentDayStart.set(Calendar.MINUTE, 0);
				currentDayStart.set(Calendar.SECOND, 0);
				currentDayStart.set(Calendar.MILLISECOND, 0);
				// end of the allowed session
				Calendar sessionEnd = (Calendar)sessionStart.clone();
				sessionEnd.add(Calendar.MINUTE, timeLimitMinutes);
				// end of the break after the session
				Calendar breakEnd = (Calendar)sessionEnd.clone();
				breakEnd.add(Calendar.MINUTE, breakMinutes);
				// create current calendar
				Calendar current = Calendar.getInstance();
				current.set(Calendar.SECOND, 0);
				current.set(Calendar.MILLISECOND, 0);
				// calculate
				if(currentDayStart.after(sessionStartDayStart)) {
					// a new day, reset the session count
					sessionCount = 0;
				}
				// After the break, a new session starts at the current minute and the count rises;
				// going past maxSessions denies it. Example with a 09:00 start and a limit and
				// break of 120 each: 10:30 is allowed, 11:00 to 13:00 is denied, and 13:01 opens
				// session 2, which is allowed when maxSessions is 2. The count was reset to zero
				// just above if sessionStart fell on an earlier day.
				if(current.after(breakEnd)) {
					// sessionStart moves to now even when the count denies the session, but only
					// in memory, since a denied call saves nothing.
					sessionStart = current;
					if(++sessionCount > maxSessions) {
						allowed = false;
					} else {
						sessionActivated = true;
						allowed = true;
					}
				} else if(current.after(sessionEnd) || current.equals(sessionEnd)) {
					allowed = false;
				} else {
					allowed = true;
				}
			}
		}
		// The whole file is rewritten in the order loadTimeControl reads it. writeChars stores two
		// bytes per character, and each text value ends with a '\n' char.
		if(allowed && sessionActivated) {
			// Save new timings to the file
			try {
				RandomAccessFile timeControlFile = new RandomAccessFile(LauncherShare.filterDir 
						+ "TimeControl", "rw");
				try {
					timeControlFile.setLength(0);
					if(timeControlEnabled) {
						timeControlFile.writeInt(1);
					} else {
						timeControlFile.writeInt(0);
					}
					timeControlFile.writeInt(timeLimitMinutes);
					timeControlFile.writeInt(breakMinutes);
					timeControlFile.writeInt(maxSessions);
					timeControlFile.writeInt(sessionCount);
					
					String value = null;
					try {
						SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
						value = formatter.format(sessionStart.getTime());					
						timeControlFile.writeChars(value);
						timeControlFile.writeChar('\n');
					} catch (Exception ex) {
						// A date that cannot be formatted is stored as this fixed value.
						value = "01-01-2001 00:00";					
						timeControlFile.writeChars(value);
						timeControlFile.writeChar('\n');
					}
					
					if(timeRangeEnabled) {
						timeControlFile.writeInt(1);
					} else {
						timeControlFile.writeInt(0);
					}
					timeControlFile.writeChars(rangeStart);
					timeControlFile.writeChar('\n');
					timeControlFile.writeChars(rangeEnd);
					timeControlFile.writeChar('\n');
				} catch (IOException ioex) {
					ioex.printStackTrace();
				} finally {
					closeQuietly(timeControlFile);
				}
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			}	
		}
		
		return allowed;
	}

	/**
	 * Reads SystemCategory line by line and returns one entry per line for the first 14 lines:
	 * "*\n" when the line starts with '*', otherwise " \n". Example: lines "*", "x" and " " give
	 * {"*\n", " \n", " \n"}. An empty line makes charAt throw, and the entries collected so far
	 * are returned; a missing file gives an empty array.
	 */
	public static String[] readCategoryFlags() {
		List<String> categoryFlags = new ArrayList<String>();
		try {
			RandomAccessFile categoryFile = new RandomAccessFile(LauncherShare.filterDir +
					LauncherShare.systemCategoryFileName, "r");
			String strLine;
            int index = 0;
            while ((strLine = InternetAccess.readLine(categoryFile)) != null) {
                char z = strLine.charAt(0);
                if (z != '*') {
                    z = ' ';
                }
                if (index == 0) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 1) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 2) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 3) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 4) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 5) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 6) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 7) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 8) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 9) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 10) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 11) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 12) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                } else if (index == 13) {
                	categoryFlags.add("" + z + "\n");
                	++index;
                }
            }
            categoryFile.close();
        } catch (Exception ex) {
                ex.printStackTrace();
        }
            
        String[] result = new String[categoryFlags.size()];
        for (int i = 0; i < categoryFlags.size(); ++i) {
            result[i] = categoryFlags.get(i);
        }
        return result;
	}

	/**
	 * Age in whole years from settings.birthDate, which holds the birth date here: day at chars 0-1,
	 * month at 3-4, year from 6, as in "15-06-2010". now must be refreshed first. On 10 March
	 * 2020: the day is not reached, so the birth month becomes 7; the month is then not reached,
	 * so the birth year becomes 2011; the age is 9. A null or shorter string, or non-digits, throw
	 * to the caller.
	 */
	public static int getAgeYears() {
		int age = 0;
		int birthday = 0;
		int birthmonth = 0;
		int birthyear = 0;
		int thisDay = LauncherShare.now.monthDay;
		int thisMonth = LauncherShare.now.month;
		// set as 1 based
		thisMonth += 1;
		int thisYear = LauncherShare.now.year;

		// get values in valid format
		String datestring = LauncherShare.settings.birthDate.substring(0, 2);
		birthday = Integer.parseInt(datestring);
		datestring = LauncherShare.settings.birthDate.substring(3, 5);
		birthmonth = Integer.parseInt(datestring);
		datestring = LauncherShare.settings.birthDate.substring(6);
		birthyear = Integer.parseInt(datestring);

		int dayage = thisDay - birthday;

		// day not reached yet: count one month less
		if (dayage < 0) {
			birthmonth = birthmonth + 1;
		}

		int monthage = thisMonth - birthmonth;

		// month not reached yet: count one year less
		if (monthage < 0) {
			birthyear = birthyear + 1;
		}

		age = thisYear - birthyear;

		return(age);
	}

	/**
	 * Computes the age the same way as getAgeYears, then groups it: under 8 gives 0, 8 and 9 give
	 * 1, 10 and 11 give 2, 12 gives 4, and 13 or older gives 3. The group numbers do not rise with
	 * age, so 12 maps higher than 13. The same birthDate format and failure cases apply.
	 */
	public static int getAgeGroup() {
		int age = 0;
		int birthday = 0;
		int birthmonth = 0;
		int birthyear = 0;
		int thisDay = LauncherShare.now.monthDay;

		int thisMonth = LauncherShare.now.month;
		++thisMonth;
		int thisYear = LauncherShare.now.year;

		// get values in valid format
		String datestring = LauncherShare.settings.birthDate.substring(0, 2);
		birthday = Integer.parseInt(datestring);
		datestring = LauncherShare.settings.birthDate.substring(3, 5);
		birthmonth = Integer.parseInt(datestring);
		datestring = LauncherShare.settings.birthDate.substring(6);
		birthyear = Integer.parseInt(datestring);

		int dayage = thisDay - birthday;

		// day not reached yet: count one month less
		if (dayage < 0) {
			birthmonth++;
		}
		int monthage = thisMonth - birthmonth;

		// month not reached yet: count one year less
		if (monthage < 0) {
			birthyear = birthyear + 1;
		}

		age = thisYear - birthyear;

		// develop age group
		int ageGrpVal = 0;
		if (age >= 8) {
			if (age < 10) {
				ageGrpVal = 1;
			} else if (age < 12) {
				ageGrpVal = 2;
			} else if (age < 13) {
				ageGrpVal = 4;
			} else {
				ageGrpVal = 3;
			}
		}

		return(ageGrpVal);
	}

/**
 * Handles the three AlarmScheduler actions and ignores any other. The intent must carry an action,
 * because a null one throws on compareTo. The five-minute action starts the AlertBar service and
 * schedules its close alarm, the time-over action opens TimeOverDialog in a new task, and the
 * close action stops AlertBar. Each branch cancels its own alarm and unregisters its receiver.
 */
public static class ControlReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().compareTo(AlarmScheduler.fiveMinAction) == 0) {
			context.startService(new Intent(context, AlertBar.class));

			AlarmScheduler.cancelAlarm(context, AlarmScheduler.fiveMinAction);
			AlarmScheduler.unregisterAlarmReceiver(context, intent.getAction());
			AlarmScheduler.scheduleCloseAlarm(context);
		} else if (intent.getAction().compareTo(AlarmScheduler.timeOverAction) == 0) {
			Intent timeOverIntent = new Intent(context, TimeOverDialog.class);
			timeOverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TimeOverDialog.state = 1;
			timeOverIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			AlarmScheduler.cancelAlarm(context, AlarmScheduler.timeOverAction);
			AlarmScheduler.unregisterAlarmReceiver(context, intent.getAction());
			context.startActivity(timeOverIntent);
		} else if (intent.getAction().compareTo(AlarmScheduler.fiveMinCloseAction) == 0) {
			context.stopService(new Intent(context, AlertBar.class));

			AlarmScheduler.cancelAlarm(context, AlarmScheduler.fiveMinCloseAction);
			AlarmScheduler.unregisterAlarmReceiver(context, intent.getAction());
		}
	}

}

    /** Closes a file that may be null; a failure to close is only logged. */
    static void closeQuietly(Closeable file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
