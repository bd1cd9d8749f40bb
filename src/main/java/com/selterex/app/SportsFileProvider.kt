/*
 * Declares the app's own FileProvider subclass, with no added behavior.
 */
package com.selterex.app

import androidx.core.content.FileProvider

class SportsFileProvider : FileProvider()
