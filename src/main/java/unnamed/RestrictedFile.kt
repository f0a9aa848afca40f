package unnamed

import java.io.File

/** Writes text to the file, which only its owner may read or write. */
fun File.writeRestricted(text: String) {
    createNewFile()
    setReadable(false, false)
    setWritable(false, false)
    setReadable(true, true)
    setWritable(true, true)
    writeText(text)
}
