// Stand-in for com.huawei.hms:base (ConnectionResult status codes), which no registry serves.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
