/*
 * These lists are static, so they outlive any one activity and every screen that reads them shares
 * them. Keeping the three lists the same length is up to whoever fills them.
 */
package com.talnodex.modikinoteprank.Utils;

import java.util.ArrayList;

/**
 * The more-apps lists shared by ExitActivityNew and its grid; index i of each is the same app.
 */
public class Utils {
    public static ArrayList<String> listIcon_back = new ArrayList<>();
    public static ArrayList<String> listName_back = new ArrayList<>();
    public static ArrayList<String> listUrl_back = new ArrayList<>();
}
