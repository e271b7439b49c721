package com.pelvovel.universalib.utils

import java.io.File

object FileUtils {

    /** Creates the directory and its parents; true when it exists afterwards. */
    fun makeDirs(path: String): Boolean = File(path).run { mkdirs() || isDirectory }
}
