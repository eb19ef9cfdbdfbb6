/*
 * Validation outcome: SUCCESS has no message, and error() builds a failed state with one.
 */
package com.solnevan.opendoors.common.repository.vo

data class ValidationState(val isValid: Boolean, val message: String = "") {
    companion object {
        val SUCCESS = ValidationState(true)

        fun error(message: String)= ValidationState(false, message)
    }
}
