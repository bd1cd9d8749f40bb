package com.selterex.library.base.util.exception

// An HTTP failure or an empty body; the message is shown to the user.
class ApiFailureException(val code: Int, message: String) : Exception(message)
