/*
 * Navigation directions for the login screen: one argument-free action to the pray screen; the
 * class cannot be instantiated.
 */
package com.solnevan.opendoors.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.solnevan.opendoors.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionLoginFragmentToPrayFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_prayFragment)
  }
}
