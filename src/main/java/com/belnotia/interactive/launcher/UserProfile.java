package com.belnotia.interactive.launcher;

import java.util.ArrayList;

/**
 * <p>
 * Description: a state class to define profile item
 * </p>
 */
public final class UserProfile {
	/**
	 * start to define the class implementation items
	 */
	final LauncherShare owner;
	public String password;
	public String answer;
	public String email;
	public String name;
	public String address;
	public String question;
	public String birthday;
	public String phone;
	public boolean locked;
	public boolean verified;
	public boolean enabled;
	public boolean active;
	public String[] options;
	public int ageGroup;
	public int rank;
	public int optionCount;
	public int pendingSetting;
	public int wifiMode;
	public boolean resetting;

	public int id;
	public ArrayList<GesturePoint> history;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param owner_param
	 *            LauncherShare, the owner object of this class instance
	 */
	public UserProfile(LauncherShare owner_param) {
		owner = owner_param;
		history = new ArrayList<GesturePoint>();
		active = true;
		options = new String[optionCount];
	}
}
