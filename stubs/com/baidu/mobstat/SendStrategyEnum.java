// Stand-in for Baidu's analytics SDK (SendStrategyEnum), which no registry serves.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
