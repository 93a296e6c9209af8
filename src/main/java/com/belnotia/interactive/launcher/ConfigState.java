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
	public String account;
	public String password;
	public String email;
	public String serial;
	public String region;
	public String note;
	public int loginMode;
	public int serverMode;
	public int score;

	public int[] levels;
	public int[] slots;
	public ArrayList<GesturePoint> entries;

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
		entries = new ArrayList<GesturePoint>();
	}
}
