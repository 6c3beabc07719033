/*
 * Weekly score, eligibility flag and required-to-enter threshold, each nullable.
 */
package com.soldador.xtrarewards.data.remote.dto

data class MeWeeklyDto(
    val weekly_score: Double?,
    val eligible: Boolean?,
    val required_to_enter: Double?
)
