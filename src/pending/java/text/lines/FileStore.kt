/*
 * Passes a file, a second file and a reason straight to FileSystemException.
 */
package text.lines

import java.io.File

class FileStore(
    file: File,
    other: File,
    reason: String
) : FileSystemException(
    file, other, reason
)
