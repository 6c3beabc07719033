/*
 * Signed-in states; LOADING means stored tokens are not yet read.
 */
package com.soldador.xtrarewards.data.repository

enum class AuthState {
    AUTHENTICATED,
    UNAUTHENTICATED,
    LOADING
}
