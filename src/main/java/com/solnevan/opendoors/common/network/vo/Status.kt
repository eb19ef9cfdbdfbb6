/*
 * Three phases of a network operation, as carried by NetworkState.
 */
package com.solnevan.opendoors.common.network.vo

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED

}
