package com.solnevan.opendoors.common.util

import kotlin.text.Regex

object RegexUtil {

    /**
     * at least one symbol before @ and a top-level domain of at least two letters
     */
    fun validateEmail(input: String): Boolean {
        return Regex("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$")
                .matches(input)
    }

    fun validateName(input: String): Boolean {
        input.trim().let {
            // After trimming, rejects a single letter, anything shorter than two characters and
            // inner spaces.
            return !it.matches("[a-zA-Z]".toRegex()) && it.length >= 2 && !it.contains(" ")
        }
    }

}
