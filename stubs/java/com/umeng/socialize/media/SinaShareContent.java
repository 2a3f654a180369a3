/* Stand-in for the Umeng share SDK (can't be had here): only what Gold_exchange_Activity.sharedata names. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
