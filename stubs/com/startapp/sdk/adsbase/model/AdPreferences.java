// Stand-in for the Start.io SDK: only the members this project calls.
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
}
