/*
 * Labels a background task in TaskScheduler's rejection log.
 */
package cn.jiguang.commons.cache;

public enum TaskType {
    DEVICE_INFO
}
