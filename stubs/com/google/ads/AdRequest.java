// Stand-in for the old AdMob SDK's ad request: the ad service isn't rebuilt here.
package com.google.ads;

public class AdRequest {
}
