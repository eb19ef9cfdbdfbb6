/*
 * Holds validity flags for the email, first name and last name fields.
 */
package com.solnevan.opendoors.login.vo

data class Credentials(val isEmailValid: Boolean, val isFirstNameValid: Boolean, val isLastNameValid: Boolean)
