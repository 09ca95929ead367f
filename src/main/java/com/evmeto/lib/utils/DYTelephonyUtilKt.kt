/*
 * Turns a raw call-state integer into its CallState, and any unknown value becomes IDLE.
 */
package com.evmeto.lib.utils

fun Int.toCallState() = findCallState()

@Suppress("SpellCheckingInspection")
fun Int.findCallState() = CallState.values()
    .find { it.value == this@findCallState } ?: CallState.IDLE
