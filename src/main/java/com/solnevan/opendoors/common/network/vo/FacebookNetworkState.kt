/*
 * Pairs a network state with an optional user-creation request body, null by default.
 */
package com.solnevan.opendoors.common.network.vo

import com.solnevan.opendoors.common.network.model.CreateUserRequestBody

data class FacebookNetworkState(val networkState: NetworkState, val userBody: CreateUserRequestBody? = null)
