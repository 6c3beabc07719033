package com.soldador.xtrarewards.data.remote.exceptions

import java.io.IOException

/**
 * Thrown when a VPN is detected on the user's device.
 */
class VpnDetectedException(
    message: String = "VPN detected. Please disable VPN and try again."
) : IOException(message)
