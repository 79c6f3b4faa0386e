package com.google.ads;

/** Stand-in for the old AdMob SDK's ad request: the ad service can't be reached, so it holds nothing. */
public class AdRequest {
}
