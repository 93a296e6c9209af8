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
	public String wifiPassword;
	public String email;
	public String gesture;
	public String wifiSsid;
	public String hintQuestion;
	public String hintAnswer;
	public boolean locked;
	public boolean verified;
	public boolean startAtBoot;
	public boolean allowUsb;
	public String[] childNames;
	public int ageGroup;
	public int currentChild;
	public int childCount;
	public int wifiConfigured;
	public int wifiMode;
	public boolean resetting;

	public int setupDone;
	public ArrayList<GesturePoint> gesturePoints;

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
		gesturePoints = new ArrayList<GesturePoint>();
		allowUsb = true;
		childNames = new String[childCount];
	}
}
