// Stand-in for Facebook Share (not rebuilt): content handed to the share dialog.
package com.facebook.share.model;

public abstract class ShareContent {
}
