/*
 * Request body naming the post id for the prayed PUT in PrayService.
 */
package com.solnevan.opendoors.pray.network.model

data class PrayedRequestBody(val pray_id: String)
