// Stand-in for the IronSource ad SDK (not rebuilt): the SDK's log lines.
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(String tag, String message, int logLevel);
}
