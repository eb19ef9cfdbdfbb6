/*
 * Retrofit endpoints for the prayer backend: fetching posts, logging out, reporting a post as
 * prayed, and looking up a link by type.
 */
package com.solnevan.opendoors.pray.network

import com.solnevan.opendoors.pray.network.model.PrayPostResponse
import com.solnevan.opendoors.pray.network.model.PrayedRequestBody
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface PrayService {
  @GET("/api/mobile/get-prayers/")
  fun getPrayPosts(): Single<List<PrayPostResponse>>

  @GET("/api/mobile/logout/")
  fun logoutUser(): Completable

  @PUT("/api/mobile/prayed/")
  fun sendPrayedStatus(@Body body: PrayedRequestBody): Completable

  /**
   * The linkType argument is substituted into the {link-type} path segment.
   */
  @GET("/api/mobile/links/{link-type}/")
  fun fetchActualBrowserLink(@Path("link-type") linkType: String): Single<String>
}
