// Stand-in for the input-mask library (not served by the registry here): a TextWatcher that keeps
// the field's digits in the given mask. In the mask, [0] is a required digit, [9] an optional one,
// [0…] or [9…] any number of further digits, and characters outside brackets are fixed text,
// written once a digit follows them.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(format: String, private val field: EditText) : TextWatcher {

    private sealed class Slot {
        class Fixed(val char: Char) : Slot()
        object Digit : Slot()
        object Digits : Slot()
    }

    private val slots: List<Slot> = parse(format)
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || isFormatting) return
        val formatted = apply(s.toString())
        if (formatted != s.toString()) {
            isFormatting = true
            s.replace(0, s.length, formatted)
            isFormatting = false
            field.setSelection(s.length)
        }
    }

    /**
     * The digits of the input placed into the mask; digits past its end are dropped.
     */
    fun apply(input: String): String {
        val digits = input.filter { it.isDigit() }
        var next = 0
        val result = StringBuilder()
        for (slot in slots) {
            if (next >= digits.length) break
            when (slot) {
                is Slot.Fixed -> result.append(slot.char)
                Slot.Digit -> result.append(digits[next++])
                Slot.Digits -> {
                    result.append(digits, next, digits.length)
                    next = digits.length
                }
            }
        }
        return result.toString()
    }

    private fun parse(format: String): List<Slot> {
        val result = mutableListOf<Slot>()
        var inBrackets = false
        for (char in format) {
            when {
                char == '[' -> inBrackets = true
                char == ']' -> inBrackets = false
                !inBrackets -> result.add(Slot.Fixed(char))
                char == '0' || char == '9' -> result.add(Slot.Digit)
                char == '…' -> {
                    result.removeAt(result.lastIndex)
                    result.add(Slot.Digits)
                }
            }
        }
        return result
    }
}
