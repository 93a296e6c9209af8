package com.belnotia.interactive.launcher;

import java.util.ArrayList;

/**
 * <p>
 * Description: a configuration class to define launcher configurations
 * </p>
 */
public final class ConfigState {

	/**
	 * start to define the class implementation items
	 */
	final LauncherShare owner;
	public String name;
	public String avatarPath;
	public String birthDate;
	public String passwordText;
	public String themeName;
	public String gesturePassword;
	public int gender;
	public int passwordType;
	public int themeIndex;

	public int[] levels;
	public int[] slots;
	public ArrayList<GesturePoint> gesturePoints;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param owner_param
	 *            LauncherShare, the owner object of the configuration
	 */
	public ConfigState(LauncherShare owner_param) {
		owner = owner_param;
		levels = new int[5];
		slots = new int[76];
		gesturePoints = new ArrayList<GesturePoint>();
	}
}
